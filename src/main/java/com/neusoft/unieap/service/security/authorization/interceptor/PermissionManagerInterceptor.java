/*
 * Wraps each intercepted method call with optional audit and callback hooks. invoke takes the
 * target Method and its argument array and, when the audit flag in SecurityConfig equals "true" in
 * any case, passes them to the audit object; under its own flag it does the same for the callback
 * object. It then proceeds with the real call, runs both after hooks in the same order, and
 * returns the call's result. Both collaborators come in through setters and must be set whenever
 * their flag is on.
 */
package com.neusoft.unieap.service.security.authorization.interceptor;

import com.neusoft.unieap.config.SecurityConfig;
import com.neusoft.unieap.service.security.audit.PermissionManagerAudit;
import com.neusoft.unieap.service.security.audit.log.AuditLogger;
import com.neusoft.unieap.service.security.callback.PermissionManagerCallback;

import java.lang.reflect.Method;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.apache.log4j.Logger;

public class PermissionManagerInterceptor implements MethodInterceptor {
    private Logger log = AuditLogger.getLogger();

    private PermissionManagerAudit permissionManagerAudit;

    private PermissionManagerCallback permissionManagerCallback;

    public PermissionManagerAudit getPermissionManagerAudit() {
        return permissionManagerAudit;
    }

    public void setPermissionManagerAudit(PermissionManagerAudit permissionManagerAudit) {
        this.permissionManagerAudit = permissionManagerAudit;
    }

    public PermissionManagerCallback getPermissionManagerCallback() {
        return permissionManagerCallback;
    }

    public void setPermissionManagerCallback(PermissionManagerCallback permissionManagerCallback) {
        this.permissionManagerCallback = permissionManagerCallback;
    }

    public Object invoke(MethodInvocation methodInvocation) throws Throwable {
        Method invocatedMethod = methodInvocation.getMethod();

        Object[] args = methodInvocation.getArguments();

        if (SecurityConfig.PM_AUDIT_ENABLED.equalsIgnoreCase("true")) {
            permissionManagerAudit.beforeMethodInvocation(invocatedMethod, args);
        }

        if (SecurityConfig.CALLBACK_ENABLED.equalsIgnoreCase("true")) {
            permissionManagerCallback.beforeMethodInvocation(invocatedMethod, args);
        }
        // An exception from a before hook or from the call itself leaves invoke at once, so none
        // of the after hooks run.
        Object retVal = methodInvocation.proceed();

        if (SecurityConfig.PM_AUDIT_ENABLED.equalsIgnoreCase("true")) {
            permissionManagerAudit.afterMethodInvocation(invocatedMethod, args);
        }

        if (SecurityConfig.CALLBACK_ENABLED.equalsIgnoreCase("true")) {
            permissionManagerCallback.afterMethodInvocation(invocatedMethod, args);
        }

        return retVal;
    }

}
