/*
 * Runs a transaction on one data source by forwarding isActive, begin, commit and rollback to the
 * persistence manager. Each call casts the manager to DBPersistenceManagerImpl, so the transaction
 * state lives in that manager.
 */
package com.neusoft.udolink.common.impl;

import com.neusoft.udolink.PersistenceManager;
import com.neusoft.udolink.Transaction;

/**
 * 支持单个事务操作（单个数据源）事务操作类。可通过PersistenceManian的createTransaction方法得到本类的实例。
 * 
 */
public class TransactionImpl implements Transaction {

    /**
     * 构造方法。
     * @param pm 持久化容器
     */
	
	public TransactionImpl(PersistenceManager pm) {
		setPersistenceManager(pm);
	}

	/**
     * 指定持久化容器。
     * @param pm 持久化容器
     */
	public void setPersistenceManager(PersistenceManager pm) {
		_pm = pm;
	}
	
	/**
     * 判定事物是否进行。
     * @return 事物进行时返回true，事物未进行时返回false
     */
	
	public boolean isActive() {
		return ((DBPersistenceManagerImpl)_pm).isActive();
	}
	
	/**
     * 开始事物。
     */

	public void begin() {
		((DBPersistenceManagerImpl)_pm).begin();
	}

	/**
     * 提交事物。
     */
	
	public void commit() {
		((DBPersistenceManagerImpl)_pm).commit();
	}
	
	/**
     * 进行RollBack操作。
     */

	public void rollback() {
		((DBPersistenceManagerImpl)_pm).rollback();
	}

	/**
	 * A null value here makes every delegating call fail with a NullPointerException.
	 */
	PersistenceManager _pm = null;
}
