/*
 * Checked exception in the OrgnizationException family whose Javadoc names a station that still
 * has directly subordinate stations.
 */
package com.neusoft.unieap.service.orgnization.exception;

/**
 * 业务异常 - 岗位存在直接从属的下属岗位
 * @see OrgnizationException
 */
public class StationHasDirectStationsException extends OrgnizationException {

    // 序列化版本ID
    private static final long serialVersionUID = -1235040252660774129L;


    public StationHasDirectStationsException(String argMessage) {
        super(argMessage);
    }
    
    public StationHasDirectStationsException(String argMessage, Throwable cause) {
        super(argMessage);
        this.cause = cause;
    }
    
    @Override
    public Throwable getCause() {
        // Exposes the cause stored by the two-argument constructor, or null after the message-only
        // constructor.
        return (cause == this ? null : cause);
    }

    private Throwable cause;
}
