/*
 * Maps trimmed pool names to configured ConnectionProvider objects in a static Hashtable, so every
 * instance shares the same pools. getConnection creates a pool on first use from the PoolRegistry
 * properties for that name and then asks the provider for a connection. freeConnection returns a
 * connection to the provider registered under the same name. releaseAll removes and destroys all
 * providers. The DRM subsystem is started once, when a pool whose provider name is DRM is first
 * configured. init loads the registry, which must happen before a pool that has not yet been
 * configured is looked up.
 */
package com.neusoft.unieap.connection;

import com.neusoft.drm.DrmSysManager;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 默认连接池实现类
 */
public class DefaultConnectionPoolImpl
    implements com.neusoft.unieap.connection.ConnectionPool {

  //初始化日志类
  private static Log log = LogFactory.getLog(com.neusoft.unieap.connection.
                                             PoolManager.class);

  // DRM是否已初始化，只能初始化一次
  private static boolean isDrmInitlized = false;

  /**
   * The keys are trimmed pool names, and the values are ConnectionProvider instances.
   */
  private static Hashtable providerPools = new Hashtable();

  public boolean containConnectionPool(String poolName) {
    // A null name throws NullPointerException because of the trim call.
    return providerPools.containsKey(poolName.trim());
  }

  public void freeConnection(String poolName, Connection con) throws
      SQLException {

    // The name is trimmed here, as getConnection and configConnectionPool
    // store and look up trimmed names.
    if (poolName != null && !poolName.trim().equals("")) {
      ConnectionProvider provider = (ConnectionProvider) providerPools.get(
          poolName.trim());

      if (provider != null) {
        provider.freeConnection(con);
        return;
      }
      // The name is valid, but no pool with that name has been configured. A pool that has not
      // been used yet cannot be freed into.
      throw new SQLException("找不到名为" + poolName + "的数据源");

    }
    // Reached for a null name or for one that is empty after trimming.
    throw new SQLException("未指定任何连接。");
  }

  public Connection getConnection(String poolName) throws
      Exception {
    if (poolName == null || poolName.equalsIgnoreCase("")) {
      throw new Exception("未指定任何连接。");
    }
    else {
      poolName = poolName.trim();

      Connection con = null;
      // This check is made outside the lock. Two threads may both reach configConnectionPool, but
      // it stores a provider only if none is present, so the first provider is kept.
      if (!providerPools.containsKey(poolName)) {

        Properties prop = PoolRegistry.getInstance().getPoolProperties(poolName);
        if (prop == null) {
          throw new SQLException("找不到名为" + poolName + "的数据源");
        }
        else {
          // Builds and stores the provider, or throws if the factory fails, in which case nothing
          // is stored.
          configConnectionPool(poolName, prop);
        }
      }

      try {
        ConnectionProvider provider = (ConnectionProvider) providerPools.get(
            poolName);
        // Any failure, including a null connection, is printed, logged and then rethrown wrapped
        // in a plain Exception.
        con = provider.getConnection();
        // 提供者返回空连接时按异常处理
        if(con == null)throw new Exception("connectionProvider get a null connection.");
      }
      catch (Exception sqlex) {
        sqlex.printStackTrace();
        log.error("Exception getting connection from:" + poolName + "\n" +
                  sqlex.getMessage());
        throw new Exception(sqlex);
      }
      return con;
    }
  }

  public void init(String configPath) {
    PoolRegistry.getInstance().initConfig(configPath);
  }

  public synchronized void configConnectionPool(String poolName,
                                                Properties properties) throws
      Exception {

    if (poolName == null || poolName.equalsIgnoreCase("")) {
      throw new SQLException("未指定任何连接。");
    }
    else {
      poolName = poolName.trim();

      String providerName = properties.getProperty(Environment.PROVIDER_NAME);
      // DrmSysManager.getInstance is called only for its initialization. The static flag keeps
      // this to once per loaded class.
      if (Environment.PROVIDER_DRM.equalsIgnoreCase(providerName) && !isDrmInitlized) {
        DrmSysManager.getInstance();
        isDrmInitlized = true;
      }

      ConnectionProvider provider = (ConnectionProvider) providerPools.get(
          poolName);
      // When a provider already exists, the new properties are ignored, so reconfiguring a name
      // has no effect until releaseAll removes it.
      if (provider == null) {
        provider = ConnectionProviderFactory.newConnectionProvider(properties);
        providerPools.put(poolName, provider);
      }
    }
  }

  /*
   * 销毁所有已创建的连接提供者.
   * @see com.neusoft.unieap.connection.PoolManager#releaseAll()
   */
  public void releaseAll() throws Exception {

    // Providers are removed from the map and destroyed. Every provider is destroyed, and the
    // first exception from destroy is thrown afterwards.
    Hashtable snapshot = (Hashtable) providerPools.clone();
    Enumeration providers = snapshot.keys();

    ConnectionProvider provider;
    Exception firstError = null;
    while (providers.hasMoreElements()) {
      Object name = providers.nextElement();
      provider = (ConnectionProvider) snapshot.get(name);
      // The entry is removed before destroy is called, so even a provider that fails to destroy is
      // dropped. A later getConnection rebuilds it from the registry.
      providerPools.remove(name);
      try {
        provider.destroy();
      }
      catch (Exception ex) {
        if (firstError == null) {
          firstError = ex;
        }
      }
    }
    if (firstError != null) {
      throw firstError;
    }
  }

}
