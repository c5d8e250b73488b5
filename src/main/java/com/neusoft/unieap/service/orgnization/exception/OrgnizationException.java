/*
 * Base checked exception for the organization business errors; each subclass keeps its own private
 * cause field and getCause override instead of using this class's.
 */
package com.neusoft.unieap.service.orgnization.exception;

/**
 * 组织机构业务异常基类
 */
public class OrgnizationException extends Exception {
    
    // 序列化版本ID
    private static final long serialVersionUID = 7940196495428082403L;

    public OrgnizationException(String argMessage) {
        super(argMessage);
    }
    
    public OrgnizationException(String argMessage, Throwable cause) {
        super(argMessage);
        this.cause = cause;
    }
    
    @Override
    public Throwable getCause() {
        // Null when the one-argument constructor was used.
        return (cause == this ? null : cause);
    }

    private Throwable cause;
}
