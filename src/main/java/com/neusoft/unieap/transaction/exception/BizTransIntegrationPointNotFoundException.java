/*
 * Unchecked transaction error built from either a message or a wrapped cause; it adds no state
 * beyond its parent.
 */
package com.neusoft.unieap.transaction.exception;

public class BizTransIntegrationPointNotFoundException extends
		TransactionException {
	private static final long serialVersionUID = 1L;

	public BizTransIntegrationPointNotFoundException(String msg) {
		super(msg);
	}

	public BizTransIntegrationPointNotFoundException(Throwable rootCause) {
		super(rootCause);
	}
}
