/*
 * Runs the organisation service's LDAP back end against an in-memory UnboundID directory that has
 * schema checking off and the three organisational units the back end writes under. setUp points
 * OrgConfig at the server's port and clears OrgFactory.factory, and tearDown clears them again and
 * stops the server. The tests create, read and remove persons, roles and units, and one runs
 * LDAPTest.main against a directory loaded from db/org.ldif.
 */
package com.neusoft.unieap.service.org;

import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import junit.framework.TestCase;
import netscape.ldap.LDAPException;

import com.neusoft.unieap.config.OrgConfig;
import com.neusoft.unieap.service.org.ldap.LDAPOrg;
import com.neusoft.unieap.service.org.ldap.LDAPTest;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

/**
 * The LDAP back end of the organisation service against an in-process directory on this machine.
 */
public class LDAPOrgTest extends TestCase {

	private InMemoryDirectoryServer server;

	protected void setUp() throws Exception {
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=iplanet");
		// A null schema turns off schema checking, so the directory accepts the back end's own
		// object classes and attributes without definitions.
		config.setSchema(null);
		server = new InMemoryDirectoryServer(config);
		server.startListening();
		server.add("dn: dc=iplanet", "objectClass: domain", "dc: iplanet");
		server.add("dn: ou=Persons,dc=iplanet", "objectClass: organizationalUnit", "ou: Persons");
		server.add("dn: ou=Roles,dc=iplanet", "objectClass: organizationalUnit", "ou: Roles");
		server.add("dn: ou=Units,dc=iplanet", "objectClass: organizationalUnit", "ou: Units");
		OrgConfig.ORGFACTORY = "com.neusoft.unieap.service.org.ldap.LDAPOrgFactory";
		OrgConfig.ldapServer = "localhost:" + server.getListenPort();
		OrgConfig.ldapCN = null;
		// Maps the extended person property "email" to the directory attribute "mail" for
		// neuPersonExt; the getExtInfo check reads it back.
		Map ext = new HashMap();
		ext.put("email", "mail");
		OrgConfig.extPsnTableMap = new HashMap();
		OrgConfig.extPsnTableMap.put("neuPersonExt", ext);
		// Cleared so getOrgFactory builds its factory from the settings above.
		OrgFactory.factory = null;
	}

	protected void tearDown() throws Exception {
		OrgFactory.factory = null;
		OrgConfig.ORGFACTORY = null;
		server.shutDown(true);
	}

	public void testPersonsThroughLdapOrg() throws Exception {
		Org org = OrgFactory.getOrgFactory().getOrg();
		assertTrue(org instanceof LDAPOrg);
		HashMap ext = new HashMap();
		ext.put("email", "zs@example.org");
		org.getOrgAppLogic().createPsn(null, "p1", "zhang", "secret", "Zhang San", "first", ext);
		HashMap ext2 = new HashMap();
		ext2.put("email", "ls@example.org");
		org.getOrgAppLogic().createPsn(null, "p2", "li", "other", "Li Si", "second", ext2);

		Person psn = org.getPsnByAccount("zhang");
		assertEquals("p1", psn.getID());
		assertEquals("secret", psn.getPassword());
		assertEquals("Zhang San", psn.getFullName());
		assertEquals("zs@example.org", psn.getExtInfo().get("email"));
		// the store keeps the encoded form
		assertFalse("secret".equals(server.getEntry("uid=p1,ou=Persons,dc=iplanet").getAttributeValue("neuPassword")));
		assertEquals(2, org.getAllPsns().size());
		assertNull(org.getPsnByAccount("nobody"));

		org.getOrgAppLogic().removePsn(null, "p1");
		assertNull(org.getPsnByID("p1"));
		assertEquals(1, org.getAllPsns().size());
	}

	public void testRolesAndUnits() throws Exception {
		Org org = OrgFactory.getOrgFactory().getOrg();
		// The unit names r1 as its leader role before that role exists; the role is created next
		// with u1 as owner, and getLeaderRoleOfUnit then resolves it.
		org.getOrgAppLogic().createUnit(null, "u1", "Sales", "r1", "unit", new HashMap());
		org.getOrgAppLogic().createRole(null, "r1", "Manager", "u1", "", "role", new HashMap());
		assertEquals("Sales", org.getUnitByID("u1").getName());
		Role role = org.getRoleByName("Manager");
		assertEquals("r1", role.getID());
		assertEquals("u1", role.getOwnerUnitID());
		assertEquals("r1", org.getLeaderRoleOfUnit("u1").getID());
		assertEquals(1, org.getAllRoles().size());
		org.getOrgAppLogic().removeUnit(null, "u1");
		assertNull(org.getUnitByID("u1"));
	}

	/** Removing a unit that is not in the directory gives the directory's answer, not 0 (success). */
	public void testRemovingAMissingUnitIsNoSuccess() throws Exception {
		Org org = OrgFactory.getOrgFactory().getOrg();
		// NO_SUCH_OBJECT is the LDAP result code for a missing entry, passed back by removeUnit as
		// its result.
		assertEquals(LDAPException.NO_SUCH_OBJECT, org.getOrgAppLogic().removeUnit(null, "u9"));
	}

	/** A person added to a role is in that role; a unit hung under a role gets it as its leader role's parent. */
	public void testRoleMembersAndChildUnits() throws Exception {
		Org org = OrgFactory.getOrgFactory().getOrg();
		org.getOrgAppLogic().createPsn(null, "p1", "zhang", "secret", "Zhang San", "first", new HashMap());
		org.getOrgAppLogic().createRole(null, "r1", "Manager", "u1", "", "role", new HashMap());
		org.getRoleAppLogic().addPsn("r1", null, "p1");
		assertTrue(org.isPsnInRole("p1", "r1"));
		assertFalse(org.isPsnInRole("p2", "r1"));

		org.getOrgAppLogic().createUnit(null, "u2", "Branch", "r2", "unit", new HashMap());
		org.getOrgAppLogic().createRole(null, "r2", "Branch head", "u2", "", "role", new HashMap());
		// Hanging u2 under r1 makes r1 the parent of u2's leader role r2, read back through
		// getRoleByID.
		org.getRoleAppLogic().addChildUnit("r1", null, org.getUnitByID("u2"));
		assertEquals("r1", org.getRoleByID("r2").getParentRoleID());
	}

	/** LDAPTest's main as the README runs it: factory and server from org-config.properties, the directory of db/org.ldif. */
	public void testLdapTestMain() throws Exception {
		// Replaces the setUp server with one on the port after the colon in the bundle's
		// LDAP_SERVER value; importFromLDIF with true clears the directory before loading
		// db/org.ldif.
		server.shutDown(true);
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=iplanet");
		config.setSchema(null);
		String address = ResourceBundle.getBundle("org-config").getString("LDAP_SERVER");
		config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap",
				Integer.parseInt(address.substring(address.indexOf(':') + 1))));
		server = new InMemoryDirectoryServer(config);
		server.importFromLDIF(true, "db/org.ldif");
		server.startListening();
		// Nulling both settings keeps what setUp wrote from steering main.
		OrgConfig.ORGFACTORY = null;
		OrgConfig.ldapServer = null;
		LDAPTest.main(new String[0]);
		// main leaves neither the sample person nor the sample unit behind, and the directory ends
		// with 4 entries.
		assertNull(server.getEntry("uid=psnid1,ou=Persons,dc=iplanet"));
		assertNull(server.getEntry("uid=unitid1,ou=Units,dc=iplanet"));
		assertEquals(4, server.countEntries());
	}
}
