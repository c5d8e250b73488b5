/*
 * Extends the base DAO with saveServiceAudit, which takes a ServiceAudit and returns a String.
 */
package com.neusoft.unieap.service.orgnization.dao;

import com.neusoft.unieap.service.orgnization.model.ServiceAudit;

/**
 * 审计Dao接口。
 * <p>
 */
public interface IAuditDao extends IBaseDao {
    String saveServiceAudit(ServiceAudit serviceAudit);
}
