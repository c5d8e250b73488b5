/*
 * Singleton that resolves an interaction object by name for an application. Static maps keyed by
 * application name hold config path, config file and system path; setting any of them drops the
 * cached full path so it is rebuilt on next use. Each lookup first reparses the application's
 * provider_map.xml if its modification time changed, destroying that application's cached
 * providers, then follows locator, provider definition and provider class. The provider is created
 * and cached per application and class, asked for the object, and the caller's AppContext is
 * injected; unknown locators retry in the default application named by the empty string.
 */
package com.neusoft.unieap.bl.interaction;

import com.neusoft.unieap.bl.context.AppContext;
import com.neusoft.unieap.bl.provider.LogHandler;
import com.neusoft.unieap.config.BLConfig;

import java.io.File;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;

import org.apache.commons.digester.Digester;

/**  
 * 类描述：交互层对象工厂，按应用名加载provider配置并缓存provider对象
 */
public class InteractionObjectFactory {

	public static final String CONFIG_PATH = "com.neusoft.unieap.bl.interaction.config.path";

	public static final String CONFIG_SYSTEM_PATH = "com.neusoft.unieap.bl.interaction.config.systempath";

	public static final String PROP_FILE = "provider.properties";

	public static final String CONFIG_FILE = "provider_map.xml";

	private static InteractionObjectFactory instance = null;

	/**
	 * Static, so these per-application settings are shared by every factory instance; filePaths
	 * caches the combined path that initializePath builds.
	 */
	private static HashMap configFiles = new HashMap();

	private static HashMap configPaths = new HashMap();

	private static HashMap systemPaths = new HashMap();

	private static HashMap filePaths = new HashMap();

	/**
	 * Parsed ProviderRepositoryDefinition per application name.
	 */
	private HashMap definitions;

	/**
	 * Live providers keyed by application name, a dot and provider class name, for example
	 * "shop.a.b.MyProvider".
	 */
	private Hashtable providerObjects;

	/**
	 * Last seen modification time per absolute config file path; lastModify only carries the value
	 * for the current check.
	 */
	private HashMap lastModifys;

	private long lastModify;

	/**
	 * The class name comes from BLConfig.BLFactoryImpl, so a subclass can be installed; creation
	 * failures are only printed and leave instance null, so this call returns null and the next
	 * call tries again.
	 */
	public static synchronized InteractionObjectFactory getInstance() {
		if (instance == null) {
			String className = BLConfig.BLFactoryImpl;
			try {
				instance = (InteractionObjectFactory) Class.forName(className)
						.newInstance();
			} catch (InstantiationException ex) {

				ex.printStackTrace();
			} catch (IllegalAccessException e1) {

				e1.printStackTrace();
			} catch (ClassNotFoundException e1) {

				e1.printStackTrace();
			}
		}
		return instance;
	}

	public InteractionObjectFactory() {
		definitions = new HashMap();
		providerObjects = new Hashtable();
		lastModifys = new HashMap();
		lastModify = -1L;
	}

	private void initializePath(String appName) {
		// The path is built once per application; a cached path returns at once.
		String filepath = (String) filePaths.get(appName);
		if (filepath != null) {
			return;
		}
		String configPath = (String) configPaths.get(appName);
		String systemPath = (String) systemPaths.get(appName);
		// A missing config path for the application is fatal; the system path is optional.
		if (configPath == null) {
			throw new RuntimeException("cannot find config directory");
		}
		String configFile = (String) configFiles.get(appName);
		if (configFile == null) {
			// A missing file name defaults to provider_map.xml and is stored back.
			configFile = "provider_map.xml";
			configFiles.put(appName, configFile);
		}
		filepath = configFile;
		// Example: system path "/sys", config path "conf" and the default file give
		// "/sys/conf/provider_map.xml"; a blank config path gives "/sys/provider_map.xml".
		if (configPath.trim().length() > 0) {
			filepath = (new StringBuffer(String.valueOf(configPath))).append(
					"/").append(filepath).toString();
		}
		if (systemPath != null && !systemPath.equals("")) {
			filepath = (new StringBuffer(String.valueOf(systemPath))).append(
					"/").append(filepath).toString();
		}
		filePaths.put(appName, filepath);
		LogHandler.debug((new StringBuffer("[")).append(appName).append(
				" systempath]=").append(systemPath == null ? "" : systemPath)
				.toString());
		LogHandler.debug((new StringBuffer("[")).append(appName).append(
				" configpath]=").append(configPath).toString());
		LogHandler.debug((new StringBuffer("[")).append(appName).append(
				" configfile]=").append(configFile).toString());
	}

	private static void removeFilePath(String appName) {
		if (filePaths.containsKey(appName)) {
			filePaths.remove(appName);
		}
	}

	/**
	 * Each setter removes the cached full path so the next request recombines the three parts.
	 */
	public static void setConfigPath(String appName, String path) {
		configPaths.put(appName, path);
		removeFilePath(appName);
	}

	public static void setConfigFile(String appName, String file) {
		configFiles.put(appName, file);
		removeFilePath(appName);
	}

	public static void setSystemPath(String appName, String path) {
		systemPaths.put(appName, path);
		removeFilePath(appName);
	}

	public static String getConfigPath(String appName) {
		return (String) configPaths.get(appName);
	}

	public static String getConfigFile(String appName) {
		return (String) configFiles.get(appName);
	}

	public static String getSystemPath(String appName) {
		return (String) systemPaths.get(appName);
	}

	/**
	 * Synchronized, so only one thread at a time reloads config or creates providers through this
	 * factory.
	 */
	public synchronized Object getInteractionObject(String name,
			AppContext context) {
		String appName = context.getApplicationName();
		// A true result means the file was parsed anew; each cached provider whose key starts with
		// the application name plus a dot is removed and destroyed so it is rebuilt from the new
		// definitions.
		if (loadConfigFile(appName)) {
			// 配置已重新加载，销毁该应用下缓存的provider
			InteractionObjectProvider provider = null;
			Enumeration enumeration = providerObjects.keys();
			String unionName = null;
			do {
				if (!enumeration.hasMoreElements()) {
					break;
				}
				unionName = (String) enumeration.nextElement();
				if (unionName.startsWith(appName.concat("."))) {
					provider = (InteractionObjectProvider) providerObjects
							.get(unionName);
					providerObjects.remove(unionName);
					provider.destroy();
				}
			} while (true);
		}
		ProviderRepositoryDefinition definition = (ProviderRepositoryDefinition) definitions
				.get(appName);
		// definitions holds this application's entry because loadConfigFile stored it, now or on
		// an earlier call.
		LocatorDefinition locatorDefintion = definition.getLocator(name);
		if (locatorDefintion == null) {
			if (context.getApplicationName().equals("")) {
				throw new RuntimeException(
						(new StringBuffer("cannot find locator definition : "))
								.append(name).toString());
			} else {
				// 在默认应用中继续查找
				context.setApplicationName("");
				return getInteractionObject(name, context);
			}
		}
		// A missing provider name, provider definition or class name each raises RuntimeException
		// carrying the requested name.
		String providerName = locatorDefintion.getProvider();
		if (providerName == null || providerName.equals("")) {
			throw new RuntimeException(
					(new StringBuffer("cannot find provider name : ")).append(
							name).toString());
		}
		ProviderDefinition providerDefinition = definition
				.getProvider(providerName);
		if (providerDefinition == null) {
			throw new RuntimeException(
					(new StringBuffer("cannot find provider definition : "))
							.append(name).toString());
		}
		String className = providerDefinition.getClassname();
		if (className == null || className.equals("")) {
			throw new RuntimeException(
					(new StringBuffer(
							"cannot find provider classname : ")).append(name)
							.toString());
		}
		String providerConfigFile = providerDefinition.getConfigfile();
		String providerConfigPath = providerDefinition.getConfigpath();
		String providerSystemPath = providerDefinition.getSystempath();
		// Caching by application and class means two provider definitions sharing one class in an
		// application share one instance, configured by whichever was created first.
		InteractionObjectProvider provider = (InteractionObjectProvider) providerObjects
				.get(appName.concat(".").concat(className));
		if (provider == null) {
			try {
				Class clazz = Thread.currentThread().getContextClassLoader()
						.loadClass(className);
				provider = (InteractionObjectProvider) clazz.newInstance();
				// An empty provider config file is not passed on at all.
				if (providerConfigFile != null && !providerConfigFile.equals("")) {
					provider.setConfigFile(providerConfigFile);
					LogHandler.debug("get provider configfile from config file");
				}
				// The config path falls back to the application's path only when the definition
				// holds null, which includes empty text because ProviderDefinition ignores it.
				if (providerConfigPath != null) {
					provider.setConfigPath(providerConfigPath);
					LogHandler.debug("get provider configpath from config file");
				} else {
					provider.setConfigPath((String) configPaths.get(appName));
					LogHandler
							.debug("get provider configpath from bo configpath");
				}
				// The system path falls back to the application's system path when null or empty,
				// and that may itself be null.
				if (providerSystemPath != null
						&& !providerSystemPath.equals("")) {
					provider.setSystemPath(providerSystemPath);
					LogHandler.debug("get provider systempath from config file");
				} else {
					provider.setSystemPath((String) systemPaths.get(appName));
					LogHandler
							.debug("get provider systempath from bo systempath");
				}
				// The provider is cached only after every setter has run, so a failed setup is
				// retried on the next request.
				providerObjects.put(appName.concat(".").concat(className),
						provider);
			} catch (Exception ex) {
				// Any failure loading, instantiating or configuring the class is rethrown as
				// RuntimeException with the cause's text.
				throw new RuntimeException(ex.toString());
			}
		}
		try {
			Object obj = provider.getInteractionObject(name);
			if (obj instanceof InteractionObjectBase) {
				InteractionObjectBase interactionObj = (InteractionObjectBase) obj;
				// This sets the thread's AppContext, so the returned object and anything it calls
				// on this thread see the caller's context.
				interactionObj.setContext(context);
			}
			return obj;
		} catch (Exception ex) {
			throw new RuntimeException(ex.toString());
		}

	}

	/**
	 * Returns true only when the file was parsed now; false means the stored definition is still
	 * current.
	 */
	private boolean loadConfigFile(String appName) {
		initializePath(appName);
		String filepath = (String) filePaths.get(appName);
		File file = new File(filepath);
		Object obj = lastModifys.get(file.getAbsolutePath());
		if (obj == null) {
			lastModify = -1L;
		} else {
			lastModify = ((Long) obj).longValue();
		}
		// A missing file is fatal; nothing has been changed yet at this point.
		if (!file.exists()) {
			throw new RuntimeException(
					(new StringBuffer("cannot find config file : "))
							.append(filepath).toString());
		}
		// Equal times skip parsing; a first load compares against -1, so it parses.
		if (file.lastModified() == lastModify) {
			return false;
		} else {
			// The time is recorded before parsing and removed if parsing fails, so a file that
			// cannot be parsed is retried on every request until it parses.
			lastModifys.put(file.getAbsolutePath(), new Long(file
					.lastModified()));
			LogHandler.log((new StringBuffer("load : ")).append(filepath)
					.toString());
			Digester digester = new Digester();
			digester.setUseContextClassLoader(true);
			Class repositoryClass = repositoryClassCache;
			if (repositoryClass == null) {
				try {
					repositoryClass = Class
							.forName("com.neusoft.unieap.bl.interaction.ProviderRepositoryDefinition");
				} catch (ClassNotFoundException ex) {
					throw new NoClassDefFoundError(ex.getMessage());
				}
				repositoryClassCache = repositoryClass;
			}
			// The repository root becomes a ProviderRepositoryDefinition whose debug, message and
			// exception attributes go to the matching setters; each locators/locator and
			// providers/provider element becomes a bean with attributes set as properties and is
			// added through addLocator or addProvider.
			digester.addObjectCreate("repository", repositoryClass);
			digester.addCallMethod("repository", "setDebug", 1);
			digester.addCallParam("repository", 0, "debug");
			digester.addCallMethod("repository", "setMessage", 1);
			digester.addCallParam("repository", 0, "message");
			digester.addCallMethod("repository", "setException", 1);
			digester.addCallParam("repository", 0, "exception");
			Class locatorClass = locatorClassCache;
			if (locatorClass == null) {
				try {
					locatorClass = Class
							.forName("com.neusoft.unieap.bl.interaction.LocatorDefinition");
				} catch (ClassNotFoundException ex) {
					throw new NoClassDefFoundError(ex.getMessage());
				}
				locatorClassCache = locatorClass;
			}
			digester.addObjectCreate("repository/locators/locator",
					locatorClass);
			digester.addSetProperties("repository/locators/locator");
			digester.addSetNext("repository/locators/locator", "addLocator");
			Class providerClass = providerDefinitionClassCache;
			if (providerClass == null) {
				try {
					providerClass = Class
							.forName("com.neusoft.unieap.bl.interaction.ProviderDefinition");
				} catch (ClassNotFoundException ex) {
					throw new NoClassDefFoundError(ex.getMessage());
				}
				providerDefinitionClassCache = providerClass;
			}
			digester.addObjectCreate("repository/providers/provider",
					providerClass);
			digester.addSetProperties("repository/providers/provider");
			digester.addSetNext("repository/providers/provider",
					"addProvider");
			try {
				ProviderRepositoryDefinition definition = (ProviderRepositoryDefinition) digester
						.parse(new File(filepath));
				// These flags are set through static LogHandler calls, so the most recently loaded
				// application's settings apply from then on.
				LogHandler.setDebug(definition.isDebug());
				LogHandler.setMssage(definition.isMssage());
				LogHandler.setException(definition.isException());
				definitions.put(appName, definition);
				return true;
			} catch (Exception ex) {
				lastModifys.remove(file.getAbsolutePath());
				ex.printStackTrace();
				throw new RuntimeException(ex.toString());
			}
		}
	}

	/**
	 * Resolved Class objects are kept statically so Class.forName runs once per class.
	 */
	static Class repositoryClassCache;

	static Class locatorClassCache;

	static Class providerDefinitionClassCache;
}
