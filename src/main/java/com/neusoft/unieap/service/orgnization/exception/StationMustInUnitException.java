/*
 * Checked exception in the OrgnizationException family whose Javadoc says a station must belong to
 * an organization unit.
 */
package com.neusoft.unieap.service.orgnization.exception;

/**
 * 业务异常 - 岗位必须属于组织单元
 * @see OrgnizationException
 */
public class StationMustInUnitException extends OrgnizationException {

    // 序列化版本ID
    private static final long serialVersionUID = -1235040252660774129L;


    public StationMustInUnitException(String argMessage) {
        super(argMessage);
    }
    
    public StationMustInUnitException(String argMessage, Throwable cause) {
        super(argMessage);
        this.cause = cause;
    }
    
    @Override
    public Throwable getCause() {
        // Returns this class's own cause field, filled only by the two-argument constructor,
        // otherwise null.
        return (cause == this ? null : cause);
    }

    private Throwable cause;
}
