/*
 * Runs three menu manager actions on the application demo: one menu shown as popup script, the
 * menu tree as a Vector, and the start action. The tree and popup actions read the application
 * from the session attribute appName. startApp copies the entered application into that attribute.
 */
package com.neusoft.unieap.example.menumanager;

import com.neusoft.unieap.comp.menu.MenuComponent;
import com.neusoft.unieap.test.EAPTestCase;

import java.util.Vector;

/**
 * The menu manager: the menu tree of the chosen application, and one menu shown by the popup menu.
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
		// Fields in the script are separated by the backspace character. The menu id, its label,
		// its URL and its role list must appear in that order.
		assertTrue(script, script.indexOf("demo.users\bUsers\b") >= 0);
		assertTrue(script, script.indexOf("/demo/users.jsp\badmin clerk\b") > 0);
	}

	public void testTheTreeHoldsTheApplicationsMenus() throws Exception {
		getSession().setAttribute("appName", "demo");
		setRequestPathInfo("/example/menumanager/treeMenu.do");
		addRequestParameter("method", "initializeTree");
		actionPerform();
		verifyForward("tree");
		Vector menus = (Vector) getRequest().getAttribute("menuVector");
		// demo has two top-level menus, and help is the second.
		assertEquals(2, menus.size());
		assertEquals("help", ((MenuComponent) menus.get(1)).getName());
	}

	public void testTheManagerWorksOnTheEnteredApplication() throws Exception {
		// Only the entered-application attribute is set. appName must come from startApp.
		getSession().setAttribute("com.neusoft.unieap.config.application", "demo");
		setRequestPathInfo("/example/menumanager/appSelection.do");
		addRequestParameter("method", "startApp");
		actionPerform();
		verifyForward("menumanager_index");
		assertEquals("demo", getSession().getAttribute("appName"));
	}
}
