/*
 * Checked exception in the OrgnizationException family whose Javadoc names a dimension that still
 * has a root organization unit.
 */
package com.neusoft.unieap.service.orgnization.exception;

/**
 * 业务异常 - 维度下存在根组织单元
 * @see OrgnizationException
 */
public class DimensionHasRootUnitException extends OrgnizationException {

    // 序列化版本ID
    private static final long serialVersionUID = -7581717167962480613L;
    
    public DimensionHasRootUnitException(String argMessage) {
        super(argMessage);
    }
    
    public DimensionHasRootUnitException(String argMessage, Throwable cause) {
        super(argMessage);
        this.cause = cause;
    }
    
    @Override
    public Throwable getCause() {
        // Returns the cause kept by the two-argument constructor, or null when only a message was
        // supplied.
        return (cause == this ? null : cause);
    }

    private Throwable cause;
}
