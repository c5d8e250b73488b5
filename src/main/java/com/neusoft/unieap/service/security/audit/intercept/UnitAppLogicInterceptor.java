/*
 * Surrounds each intercepted unit-management call with audit and callback hooks, each enabled by
 * its own SecurityConfig flag equal to "true" ignoring case. The before-hooks run in the order
 * audit then callback, followed by the target, and the after-hooks repeat that order. Both receive
 * the invoked Method and the argument array the target used. If the target throws, the exception
 * propagates and no after-hook runs.
 */
package com.neusoft.unieap.service.security.audit.intercept;

import com.neusoft.unieap.config.SecurityConfig;
import com.neusoft.unieap.service.security.audit.UnitAppLogicAudit;
import com.neusoft.unieap.service.security.callback.UnitAppLogicCallback;

import java.lang.reflect.Method;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;

public class UnitAppLogicInterceptor implements MethodInterceptor {
	private UnitAppLogicAudit unitAppLogicAudit;
	
	private UnitAppLogicCallback unitAppLogicCallback;
	
	public UnitAppLogicAudit getUnitAppLogicAudit() {
		return unitAppLogicAudit;
	}

	public void setUnitAppLogicAudit(UnitAppLogicAudit unitAppLogicAudit) {
		this.unitAppLogicAudit = unitAppLogicAudit;
	}

	public UnitAppLogicCallback getUnitAppLogicCallback() {
		return unitAppLogicCallback;
	}

	public void setUnitAppLogicCallback(UnitAppLogicCallback unitAppLogicCallback) {
		this.unitAppLogicCallback = unitAppLogicCallback;
	}

	public Object invoke(MethodInvocation methodInvocation) throws Throwable {
		Method invocatedMethod = methodInvocation.getMethod();
		Object[] args = methodInvocation.getArguments();
		if(SecurityConfig.ORG_AUDIT_ENABLED.equalsIgnoreCase("true")){
			unitAppLogicAudit.beforeMethodInvocation(invocatedMethod, args);
		}
		if(SecurityConfig.CALLBACK_ENABLED.equalsIgnoreCase("true")){
			unitAppLogicCallback.beforeMethodInvocation(invocatedMethod, args);
		}
		// The return value of the target is returned unchanged once the after-hooks finish.
		Object retVal = methodInvocation.proceed();
		if(SecurityConfig.ORG_AUDIT_ENABLED.equalsIgnoreCase("true")){
			unitAppLogicAudit.afterMethodInvocation(invocatedMethod, args);
		}
		if(SecurityConfig.CALLBACK_ENABLED.equalsIgnoreCase("true")){
			unitAppLogicCallback.afterMethodInvocation(invocatedMethod, args);
		}
		return retVal;
	}
}
