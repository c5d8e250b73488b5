package com.neusoft.unieap.transaction;

import java.sql.Connection;

/**
 * 业务事务
 */
public interface BuisnessTransaction {
	
	/**
	 * 提供UniEAP是否开启事务。<br/>
	 * 该方法由UniEAP调用。<br/>
	 * true：UniEAP将认为外部已经开启事务，不再管理事务，直接调用
	 * getBusinessConnection获取connection。<br/>
	 * false：UniEAP自行管理事务。
	 * @return boolean
	 * @throws Exception
	 */
	public boolean isBusinessTransactionOpen() throws Exception;

	/**
	 * 提供获取外部业务事务的connection.
	 * @param identifier datasource名称
	 * @return Connection
	 * @throws Exception
	 */
	public Connection getBusinessConnection(String identifier) throws Exception;
}
