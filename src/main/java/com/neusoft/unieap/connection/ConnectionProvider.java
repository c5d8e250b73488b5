package com.neusoft.unieap.connection;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

/**
 * ConnectionProvider无需直接在应用程序中使用。
 * 它用于配置用于连接池的接口。
 *
 */
public interface ConnectionProvider {
  /**
   * 获取连接。
   */
  public Connection getConnection() throws SQLException;

  /**
   * 释放Connection对象。ConnectionProvider实现关
   * 闭或释放底层连接。
   */
  public void freeConnection(Connection conn) throws SQLException;

  /**
   * 按指定属性配置连接提供者。
   */
  public void configure(Properties props) throws ConnectionPoolException;

  /**
   * 关闭所有在使用的连接，并释放所有资源。
   */
  public void destroy() throws ConnectionPoolException;

}
