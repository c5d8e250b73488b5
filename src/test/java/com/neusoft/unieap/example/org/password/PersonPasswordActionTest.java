package com.neusoft.unieap.example.org.password;

import com.neusoft.unieap.service.org.OrgFactory;
import com.neusoft.unieap.service.org.PersonObj;
import com.neusoft.unieap.test.EAPTestCase;

/**
 * The password example changes the signed-in person's password only once the old one is given.
 */
public class PersonPasswordActionTest extends EAPTestCase {

	public void testRefusesAWrongOldPassword() throws Exception {
		change("admin", "wrong", "other");
		verifyForward("error");
		assertEquals("admin", OrgFactory.getOrgFactory().getOrg().getPsnByID("admin").getPassword());
	}

	private void change(String password, String oldPassword, String newPassword) {
		clearRequestParameters();
		getSession().setAttribute("userinfo", new PersonObj("admin", "admin", password));
		setRequestPathInfo("/example/org/password.do");
		addRequestParameter("method", "changePasswd");
		addRequestParameter("oldpassword", oldPassword);
		addRequestParameter("newpassword", newPassword);
		actionPerform();
	}
}
