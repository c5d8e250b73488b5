/*
 * Unchecked transaction error built from either a message or a wrapped cause, with no extra state.
 */
package com.neusoft.unieap.transaction.exception;

public class TransactionManagerNotFoundException extends TransactionException {
	private static final long serialVersionUID = 1L;

	public TransactionManagerNotFoundException(String msg) {
		super(msg);
	}

	public TransactionManagerNotFoundException(Throwable rootCause) {
		super(rootCause);
	}
}
