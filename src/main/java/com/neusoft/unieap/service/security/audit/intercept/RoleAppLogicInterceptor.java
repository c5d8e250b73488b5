/*
 * Runs audit and callback hooks around each intercepted role-management call, in a fixed order:
 * audit before, callback before, the target, audit after, then callback after. The audit pair runs
 * only when SecurityConfig.ORG_AUDIT_ENABLED is "true" in any letter case, and the callback pair
 * only when SecurityConfig.CALLBACK_ENABLED is. Both hooks get the reflected Method and the live
 * argument array, and an exception from the target skips both after-hooks.
 */
package com.neusoft.unieap.service.security.audit.intercept;

import com.neusoft.unieap.config.SecurityConfig;
import com.neusoft.unieap.service.security.audit.RoleAppLogicAudit;
import com.neusoft.unieap.service.security.callback.RoleAppLogicCallback;

import java.lang.reflect.Method;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;

public class RoleAppLogicInterceptor implements MethodInterceptor {
	
	private RoleAppLogicAudit roleAppLogicAudit;
	
	private RoleAppLogicCallback roleAppLogicCallback;
	
	public RoleAppLogicAudit getRoleAppLogicAudit() {
		return roleAppLogicAudit;
	}

	public void setRoleAppLogicAudit(RoleAppLogicAudit roleAppLogicAudit) {
		this.roleAppLogicAudit = roleAppLogicAudit;
	}
	
	public RoleAppLogicCallback getRoleAppLogicCallback() {
		return roleAppLogicCallback;
	}

	public void setRoleAppLogicCallback(RoleAppLogicCallback roleAppLogicCallback) {
		this.roleAppLogicCallback = roleAppLogicCallback;
	}

	public Object invoke(MethodInvocation methodInvocation) throws Throwable {
		Method invocatedMethod = methodInvocation.getMethod();
		Object[] args = methodInvocation.getArguments();
		if(SecurityConfig.ORG_AUDIT_ENABLED.equalsIgnoreCase("true")){
			roleAppLogicAudit.beforeMethodInvocation(invocatedMethod, args);
		}
		if(SecurityConfig.CALLBACK_ENABLED.equalsIgnoreCase("true")){
			roleAppLogicCallback.beforeMethodInvocation(invocatedMethod, args);
		}
		// The target's return value is handed back as is, after the after-hooks have run.
		Object retVal = methodInvocation.proceed();
		if(SecurityConfig.ORG_AUDIT_ENABLED.equalsIgnoreCase("true")){
			roleAppLogicAudit.afterMethodInvocation(invocatedMethod, args);
		}
		if(SecurityConfig.CALLBACK_ENABLED.equalsIgnoreCase("true")){
			roleAppLogicCallback.afterMethodInvocation(invocatedMethod, args);
		}
		return retVal;
	}

}
