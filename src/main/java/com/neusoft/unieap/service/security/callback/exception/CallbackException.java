/*
 * Checked exception that callback hooks declare; it is built with or without a message string.
 */
package com.neusoft.unieap.service.security.callback.exception;

public class CallbackException extends Exception {

    private static final long serialVersionUID = 1L;

    public CallbackException() {

    }

    public CallbackException(String msg) {
        super(msg);
    }

}
