package com.neusoft.unieap.example.policy;

import com.neusoft.unieap.ria.RiaTestCase;

/**
 * The policy example exports a role's menu purviews of the application "demo" as a policy file.
 */
public class PolicyManagerActionTest extends RiaTestCase {

	public void testExportsTheRolesMenus() throws Exception {
		getSession().setAttribute("com.neusoft.unieap.config.application", "demo");
		setRequestPathInfo("/example/policy/policyManager.do");
		addRequestParameter("method", "exportpolicy");
		addRequestParameter("id", "clerk");
		addRequestParameter("purviews", "menu");
		actionPerform();
		String policy = responseText();
		assertTrue(policy, policy.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<authorization>\n"));
		assertTrue(policy, policy.indexOf("<menu appName=\"demo\">\n<permission menuname=\"help\"/>\n"
				+ "<permission menuname=\"demo.users\"/>\n</menu>") > 0);
		assertEquals("application/policy", getResponse().getContentType());
	}
}
