/*
 * Checked exception in the OrgnizationException family whose Javadoc names an organization unit
 * that still contains stations.
 */
package com.neusoft.unieap.service.orgnization.exception;

/**
 * 业务异常 - 组织单元含有岗位
 * @see OrgnizationException
 */
public class UnitHasStationsException extends OrgnizationException {
    
    // 序列化版本ID
    private static final long serialVersionUID = -7127516021565906865L;

    public UnitHasStationsException(String argMessage) {
        super(argMessage);
    }
    
    public UnitHasStationsException(String argMessage, Throwable cause) {
        super(argMessage);
        this.cause = cause;
    }
    
    @Override
    public Throwable getCause() {
        // Provides the cause kept here by the two-argument constructor, or null when only a
        // message was given.
        return (cause == this ? null : cause);
    }

    private Throwable cause;
}
