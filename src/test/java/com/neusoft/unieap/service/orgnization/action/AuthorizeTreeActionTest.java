/*
 * Grants and revokes menu rights of administrative roles through saveMenuAuth and reads them back
 * with getAssignedMenu. Both calls use a fixed role type, authority type and dimension. Every
 * grant has its revoke in finally.
 */
package com.neusoft.unieap.service.orgnization.action;

import com.neusoft.unieap.config.OrgnizationConfig;
import com.neusoft.unieap.service.orgnization.service.IRoleService;

/**
 * Authorising through /orgnization/authorizeTree.do: the screen for the other resources (menus
 * and pages of every started application), menus granted to a role and taken back.
 */
public class AuthorizeTreeActionTest extends SignedInAdminTestCase {

	private String perform(String method, String[][] params) {
		return perform("/orgnization/authorizeTree.do", method, params);
	}

	/**
	 * The one-argument forms act on the superAdmin role.
	 */
	private String save(String add, String delete) {
		return save("superAdmin", add, delete);
	}

	private String save(String owner, String add, String delete) {
		// addNodes and deleteNodes are script-style arrays of objects with an id field, such as
		// [{id:'app:m1'}]; the unused side is sent as an empty array.
		return perform("saveMenuAuth", new String[][] { { "ownerID", owner }, { "roleType", "administrativeRole" },
				{ "authorityType", "available" }, { "dimID", "defaultDimension" }, { "addNodes", add },
				{ "deleteNodes", delete } });
	}

	private String assigned() {
		return assigned("superAdmin");
	}

	private String assigned(String owner) {
		return perform("getAssignedMenu", new String[][] { { "id", owner }, { "roleType", "administrativeRole" },
				{ "authorityType", "available" }, { "dimID", "defaultDimension" } });
	}

	public void testBeginOthers() {
		perform("beginOthers", new String[0][]);
		verifyForward("others");
	}

	public void testGrantAndRevokeMenu() {
		save("[{id:'app:m1'}]", "[]");
		try {
			assertTrue(assigned(), assigned().indexOf("app:m1") >= 0);
		} finally {
			save("[]", "[{id:'app:m1'}]");
		}
		assertTrue(assigned().indexOf("app:m1") < 0);
	}

	public void testRevokeReachesEverySubordinate() throws Exception {
		IRoleService roles = (IRoleService) OrgnizationConfig.ctx.getBean("roleService");
		String[] none = new String[0];
		// Builds a chain superAdmin, child, grandchild, passing empty arrays for the last four
		// arguments.
		String child = roles.saveAdministrativeRole("Child admins", "", "superAdmin", none, none, none, none);
		String grandchild = roles.saveAdministrativeRole("Grandchild admins", "", child, none, none, none, none);
		try {
			save("[{id:'app:m2'}]", "[]");
			save(child, "[{id:'app:m2'}]", "[]");
			// Each level holds the same menu before the top one loses it.
			save(grandchild, "[{id:'app:m2'}]", "[]");
			// taking the menu back from superAdmin takes it from the roles below, at any depth
			save("[]", "[{id:'app:m2'}]");
			assertTrue(assigned(child).indexOf("app:m2") < 0);
			assertTrue(assigned(grandchild), assigned(grandchild).indexOf("app:m2") < 0);
		} finally {
			// Removed deepest first, so the child goes after its own child.
			roles.removeAdministrativeRole(grandchild);
			roles.removeAdministrativeRole(child);
		}
	}
}
