/*
 * Checked exception in the OrgnizationException family whose Javadoc names organization units with
 * the same name.
 */
package com.neusoft.unieap.service.orgnization.exception;

/**
 * 业务异常 - 组织单元含有相同的名字
 * @see OrgnizationException
 */
public class UnitHasDuplicatedUnitsException extends OrgnizationException {
    
    private static final long serialVersionUID = 1045380777139377578L;

    public UnitHasDuplicatedUnitsException(String argMessage) {
        super(argMessage);
    }
    
    public UnitHasDuplicatedUnitsException(String argMessage, Throwable cause) {
        super(argMessage);
        this.cause = cause;
    }
    
    @Override
    public Throwable getCause() {
        // Returns the cause from the two-argument constructor; super holds only the message, so
        // null otherwise.
        return (cause == this ? null : cause);
    }

    private Throwable cause;
}
