/*
 * Runs audit and callback hooks around each intercepted person-management call. The audit hook
 * runs first, gated by SecurityConfig.ORG_AUDIT_ENABLED, then the callback hook, gated by
 * SecurityConfig.CALLBACK_ENABLED; each flag is matched case-insensitively against "true". After
 * the target returns, the after-hooks run in the same order on the same argument array, so they
 * see any changes the target made to objects in it. An exception from the target skips them.
 */
package com.neusoft.unieap.service.security.audit.intercept;

import com.neusoft.unieap.config.SecurityConfig;
import com.neusoft.unieap.service.security.audit.PersonAppLogicAudit;
import com.neusoft.unieap.service.security.callback.PersonAppLogicCallback;

import java.lang.reflect.Method;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;

public class PersonAppLogicIntercept implements MethodInterceptor {

	private PersonAppLogicAudit personAppLogicAudit;

	private PersonAppLogicCallback personAppLogicCallback;
	
	public PersonAppLogicAudit getPersonAppLogicAudit() {
		return personAppLogicAudit;
	}

	public void setPersonAppLogicAudit(PersonAppLogicAudit personAppLogicAudit) {
		this.personAppLogicAudit = personAppLogicAudit;
	}

	public PersonAppLogicCallback getPersonAppLogicCallback() {
		return personAppLogicCallback;
	}

	public void setPersonAppLogicCallback(PersonAppLogicCallback personAppLogicCallback) {
		this.personAppLogicCallback = personAppLogicCallback;
	}

	public Object invoke(MethodInvocation methodInvocation) throws Throwable {
		Method invocatedMethod = methodInvocation.getMethod();
		Object[] args = methodInvocation.getArguments();
		if(SecurityConfig.ORG_AUDIT_ENABLED.equalsIgnoreCase("true")){
			personAppLogicAudit.beforeMethodInvocation(invocatedMethod, args);
		}
		if(SecurityConfig.CALLBACK_ENABLED.equalsIgnoreCase("true")){
			personAppLogicCallback.beforeMethodInvocation(invocatedMethod, args);			
		}
		// The result is passed back untouched; the hooks only observe the method and its
		// arguments.
		Object retVal = methodInvocation.proceed();
		if(SecurityConfig.ORG_AUDIT_ENABLED.equalsIgnoreCase("true")){
			personAppLogicAudit.afterMethodInvocation(invocatedMethod, args);
		}
		if(SecurityConfig.CALLBACK_ENABLED.equalsIgnoreCase("true")){
			personAppLogicCallback.afterMethodInvocation(invocatedMethod, args);			
		}
		return retVal;
	}

}
