/*
 * Writes audit lines after calls that create, remove or update units, roles and persons in the
 * organisation model, picking the message by the called method's name. Each after hook first
 * refreshes the org field from OrgFactory. It then uses the getOldUnits, getOldRoles and
 * getOldPsns lookups, keyed by the ID in args[1], to get names that the arguments do not carry.
 * Roles whose ext info marks them as consignRole get a second line listing their persons and
 * description. The org field is instance state overwritten on every call, and
 * beforeMethodInvocation does nothing.
 */
package com.neusoft.unieap.service.security.audit.impl;

import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.service.org.Org;
import com.neusoft.unieap.service.org.OrgException;
import com.neusoft.unieap.service.org.OrgFactory;
import com.neusoft.unieap.service.org.Person;
import com.neusoft.unieap.service.org.Role;
import com.neusoft.unieap.service.org.Unit;
import com.neusoft.unieap.service.security.audit.OrgInteractionObjectAudit;
import com.neusoft.unieap.service.security.audit.exception.AuditException;
import com.neusoft.unieap.service.security.audit.log.AuditLogger;
import com.neusoft.unieap.util.I18nUtil;

import java.lang.reflect.Method;
import java.util.List;

import org.apache.commons.logging.LogFactory;
import org.apache.log4j.Logger;

/**
 * <p>Package: com.neusoft.unieap.service.security.audit.impl</p>
 * <p>Class: OrgInteractionObjectAuditImpl</p>
 * <p>Description: 实现审计功能:记录程序中调用组织模型交互对象实体的操作</p>
 */

public class OrgInteractionObjectAuditImpl implements OrgInteractionObjectAudit {
    /**
     * Obtained from AuditLogger once per instance; every audit line here goes to it.
     */
    private Logger log = AuditLogger.getLogger();

    /**
     * Shared by all calls on the same instance, because each call overwrites it before reading it.
     */
    private Org org;

    public void afterMethodInvocation(Method m, Object args[]) throws AuditException {
        // If OrgFactory throws OrgException, the error is logged and the method carries on, so org
        // keeps whatever value an earlier call stored.
        try {
            org = OrgFactory.getOrgFactory().getOrg();
        }
        catch (OrgException e1) {
            LogFactory.getLog(SystemConfig.logCatagroy).error("", e1);
        }
        // Names are compared ignoring case in a fixed order and at most one branch runs; any other
        // name logs nothing.
        String methodName = m.getName();
        if (methodName.equalsIgnoreCase("createUnit")) {
            // The parent name defaults to the text "null" when args[1] has no entry in
            // getOldUnits, so such an ID logs " parentUnitName: null".
            String parentUnitName = "null";
            if (org.getOldUnits().get(args[1]) != null)
                parentUnitName = ((Unit) org.getOldUnits().get(args[1])).getName();
            log.info(I18nUtil
                     .getLogMessage("platform.error.com.neusoft.unieap.service.security.audit.impl.OrgInteractionObjectAuditImpl.afterMethodInvocation1")
                     + " parentUnitID: " + args[1] + " parentUnitName: " + parentUnitName
                     + " unitName: " + ((Unit) args[2]).getName());
        }
        else if (methodName.equalsIgnoreCase("removeUnit")) {
            // Unlike createUnit, this lookup has no null check, so args[1] must have an entry in
            // getOldUnits or a NullPointerException escapes.
            String unitName = ((Unit) org.getOldUnits().get(args[1])).getName();
            log.info(I18nUtil
                     .getLogMessage("platform.error.com.neusoft.unieap.service.security.audit.impl.OrgInteractionObjectAuditImpl.afterMethodInvocation2")
                     + " unitID: " + args[1] + " unitName: " + unitName);
        }
        else if (methodName.equalsIgnoreCase("updateUnit")) {
            log.info(I18nUtil
                     .getLogMessage("platform.error.com.neusoft.unieap.service.security.audit.impl.OrgInteractionObjectAuditImpl.afterMethodInvocation3")
                     + " unitID: " + ((Unit) args[1]).getID() + " unitName: "
                     + ((Unit) args[1]).getName());
        }
        else if (methodName.equalsIgnoreCase("createRole")) {
            String parentRoleName = "null";
            if (org.getOldRoles().get(args[1]) != null) {
                parentRoleName = ((Role) org.getOldRoles().get(args[1])).getName();
            }
            log.info(I18nUtil
                     .getLogMessage("platform.error.com.neusoft.unieap.service.security.audit.impl.OrgInteractionObjectAuditImpl.afterMethodInvocation4")
                     + " parentRoleID: "
                     + args[1]
                     + " parentRoleName: "
                     + parentRoleName + " roleName: " + ((Role) args[2]).getName());
            // The new role is args[2]. Its ext info entry roletype is tested for null before
            // toString, and a value equal to consignRole, ignoring case, adds a second, more
            // detailed line.
            Role consignRole = (Role) args[2];
            if (consignRole.getExtInfo().get("roletype") != null ) {
                if (consignRole.getExtInfo().get("roletype").toString().equalsIgnoreCase(
                "consignRole")) {
                List psnList = consignRole.getPersons();
                String psnName = "";
                // Builds the list of full names by prefixing each with a comma, so persons A and B
                // give ",A,B".
                for (int i = 0; i < psnList.size(); i++) {
                    Person psn = (Person) psnList.get(i);
                    psnName = psnName + "," + psn.getFullName();
                }
                // Strips the leading comma, turning ",A,B" into "A,B"; an empty person list leaves
                // the string empty and skips substring.
                if (!psnName.equalsIgnoreCase("")) {
                    psnName = psnName.substring(1);
                }
                // The role's description is logged as its permissions text.
                String permissions = consignRole.getDescription();
                // Message keys 5, 6, 7 and 8 label the header, the role name, the person names and
                // the permissions, in that order.
                log
                    .info(I18nUtil
                              .getLogMessage("platform.error.com.neusoft.unieap.service.security.audit.impl.OrgInteractionObjectAuditImpl.afterMethodInvocation5")
                          + I18nUtil
                              .getLogMessage("platform.error.com.neusoft.unieap.service.security.audit.impl.OrgInteractionObjectAuditImpl.afterMethodInvocation6")
                          + ((Role) args[2]).getName()
                          + I18nUtil
                              .getLogMessage("platform.error.com.neusoft.unieap.service.security.audit.impl.OrgInteractionObjectAuditImpl.afterMethodInvocation7")
                          + psnName
                          + I18nUtil
                              .getLogMessage("platform.error.com.neusoft.unieap.service.security.audit.impl.OrgInteractionObjectAuditImpl.afterMethodInvocation8")
                          + permissions);
                // Leaves the method once the consign line is written; other roles end after the
                // single creation line.
                return;
                }
              }
        }
        else if (methodName.equalsIgnoreCase("removeRole")) {
            // The role is read from getOldRoles by the ID in args[1] with no null check, so that
            // ID must have an entry. Its name and persons come from that entry, not from args.
            String roleName = ((Role) org.getOldRoles().get(args[1])).getName();
            log.info(I18nUtil
                     .getLogMessage("platform.error.com.neusoft.unieap.service.security.audit.impl.OrgInteractionObjectAuditImpl.afterMethodInvocation9")
                     + " roleID: " + args[1] + " roleName: " + roleName);
            // Repeats the same lookup to get the Role for the consign test, mirroring the
            // createRole branch.
            Role consignRole = (Role) org.getOldRoles().get(args[1]);
            if (consignRole.getExtInfo().get("roletype") != null) {
                if (consignRole.getExtInfo().get("roletype").toString().equalsIgnoreCase(
                "consignRole")) {
                    List psnList = consignRole.getPersons();
                    String psnName = "";
                    for (int i = 0; i < psnList.size(); i++) {
                        Person psn = (Person) psnList.get(i);
                        psnName = psnName + "," + psn.getFullName();
                    }
                    if (!psnName.equalsIgnoreCase("")) {
                        psnName = psnName.substring(1);
                    }
                    String permissions = consignRole.getDescription();
                    // Uses key 10 as the header in place of 5 and shares labels 6, 7 and 8 with
                    // createRole.
                    log
                        .info(I18nUtil
                                  .getLogMessage("platform.error.com.neusoft.unieap.service.security.audit.impl.OrgInteractionObjectAuditImpl.afterMethodInvocation10")
                              + I18nUtil
                                  .getLogMessage("platform.error.com.neusoft.unieap.service.security.audit.impl.OrgInteractionObjectAuditImpl.afterMethodInvocation6")
                              + consignRole.getName()
                              + I18nUtil
                                  .getLogMessage("platform.error.com.neusoft.unieap.service.security.audit.impl.OrgInteractionObjectAuditImpl.afterMethodInvocation7")
                              + psnName
                              + I18nUtil
                                  .getLogMessage("platform.error.com.neusoft.unieap.service.security.audit.impl.OrgInteractionObjectAuditImpl.afterMethodInvocation8")
                              + permissions);
                    return;
                }
            }
        }
        else if (methodName.equalsIgnoreCase("updateRole")) {
            // Update branches read the ID and name straight from the entity in args[1], without
            // consulting org.
            log.info(I18nUtil
                     .getLogMessage("platform.error.com.neusoft.unieap.service.security.audit.impl.OrgInteractionObjectAuditImpl.afterMethodInvocation11")
                     + " roleID: " + ((Role) args[1]).getID() + " roleName: "
                     + ((Role) args[1]).getName());
        }
        else if (methodName.equalsIgnoreCase("createPerson")) {
            // createPerson takes the new Person from args[1], whereas createUnit and createRole
            // take the entity from args[2].
            log.info(I18nUtil
                     .getLogMessage("platform.error.com.neusoft.unieap.service.security.audit.impl.OrgInteractionObjectAuditImpl.afterMethodInvocation12")
                     + " personName: " + ((Person) args[1]).getFullName());
        }
        else if (methodName.equalsIgnoreCase("removePerson")) {
            // As with removeUnit, args[1] must have an entry in getOldPsns or a
            // NullPointerException escapes.
            String personName = ((Person) org.getOldPsns().get(args[1])).getFullName();
            log.info(I18nUtil
                     .getLogMessage("platform.error.com.neusoft.unieap.service.security.audit.impl.OrgInteractionObjectAuditImpl.afterMethodInvocation13")
                     + " personID: " + args[1] + " personName: " + personName);
        }
        else if (methodName.equalsIgnoreCase("updatePerson")) {
            log.info(I18nUtil
                     .getLogMessage("platform.error.com.neusoft.unieap.service.security.audit.impl.OrgInteractionObjectAuditImpl.afterMethodInvocation14")
                     + " personID: " + ((Person) args[1]).getID() + " personName: "
                     + ((Person) args[1]).getFullName());
        }
    }

    /**
     * Does nothing, so no line is logged before the call runs.
     */
    public void beforeMethodInvocation(Method m, Object args[]) throws AuditException {
    }

}
