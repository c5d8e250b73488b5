/*
 * Base unchecked exception for the transaction package; subclasses pass a message, a cause or both
 * up to RuntimeException.
 */
package com.neusoft.unieap.transaction.exception;

public class TransactionException extends RuntimeException {
    private static final long serialVersionUID = 2345677777777L;

    public TransactionException(String msg) {
        super(msg);
    }

    public TransactionException(Throwable rootCause) {
        super(rootCause);
    }

    protected TransactionException(String message, Throwable rootCause) {
        super(message, rootCause);
    }

    /**
     * Follows the getCause links to the deepest one, so A caused by B caused by C gives C; returns
     * null when there is no cause at all.
     */
    public Throwable getRootCause() {
        Throwable rootCause = null;
        Throwable cause = this.getCause();
        while (cause != null && cause != rootCause) {
            rootCause = cause;
            cause = cause.getCause();
        }
        return rootCause;
    }
}
