/*
 * Hands out interaction objects by name, each configured per application name. Static maps keep
 * each application's config directory, system path and file name. initializePath joins these into
 * a file path cached in filePaths, and every setter drops that cache. getInteractionObject first
 * calls loadConfigFile, which re-parses the application's provider_map.xml whenever its
 * modification time differs from the stored one. On a reload it destroys that application's cached
 * providers, then resolves name to locator, locator to provider definition, and provider
 * definition to a provider instance that is created once and cached. A name missing from an
 * application's locators is retried under the empty application name.
 */
package com.neusoft.unieap.bl.interaction;

import com.neusoft.unieap.bl.context.AppContext;
import com.neusoft.unieap.bl.provider.LogHandler;
import com.neusoft.unieap.config.BLConfig;
import com.neusoft.unieap.config.SystemConfig;

import java.io.File;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;

import org.apache.commons.digester.Digester;
import org.apache.commons.logging.LogFactory;

/**
 *	调用对象提供者工厂 */
public class InteractionObjectFactory {

	public static final String CONFIG_PATH  = "com.neusoft.unieap.bl.interaction.config.path";
	public static final String CONFIG_SYSTEM_PATH  = "com.neusoft.unieap.bl.interaction.config.systempath";
	public static final String PROP_FILE = "provider.properties";
	public static final String CONFIG_FILE = "provider_map.xml";
	
	/**
	 * Created by reflection from the class named in BLConfig.BLFactoryImpl, so a subclass can
	 * stand in for this factory.
	 */
	private static InteractionObjectFactory instance = null;
	private static HashMap configFiles = new HashMap();
	private static HashMap configPaths = new HashMap();
	private static HashMap systemPaths = new HashMap();
	/**
	 * Resolved config file path per application; an absent entry makes initializePath build it
	 * again.
	 */
	private static HashMap filePaths = new HashMap();
	
	private HashMap definitions = new HashMap();
	/**
	 * Provider instances keyed "applicationName.classname".
	 */
	private Hashtable providerObjects = new Hashtable();

	/**
	 * Keyed by application name joined with the file's absolute path, holding the time of the last
	 * successful parse.
	 */
	private HashMap lastModifys = new HashMap();

	/**
	 * Scratch value, overwritten on every loadConfigFile call.
	 */
	private long lastModify = -1;

	public InteractionObjectFactory() {
		
	}

	public synchronized static InteractionObjectFactory getInstance() {
		if (instance == null) {
			String classname = BLConfig.BLFactoryImpl;
			try {
				// If instantiation fails the error is only logged, null is returned, and the next
				// call tries again because instance is still null.
				instance = (InteractionObjectFactory) Class.forName(classname).newInstance();
			} catch (InstantiationException e1) {
	            LogFactory.getLog(SystemConfig.logCatagroy).error("",e1);
			} catch (IllegalAccessException e1) {
	            LogFactory.getLog(SystemConfig.logCatagroy).error("",e1);
			} catch (ClassNotFoundException e1) {
	            LogFactory.getLog(SystemConfig.logCatagroy).error("",e1);
			}
		}
		return instance;
	}

	private void initializePath(String applicationName) {
		
		String filepath = (String)filePaths.get(applicationName);
		
		if(filepath != null) return;
		
		String configpath = (String)configPaths.get(applicationName);
		String systempath = (String)systemPaths.get(applicationName);
		
		// A config path must have been set, though an empty or blank one is accepted.
		if(configpath == null) throw new RuntimeException("cannot find config directory");
		String configfile = (String)configFiles.get(applicationName);
		if(configfile == null){
			configfile = CONFIG_FILE;
			configFiles.put(applicationName,configfile);
		}
		
		filepath = configfile;
		
		// Example: configpath "conf" and systempath "/app" with the default file give
		// "/app/conf/provider_map.xml"; a blank configpath gives "/app/provider_map.xml". The
		// check trims the path, but the untrimmed value is what gets joined.
		if(configpath.trim().length()>0){
			filepath = new StringBuffer(configpath).append("/").append(filepath).toString();
		}
		if(systempath!=null && !systempath.equals("")){
			filepath = new StringBuffer(systempath).append("/").append(filepath).toString();
		}
		filePaths.put(applicationName,filepath);
		LogHandler.debug(new StringBuffer("[").append(applicationName).append(" systempath]=").append(systempath==null?"":systempath).toString());
		LogHandler.debug(new StringBuffer("[").append(applicationName).append(" configpath]=").append(configpath).toString());
		LogHandler.debug(new StringBuffer("[").append(applicationName).append(" configfile]=").append(configfile).toString());
	}
	
	private static void removeFilePath(String applicationName){
		if(filePaths.containsKey(applicationName)){
			filePaths.remove(applicationName);
		}
	}
	/**
	 * Each setter drops the cached path, so the next load rebuilds it. A changed path also gives a
	 * new lastModifys key, which forces a fresh parse.
	 */
	public static void setConfigPath(String applicationName,String path){
		configPaths.put(applicationName,path);
		removeFilePath(applicationName);
	}
	public static void setConfigFile(String applicationName,String file){
		configFiles.put(applicationName,file);
		removeFilePath(applicationName);
	}
	public static void setSystemPath(String applicationName,String path){
		systemPaths.put(applicationName,path);
		removeFilePath(applicationName);
	}
	public static String getConfigPath(String applicationName){
		return (String)configPaths.get(applicationName);
	}
	public static String getConfigFile(String applicationName){
		return (String)configFiles.get(applicationName);
	}
	public static String getSystemPath(String applicationName){
		return (String)systemPaths.get(applicationName);
	}
	
	/**
	 * 	根据对象名称从配置文件中读取定义并生成相关的调用对象
	 *	@param name 对象名称
	 *	@return Object 调用对象 */
	public synchronized Object getInteractionObject(String name,AppContext context) {
		
		String applicationName = context.getApplicationName();
		// After a reload, every provider whose key starts with this application's prefix is
		// removed and destroyed, so new definitions take effect.
		if(loadConfigFile(applicationName)){
			InteractionObjectProvider iop = null;
			Enumeration e = providerObjects.keys();
			String key = null;
			while(e.hasMoreElements()){
				key = (String)e.nextElement();
				if(key.startsWith(applicationName.concat("."))){
					iop = (InteractionObjectProvider)providerObjects.get(key);
					providerObjects.remove(key);
					iop.destroy();
				}
			}
		}
		
		ProviderRepositoryDefinition rd = (ProviderRepositoryDefinition) definitions.get(applicationName);
        LocatorDefinition rol = rd.getLocator(name);
		if (rol == null) {
		    if(context.getApplicationName().equals(""))
		        throw new RuntimeException(new StringBuffer("cannot find locator definition : ").append(name).toString());
		    // The fallback overwrites the caller's context name with "", and that change persists
		    // after the call. A miss under "" ends the recursion with an exception.
		    context.setApplicationName("");
		    return getInteractionObject(name,context);
		}
		String pname = rol.getProvider();
		if (pname == null || pname.equals("")) {
			throw new RuntimeException(new StringBuffer("cannot find provider name : ").append(name).toString());
		}
		ProviderDefinition pd = rd.getProvider(pname);
		if (pd == null) {
			throw new RuntimeException(new StringBuffer("cannot find provider definition : ").append(name).toString());
		}
		String classname = pd.getClassname();
		if (classname == null || classname.equals("")) {
			throw new RuntimeException(new StringBuffer("cannot find provider classname : ").append(name).toString());
		}
		String cfile = pd.getConfigfile();
		String cpath = pd.getConfigpath();
		String spath = pd.getSystempath();
		Object obj = null;

		// Providers are cached per application and class name, so two provider definitions sharing
		// a class reuse the first instance and its paths.
		InteractionObjectProvider iop = (InteractionObjectProvider) providerObjects.get(applicationName.concat(".").concat(classname));
		if(iop==null){
			try {
				ClassLoader cl = Thread.currentThread().getContextClassLoader();				
				Class clazz = cl.loadClass(classname);				
				iop = (InteractionObjectProvider) clazz.newInstance();
				// Precedence: a non-empty configfile from the definition is used, otherwise the
				// provider keeps its own. A non-null configpath, even an empty one, overrides the
				// application's path. The systempath must be non-empty to override.
				if(cfile!=null && !cfile.equals("")){
					iop.setConfigFile(cfile);
					LogHandler.debug("get provider configfile from config file");
				}
				if(cpath!=null){
					iop.setConfigPath(cpath);
					LogHandler.debug("get provider configpath from config file");
				}else{
					iop.setConfigPath((String)configPaths.get(applicationName));
					LogHandler.debug("get provider configpath from bo configpath");
				}
				if(spath!=null && !spath.equals("")){
					iop.setSystemPath(spath);
					LogHandler.debug("get provider systempath from config file");
				}else{
					iop.setSystemPath((String)systemPaths.get(applicationName));
					LogHandler.debug("get provider systempath from bo systempath");
				}
				// Cached only after configuration succeeds; any failure is rethrown with its text
				// only.
				providerObjects.put(applicationName.concat(".").concat(classname), iop);
			} catch (Exception e1) {
				throw new RuntimeException(e1.toString());
			}
		}
		
		try {
			obj = iop.getInteractionObject(name);
			// Objects extending InteractionObjectBase receive the context, which may now carry the
			// "" name from the fallback.
			if(obj instanceof InteractionObjectBase){
				InteractionObjectBase interactionObject = (InteractionObjectBase)obj;
				interactionObject.setContext(context);
			}
		} catch (Exception e1) {
		    throw new RuntimeException(e1.toString());
		}
		return obj;
	}
	/**
	 * Definition classes for Digester, looked up on first load and then reused.
	 */
	static Class repositoryDefinitionClass;
	static Class locatorDefinitionClass;
	static Class providerDefinitionClass;
	private boolean loadConfigFile(String applicationName) {
		
		// Ensures filePaths holds an entry before it is read below.
		initializePath(applicationName);
		
		String filepath = (String)filePaths.get(applicationName);
		File file = new File(filepath);
		// kept per application: two applications may read one file
		Object lastModifiedValue = lastModifys.get(applicationName + file.getAbsolutePath());
		// With no stored time, -1 never matches an existing file's time, so the first call always
		// parses.
		if(lastModifiedValue==null){
		    lastModify = -1;
		}else
		    lastModify = ((Long)lastModifiedValue).longValue();
		if(!file.exists())
			throw new RuntimeException(new StringBuffer("cannot find config file : ").append(filepath).toString());
		// Returning false leaves both the stored definitions and the cached providers as they are.
		if(file.lastModified() == lastModify) return false;
		
		// The time is stored after a successful parse, so a file that fails to parse is read again.
		Long modified = new Long(file.lastModified());
		
		LogHandler.log(new StringBuffer("load : ").append(filepath).toString());
		
		Digester digester = new Digester();
		
		digester.setUseContextClassLoader(true);
		if(repositoryDefinitionClass == null){
			try {
	            repositoryDefinitionClass = Class.forName("com.neusoft.unieap.bl.interaction.ProviderRepositoryDefinition");
	        } catch (ClassNotFoundException e) {
	            throw new NoClassDefFoundError(e.getMessage());
	        }
		}
		digester.addObjectCreate("repository", repositoryDefinitionClass);
		// The repository's debug, message and exception attribute text is passed to the matching
		// setters.
		digester.addCallMethod("repository", "setDebug", 1);
		digester.addCallParam("repository", 0, "debug");
		digester.addCallMethod("repository", "setMessage", 1);
		digester.addCallParam("repository", 0, "message");
		digester.addCallMethod("repository", "setException", 1);
		digester.addCallParam("repository", 0, "exception");
		
		if(locatorDefinitionClass == null){
			try {
	            locatorDefinitionClass = Class.forName("com.neusoft.unieap.bl.interaction.LocatorDefinition");
	        } catch (ClassNotFoundException e) {
	            throw new NoClassDefFoundError(e.getMessage());
	        }
		}
		// Locators and providers sit under wrapper elements and are added to the repository
		// through addLocator and addProvider.
		digester.addObjectCreate("repository/locators/locator", locatorDefinitionClass);
		digester.addSetProperties("repository/locators/locator");
		digester.addSetNext("repository/locators/locator", "addLocator");
		if(providerDefinitionClass == null){
			try {
	            providerDefinitionClass = Class.forName("com.neusoft.unieap.bl.interaction.ProviderDefinition");
	        } catch (ClassNotFoundException e) {
	            throw new NoClassDefFoundError(e.getMessage());
	        }
		}
		digester.addObjectCreate("repository/providers/provider", providerDefinitionClass);
		digester.addSetProperties("repository/providers/provider");
		digester.addSetNext("repository/providers/provider", "addProvider");
		try {
			ProviderRepositoryDefinition rd = (ProviderRepositoryDefinition) digester.parse(new File(filepath));
			// These LogHandler flags are set from whichever application loaded most recently.
			LogHandler.setDebug(rd.isDebug());
			LogHandler.setMssage(rd.isMssage());
			LogHandler.setException(rd.isException());
			// Definition and time are stored together, and only after a successful parse.
			definitions.put(applicationName, rd);
			lastModifys.put(applicationName + file.getAbsolutePath(), modified);
			return true;
		} catch (Exception e) {
            LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
			throw new RuntimeException(e.toString());
		}
	}
	
}
