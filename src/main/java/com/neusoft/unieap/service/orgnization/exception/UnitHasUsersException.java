/*
 * Checked exception in the OrgnizationException family whose Javadoc names an organization unit
 * that still contains users.
 */
package com.neusoft.unieap.service.orgnization.exception;

/**
 * 业务异常 - 组织单元含有用户
 * @see OrgnizationException
 */
public class UnitHasUsersException extends OrgnizationException {
    
    // 序列化版本ID
    private static final long serialVersionUID = -1235040252660774129L;

    public UnitHasUsersException(String argMessage) {
        super(argMessage);
    }
    
    public UnitHasUsersException(String argMessage, Throwable cause) {
        super(argMessage);
        this.cause = cause;
    }
    
    @Override
    public Throwable getCause() {
        // Returns this class's cause field, which only the two-argument constructor sets;
        // otherwise null.
        return (cause == this ? null : cause);
    }

    private Throwable cause;
}
