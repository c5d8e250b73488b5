package com.neusoft.unieap.service.security.audit.impl;

import com.neusoft.unieap.service.security.audit.RoleAppLogicAudit;
import com.neusoft.unieap.service.security.audit.exception.AuditException;
import com.neusoft.unieap.service.security.audit.log.AuditLogger;

import java.lang.reflect.Method;

import org.apache.log4j.Logger;

/**
 * <p>Package: com.neusoft.unieap.service.security.audit.impl</p>
 * <p>Class: RoleAppLogicAuditImpl</p>
 * <p>Description:实现审计功能:记录程序中调用角色应用逻辑相关接口的操作</p>
 */

public class RoleAppLogicAuditImpl implements RoleAppLogicAudit {

    private Logger log = AuditLogger.getLogger();

    /**
     * One entry after each call: the method and the role (args[0]); addPsn and removePsn add the
     * person (args[2]).
     */
    public void afterMethodInvocation(Method m, Object args[]) throws AuditException {
        String methodName = m.getName();
        String entry = "RoleAppLogic." + methodName + " roleID: " + args[0];
        if (methodName.equals("addPsn") || methodName.equals("removePsn")) {
            entry = entry + " psnID: " + args[2];
        }
        log.info(entry);
    }

    public void beforeMethodInvocation(Method m, Object args[]) throws AuditException {
    }

}
