/*
 * Unchecked transaction error built only from a message; it has no constructor that takes a cause.
 */
package com.neusoft.unieap.transaction.exception;

public class CannotCreateTransactionException extends TransactionException  {

	private static final long serialVersionUID = 4483355835616190723L;

	public CannotCreateTransactionException(String msg) {
		super(msg);
	}

}
