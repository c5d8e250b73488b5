/*
 * Wraps one JNDI context together with an LRU cache of looked-up beans and hands out beans by
 * interaction name. buildContext or checkContext must run before any lookup, and initializeCache
 * must also run first, because getInteractionObject reads both the context and the cache. On a
 * cache miss it looks up the home object and calls its create method. For a remote context it then
 * wraps the result in the configured class. A cached or new bean may be verified, and a failed
 * check empties the whole cache and retries.
 */
package com.neusoft.unieap.bl.provider.ejb.weblogic;

import com.neusoft.unieap.bl.provider.LRUCache;
import com.neusoft.unieap.bl.provider.LogHandler;
import com.neusoft.unieap.bl.provider.ejb.LocalVerifiable;
import com.neusoft.unieap.bl.provider.ejb.Verifiable;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;

/**
 * 描述：将context和EnterpriseBean包装成一个类，便于使用
 */
public class ContextObject{
	//context描述对象
	private ContextDefinition contextDefinition = null;
	//Provider描述对象
	private ProviderDefinition providerDefinition = null;
	//上次检查时间
	private long lastCheckTime = 0L;
	//上下文
	private Context context = null;
	//本地缓存
	private LRUCache cache = null;
	//是否是本地Context
	private boolean bLocal = true;
	//检查次数
	private int checkCount = 0;

	public ContextObject(ContextDefinition contextDefinition, ProviderDefinition providerDefinition) {
		this.contextDefinition = contextDefinition;
		this.providerDefinition = providerDefinition;
	}

	public ContextDefinition getContextDefinition() {
		return contextDefinition;
	}

	public long getLastCheckTime() { return lastCheckTime; }

	public void destroy() {
		if (cache != null) {
			cache.clear();
			cache = null;
		}
	}

	/**
	 * 构造context
	 */
	public void buildContext() throws Exception {
		// Only the first call builds the context; later calls keep the current one.
		if (context == null)
			checkContext();
	}

	/**
	 * 初始化缓存
	 */
	public void initializeCache() {
		if (cache == null)
			cache = new LRUCache(contextDefinition.getCachesize(),contextDefinition.getCachetimeout());
	}
	
	/**
	 * 构造context
	 */
	public void checkContext() throws Exception {
		// The time is stamped before the attempt, so LoadBalance counts its retry interval from
		// the last try even when that try fails.
		lastCheckTime = System.currentTimeMillis();

		LogHandler.debug(new StringBuffer("[url]=").append(contextDefinition.getUrlMessage()).toString());
		LogHandler.debug(new StringBuffer("[username]=").append(contextDefinition.getUsername() == null?"":contextDefinition.getUsername()).toString());
		LogHandler.debug(new StringBuffer("[password]=").append(contextDefinition.getPassword() == null?"":"******").toString());
		LogHandler.debug(new StringBuffer("[cachesize]=").append(contextDefinition.getCachesize()).toString());
		LogHandler.debug(new StringBuffer("[cachetimeout]=").append(contextDefinition.getCachetimeout()).toString());
		LogHandler.debug(new StringBuffer("[check]=").append(contextDefinition.isCheck()).toString());

		LogHandler.debug("begin create context......");
		// No URL means the default InitialContext of the running server, and lookups then use the
		// java:comp/env/ prefix.
		if (contextDefinition.getUrl() == null || contextDefinition.getUrl().equals("")) {
			context = new InitialContext();
			bLocal = true;
		} else {
			Properties env = new Properties();
			env.put(Context.INITIAL_CONTEXT_FACTORY, "weblogic.jndi.WLInitialContextFactory");
			env.put(Context.PROVIDER_URL, contextDefinition.getUrl());
			// Credentials are added only when a username is set; a null password is sent as empty
			// text.
			if (contextDefinition.getUsername() != null) {
				env.put(Context.SECURITY_PRINCIPAL, contextDefinition.getUsername());
				env.put(Context.SECURITY_CREDENTIALS, contextDefinition.getPassword() == null?"":contextDefinition.getPassword());
			}
			context = new InitialContext(env);
			bLocal = false;
		}
		LogHandler.log(new StringBuffer("create context successed used ").append(contextDefinition.getUrlMessage()).toString());
	}

	/**
	 * 根据名称查询对象
	 */
	public synchronized Object getInteractionObject(String name) throws Exception {
		// checkCount counts verify failures in a row. After three failures the fourth recursive
		// entry resets the count and throws.
		if (checkCount > 2) {
			checkCount = 0;
			throw new RuntimeException("cannot find validate bean object");
		}

		Object bean = cache.get(name);
		if (bean == null) {
			InteractionDefinition interaction = providerDefinition.getInteraction(name);
			String jndi = null;
			// With a local context a jndiname of "ejb/Order" becomes "java:comp/env/ejb/Order"; a
			// remote context uses the name as given.
			if (bLocal)
				jndi = new StringBuffer("java:comp/env/").append(interaction.getJndiname()).toString();
			else
				jndi = interaction.getJndiname();
			LogHandler.debug(new StringBuffer("lookup enterprise bean ").append(jndi).append(" from ").append(contextDefinition.getUrlMessage()).toString());

			Object ref = context.lookup(jndi);
			Class clazz = ref.getClass();
			// The home object's no-argument create method is called by reflection, so no home
			// interface type is needed at compile time.
			Method method = clazz.getMethod("create", null);
			bean = method.invoke(ref, null);

			if (!bLocal) {
				LogHandler.debug("wrapper bean object");
				// The remote bean is wrapped in the configured class, which must have a public
				// constructor taking one Object argument.
				clazz = Thread.currentThread().getContextClassLoader().loadClass(interaction.getClassname());
				Class[] parameters = new Class[1];
				parameters[0] = (objectClass != null) ? objectClass: (objectClass = Class.forName("java.lang.Object"));
				Constructor constructor = clazz.getConstructor(parameters);
				Object[] values = new Object[1];
				values[0]= bean;
				bean = constructor.newInstance(values);
			}
			cache.put(name, bean);
		} else {
			LogHandler.debug("get interaction object from cache");
		}
		
		if (contextDefinition.isCheck()) {			
			try{
				if (bLocal)
					((LocalVerifiable)bean).verify();
				else
					((Verifiable)bean).verify();
				LogHandler.debug(new StringBuffer("check bean object ").append(name).append(" at ").append(contextDefinition.getUrlMessage()).toString());
			}catch (Exception ex) {
				LogHandler.log(new StringBuffer("remove all cache bean object from ").append(contextDefinition.getUrlMessage()).append(" because check bean ").append(name).append(" error").toString());
				LogHandler.exception(ex.getMessage());
				// Clearing drops every cached bean of this context, so the retry does a fresh
				// lookup and create.
				cache.clear();

				checkCount += 1;
				return getInteractionObject(name);				
			}		
		}
		// This is reached only after a bean passes or skips the check, so the failure count starts
		// again.
		checkCount = 0;
		return bean;
	}
	/**
	 * Caches the Class of java.lang.Object for the wrapper constructor lookup; it is shared by all
	 * instances.
	 */
	static Class objectClass;
}
