/*
 * Checked exception in the OrgnizationException family whose Javadoc names a user account that
 * already exists.
 */
package com.neusoft.unieap.service.orgnization.exception;

/**
 * 业务异常 - 用户帐号已存在
 * @see OrgnizationException
 */
public class UserAccountAlreadyExistException extends OrgnizationException {
    
    // 序列化版本ID
    private static final long serialVersionUID = 5898796788225954851L;
    
    public UserAccountAlreadyExistException(String argMessage) {
        super(argMessage);
    }
    
    public UserAccountAlreadyExistException(String argMessage, Throwable cause) {
        super(argMessage);
        this.cause = cause;
    }
    
    @Override
    public Throwable getCause() {
        // Returns the cause stored by the two-argument constructor, because the superclass
        // constructor is handed only the message.
        return (cause == this ? null : cause);
    }

    private Throwable cause;
}
