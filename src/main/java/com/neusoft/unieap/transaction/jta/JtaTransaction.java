/*
 * Wraps a container UserTransaction with a nesting counter, so only the first begin starts the JTA
 * transaction. Only the commit or rollback that brings the counter back to zero ends it. After
 * that final step, the connections registered through addConnection are closed, the map is cleared
 * and the transaction is marked inactive.
 */
package com.neusoft.unieap.transaction.jta;

import com.neusoft.unieap.transaction.TransactionImpl;
import com.neusoft.unieap.transaction.exception.TransactionException;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.transaction.UserTransaction;

public class JtaTransaction extends TransactionImpl {

	private UserTransaction userTransaction;

	private int count = 0;

	private Map connMap = new HashMap();

	public JtaTransaction(UserTransaction userTransaction)
			throws TransactionException {
		// A null UserTransaction is refused here, so later calls never need to check it.
		if (userTransaction == null) {
			throw new TransactionException("创建jta事务失败");
		}
		this.userTransaction = userTransaction;
	}

	public void begin() throws TransactionException {
		try {
			// 一次性事务执行
			if (!isActive()) {
				userTransaction.begin();
				setIsActive(true);
			}
			count++;
		} catch (Exception e) {
			// A failed start leaves the object inactive and the counter unchanged.
			setIsActive(false);
			throw new TransactionException(e);
		}
	}

	public void commit() throws TransactionException {
		if (!isActive()) {// 若未开启事务
			return;
		}
		count--;
		if (count != 0) {
			return;
		}

		try {

			userTransaction.commit();

		} catch (Exception e) {
			// Restores the depth after a failed commit so a later rollback still reaches zero; the
			// connections stay open and registered.
			count++;
			throw new TransactionException(e);
		}
		// 关闭使用过的connection
		Iterator closeIt = getConnMap().values().iterator();
		while (closeIt.hasNext()) {
			Connection conn = (Connection) closeIt.next();
			close(conn);
		}
		getConnMap().clear();
		setIsActive(false);
	}

	public void rollback() throws TransactionException {
		if (!isActive()) {// 若未开启事务
			return;
		}
		count--;
		if (count != 0) {
			return;
		}
		try {
			userTransaction.rollback();
		} catch (Exception e) {
			// The finally block closes and forgets the connections and clears the active flag
			// whether or not the JTA rollback succeeded.
			throw new TransactionException(e);
		} finally {
			// 关闭使用过的connection
			Iterator closeIt = getConnMap().values().iterator();
			while (closeIt.hasNext()) {
				Connection conn = (Connection) closeIt.next();
				close(conn);
			}
			getConnMap().clear();
			setIsActive(false);
		}
	}

	public Connection getConnection(String dsName) throws TransactionException {
		Connection conn = (Connection) this.connMap.get(dsName);
		return conn;
	}

	private void close(Connection conn) {
		try {
			if (conn != null && (!conn.isClosed())) {
				conn.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	protected Map getConnMap() {
		return connMap;
	}

	public void addConnection(String connKey, Connection conn) {
		connMap.put(connKey, conn);
	}

}
