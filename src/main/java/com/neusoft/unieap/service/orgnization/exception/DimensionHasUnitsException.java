/*
 * Checked exception in the OrgnizationException family whose Javadoc names a dimension that still
 * contains organization units.
 */
package com.neusoft.unieap.service.orgnization.exception;

/**
 * 业务异常 - 维度下存在组织单元
 * @see OrgnizationException
 */
public class DimensionHasUnitsException extends OrgnizationException {

    // 序列化版本ID
    private static final long serialVersionUID = 4246230306347334635L;
    
    public DimensionHasUnitsException(String argMessage) {
        super(argMessage);
    }
    
    public DimensionHasUnitsException(String argMessage, Throwable cause) {
        super(argMessage);
        this.cause = cause;
    }
    
    @Override
    public Throwable getCause() {
        // Answers with this class's private cause, since super receives only the message; null if
        // none was given.
        return (cause == this ? null : cause);
    }

    private Throwable cause;
}
