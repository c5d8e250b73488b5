package com.neusoft.unieap.example.user.list;

import com.neusoft.unieap.example.session.db.UserListDAO;
import com.neusoft.unieap.service.org.PersonObj;
import com.neusoft.unieap.test.EAPTestCase;

import java.util.Date;
import java.util.Vector;

/**
 * The user list example shows the sessions signed in and not yet signed out.
 */
public class UserListActionTest extends EAPTestCase {

	public void testListsTheSignedInUsers() throws Exception {
		getActionServlet();
		UserListDAO.insertUserList("s1", new PersonObj("admin", "admin", null), "web", "127.0.0.1", new Date(), null, null);
		try {
			setRequestPathInfo("/example/user/userList.do");
			actionPerform();
			verifyForward("curruserlist");
			Vector users = (Vector) getRequest().getAttribute("loginvec");
			assertEquals(1, users.size());
			assertTrue(users.get(0).toString(), users.get(0).toString().startsWith("admin;web;127.0.0.1;"));
		} finally {
			UserListDAO.delUserList("s1");
		}
	}
}
