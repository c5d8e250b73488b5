/*
 * Grants the filter permission "accessable" to a test role on resources "f1" and "f2" through the
 * security component's permission manager. It reads the grants back by role and resource and by
 * permission, then revokes them. setUp and tearDown both revoke every permission of the role, so
 * earlier grants to it cannot change the results.
 */
package com.neusoft.unieap.service.security.authorization.db;

import com.neusoft.unieap.config.CacheConfig;
import com.neusoft.unieap.config.SecurityConfig;
import com.neusoft.unieap.service.security.SecurityFactory;
import com.neusoft.unieap.service.security.authorization.Permission;
import com.neusoft.unieap.service.security.authorization.PermissionManager;
import com.neusoft.unieap.service.security.providers.dao.SecurityRole;
import com.neusoft.unieap.service.security.providers.dao.SecurityRoleImpl;
import com.neusoft.unieap.service.security.resource.impl.SecurityResourceImpl;
import com.neusoft.unieap.test.EAPTestCase;

import java.util.Vector;

/**
 * The security component's "permissionManager" (security-context.xml): the permissions of
 * UP_SECURITY_PERMISSION, read through the permission cache.
 */
public class DBPermissionManagerTest extends EAPTestCase {

	private PermissionManager pm;

	private SecurityRole role = new SecurityRoleImpl("SEC_TEST_ROLE");

	private Permission accessable;

	protected void setUp() throws Exception {
		super.setUp();
		getActionServlet();
		pm = SecurityFactory.getInstance().getPermissionManager();
		accessable = SecurityFactory.getInstance().getResourceAdapterFactory().getAdapter("filter")
				.getPermissionByID("accessable");
		// Clears anything a failed earlier test left for this role before granting.
		pm.revoke(role);
	}

	protected void tearDown() throws Exception {
		pm.revoke(role);
		super.tearDown();
	}

	/**
	 * Treats null as empty. A lookup with no grants may answer either, and these checks accept
	 * both.
	 */
	private int size(Vector v) {
		return v == null ? 0 : v.size();
	}

	public void testGrantReadAndRevoke() throws Exception {
		pm.grant(role, new SecurityResourceImpl("f1", "f1", null), accessable, null);
		Vector permissions = pm.getRolePermissionsByResourceID(role, "filter", "f1");
		assertEquals("accessable", ((Permission) permissions.get(0)).getID());
		// "f2" was never granted, so it has no permissions for the role.
		assertEquals(0, size(pm.getRolePermissionsByResourceID(role, "filter", "f2")));
		// on a fresh cache both lookups load the resource type's rows from the table
		CacheConfig.manager.clear(SecurityConfig.UNI_SECURITY_REGION_NAME);
		// One permission after the cache is cleared shows the grant reached the table, not only
		// the cache.
		assertEquals(1, pm.getRolePermissionsByResourceID(role, "filter", "f1").size());
		// The reverse lookup by permission and resource must include the test role's ID.
		assertTrue(pm.getRolesIDByPermissionInfo(accessable, "f1").contains("SEC_TEST_ROLE"));

		// Revoking one role, resource and permission triple drops just that grant.
		pm.revoke(role, new SecurityResourceImpl("f1", "f1", null), accessable);
		assertEquals(0, size(pm.getRolePermissionsByResourceID(role, "filter", "f1")));
	}

	public void testRevokingARoleDropsAllItsPermissions() throws Exception {
		pm.grant(role, new SecurityResourceImpl("f1", "f1", null), accessable, null);
		pm.grant(role, new SecurityResourceImpl("f2", "f2", null), accessable, null);
		// Revoking with the role alone drops its grants on each resource. The by-permission lookup
		// must then answer an empty collection; size is called on it directly, so null would fail.
		pm.revoke(role);
		assertEquals(0, size(pm.getRolePermissionsByResourceID(role, "filter", "f1")));
		assertEquals(0, size(pm.getRolePermissionsByResourceID(role, "filter", "f2")));
		assertEquals(0, pm.getResourcesByRoleAndPermission(role, accessable).size());
	}
}
