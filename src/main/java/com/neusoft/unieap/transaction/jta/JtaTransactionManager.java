/*
 * Transaction manager that builds each transaction from a UserTransaction looked up through JNDI
 * under the inherited transactionJndi name.
 */
package com.neusoft.unieap.transaction.jta;

import com.neusoft.unieap.transaction.ITransaction;
import com.neusoft.unieap.transaction.TransactionManagerImpl;
import com.neusoft.unieap.transaction.exception.TransactionException;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.transaction.UserTransaction;

public class JtaTransactionManager extends TransactionManagerImpl {

	/**
	 * @see com.neusoft.unieap.transaction.TransactionManagerImpl#createTransaction()
	 */
	protected ITransaction createTransaction() throws TransactionException {
		UserTransaction ut = null;
		Context ctx = null;
		try {
			ctx = new InitialContext();
			// A naming failure is rethrown as a TransactionException, and the context is closed in
			// the finally block whenever it was created, ignoring any close errors.
			ut = (UserTransaction) ctx.lookup(transactionJndi);
		} catch (NamingException e) {
			throw new TransactionException(e);
		} finally {
			if (ctx != null) {
				try {
					ctx.close();
				} catch (NamingException e) {
					// ignore close failure
				}
			}
		}
		return new JtaTransaction(ut);
	}

}
