/*
 * Wraps intercepted organization-management calls so that audit and callback hooks run around each
 * one. Each pair of hooks is gated by its own SecurityConfig flag, matched case-insensitively
 * against "true". Before the target proceeds, the audit hook runs and then the callback hook;
 * after it returns, the same order repeats, and if the target throws, neither after-hook runs. For
 * updatePsn, the person's stored password is read before the call and compared with the argument's
 * password afterwards. When they differ, a line is written to the audit logger.
 */
package com.neusoft.unieap.service.security.audit.intercept;

import com.neusoft.unieap.config.SecurityConfig;
import com.neusoft.unieap.service.org.OrgFactory;
import com.neusoft.unieap.service.org.Person;
import com.neusoft.unieap.service.security.audit.OrgAppLogicAudit;
import com.neusoft.unieap.service.security.audit.log.AuditLogger;
import com.neusoft.unieap.service.security.callback.OrgAppLogicCallback;
import com.neusoft.unieap.util.I18nUtil;

import java.lang.reflect.Method;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.apache.log4j.Logger;

public class OrgAppLogicInterceptor implements MethodInterceptor {
	/**
	 * Named audit logger from AuditLogger; here it is used only for the password-change line.
	 */
	private Logger log = AuditLogger.getLogger();

	private OrgAppLogicAudit orgAppLogicAudit;

	private OrgAppLogicCallback orgAppLogicCallback;

	public OrgAppLogicAudit getOrgAppLogicAudit() {
		return orgAppLogicAudit;
	}

	public void setOrgAppLogicAudit(OrgAppLogicAudit orgAppLogicAudit) {
		this.orgAppLogicAudit = orgAppLogicAudit;
	}

	public OrgAppLogicCallback getOrgAppLogicCallback() {
		return orgAppLogicCallback;
	}

	public void setOrgAppLogicCallback(OrgAppLogicCallback orgAppLogicCallback) {
		this.orgAppLogicCallback = orgAppLogicCallback;
	}

	public Object invoke(MethodInvocation methodInvocation) throws Throwable {
		Method invocatedMethod = methodInvocation.getMethod();
		String methodName = invocatedMethod.getName();
		Object[] args = methodInvocation.getArguments();
		// Stays empty unless the call is updatePsn with auditing on, which is the only case where
		// it is compared after the call.
		String password = "";
		if(SecurityConfig.ORG_AUDIT_ENABLED.equalsIgnoreCase("true")){
			if (methodName.equalsIgnoreCase("updatePsn")){
				// Looks up the pre-update copy of the person by the ID of the Person passed as the
				// second argument, so updatePsn must take that Person at index 1.
				Person p = (Person) OrgFactory.getOrgFactory().getOrg()
						.getOldPsns().get(((Person) args[1]).getID());
            password = p .getPassword();
			}
			orgAppLogicAudit.beforeMethodInvocation(invocatedMethod, args);
		}
		if(SecurityConfig.CALLBACK_ENABLED.equalsIgnoreCase("true")){
			orgAppLogicCallback.beforeMethodInvocation(invocatedMethod, args);
		}	
		// The target's result is returned unchanged; no hook can replace it.
		Object retVal = methodInvocation.proceed();
		if(SecurityConfig.ORG_AUDIT_ENABLED.equalsIgnoreCase("true")){
			String updatedPassword = "";
            if (methodName.equalsIgnoreCase("updatePsn")){
                    updatedPassword = ((Person) args[1]).getPassword();
                    // A password that differs after the call means updatePsn changed it; the line
                    // records the person's ID and account but neither password.
                    if (!password.equals(updatedPassword)){
                        log.info(new StringBuffer(String.valueOf(I18nUtil
                                .getLogMessage("platform.info.com.neusoft.unieap.service.security.audit.intercept.OrgAppLogicInterceptor.invoke")))
                                .append("psnID: ")
                                .append(((Person) args[1]).getID())
                                .append("account: ")
                                .append(((Person) args[1]).getAccount()).toString());
                    }
            }
			orgAppLogicAudit.afterMethodInvocation(invocatedMethod, args);
		}
		if(SecurityConfig.CALLBACK_ENABLED.equalsIgnoreCase("true")){
			orgAppLogicCallback.afterMethodInvocation(invocatedMethod, args);
		}	
		return retVal;
	}

}
