package com.neusoft.unieap.connection;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

/**
 * Connection池接口
 */
public interface ConnectionPool {


/**
 * 按指定的配置文件路径初始化
 * @param path
 */
public void init(String path);

  /**
   *
   * <p>从指定的连接池获得一个连接对象</p> <p>参数: poolName 连接池的ID</p>
   * @param poolName : poolName
   * @return Connection : 根据pool名字返回用于向数据库交换信息的Jdbc的连接对象
   */
  public Connection getConnection(String poolName) throws
      Exception;

  /**
   *
   * <p>向连接池释放一个连接</p> <p>参数：Connection 释放的连接</p>
   * @param poolName : poolName
   * @param con : con
   */
  public void freeConnection(String poolName, Connection con) throws
      SQLException;

  /**
   * @param poolName
   * @return 是否包含指定名称的连接池
   */
  public boolean containConnectionPool(String poolName);

  /**
   * 为连接池赋属性
   * @param poolName
   * @param properties
   */
  public void configConnectionPool(String poolName, Properties properties) throws
      Exception;

  /**
   * 释放所有资源
   */
  public void releaseAll()throws Exception;
}
