/*
 * Checked exception in the OrgnizationException family whose Javadoc names an organization unit
 * that still has subordinate units.
 */
package com.neusoft.unieap.service.orgnization.exception;

/**
 * 业务异常 - 组织单元存在下属组织单元
 * @see OrgnizationException
 */
public class UnitHasSubUnitsException extends OrgnizationException {

    // 序列化版本ID
    private static final long serialVersionUID = 854450456430653109L;

    public UnitHasSubUnitsException(String argMessage) {
        super(argMessage);
    }
    
    public UnitHasSubUnitsException(String argMessage, Throwable cause) {
        super(argMessage);
        this.cause = cause;
    }
    
    @Override
    public Throwable getCause() {
        // Returns the private cause set by the two-argument constructor; the one-argument
        // constructor leaves it null.
        return (cause == this ? null : cause);
    }

    private Throwable cause;
}
