/*
 * Meets PersonAppLogic for the LDAP store without touching the directory: removeRoles does
 * nothing, and isAdmin returns false for every person.
 */
package com.neusoft.unieap.service.org.ldap.applogic;

import com.neusoft.unieap.service.org.OrgException;
import com.neusoft.unieap.service.org.Person;
import com.neusoft.unieap.service.org.PersonAppLogic;

/**
 * LDAP person data manipulation; the operations are not implemented.
 */
public class LDAPPersonAppLogic implements PersonAppLogic {
  public void removeRoles(String psnID, String sessionID) throws OrgException {
  }

  public boolean isAdmin(Person psn) throws OrgException {
    return false;
  }
}
