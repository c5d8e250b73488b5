/*
 * Checked exception for the audit hooks, created with or without a message; it adds no state.
 */
package com.neusoft.unieap.service.security.audit.exception;

/**
 * 安全模型自定义异常
 * 
 */

public class AuditException extends Exception {

    /**序列号*/
    private static final long serialVersionUID = 1L;

    public AuditException() {
    }

    public AuditException(String msg) {
        super(msg);
    }

}
