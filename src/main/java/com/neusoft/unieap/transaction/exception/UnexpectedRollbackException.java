/*
 * Unchecked transaction error built only from a message; it has no constructor that takes a cause.
 */
package com.neusoft.unieap.transaction.exception;

public class UnexpectedRollbackException extends TransactionException {

	private static final long serialVersionUID = -2854809746739501944L;

	public UnexpectedRollbackException(String msg) {
		super(msg);
	}

}
