/*
 * Run from the command line, removes the person psnid1 and then the unit unitid1 through the LDAP
 * org's app logic, printing markers before and after.
 */
package com.neusoft.unieap.service.org.ldap;

import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.service.org.OrgAppLogic;
import com.neusoft.unieap.service.org.OrgFactory;

import org.apache.commons.logging.LogFactory;

public class LDAPTest {
    public static void main(String args[]) {
        try {
            System.out.println("aaa");
            // The cast fails unless the factory's org is an LDAPOrg; the catch logs that like any
            // other error.
            LDAPOrg org = (LDAPOrg) OrgFactory.getOrgFactory().getOrg();
            OrgAppLogic appLogic = org.getOrgAppLogic();
            appLogic.removePsn(null, "psnid1");
            appLogic.removeUnit(null, "unitid1");
            System.out.println("bbb");
        } catch (Exception ex) {
            LogFactory.getLog(SystemConfig.logCatagroy).error("", ex);
        }
    }
}
