/*
 * Person app logic for LDAP whose only method, removeRoles, accepts a person ID and session ID and
 * does nothing.
 */
package com.neusoft.unieap.service.org.ldap.applogic;

import com.neusoft.unieap.service.org.OrgException;
import com.neusoft.unieap.service.org.PersonAppLogic;

public class LDAPPersonAppLogic implements PersonAppLogic {

    public void removeRoles(String psnID, String sessionID) throws OrgException {
    }

}
