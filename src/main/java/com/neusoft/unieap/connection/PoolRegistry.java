/*
 * Singleton that holds, for each pool name, the Properties loaded from connection-config.xml by a
 * SAXConfigLoader. initConfig() detects a location through UniEAPConfLocalizer, while
 * initConfig(path) and setPath take a given path. All of them reach setupPoolRegistry, which
 * accepts either the file itself or a directory that contains it. Loading happens only once:
 * isInitialized is set after a successful load or when the file is missing, and later calls then
 * do nothing. The same step also passes DrmSysManager an operating path derived from the part of
 * the path before "WEB-INF". poolMap is read and written while holding its own lock.
 */
package com.neusoft.unieap.connection;

import com.neusoft.drm.DrmSysManager;
import com.neusoft.unieap.connection.cfg.SAXConfigLoader;
import com.neusoft.unieap.connection.cfg.UniEAPConfLocalizer;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 获取连接池信息单态类。从配置文件中提取连接池信息。
 */
public class PoolRegistry {

  //初始化日志类
  private static Log log = LogFactory.getLog(com.neusoft.unieap.connection.
                                             PoolRegistry.class);

  /**
   * 单件实例.
   */
  private static PoolRegistry registry;

  /**
   * 返回单件的PoolRegistry实例。
   * @return PoolRegistry的单件实例。
   */
  public static synchronized PoolRegistry getInstance() {
    // The method is synchronized, so concurrent first calls share one registry.
    if (registry == null) {
      registry = new PoolRegistry();
    }
    return registry;
  }

  /**
   * 初始化路径检测状态
   */
  private boolean isInitialized = false;

  /**
   * 配置文件名。
   */
  private static final String configFile = "connection-config.xml";

  /**
   * 存储池信息的Hashmap。
   * 格式如下：
   * poolName,properties
   */
  private final Map poolMap;

  /**
   * 构造函数，创建空的池注册表。
   */
  private PoolRegistry() {
    poolMap = new HashMap();
  }

  public void initConfig() {
    if (isInitialized) {
      return;
    }
    UniEAPConfLocalizer localiser = new UniEAPConfLocalizer( PoolRegistry.class);
    String path = localiser.getConfigPath();

    if (path != null) {
      // The connection subdirectory is appended directly to the detected configuration path.
      path += "unieap/connection/";
      log.info("Using auto detected connection configration path '" + path + "'.");
      System.out.println("[UniEAP Connection Module] Using auto detected connection configration path '" + path + "'.");
    }
    else if(!localiser.isBaseClassInJar()) {
      path = localiser.getBaseClassPath();
      log.info("Using auto detected connection configration path '" + path + "'.");
      System.out.println("[UniEAP Connection Module] Using auto detected connection configration path '" + path + "'.");
    }
    else {
		// An empty path ends up as "/connection-config.xml" in setupPoolRegistry, because "/" is
		// appended before the file name.
		path = "";
		log.info("Failed to detect connection configration path!");
		System.out.println("[UniEAP Connection Module] Failed to detect connection configration path !");
	}

    setPath(path);
  }

  public void initConfig(String path) {
    setPath(path);
  }

  public void setPath(String path) {
    setupPoolRegistry(path);
  }

  /**
   * 返回该连接池名的配置属性。
   * @param poolName 连接池的名称。
   * @return Properties类的配置属性。如果该池不存在，返回空。
   */
  public Properties getPoolProperties(String poolName) {
    Properties properties = null;

    // The lookup still runs and returns null for any name while nothing has been loaded.
    if(!isInitialized){
      log.warn("数据库连接池配置未初始化");
    }

    synchronized (poolMap) {
      properties = (Properties) poolMap.get(poolName);
      if (properties == null) {
    	  log.error("[UniEAP Connection Module] Datasource '" + poolName + "' is not found in configuration file [connection-config.xml].");
    	  System.out.println("[UniEAP Connection Module] Datasource '" + poolName + "' is not found in configuration file [connection-config.xml].");
      }
      return properties;
    }
  }

  /**
   * This package-private overload does nothing.
   */
  void setupPoolRegistry() {}

  private boolean isConfigFileValid(String configFileFullPath) {
    File file = new File(configFileFullPath);
    // A directory fails this check, which sends setupPoolRegistry on to try the file name inside
    // it.
    if (file.exists() && file.isFile()) {
      return true;
    }
    return false;
  }

  private void setupPoolRegistry(String path) {
    synchronized (poolMap) {

      /**
       * 配置文件带路径的全称.
       */
      String connectionConfigFileFullPath = path;

      // While isInitialized is true, every later path, even a correct one, is ignored.
      if (!isInitialized) {
        if (!isConfigFileValid(connectionConfigFileFullPath)) {
          // For example, "/app/WEB-INF/conf" becomes "/app/WEB-INF/conf/connection-config.xml".
          // "/" is used even where File.separator is "\".
          if (!path.endsWith(File.separator)) {
            path += "/";
          }
          connectionConfigFileFullPath = path + configFile;
        }

        if (!isConfigFileValid(connectionConfigFileFullPath)) {
        	System.err.println("[UniEAP Connection Module] Error! Can not find connection pool config file in '" + connectionConfigFileFullPath + "'!");
          	log.error("Error Can not find connection pool config file in '" + connectionConfigFileFullPath + "'!");
            // The registry is marked as initialized even without a file, so lookups log the
            // missing pool and return null.
            isInitialized = true;
            return;
        }

        if (poolMap.isEmpty()) {
          try {
            SAXConfigLoader loader = createConfigLoader();
            poolMap.putAll(loader.loadConfig(connectionConfigFileFullPath));
            // If loading throws, this flag stays false, so a later call can try again. The DRM
            // path below is still set.
            isInitialized = true;
          }
          catch (Exception e) {
            System.out.println(e.getMessage());
            log.error(e.getMessage());
          }
        }
		// For example, "/app/WEB-INF/conf/" gives "/app/" and then
		// "/app/WEB-INF/conf/unieap/udolink/". A path without "WEB-INF" keeps its full text, and
		// the suffix is appended to it.
		path = path.split("WEB-INF")[0];
		path = path + "WEB-INF/conf/unieap/udolink/";

        DrmSysManager.setOPSysPath(path);
      }
    }
  }

  /**
   * Subclasses can override this to supply a different loader for the same file path.
   */
  protected SAXConfigLoader createConfigLoader() {
    return new SAXConfigLoader();
  }

}
