package com.neusoft.unieap.service.orgnization.action;

import servletunit.HttpServletResponseSimulator;

import com.neusoft.unieap.test.EAPTestCase;

/**
 * Granting menus to a role and taking them back through /orgnization/authorizeTree.do.
 */
public class AuthorizeTreeActionTest extends EAPTestCase {

	private String perform(String method, String[][] params) {
		clearRequestParameters();
		setRequestPathInfo("/orgnization/authorizeTree.do");
		addRequestParameter("method", method);
		for (int i = 0; i < params.length; i++)
			addRequestParameter(params[i][0], params[i][1]);
		actionPerform();
		StringBuffer written = ((HttpServletResponseSimulator) getResponse()).getWriterBuffer();
		if (written == null)
			return "";
		String text = written.toString();
		written.setLength(0);
		return text;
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
