/*
 * Shared logic for JDBC and JTA managers. Every operation first asks the integration point whether
 * an external business transaction is open. If one is, begin, commit and rollback do nothing and
 * connections come straight from the point. Otherwise begin binds one subclass-created
 * ITransaction to the calling thread through a ThreadLocal. getConnectionForDataSource registers
 * connections with that transaction, and commit or rollback unbind it once it reports inactive.
 * setTransactionIntePoint must be called before any other method.
 */
package com.neusoft.unieap.transaction;

import com.neusoft.unieap.transaction.exception.TransactionException;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public abstract class TransactionManagerImpl implements ITransactionManager{

	/**
	 * Per-thread slot, so threads sharing one cached manager each get their own transaction.
	 */
	protected ThreadLocal currentThreadTransaction = new ThreadLocal();
	protected String transactionName ;
	protected String transactionJndi;
	private BizTransIntegrationPoint bizIntegrationPoint;
	private Logger logger = Logger.getLogger(getClass());
		
	protected abstract ITransaction createTransaction() throws TransactionException;
	
	/**
	 * 开启UniEAP事务，仅在外部未开启事务时有效。
	 * @throws TransactionException
	 */
	public void begin() throws TransactionException {
		if (isBizTransOpened()) {
			return;
		}
		// An existing transaction for this thread is reused, and begin is called on it again.
		ITransaction transaction = currentTransaction();
		if (transaction == null) {
			transaction = createTransaction();
			currentThreadTransaction.set(transaction);
		}
		transaction.begin();
	}
	
	/**
	 * 仅在外部未开启事务时有效。
	 * @throws TransactionException
	 */
	public void commit()throws TransactionException{
		if(isBizTransOpened()){
			return;
		}else{
			ITransaction transaction = currentTransaction();
			if (transaction == null) {
				throw new TransactionException(
						"No UniEAP transaction available. UniEAP transaction may have not been opened or have already closed.");
			}
			try{
				transaction.commit();
			}finally{
				// The finally clause unbinds the transaction only if it reports inactive, even
				// when commit throws, so a transaction that stays active remains reachable for a
				// later rollback.
				if(!transaction.isActive()){
					currentThreadTransaction.set(null);
				}
			}
		}
	}
	
	/**
	 * 仅在外部未开启事务时有效。
	 * @throws TransactionException
	 */
	public void rollback()throws TransactionException{
		if(isBizTransOpened()){
			return;
		}else{
			ITransaction transaction = currentTransaction();
			if (transaction == null) {
				throw new TransactionException(
						"No UniEAP transaction available. UniEAP transaction may have not been opened or have already closed.");
			}
			try{
				logger.info("===transaction:"+transaction.hashCode()+" rollback=====");
				transaction.rollback();
			}finally{
				// Same unbinding rule as commit.
				if(!transaction.isActive()){
					currentThreadTransaction.set(null);
				}
			}
			
		}
	}
	
	private ITransaction currentTransaction(){
		ITransaction it = (ITransaction)currentThreadTransaction.get();
		return it;
	}
	
	/**
	 * 外部开启事务时：获取业务Connection。
	 * 通过UniEAP开启事务时，所获得的Connection登记到当前事务，以备commit和rollback等使用。
	 */
	public Connection getConnectionForDataSource(String dataSourceName) throws TransactionException{
		Connection conn = null;
		if(isBizTransOpened()){
			try {
				return bizIntegrationPoint.getBusinessConnection(dataSourceName);
			} catch (Exception e) {
				e.printStackTrace();
				throw new TransactionException(e);
			}
		}
		//与UniEAP内置事务进行关联。
		ITransaction transaction = currentTransaction();
		// Inside a transaction, each datasource name gets one connection per thread: the first
		// request fetches it, turns auto-commit off so the transaction controls commit, and
		// registers it; later requests return the registered one.
		if(transaction != null){
			conn = transaction.getConnection(dataSourceName);
			if (conn == null) {
				try {
					//按datasource名称登记到当前事务中
					conn = bizIntegrationPoint.getBusinessConnection(dataSourceName);
					conn.setAutoCommit(false);
					transaction.addConnection(dataSourceName, conn);
				} catch (Exception e) {
					throw new TransactionException(e);
				}
			}
		}else{
			// With no internal transaction, every call returns a new connection, which the caller
			// should release through closeConnection.
			try {
				conn = bizIntegrationPoint
						.getBusinessConnection(dataSourceName);
			} catch (Exception e) {
				throw new TransactionException(e);
			}
		}
		return conn;
	}
	/**
	 * close the connection when no transaction is in use.
	 */
	public void closeConnection(Connection conn) {
		if(conn == null || isBizTransOpened()){
			return;
		}
		//未使用UniEAP事务时，如果connection未关闭则需要关闭
		//如果在使用UniEAP事务则不用关闭
		Object obj = currentThreadTransaction.get();
		// A thread-bound transaction owns its connections and closes them itself, so they are left
		// open here; a close failure is only printed, not thrown.
		if(obj == null){
			try {
				if(!conn.isClosed()){
					conn.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
	
	private boolean isBizTransOpened(){
		try {
			// Any exception from the point counts as "no external transaction", so UniEAP then
			// manages the transaction itself.
			return bizIntegrationPoint.isBusinessTransactionOpen();
		} catch (Exception e) {
			return false;
		}
	}

	public void setTransactionName(String transactionName) {
		this.transactionName = transactionName;
	}
	public void setTransactionJNDI(String transactionJndi) {
		this.transactionJndi = transactionJndi;
	}
	public void setTransactionIntePoint(BizTransIntegrationPoint point){
		this.bizIntegrationPoint = point;
	}
}
