/*
 * Calls the permission manager from SecurityFactory with auditing off and then on, by setting
 * SecurityConfig.PM_AUDIT_ENABLED, and counts audit rows by exact message. The flag is a static
 * that other tests also see. tearDown turns it off, revokes the test role and deletes that role's
 * audit rows.
 */
package com.neusoft.unieap.service.security.authorization.interceptor;

import com.neusoft.unieap.config.SecurityConfig;
import com.neusoft.unieap.service.security.SecurityFactory;
import com.neusoft.unieap.service.security.authorization.Permission;
import com.neusoft.unieap.service.security.authorization.PermissionManager;
import com.neusoft.unieap.service.security.providers.dao.SecurityRoleImpl;
import com.neusoft.unieap.service.security.resource.impl.SecurityResourceImpl;
import com.neusoft.unieap.test.EAPTestCase;
import com.neusoft.unieap.util.datastore.SQLQueryPara;
import com.neusoft.unieap.util.datastore.applogic.CommonDataAccessApplogic;

/**
 * The permission manager of the security component runs through PermissionManagerInterceptor:
 * with PM_AUDIT_ENABLED each grant and revoke is written to the audit log (UP_SECURITY_AUDIT),
 * reads are not.
 */
public class PermissionManagerInterceptorTest extends EAPTestCase {

	private PermissionManager pm;

	protected void setUp() throws Exception {
		super.setUp();
		getActionServlet();
		pm = SecurityFactory.getInstance().getPermissionManager();
	}

	protected void tearDown() throws Exception {
		// The flag is a string, reset to "false" before anything else, so the cleanup calls below
		// are not audited.
		SecurityConfig.PM_AUDIT_ENABLED = "false";
		pm.revoke(new SecurityRoleImpl("SEC_AUDIT_ROLE"));
		CommonDataAccessApplogic.getInstance().executeUpdate(null,
				"delete from UP_SECURITY_AUDIT where AUDIT_MESSAGE like ?", new Object[] { "%SEC_AUDIT_ROLE%" });
		super.tearDown();
	}

	/**
	 * Counts rows whose message equals the text exactly. The expected text is the method name
	 * followed by its arguments, separated by spaces, with a null written as "null". For example,
	 * grant(role, f2, accessable, null) gives "grant SEC_AUDIT_ROLE f2 accessable null".
	 */
	private int entries(String message) throws Exception {
		return CommonDataAccessApplogic.getInstance().executeQuery(new SQLQueryPara(null,
				"select AUDIT_ID from UP_SECURITY_AUDIT where AUDIT_MESSAGE = ?", new Object[] { message }, 1, -1))
				.getRowCount();
	}

	public void testGrantsAreAuditedWhenSwitchedOn() throws Exception {
		Permission accessable = SecurityFactory.getInstance().getResourceAdapterFactory().getAdapter("filter")
				.getPermissionByID("accessable");
		SecurityRoleImpl role = new SecurityRoleImpl("SEC_AUDIT_ROLE");
		pm.grant(role, new SecurityResourceImpl("f1", "f1", null), accessable, null);
		// With the flag off, the grant on f1 writes no entry.
		assertEquals(0, entries("grant SEC_AUDIT_ROLE f1 accessable null"));

		// Only calls made after the switch are audited, which is why a second resource, f2, is
		// used.
		SecurityConfig.PM_AUDIT_ENABLED = "true";
		pm.grant(role, new SecurityResourceImpl("f2", "f2", null), accessable, null);
		pm.getRolePermissionsByResourceID(role, "filter", "f2");
		assertEquals(1, entries("grant SEC_AUDIT_ROLE f2 accessable null"));
		// The read made after the switch writes nothing; only the grant is counted.
		assertEquals(0, entries("getRolePermissionsByResourceID SEC_AUDIT_ROLE filter f2"));
	}
}
