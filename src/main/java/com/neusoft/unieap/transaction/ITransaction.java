/*
 * Contract for one internal UniEAP transaction: begin, commit and rollback, an active flag, and at
 * most one registered connection per datasource name, which TransactionManagerImpl reuses.
 */
package com.neusoft.unieap.transaction;

import com.neusoft.unieap.transaction.exception.TransactionException;

import java.sql.Connection;

/**
 * UniEAP内部事务，管理按datasource名称登记的connection。
 */
public interface ITransaction {
	public void begin() throws TransactionException;
	public void commit() throws TransactionException;
	public void rollback() throws TransactionException;
	public boolean isActive();
	public void addConnection(String dsName, Connection conn);
	/**
	 * Returns null when nothing is registered for the name; TransactionManagerImpl then fetches a
	 * connection and registers it.
	 */
	public Connection getConnection(String dsName)throws TransactionException;
}
