/*
 * Supplies the LDAP-backed Org. It takes the LDAPOrg instance and initializes it with the server,
 * user and password from OrgConfig before returning it.
 */
package com.neusoft.unieap.service.org.ldap;

import com.neusoft.unieap.config.OrgConfig;
import com.neusoft.unieap.service.org.Org;
import com.neusoft.unieap.service.org.OrgException;
import com.neusoft.unieap.service.org.OrgFactory;

import java.util.ResourceBundle;

public class LDAPOrgFactory extends OrgFactory {

	protected Org getObjectInstance() throws OrgException {
		LDAPOrg org = LDAPOrg.getInstance();
		String connString = OrgConfig.ldapServer;
		// without the "org" component (a main): org-config.properties, as OrgFactory does
		if (connString == null)
			connString = ResourceBundle.getBundle("org-config").getString("LDAP_SERVER");
		// Only the server string falls back to the properties bundle. User and password are passed
		// from OrgConfig as they are, even when null.
		String ldapUser = OrgConfig.ldapCN;
		String ldapPassword = OrgConfig.ldapPassword;
		
		org.initialize(connString,ldapUser,ldapPassword);
		return org;
		
	}
}
