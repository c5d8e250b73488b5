/*
 * Checked exception in the OrgnizationException family whose Javadoc names a business role with a
 * duplicate name.
 */
package com.neusoft.unieap.service.orgnization.exception;

/**
 * 业务角色重名异常
 * @see OrgnizationException
 */
public class BusinessRoleDuplicateException extends OrgnizationException {
    
    // 序列化版本ID
    private static final long serialVersionUID = 5672873516381014369L;

    public BusinessRoleDuplicateException(String argMessage) {
        super(argMessage);
    }
    
    public BusinessRoleDuplicateException(String argMessage, Throwable cause) {
        super(argMessage);
        this.cause = cause;
    }
    
    @Override
    public Throwable getCause() {
        // Gives back this class's own cause field, because the constructors pass only the message
        // to the superclass.
        return (cause == this ? null : cause);
    }

    private Throwable cause;
}
