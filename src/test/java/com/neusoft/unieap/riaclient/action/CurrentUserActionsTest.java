/*
 * Tests the rich client's user-info and password-confirmation actions for the admin account. setUp
 * starts the servlet and binds an organisation context holding admin, and tearDown clears it. Each
 * answer is read as raw text from the response writer. The password check is judged by the header
 * code at the start of that text: 1 for a wrong password, 0 for the right one.
 */
package com.neusoft.unieap.riaclient.action;

import com.neusoft.unieap.config.OrgnizationConfig;
import com.neusoft.unieap.service.orgnization.context.OrgnizationContextHolder;
import com.neusoft.unieap.service.orgnization.context.OrgnizationContextImpl;
import com.neusoft.unieap.service.orgnization.service.IUserService;
import com.neusoft.unieap.test.EAPTestCase;

import servletunit.HttpServletResponseSimulator;

/**
 * The rich client's services for the signed-in user: the user's name and units, and checking the
 * password.
 */
public class CurrentUserActionsTest extends EAPTestCase {

	protected void setUp() throws Exception {
		super.setUp();
		getActionServlet();
		// as the organisation context filter binds it after sign-in
		OrgnizationContextImpl context = new OrgnizationContextImpl();
		context.setCurrentUser(((IUserService) OrgnizationConfig.ctx.getBean("userService")).getEagerFetchUserByAccount("admin"));
		OrgnizationContextHolder.setContext(context);
	}

	protected void tearDown() throws Exception {
		OrgnizationContextHolder.setContext(null);
		super.tearDown();
	}

	public void testAnswersTheUsersNameAndUnits() throws Exception {
		setRequestPathInfo("/riaclient/userInfo");
		addRequestParameter("method", "getUserInfo");
		actionPerform();
		String json = text();
		assertTrue(json, json.indexOf("\"userName\":\"Administrator\"") > 0);
		assertTrue(json, json.indexOf("\"orgs\":\"Head office\"") > 0);
	}

	public void testRefusesAWrongPassword() throws Exception {
		setRequestPathInfo("/riaclient/changePassword");
		addRequestParameter("method", "confimPass");
		// confimPass takes the plain password as a request parameter; the accepting test relies on
		// admin's password being admin.
		addRequestParameter("password", "wrong");
		actionPerform();
		assertTrue(text(), text().startsWith("{header:{code:1,"));
	}

	public void testAcceptsTheRightPassword() throws Exception {
		setRequestPathInfo("/riaclient/changePassword");
		addRequestParameter("method", "confimPass");
		addRequestParameter("password", "admin");
		actionPerform();
		assertTrue(text(), text().startsWith("{header:{code:0,"));
	}

	/**
	 * The password tests call this twice, once for the assertion message and once for the check,
	 * and both calls read the same buffer.
	 */
	private String text() {
		return ((HttpServletResponseSimulator) getResponse()).getWriterBuffer().toString();
	}
}
