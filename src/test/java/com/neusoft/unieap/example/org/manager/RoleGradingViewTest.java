package com.neusoft.unieap.example.org.manager;

import com.neusoft.unieap.service.orgnization.action.SignedInAdminTestCase;

import java.util.List;

/**
 * The graded role tree: the roles of the signed-in user (admin) as its roots.
 */
public class RoleGradingViewTest extends SignedInAdminTestCase {

	public void testShowsTheUsersRoles() {
		setRequestPathInfo("/example/roletree/roleGradingView.do");
		actionPerform();
		verifyForward("roletreeshow");
		List roles = (List) getRequest().getAttribute("rolestree");
		assertTrue(roles.toString(), roles.toString().indexOf("Administrators") > 0);
	}
}
