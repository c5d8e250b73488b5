/*
 * Runs the purview example's menu actions for the demo application, which is named through the
 * session attribute com.neusoft.unieap.config.application. It then inspects what the actions leave
 * in the request. Under "helper" is a MenuTreeHelper whose menu tree is a Vector of script lines;
 * under "roledmenus" is a Vector of a role's menu names. Both the editing paths under
 * /example/purview and the view-only paths under /example/purviewshow are run. One test checks
 * that opening the views leaves the demo menu repository unchanged. Another follows the start
 * page's role form, through the JSP files, to the view that includes roledMenus.do.
 */
package com.neusoft.unieap.example.purview;

import com.neusoft.unieap.example.purview.action.MenuTreeHelper;
import com.neusoft.unieap.test.EAPTestCase;

import java.util.Vector;

/**
 * The purview example: the menu tree of the application "demo" for a role.
 */
public class MenuViewActionTest extends EAPTestCase {

	public void testShowsTheApplicationsMenuTree() throws Exception {
		getSession().setAttribute("com.neusoft.unieap.config.application", "demo");
		setRequestPathInfo("/example/purview/menuView.do");
		addRequestParameter("role", "admin");
		addRequestParameter("rolename", "Administrators");
		actionPerform();
		verifyForward("menutree");
		MenuTreeHelper helper = (MenuTreeHelper) getRequest().getAttribute("helper");
		assertEquals("demo", helper.getAppname());
		Vector tree = helper.getMenuTree();
		assertEquals(4, tree.size());
		assertTrue(tree.get(0).toString(), tree.get(0).toString().startsWith("var child0=root.addChild(Tree_LAST,'Demo','demo'"));
	}

	public void testTheViewOnlyPageShowsTheSameTree() throws Exception {
		getSession().setAttribute("com.neusoft.unieap.config.application", "demo");
		setRequestPathInfo("/example/purviewshow/menuView.do");
		addRequestParameter("role", "clerk");
		actionPerform();
		verifyForward("menutreeshow");
		MenuTreeHelper helper = (MenuTreeHelper) getRequest().getAttribute("helper");
		assertEquals("clerk", helper.getRole());
		assertEquals(4, helper.getMenuTree().size());
	}

	public void testTheMenusOfARole() throws Exception {
		getSession().setAttribute("com.neusoft.unieap.config.application", "demo");
		setRequestPathInfo("/example/purview/roledMenus.do");
		addRequestParameter("role", "clerk");
		actionPerform();
		Vector menus = (Vector) getRequest().getAttribute("roledmenus");
		assertEquals(2, menus.size());
		assertTrue(menus.toString(), menus.contains("demo.users") && menus.contains("help"));
	}

	/** The view-only pages: start, refresh and a role's menus. */
	public void testTheViewOnlyPagesMappings() throws Exception {
		getSession().setAttribute("com.neusoft.unieap.config.application", "demo");
		setRequestPathInfo("/example/purviewshow/appSelection.do");
		addRequestParameter("method", "startApp");
		actionPerform();
		verifyForward("purview_show");
		// The same request object is reused without clearing parameters, so refresh and roledMenus
		// still receive method=startApp.
		setRequestPathInfo("/example/purviewshow/refresh.do");
		actionPerform();
		verifyForward("purviewshow");
		setRequestPathInfo("/example/purviewshow/roledMenus.do");
		addRequestParameter("role", "admin");
		actionPerform();
		assertEquals(2, ((Vector) getRequest().getAttribute("roledmenus")).size());
	}

	/** Opening the views leaves the application's menus as they are, their permissions too. */
	public void testTheViewsLeaveTheMenusAsTheyAre() throws Exception {
		signIn("admin", "superAdmin");
		getSession().setAttribute("com.neusoft.unieap.config.application", "demo");
		setRequestPathInfo("/example/purview/menuView.do");
		actionPerform();
		setRequestPathInfo("/example/purviewshow/menuGradingView.do");
		actionPerform();
		// Drops the security context left by the sign-in before the repository is read.
		net.sf.acegisecurity.context.ContextHolder.setContext(null);
		com.neusoft.unieap.comp.menu.MenuRepository menus = com.neusoft.unieap.example.menu.MenuRepositoryUtil.getRepository("demo");
		// Two top-level menus, and a permissions entry still present for organization, show that
		// neither view changed the repository.
		assertEquals(2, menus.getMenus().length);
		assertNotNull(menus.getPermissions().get("organization"));
	}

	/** The start page's role form posts to a view that includes the role's menus action and prints them. */
	public void testTheRoleFormsViewIncludesTheAction() throws Exception {
		// (?s) lets .* cross line breaks, and because the leading .* is greedy, the last form
		// action in index.jsp is the one captured.
		String form = read("index.jsp").replaceFirst("(?s).*<form action=\"([^\"]+)\".*", "$1");
		String view = read(form);
		// The same greedy pattern takes the page of the last jsp:include in the view.
		assertEquals("roledMenus.do", view.replaceFirst("(?s).*<jsp:include page=\"([^\"]+)\".*", "$1"));
		assertTrue(view, view.indexOf("getAttribute(\"roledmenus\")") > 0);
	}

	/**
	 * The page is resolved relative to src/main/webapp/example/purview, so the test has to run
	 * with the project directory as its working directory.
	 */
	private static String read(String page) throws java.io.IOException {
		return new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/main/webapp/example/purview", page)), "UTF-8");
	}
}
