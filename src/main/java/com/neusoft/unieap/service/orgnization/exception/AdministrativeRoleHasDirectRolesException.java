/*
 * Checked exception in the OrgnizationException family whose Javadoc names an administrative role
 * that still directly holds business roles.
 */
package com.neusoft.unieap.service.orgnization.exception;

/**
 * 业务异常 - 行政角色存在直接包含的业务角色
 * @see OrgnizationException
 */
public class AdministrativeRoleHasDirectRolesException extends OrgnizationException {

    // 序列化版本ID
    private static final long serialVersionUID = -4657165364816993569L;
    
    public AdministrativeRoleHasDirectRolesException(String argMessage) {
        super(argMessage);
    }
    
    public AdministrativeRoleHasDirectRolesException(String argMessage, Throwable cause) {
        super(argMessage);
        this.cause = cause;
    }
    
    @Override
    public Throwable getCause() {
        // Returns the cause from the two-argument constructor, or null after the one-argument one;
        // the superclass receives only the message.
        return (cause == this ? null : cause);
    }

    private Throwable cause;
}
