/*
 * Checked exception in the OrgnizationException family whose Javadoc names a page resource that
 * already exists.
 */
package com.neusoft.unieap.service.orgnization.exception;

/**
 * 业务异常 - 页面资源已存在
 * @see OrgnizationException
 */
public class PageResourceAlreadyExistException extends OrgnizationException {

    // 序列化版本ID
    private static final long serialVersionUID = 6855539290994721189L;

    public PageResourceAlreadyExistException(String argMessage) {
        super(argMessage);
    }
    
    public PageResourceAlreadyExistException(String argMessage, Throwable cause) {
        super(argMessage);
        this.cause = cause;
    }
    
    @Override
    public Throwable getCause() {
        // Returns the cause from the two-argument constructor; the superclass receives only the
        // message, so this override supplies it.
        return (cause == this ? null : cause);
    }

    private Throwable cause;
}
