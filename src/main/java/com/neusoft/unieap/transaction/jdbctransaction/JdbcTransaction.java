/*
 * Runs a transaction over plain JDBC connections that are registered by key, and uses a nesting
 * counter so that only the outermost commit or rollback touches them. Each begin raises the
 * counter, and commit and rollback lower it. When the counter reaches zero, they commit or roll
 * back every stored connection, switch auto-commit back on, close and forget each connection, and
 * mark the transaction inactive. Connections are added through addConnection and read back by key
 * with getConnection.
 */
package com.neusoft.unieap.transaction.jdbctransaction;

import com.neusoft.unieap.transaction.TransactionImpl;
import com.neusoft.unieap.transaction.exception.TransactionException;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

public class JdbcTransaction extends TransactionImpl {
	/**
	 * Nesting depth: after two begins, one commit leaves 1 and commits nothing, and the second
	 * commit reaches 0 and does the work.
	 */
	private int count = 0;
	private Map connMap = new HashMap();
	private Logger logger = Logger.getLogger(getClass());

	public JdbcTransaction() {
		super();
	}

	public void begin() throws TransactionException {
		super.setIsActive(true);
		this.logger.debug("==currentTransaction:" + hashCode() + "begin,count:" + this.count);
		count++;
	}

	public void commit() throws TransactionException {
		if (!super.isActive())
			return;
		count--;
		this.logger.debug("==currentTransaction:" + hashCode() + "commit,count:" + this.count);
		if (count != 0)
			return;
		Iterator commitIt = this.connMap.values().iterator();
		try {
		      while (commitIt.hasNext()) {
		        Connection conn = (Connection)commitIt.next();
		        conn.commit();
		      }
		      Iterator closeIt = this.connMap.values().iterator();
		      while (closeIt.hasNext()) {
		        Connection conn = (Connection)closeIt.next();
		        close(conn);
		      }
		      this.connMap.clear();
		    }
		    catch (SQLException e) {
		      // Restores the depth so a following rollback still reaches zero and acts on the same
		      // connections; the map and the active flag are left as they were.
		      this.count += 1;
		      throw new TransactionException(e);
		    }
		    super.setIsActive(false);
	}

	public void rollback() throws TransactionException {
		SQLException sqlException = null;
		if (!super.isActive())
			return;
		count--;
		this.logger.debug("==currentTransaction:" + hashCode() + "rollback,count:" + this.count);
		if (count != 0)
			return;
		Iterator rollbackIt = this.connMap.values().iterator();
		while (rollbackIt.hasNext()) {
			Connection conn = (Connection) rollbackIt.next();
			try {
				conn.rollback();
			} catch (SQLException sqle) {
				// Keeps only the last failure and carries on, so every connection is still rolled
				// back and closed before that failure is thrown.
				sqlException = sqle;
			}
		}
		Iterator closeIt = this.connMap.values().iterator();
		while (closeIt.hasNext()) {
			Connection conn = (Connection) closeIt.next();
			close(conn);
		}
		this.connMap.clear();
		super.setIsActive(false);
		if (sqlException != null)
			throw new TransactionException(sqlException);
	}

	private void close(Connection conn) {
		try {
			if ((conn != null) && (!conn.isClosed())) {
				try {
					// Auto-commit is switched back on before closing, and the finally block closes
					// the connection even if that call fails.
					conn.setAutoCommit(true);
				} finally {
					conn.close();
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void addConnection(String connKey, Connection conn) {
		this.connMap.put(connKey, conn);
	}

	public Connection getConnection(String dsName) throws TransactionException {
		Connection conn = (Connection) this.connMap.get(dsName);
		return conn;
	}
}
