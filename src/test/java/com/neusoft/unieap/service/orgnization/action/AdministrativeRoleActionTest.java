/*
 * Signed in through SignedInAdminTestCase, adds an administrative role, expects it in the list of
 * direct roles, then removes it and expects it gone.
 */
package com.neusoft.unieap.service.orgnization.action;

/**
 * The signed-in super administrator creates, lists and deletes the administrative roles under his
 * own through /orgnization/administrativeRole.do.
 */
public class AdministrativeRoleActionTest extends SignedInAdminTestCase {

	private String perform(String method, String[][] params) {
		return perform("/orgnization/administrativeRole.do", method, params);
	}

	public void testAddListRemove() {
		String added = perform("add", new String[][] { { "name", "Unit admins" }, { "desc", "run units" },
				{ "unitsHidden", "rootUnit" }, { "users", "admin" } });
		assertTrue(added, added.endsWith("&Unit admins&run units"));
		// The add answer is the new ID, the name and the description joined by '&', so the ID is
		// the text before the first '&'.
		String id = added.substring(0, added.indexOf('&'));
		try {
			assertTrue(perform("getDirectAdministrativeRoles", new String[0][]).indexOf("\"roleID\":\"" + id + "\"") >= 0);
		} finally {
			// Removal runs in finally and must answer with an empty string.
			assertEquals("", perform("remove", new String[][] { { "roleIDs", id } }));
		}
		assertTrue(perform("getDirectAdministrativeRoles", new String[0][]).indexOf(id) < 0);
	}
}
