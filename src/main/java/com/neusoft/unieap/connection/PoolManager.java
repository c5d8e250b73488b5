/*
 * Singleton facade that forwards every pool operation to the ConnectionPool created by
 * ConnectionPoolAdaptor. If that creation fails, the failure is printed and cpImpl stays null.
 * getInstance then builds a new manager on its next call. While creation keeps failing, the
 * returned manager has a null cpImpl, and each forwarding method throws NullPointerException.
 */
package com.neusoft.unieap.connection;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

/**
 * 连接注册单元管理器.
 */
public class PoolManager {

  private ConnectionPool cpImpl;

  private PoolManager() {
      try {
        cpImpl = ConnectionPoolAdaptor.getConnectionPoolInstance();
      }
      catch (ConnectionPoolException e) {
        // The failure is only printed; the half-built manager is replaced on the next
        // getInstance call.
        e.printStackTrace();
      }
  }

  /*
   * 单态类，仅初始化一次.
   */
  private static PoolManager instance;
  /**
   * Lazy singleton; synchronized so only one working instance is ever created.
   */
  public static synchronized PoolManager getInstance() {
      // A manager whose delegate failed to load is replaced rather than reused, so a later call
      // can pick up a configuration that has been corrected.
      if (instance == null || instance.cpImpl == null) {
          instance = new PoolManager();
      }
      return instance;
  }


  public void configConnectionPool(String poolName, Properties properties) throws
      Exception {

      cpImpl.configConnectionPool(poolName,properties);

  }


  public void init(String configPath) {
      cpImpl.init(configPath);
  }


  public boolean containConnectionPool(String poolName) {
      return cpImpl.containConnectionPool(poolName);
  }

  public Connection getConnection(String poolName) throws Exception {
      return cpImpl.getConnection(poolName);
  }

  public void freeConnection(String poolName, Connection con) throws
      SQLException {
      cpImpl.freeConnection(poolName, con);
  }

  /**
   * 关闭并释放所有连接，释放所有资源。
   */
  public synchronized void releaseAll() throws
      Exception {
      // The lock is on the manager only, so it does not stop other callers from using the delegate
      // directly.
      cpImpl.releaseAll();
  }


}
