/*
 * Checks the user list action against the login list table. One test inserts a row directly
 * through UserListDAO and removes it afterwards; the other signs in through a ListenedSession and
 * then invalidates it, expecting the row to be gone. Both read the list from the request attribute
 * loginvec, whose entries print as semicolon-separated fields starting with the account.
 */
package com.neusoft.unieap.example.user.list;

import com.neusoft.unieap.example.session.db.UserListDAO;
import com.neusoft.unieap.service.org.PersonObj;
import com.neusoft.unieap.test.EAPTestCase;
import com.neusoft.unieap.test.ListenedSession;
import com.neusoft.unieap.util.datastore.SQLQueryPara;
import com.neusoft.unieap.util.datastore.applogic.CommonDataAccessApplogic;

import java.util.Date;
import java.util.Vector;

import net.sf.acegisecurity.context.ContextHolder;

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
			// The row is removed in finally, so a failed assertion leaves no signed-in entry
			// behind for other tests.
			UserListDAO.delUserList("s1");
		}
	}

	/** The session listeners of web.xml add the user at sign-in and remove it at the session's end. */
	public void testASignInIsListedUntilTheSessionEnds() throws Exception {
		ListenedSession session = new ListenedSession(getName());
		try {
			// signIn returns the address the sign-in leads to; the security context it leaves on
			// the thread is cleared right after, so the following request does not run with it.
			assertEquals("/unieap/", session.signIn(getActionServlet().getServletContext()));
		} finally {
			ContextHolder.setContext(null);
		}
		setRequestPathInfo("/example/user/userList.do");
		actionPerform();
		verifyForward("curruserlist");
		// The second field is null here, where the first test inserted web.
		assertTrue(getRequest().getAttribute("loginvec").toString().indexOf("admin;null;127.0.0.1;") >= 0);

		// After invalidate no row may carry the session's id, which the query passes as a bind
		// parameter.
		session.invalidate();
		assertEquals(0, CommonDataAccessApplogic.getInstance().executeQuery(new SQLQueryPara(null,
				"select ID from UP_LOGIN_USERLIST where ID = ?", new Object[] { session.getId() }, 1, -1)).getRowCount());
	}
}
