/*
 * Builds each audit line from the method name and its arguments, each argument rendered by
 * describe, and sends it at info level to the shared audit logger.
 */
package com.neusoft.unieap.service.security.audit.impl;

import com.neusoft.unieap.service.security.audit.PermissionManagerAudit;
import com.neusoft.unieap.service.security.audit.exception.AuditException;
import com.neusoft.unieap.service.security.audit.log.AuditLogger;
import com.neusoft.unieap.service.security.authorization.Permission;
import com.neusoft.unieap.service.security.providers.dao.SecurityRole;
import com.neusoft.unieap.service.security.resource.SecurityResource;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.apache.log4j.Logger;

/**
 * <p>Description:实现审计功能:记录程序中调用权限管理相关接口的操作（授权与撤销），读取不记录</p>
 */
public class PermissionManagerAuditImpl implements PermissionManagerAudit {
    private Logger log = AuditLogger.getLogger();

    /**
     * 授权与撤销成功后记一条：方法名，其后为角色ID、资源ID、权限ID等参数
     */
    public void afterMethodInvocation(Method m, Object args[]) throws AuditException {
        String methodName = m.getName();
        // For example, grantInTran and revokeAllByResource are logged, but
        // getRolePermissionsByResourceID is not.
        if (!methodName.startsWith("grant") && !methodName.startsWith("revoke")) {
            return;
        }
        StringBuffer entry = new StringBuffer(methodName);
        // A null args array logs only the method name. For example, grant with role R1, resource
        // p1, permission read and a null ext gives "grant R1 p1 read null".
        for (int i = 0; args != null && i < args.length; i++) {
            entry.append(' ').append(describe(args[i]));
        }
        log.info(entry.toString());
    }

    public void beforeMethodInvocation(Method m, Object args[]) throws AuditException {
    }

    /**
     * Checks for a role, then a resource, then a permission, then an array. A String[] counts as
     * an Object[], so {"a","b"} prints as [a, b], and a null argument becomes "null".
     */
    private String describe(Object arg) {
        if (arg instanceof SecurityRole) {
            return ((SecurityRole) arg).getAuthority();
        }
        if (arg instanceof SecurityResource) {
            return ((SecurityResource) arg).getID();
        }
        if (arg instanceof Permission) {
            return ((Permission) arg).getID();
        }
        if (arg instanceof Object[]) {
            return Arrays.asList((Object[]) arg).toString();
        }
        return String.valueOf(arg);
    }
}
