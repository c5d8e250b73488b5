package com.neusoft.unieap.service.orgnization.action;

/**
 * Authorising through /orgnization/authorizeTree.do: the screen for the other resources (menus
 * and pages of every started application), menus granted to a role and taken back.
 */
public class AuthorizeTreeActionTest extends SignedInAdminTestCase {

	private String perform(String method, String[][] params) {
		return perform("/orgnization/authorizeTree.do", method, params);
	}

	private String save(String add, String delete) {
		return perform("saveMenuAuth", new String[][] { { "ownerID", "superAdmin" }, { "roleType", "administrativeRole" },
				{ "authorityType", "available" }, { "dimID", "defaultDimension" }, { "addNodes", add },
				{ "deleteNodes", delete } });
	}

	private String assigned() {
		return perform("getAssignedMenu", new String[][] { { "id", "superAdmin" }, { "roleType", "administrativeRole" },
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
}
