/*
 * Calls three methods of the action: the forward of the privilege page, the user list shaped as
 * tree nodes, and the privileges of one user chosen by the userID parameter.
 */
package com.neusoft.unieap.ria33demo.action.integration.tree_form_grid;

import com.neusoft.unieap.ria.IDataStore;
import com.neusoft.unieap.ria.RiaTestCase;

import java.util.Map;

/**
 * The tree, form and grid demo: its pages and the users and privileges it serves.
 */
public class TestActionTest extends RiaTestCase {

	public void testOpensItsPages() {
		setRequestPathInfo("/ria33demo/treeFormGrid");
		addRequestParameter("method", "beginPrivilege");
		actionPerform();
		// Both the forward name and the path it maps to are checked.
		verifyForward("beginPrivilege");
		verifyForwardPath("/ria33demo/treeFormGridPrivilege.jsp");
	}

	public void testServesTheUsersAsTreeLeaves() throws Exception {
		setRequestPathInfo("/ria33demo/treeFormGrid");
		addRequestParameter("method", "getUserList");
		actionPerform();
		IDataStore users = responseDataCenter().getDataStore("userDS");
		// Ten users come back, and the one at index 9 is user9.
		assertEquals(10, users.getRowDatas().size());
		Map user = (Map) users.getRowDatas().get(9);
		assertEquals("user9", user.get("id"));
		// user9 is a leaf with no parent id, so it sits at the top level of the tree.
		assertEquals(Boolean.TRUE, user.get("leaf"));
		assertNull(user.get("parentID"));
	}

	public void testServesThePrivilegesOfTheChosenUser() throws Exception {
		setRequestPathInfo("/ria33demo/treeFormGrid");
		addRequestParameter("method", "getPrivilegesOfUser");
		addRequestParameter("userID", "user8");
		actionPerform();
		IDataStore privileges = responseDataCenter().getDataStore("userPrivilegeDS");
		// user8 has 5 privileges, and the first names database10.
		assertEquals(5, privileges.getRecordCount());
		assertEquals("database10", ((Map) privileges.getRowDatas().get(0)).get("database"));
	}
}
