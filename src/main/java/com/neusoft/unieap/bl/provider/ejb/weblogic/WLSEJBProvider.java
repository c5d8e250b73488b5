/*
 * Serves interaction objects by name from a configuration file, with load balancing over several
 * contexts. Each call to getInteractionObject first compares the file's modification time with the
 * one last loaded. On a change it parses the file again with Commons Digester into a new
 * ProviderDefinition and drops the LoadBalance, which the same call then rebuilds. The path
 * setters must be called before the first lookup, because the path is computed once and kept.
 */
package com.neusoft.unieap.bl.provider.ejb.weblogic;

import com.neusoft.unieap.bl.interaction.InteractionObjectProvider;
import com.neusoft.unieap.bl.provider.LogHandler;

import java.io.File;

import org.apache.commons.digester.Digester;

/**
 * 描述：WLSEJBProvider协议提供者，可以根据根据名称取出组件
 *       根据config文件初始化，如果一个provider有多个service
 *       可以使用负载均衡方式去取组件
 */
public class WLSEJBProvider implements InteractionObjectProvider {
	//配置文件名称
	private String configFile = "provider_wlsejb.xml";
	//配置文件路径
	private String configPath = null;
	//系统home路径
	private String systemPath = null;
	//配置文件名
	private String filepath = null;
	//定义对象
	private ProviderDefinition definition = null;
	//负载均衡对象
	private LoadBalance loadBalance = null;
	//配置文件最后修改时间
	private long lastModify = -1;

	/**
	 * Releases every context cache and discards the balancer, so the next lookup builds new
	 * contexts.
	 */
	public void destroy() {
		if (loadBalance != null) {
			loadBalance.destroy();
			loadBalance = null;
		}
	}

	/**
	 * 描述：根据名称取得interaction对象
	 */
	public synchronized Object getInteractionObject(String name) throws Exception {
		//从文件中读入配置
		if (loadConfigFile())
			destroy();

		// The balancer is null both before the first call and right after a reload.
		if (loadBalance == null) {
			loadBalance = new LoadBalance(definition);					

			LogHandler.debug(new StringBuffer("[checkinterval]=").append(String.valueOf(definition.getCheckInterval())).append("s").toString());
			if (definition.getLoadBalance() == LoadBalance.LOAD_CIRCLE)
				LogHandler.debug("[loadbalance]=circle");
			else
				LogHandler.debug("[loadbalance]=random");
		}
		
		Object bean = loadBalance.getInteractionObject(name);
		// A null from the balancer means no usable context, and it surfaces here as an exception.
		if (bean == null)
			throw new RuntimeException("cannot find validate interaction object");
		return bean;
	}

	/**
	 * 描述：初始化配置路径
	 */
	private void initalizedPath() {
		if (filepath != null)
			return;
		
		if (configPath == null) {
			throw new RuntimeException("cannot find weblogic ejb provider config directory");
		}

		// The parts join as systemPath/configPath/configFile: systemPath "/app" with configPath
		// "conf" gives "/app/conf/provider_wlsejb.xml". A blank configPath or an empty systemPath
		// is left out.
		filepath = configFile;		
		if (configPath.trim().length() > 0) {
			filepath = new StringBuffer(configPath).append("/").append(filepath).toString();
		}
		if (systemPath != null && !systemPath.equals("")) {
			filepath = new StringBuffer(systemPath).append("/").append(filepath).toString();
		}		
	}

	/**
	 * 描述：从配置文件中读入interaction属性(类名、jndi名、用户名、密码等)
	 */
	private boolean loadConfigFile() {
		initalizedPath();

		File file = new File(filepath);
		//如果文件不存在，则抛出未找到配置文件异常
		if (!file.exists()) {
			throw new RuntimeException(new StringBuffer("cannot find config file : ").append(filepath).toString());
		}
		//如果文件在常驻内存中已经加载
		long modified = file.lastModified();
		// lastModify starts at -1, so the first call parses the file; after that it is parsed
		// again only when its modification time changes.
		if (modified == lastModify)
			return false;
		//文件未加载过则进行加载
		LogHandler.log(new StringBuffer("load : ").append(filepath).toString());
		
		//使用digester进行配置文件的读入
		Digester digester = new Digester();
		digester.setUseContextClassLoader(true);
		// Each Class object is resolved once and stored in a static field shared by all instances.
		Class providerClass = providerDefinitionClass;
		if (providerClass == null) {
			try{
				providerClass = Class.forName("com.neusoft.unieap.bl.provider.ejb.weblogic.ProviderDefinition");
			}catch (ClassNotFoundException e) { 
				throw new NoClassDefFoundError(e.getMessage()); 
			}
			providerDefinitionClass = providerClass;
		}
			
		// The provider element becomes the root object, and its checkinterval and loadbalance
		// attributes are passed as strings to the string setters.
		digester.addObjectCreate("provider", providerClass);
		digester.addSetProperties("provider");
		digester.addCallMethod("provider", "setCheckInterval", 1);
		digester.addCallParam("provider", 0, "checkinterval");
		digester.addCallMethod("provider", "setLoadBalance", 1);
		digester.addCallParam("provider", 0, "loadbalance");

		Class interactionClass = interactionDefinitionClass;
		if (interactionClass == null) {
			try{
				interactionClass = Class.forName("com.neusoft.unieap.bl.provider.ejb.weblogic.InteractionDefinition");
			}catch (ClassNotFoundException e) { 
				throw new NoClassDefFoundError(e.getMessage()); 
			}
			interactionDefinitionClass = interactionClass;
		}
		
		digester.addObjectCreate("provider/interactions/interaction", interactionClass);
		digester.addSetProperties("provider/interactions/interaction");
		// Each interaction element becomes an InteractionDefinition, which is added to the
		// provider through addInteraction.
		digester.addSetNext("provider/interactions/interaction", "addInteraction");

		Class contextClass = contextDefinitionClass;
		if (contextClass == null) {
			try{
				contextClass = Class.forName("com.neusoft.unieap.bl.provider.ejb.weblogic.ContextDefinition");
			}catch (ClassNotFoundException e) { 
				throw new NoClassDefFoundError(e.getMessage()); 
			}
			contextDefinitionClass = contextClass;
		}
			
		digester.addObjectCreate("provider/contexts/context", contextClass);
		// The context's cachesize, cachetimeout and check attributes go through the string
		// setters, which keep their defaults when an attribute is absent.
		digester.addCallMethod("provider/contexts/context", "setCachesize", 1);
		digester.addCallParam("provider/contexts/context", 0, "cachesize");
		digester.addCallMethod("provider/contexts/context", "setCachetimeout", 1);
		digester.addCallParam("provider/contexts/context", 0, "cachetimeout");
		digester.addCallMethod("provider/contexts/context", "setCheck", 1);
		digester.addCallParam("provider/contexts/context", 0, "check");
		digester.addSetProperties("provider/contexts/context");
		digester.addSetNext("provider/contexts/context", "addContext");		

		try {
			// A parse error becomes a RuntimeException, and the file is parsed again on the next call.
			definition = (ProviderDefinition)digester.parse(new File(filepath));
			lastModify = modified;
		}catch (Exception ex) { throw new RuntimeException(ex.toString()); }

		// True tells the caller that a new definition was read and the old balancer must be
		// dropped.
		return true;
	}

	public void setConfigPath(String path) { this.configPath = path; }

	public void setConfigFile(String file) { this.configFile = file; }
	
	public void setSystemPath(String path) { this.systemPath = path; }
	static Class providerDefinitionClass;
	static Class interactionDefinitionClass;
	static Class contextDefinitionClass;
}
