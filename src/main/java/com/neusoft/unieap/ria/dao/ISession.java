package com.neusoft.unieap.ria.dao;

import com.neusoft.unieap.ria.IDataStore;

import java.sql.Connection;

/**
 * 访问数据库的接口。
 */
public interface ISession {
	/**
	 * 得到连接对象
	 * @return 连接对象Connection
	 */
	public Connection getConnection();
	
	/**
	 * 得到session对象
	 * @return session对象Object
	 */
	public Object getSession();
	
	/**
	 * 关闭session的方法。
	 * @throws Exception
	 */
	public void close() throws Exception;
	
	/**
	 * 获得store对应的Sql语句
	 * @param dstore 数据存储对象
	 * @return Sql语句
	 */
	public String getSql(IDataStore dstore);
}
