/*
 * Tests the user action's password change and the administrator's detail form. setUp starts the
 * servlet and binds an organisation context whose current user is admin, and tearDown clears that
 * context before the base teardown. The change helper posts the old password in the userInfo store
 * and returns the response code: 1 for a refusal, 0 for an acceptance.
 */
package com.neusoft.unieap.ria_manager.orgnization.action;

import com.neusoft.unieap.config.OrgnizationConfig;
import com.neusoft.unieap.ria.RiaTestCase;
import com.neusoft.unieap.service.orgnization.context.OrgnizationContextHolder;
import com.neusoft.unieap.service.orgnization.context.OrgnizationContextImpl;
import com.neusoft.unieap.service.orgnization.service.IUserService;

/**
 * The user screen changes the signed-in user's password only for the right old password.
 */
public class UserActionTest extends RiaTestCase {

	protected void setUp() throws Exception {
		super.setUp();
		getActionServlet();
		OrgnizationContextImpl context = new OrgnizationContextImpl();
		context.setCurrentUser(((IUserService) OrgnizationConfig.ctx.getBean("userService")).getUserByID("admin"));
		OrgnizationContextHolder.setContext(context);
	}

	protected void tearDown() throws Exception {
		OrgnizationContextHolder.setContext(null);
		super.tearDown();
	}

	public void testRefusesAWrongOldPassword() throws Exception {
		assertEquals(1, change("wrong"));
	}

	public void testAcceptsTheRightOldPassword() throws Exception {
		assertEquals(0, change("admin"));
	}

	/**
	 * The new password is always admin, so the accepting case leaves admin's password as it was
	 * for later tests.
	 */
	private long change(String oldPassword) throws Exception {
		setRequestPathInfo("/ria_manager/user");
		addRequestParameter("method", "passwordChange");
		post("{header:{code:0},body:{parameters:{},dataStores:{userInfo:{name:'userInfo',rowSet:{primary:[{oldPassword:'"
				+ oldPassword + "',newPassword:'admin',_t:2}],filter:[],delete:[]}}}}}");
		actionPerform();
		return responseDataCenter().getCode();
	}

	/** The administrator's detail form shows the extended information of extinfo_ria.xml. */
	public void testTheDetailFormShowsTheExtendedInformation() throws Exception {
		setRequestPathInfo("/ria_manager/user");
		addRequestParameter("method", "beginAdminDetail");
		actionPerform();
		verifyForward("detail");
		// The form is read through toString and must contain an input named user_email.
		assertTrue(getRequest().getAttribute("extendInfoForm").toString().indexOf("name=\"user_email\"") > 0);
	}
}
