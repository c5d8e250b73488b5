/*
 * Transaction manager whose factory hook returns a new JDBC transaction, created with no
 * arguments, each time it is called.
 */
package com.neusoft.unieap.transaction.jdbctransaction;

import com.neusoft.unieap.transaction.ITransaction;
import com.neusoft.unieap.transaction.TransactionManagerImpl;
import com.neusoft.unieap.transaction.exception.TransactionException;

public class JdbcTransactionManager extends TransactionManagerImpl {
	protected ITransaction createTransaction() throws TransactionException {
		return new JdbcTransaction();
	}
}
