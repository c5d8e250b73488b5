/*
 * Persists a ServiceAudit through the inherited saveObject and returns the generated key cast to
 * String.
 */
package com.neusoft.unieap.service.orgnization.dao.hibernate;

import com.neusoft.unieap.service.orgnization.dao.IAuditDao;
import com.neusoft.unieap.service.orgnization.model.ServiceAudit;

public class AuditDaoHibernate extends BaseDaoHibernate implements IAuditDao {
	public String saveServiceAudit(ServiceAudit serviceAudit) {
		return (String) saveObject(serviceAudit);
	}
}
