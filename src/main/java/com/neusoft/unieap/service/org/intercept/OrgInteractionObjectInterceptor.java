/*
 * Intercepts the organization editing operations and runs each one inside a transaction keyed by
 * its first argument, the session ID. Audit and callback hooks run only when their SecurityConfig
 * flags equal "true", compared case-insensitively. For updatePerson with auditing on, the stored
 * password is captured before the call and compared after it. A change is then recorded in the
 * audit log.
 */
package com.neusoft.unieap.service.org.intercept;

import com.neusoft.unieap.config.SecurityConfig;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.service.org.Org;
import com.neusoft.unieap.service.org.OrgFactory;
import com.neusoft.unieap.service.org.Person;
import com.neusoft.unieap.service.security.audit.OrgInteractionObjectAudit;
import com.neusoft.unieap.service.security.audit.log.AuditLogger;
import com.neusoft.unieap.service.security.callback.OrgInteractionObjectCallback;
import com.neusoft.unieap.util.I18nUtil;
import com.neusoft.unieap.util.datastore.applogic.CommonDataAccessApplogic;

import java.lang.reflect.Method;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.apache.commons.logging.LogFactory;
import org.apache.log4j.Logger;

/**
 * Wraps each call with optional audit and callback hooks. On success it commits and saves the Org;
 * on any Throwable, a failing commit included, it restores the Org and rolls back.
 */
public class OrgInteractionObjectInterceptor implements MethodInterceptor {

	/**
	 * Audit-log logger, separate from the system error log used in the catch block.
	 */
	private Logger log = AuditLogger.getLogger();

	/**
	 * Injected by setter. It must be set whenever ORG_AUDIT_ENABLED is "true", because it is
	 * called without a null check.
	 */
	private OrgInteractionObjectAudit orgInteractionObjectAudit;

	/**
	 * Likewise must be set whenever CALLBACK_ENABLED is "true".
	 */
	private OrgInteractionObjectCallback orgInteractionObjectCallback;

	public OrgInteractionObjectAudit getOrgInteractionObjectAudit() {
		return orgInteractionObjectAudit;
	}

	public void setOrgInteractionObjectAudit(
			OrgInteractionObjectAudit orgInteractionObjectAudit) {
		this.orgInteractionObjectAudit = orgInteractionObjectAudit;
	}

	public OrgInteractionObjectCallback getOrgInteractionObjectCallback() {
		return orgInteractionObjectCallback;
	}

	public void setOrgInteractionObjectCallback(
			OrgInteractionObjectCallback orgInteractionObjectCallback) {
		this.orgInteractionObjectCallback = orgInteractionObjectCallback;
	}

	public Object invoke(MethodInvocation methodInvocation) throws Throwable {
		Method invocatedMethod = methodInvocation.getMethod();
		String methodName = invocatedMethod.getName();
		Object[] args = methodInvocation.getArguments();
		Object retVal = null;
		// The Org and session ID are obtained before the try. A failure here, or a null first
		// argument, propagates without restore or rollback.
		Org org = OrgFactory.getOrgFactory().getOrg();
		String sessionID = args[0].toString();
		try {
			String password = "";
			if (SecurityConfig.ORG_AUDIT_ENABLED.equalsIgnoreCase("true")) {
				// The previous password is read from the Org's getOldPsns map, keyed by person ID,
				// before proceed runs. It stays "" when this method is not updatePerson.
				if (methodName.equalsIgnoreCase("updatePerson")) {
					Person person = (Person) OrgFactory.getOrgFactory()
							.getOrg().getOldPsns().get(
									((Person) args[1]).getID());
					password = person.getPassword();
				}
				this.orgInteractionObjectAudit.beforeMethodInvocation(
						invocatedMethod, args);
			}
			if (SecurityConfig.CALLBACK_ENABLED.equalsIgnoreCase("true")) {
				this.orgInteractionObjectCallback.beforeMethodInvocation(
						invocatedMethod, args);
			}

			retVal = methodInvocation.proceed();
			if (SecurityConfig.ORG_AUDIT_ENABLED.equalsIgnoreCase("true")) {
				String updatedPassword = "";
				if (methodName.equalsIgnoreCase("updatePerson")) {
					updatedPassword = ((Person) args[1]).getPassword();
					// Example: an old password "a" and a new one "b" log the localized message
					// with the person's ID and account, while equal passwords log nothing. The
					// password itself is never written.
					if (!password.equals(updatedPassword)) {
						this.log
								.info(new StringBuffer(
										String
												.valueOf(I18nUtil
														.getLogMessage("platform.warn.com.neusoft.unieap.service.org.intercept.OrgInteractionObjectInterceptor.invoke")))
										.append(" psnID: ").append(
												((Person) args[1]).getID())
										.append(" account: ").append(
												((Person) args[1]).getAccount())
										.toString());
					}
				}
				this.orgInteractionObjectAudit.afterMethodInvocation(
						invocatedMethod, args);
			}
			if (SecurityConfig.CALLBACK_ENABLED.equalsIgnoreCase("true")) {
				this.orgInteractionObjectCallback.afterMethodInvocation(
						invocatedMethod, args);
			}
			// The commit comes before org.save, so the in-memory Org is saved only after the
			// transaction commits. A failing save still leads to restore and rollback.
			CommonDataAccessApplogic.getInstance().commitTran(sessionID);
			org.save();
		} catch (Throwable ex) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("", ex);
			// The in-memory state is restored before the rollback. The exception is rethrown
			// unchanged; after a failed commit, which has already ended the transaction, the
			// rollback only closes and drops the manager and reports that no transaction is active.
			org.restore();
			CommonDataAccessApplogic.getInstance().rollbackTran(sessionID);
			throw ex;
		}
		return retVal;
	}

}
