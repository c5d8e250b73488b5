/*
 * Runs setRight on both the editing and the view-only purview paths for the demo application. It
 * checks the script that the action leaves in jsContentPurviewMenu before forwarding to proxy.jsp.
 * check asserts the rightflag of each of the four menus for the role clerk. Without a role
 * parameter, the attribute holds fail instead.
 */
package com.neusoft.unieap.example.purview;

import com.neusoft.unieap.test.EAPTestCase;

/**
 * The purview example marks, menu by menu in tree order, whether the role may use it.
 */
public class SetMenuRightTest extends EAPTestCase {

	public void testMarksEachMenuOfTheRole() throws Exception {
		check("/example/purview/setMenuRight.do");
	}

	public void testTheViewOnlyTreeMarksThemAlike() throws Exception {
		check("/example/purviewshow/setMenuRight.do");
	}

	/** Without a chosen role both trees get the failure marker. */
	public void testWithoutARoleThePageGetsTheFailure() throws Exception {
		String[] paths = { "/example/purview/setMenuRight.do", "/example/purviewshow/setMenuRight.do" };
		for (int i = 0; i < paths.length; i++) {
			getSession().setAttribute("com.neusoft.unieap.config.application", "demo");
			clearRequestParameters();
			// Removing the attribute first makes sure the fail seen for the second path was set by
			// that path's request, not left over from the first.
			getRequest().removeAttribute("jsContentPurviewMenu");
			setRequestPathInfo(paths[i]);
			addRequestParameter("method", "setRight");
			actionPerform();
			verifyForwardPath("/example/purview/proxy.jsp");
			// String.valueOf turns a missing attribute into "null", so the assertion fails with a
			// message rather than a NullPointerException.
			assertEquals(paths[i], "fail", String.valueOf(getRequest().getAttribute("jsContentPurviewMenu")));
		}
	}

	private void check(String path) throws Exception {
		getSession().setAttribute("com.neusoft.unieap.config.application", "demo");
		setRequestPathInfo(path);
		addRequestParameter("method", "setRight");
		addRequestParameter("role", "clerk");
		addRequestParameter("rolename", "Clerk");
		actionPerform();
		verifyForwardPath("/example/purview/proxy.jsp");
		String script = getRequest().getAttribute("jsContentPurviewMenu").toString();
		// menus demo, demo.codelist (admin), demo.users (admin clerk), help (clerk)
		assertTrue(script, script.indexOf("treeData[1].rightflag=0") >= 0);
		assertTrue(script, script.indexOf("treeData[2].rightflag=0") > 0);
		assertTrue(script, script.indexOf("treeData[3].rightflag=1") > 0);
		assertTrue(script, script.indexOf("treeData[4].rightflag=1") > 0);
	}
}
