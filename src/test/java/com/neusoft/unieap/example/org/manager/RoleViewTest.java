/*
 * Puts an admin PersonObj in the session as "userinfo" and runs the role view action, then checks
 * that it forwards to "roletreeshow" and that the request's "rolestree" and "users" lists mention
 * the administrators role and the admin user.
 */
package com.neusoft.unieap.example.org.manager;

import com.neusoft.unieap.service.org.PersonObj;
import com.neusoft.unieap.test.EAPTestCase;

import java.util.List;

/**
 * The role tree example: the roles as tree script lines and the persons beside them.
 */
public class RoleViewTest extends EAPTestCase {

	public void testShowsTheRolesAndThePersons() throws Exception {
		getSession().setAttribute("userinfo", new PersonObj("admin", "admin", "admin"));
		setRequestPathInfo("/example/roletree/roleView.do");
		actionPerform();
		verifyForward("roletreeshow");
		List roles = (List) getRequest().getAttribute("rolestree");
		assertTrue(roles.toString(), roles.toString().indexOf("Administrators") > 0);
		List users = (List) getRequest().getAttribute("users");
		assertTrue(users.toString(), users.toString().indexOf("admin") > 0);
	}
}
