package com.neusoft.unieap.example.user;

import com.neusoft.unieap.service.org.Person;
import com.neusoft.unieap.service.org.PersonObj;
import com.neusoft.unieap.test.EAPTestCase;

import java.util.Vector;

/**
 * The user example lists the persons whose account (two digits a level) lies in the signed-in
 * user's group: "010000" is the head of group "01".
 */
public class UserBodyActionTest extends EAPTestCase {

	/** The seed's head of group "01" (db/org.sql, an account that signs in) pages through the group. */
	public void testListsThePersonsOfTheGroup() throws Exception {
		list("010000");
		verifyForward("begin");
		Vector persons = (Vector) getRequest().getAttribute("tPersons");
		assertEquals(2, persons.size());
		assertEquals("010100", ((Person) persons.get(1)).getAccount());
		// an account too short for the groups
		list("admin");
		verifyForward("error");
	}

	private void list(String account) {
		getSession().setAttribute("userinfo", new PersonObj(account, account, "secret"));
		setRequestPathInfo("/example/user/userBody.do");
		addRequestParameter("method", "begin");
		actionPerform();
	}
}
