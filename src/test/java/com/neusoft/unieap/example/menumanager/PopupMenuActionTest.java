package com.neusoft.unieap.example.menumanager;

import com.neusoft.unieap.test.EAPTestCase;

/**
 * The menu manager's popup menu shows one menu of the chosen application's repository.
 */
public class PopupMenuActionTest extends EAPTestCase {

	public void testShowsTheMenusProperties() throws Exception {
		getSession().setAttribute("appName", "demo");
		setRequestPathInfo("/example/menumanager/popupMenu.do");
		addRequestParameter("method", "showOneMenu");
		addRequestParameter("showNode", "demo.users");
		actionPerform();
		verifyForward("PopupMenuProxy");
		String script = getRequest().getAttribute("jsContentPopupMenu").toString();
		assertTrue(script, script.indexOf("demo.users\bUsers\b") >= 0);
		assertTrue(script, script.indexOf("/demo/users.jsp\badmin clerk\b") > 0);
	}
}
