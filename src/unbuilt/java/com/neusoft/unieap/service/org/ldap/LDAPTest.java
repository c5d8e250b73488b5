/*
 * Manual run that gets the Org from the configured factory and casts it to LDAPOrg. It then
 * removes one person and one unit by fixed ids, printing markers before and after.
 */
package com.neusoft.unieap.service.org.ldap;

import com.neusoft.unieap.service.org.OrgAppLogic;
import com.neusoft.unieap.service.org.OrgFactory;

public class LDAPTest {

    public LDAPTest() {
    }

    public static void main(String args[]) {
        try {
            System.out.println("aaa");
         
            // The cast throws ClassCastException when the factory yields another Org type. The
            // catch below only prints the trace.
            LDAPOrg org = (LDAPOrg) OrgFactory.getOrgFactory().getOrg();
            OrgAppLogic orgAppLogic = org.getOrgAppLogic();
            orgAppLogic.removePsn(null,"psnid1");
            
            orgAppLogic.removeUnit(null,"unitid1");
            System.out.println("bbb");
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }
}
