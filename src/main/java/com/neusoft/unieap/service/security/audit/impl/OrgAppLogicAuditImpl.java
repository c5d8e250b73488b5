/*
 * Writes one audit line to the audit logger after a call into the organisation model, chosen by
 * the name of the method that was called. afterMethodInvocation compares that name, ignoring case,
 * against a fixed set of names. It fetches a localized message by key through I18nUtil and appends
 * identifiers read by position from args. beforeMethodInvocation does nothing. The only state is
 * the logger, obtained once per instance, so all the work happens in the single after hook.
 */
package com.neusoft.unieap.service.security.audit.impl;

import com.neusoft.unieap.service.org.Person;
import com.neusoft.unieap.service.org.Role;
import com.neusoft.unieap.service.org.Unit;
import com.neusoft.unieap.service.security.audit.OrgAppLogicAudit;
import com.neusoft.unieap.service.security.audit.exception.AuditException;
import com.neusoft.unieap.service.security.audit.log.AuditLogger;
import com.neusoft.unieap.util.I18nUtil;

import java.lang.reflect.Method;

import org.apache.log4j.Logger;

/**
 * <p>Package: com.neusoft.unieap.service.security.audit.impl</p>
 * <p>Class: OrgAppLogicAuditImpl</p>
 * <p>Description:实现审计功能:记录程序中调用组织模型应用逻辑的接口的操作</p>
 */

public class OrgAppLogicAuditImpl implements OrgAppLogicAudit {
    /**
     * Obtained from AuditLogger when the instance is created, so every audit line of this class
     * goes to that logger.
     */
    private Logger log = AuditLogger.getLogger();

    /**
     * Names are tested in order and at most one branch runs; a name outside the list logs nothing.
     * Values come from args[1] and args[2], never args[0], so a matched call must pass as many
     * arguments as its branch reads, or an ArrayIndexOutOfBoundsException escapes. For example,
     * createPsn with args {x, "p7", "u01"} logs the localized text followed by " psnID: p7
     * account: u01".
     */
    public void afterMethodInvocation(Method m, Object args[]) throws AuditException {
        String methodName = m.getName();
        // equalsIgnoreCase means CREATEADMINROLE or createadminrole also select this branch.
        if (methodName.equalsIgnoreCase("createAdminRole")) {
            log.info(I18nUtil
                     .getLogMessage("platform.error.com.neusoft.unieap.service.security.audit.impl.OrgAppLogicAuditImpl.afterMethodInvocation1")
                     + " roleID: " + args[1] + " roleName: " + args[2]);
        }
        else if (methodName.equalsIgnoreCase("createPsn")) {
            log.info(I18nUtil
                     .getLogMessage("platform.error.com.neusoft.unieap.service.security.audit.impl.OrgAppLogicAuditImpl.afterMethodInvocation2")
                     + " psnID: " + args[1] + " account: " + args[2]);
        }
        else if (methodName.equalsIgnoreCase("createRole")) {
            log.info(I18nUtil
                     .getLogMessage("platform.error.com.neusoft.unieap.service.security.audit.impl.OrgAppLogicAuditImpl.afterMethodInvocation3")
                     + " roleID: " + args[1] + " roleName: " + args[2]);
        }
        else if (methodName.equalsIgnoreCase("createUnit")) {
            log.info(I18nUtil
                     .getLogMessage("platform.error.com.neusoft.unieap.service.security.audit.impl.OrgAppLogicAuditImpl.afterMethodInvocation4")
                     + " unitID: " + args[1] + " unitName: " + args[2]);
        }
        else if (methodName.equalsIgnoreCase("removeAllPsns")) {
            // The three remove-all branches log only the localized text, with no argument values.
            log.info(I18nUtil
                     .getLogMessage("platform.error.com.neusoft.unieap.service.security.audit.impl.OrgAppLogicAuditImpl.afterMethodInvocation5"));
        }
        else if (methodName.equalsIgnoreCase("removeAllRoles")) {
            log.info(I18nUtil
                     .getLogMessage("platform.error.com.neusoft.unieap.service.security.audit.impl.OrgAppLogicAuditImpl.afterMethodInvocation6"));
        }
        else if (methodName.equalsIgnoreCase("removeAllUnits")) {
            log.info(I18nUtil
                     .getLogMessage("platform.error.com.neusoft.unieap.service.security.audit.impl.OrgAppLogicAuditImpl.afterMethodInvocation7"));
        }
        else if (methodName.equalsIgnoreCase("removePsn")) {
            // Remove branches log only the ID held in args[1]; the removed entity itself is not
            // read.
            log.info(I18nUtil
                     .getLogMessage("platform.error.com.neusoft.unieap.service.security.audit.impl.OrgAppLogicAuditImpl.afterMethodInvocation8")
                     + " psnID: " + args[1]);
        }
        else if (methodName.equalsIgnoreCase("removeRole")) {
            log.info(I18nUtil
                     .getLogMessage("platform.error.com.neusoft.unieap.service.security.audit.impl.OrgAppLogicAuditImpl.afterMethodInvocation9")
                     + " roleID: " + args[1]);
        }
        else if (methodName.equalsIgnoreCase("removeUnit")) {
            log.info(I18nUtil
                     .getLogMessage("platform.error.com.neusoft.unieap.service.security.audit.impl.OrgAppLogicAuditImpl.afterMethodInvocation10")
                     + " unitID: " + args[1]);
        }
        else if (methodName.equalsIgnoreCase("updatePsn")) {
            // Update branches cast args[1] to the entity type and read its fields. Any other type
            // there throws ClassCastException, and null throws NullPointerException.
            log.info(I18nUtil
                     .getLogMessage("platform.error.com.neusoft.unieap.service.security.audit.impl.OrgAppLogicAuditImpl.afterMethodInvocation11")
                     + " psnID: " + ((Person) args[1]).getID() + "account: "
                     + ((Person) args[1]).getAccount());
        }
        else if (methodName.equalsIgnoreCase("updateRole")) {
            log
                .info(I18nUtil
                          .getLogMessage("platform.error.com.neusoft.unieap.service.security.audit.impl.OrgAppLogicAuditImpl.afterMethodInvocation12")
                      + " roleID: " + ((Role) args[1]).getID() + "roleName: "
                      + ((Role) args[1]).getName());
        }
        else if (methodName.equalsIgnoreCase("updateUnit")) {
            log.info(I18nUtil
                     .getLogMessage("platform.error.com.neusoft.unieap.service.security.audit.impl.OrgAppLogicAuditImpl.afterMethodInvocation13")
                     + " unitID: " + ((Unit) args[1]).getID() + "unitName: "
                     + ((Unit) args[1]).getName());
        }
    }

    /**
     * Does nothing, so no line is logged before the call runs.
     */
    public void beforeMethodInvocation(Method m, Object args[]) throws AuditException {
    }

}
