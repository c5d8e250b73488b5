/*
 * Transaction operations that first defer to an external business transaction and otherwise drive
 * a UniEAP internal transaction.
 */
package com.neusoft.unieap.transaction;

import com.neusoft.unieap.transaction.exception.TransactionException;

import java.sql.Connection;

/**
 * provide transaction operations.
 *
 */
public interface ITransactionManager {
	/**
	 * begin: 外部开启事务的情况下，不会开始事务；否则开启UniEAP内部事务。
	 * 
	 * @throws TransactionException
	 */
	public abstract void begin() throws TransactionException;

	/**
	 * commit：如外部开启事务，不做处理；未开启事务就提交内部事务。
	 * 
	 * @throws TransactionException
	 */
	public abstract void commit() throws TransactionException;

	/**
	 * rollback：如外部开启事务，不做处理；未开启事务就回滚内部事务。
	 * 
	 * @throws TransactionException
	 */
	public abstract void rollback() throws TransactionException;

	/**
	 * 获取连接：如外部开启事务，获取业务连接。
	 * 否则若UniEAP内部事务已开启，获得的connection由该事务进行管理；
	 * 未开启事务时直接返回新的connection.
	 * @param dsName datasource名称
	 * @return Connection
	 */
	public abstract Connection getConnectionForDataSource(String dsName); 
	/**
	 * In TransactionManagerImpl this closes the connection only when neither an external
	 * transaction nor a thread-bound internal transaction owns it.
	 */
	public abstract void closeConnection(Connection c);

	/**
	 * TransactionManagerAdaptor calls the three setters below once while it builds a manager,
	 * before caching the manager and handing it out.
	 */
	public abstract void setTransactionName(String transName);

	public abstract void setTransactionJNDI(String transJNDI);

	/**
	 * The point decides whether an external transaction is open and supplies every connection.
	 */
	public abstract void setTransactionIntePoint(BizTransIntegrationPoint point);
}
