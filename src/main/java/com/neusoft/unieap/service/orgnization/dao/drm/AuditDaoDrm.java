/*
 * Inserts one service audit row into UP_ORG_SERVICE_AUDIT through DrmDaoSupport and returns the
 * key it generated with UUIDGenerator for that row.
 */
package com.neusoft.unieap.service.orgnization.dao.drm;

import com.neusoft.unieap.service.orgnization.dao.IAuditDao;
import com.neusoft.unieap.service.orgnization.model.ServiceAudit;

public class AuditDaoDrm extends BaseDaoDrm implements IAuditDao {
	/**
	 * The seven placeholders bind by position, so the parameter array in saveServiceAudit must
	 * list values in this column order, with AUDIT_ID last.
	 */
	public static String SERVICE_AUDIT_INSERT_SQL = "insert into UP_ORG_SERVICE_AUDIT "
		+ "(USER_ACCOUNT, ROLE_NAME, METHOD_NAME, PARAMETERS, START_TIME, DURATION_MILLISECONDS, AUDIT_ID) "
		+ "values (?, ?, ?, ?, ?, ?, ?) ";
	
	public String saveServiceAudit(ServiceAudit serviceAudit) {
		String auditID = "";
		UUIDGenerator idGenerator = new UUIDGenerator();
		// auditID is assigned inside the array literal, before executeUpdate runs, so the returned
		// ID is the one written to AUDIT_ID; if the update throws, no ID is returned.
		DrmDaoSupport
			.executeUpdate(
						   SERVICE_AUDIT_INSERT_SQL,
						   new Object[] {
								   serviceAudit.getCurrentUserAccount(),
								   serviceAudit.getAdministrativeRoleName(),
								   serviceAudit.getMethodName(),
								   new Integer(serviceAudit.getParameters()),
								   serviceAudit.getStartOperatingTime(),
								   new Long(
											serviceAudit.getDurationMilliseconds()),
								   auditID = (String) idGenerator.generate() });
		return auditID;
	}
}
