/*
 * Checks the menu tree actions for clerk1 signed in with the role clerk, with the application demo
 * set on the session. Every test goes through rows, which sends the method and parentname demo to
 * a path, parses the response data center and returns the rows of one named store. tearDown clears
 * the thread's security context that signIn set before the base tear-down runs.
 */
package com.neusoft.unieap.ria.action;

import com.neusoft.unieap.config.EAPConfigHelper;
import com.neusoft.unieap.ria.IDataCenter;
import com.neusoft.unieap.ria.RiaTestCase;

import java.util.List;
import java.util.Map;

import net.sf.acegisecurity.context.ContextHolder;

/**
 * The rich client's menu trees (/ria/menuTree and the demo's /ria33demo/menuTree): the menus of the
 * application "demo" (conf/example/menu/menu-config.xml) that the signed-in user's granted roles may
 * see, here the role "clerk"; the demo tree lists all top menus.
 */
public class MenuTreeActionTest extends RiaTestCase {

	protected void setUp() throws Exception {
		// The base setUp runs first so the session exists before the sign-in and the application
		// name are placed on it.
		super.setUp();
		signIn("clerk1", "clerk");
		EAPConfigHelper.setCurrentApplicationName(getSession(), "demo");
	}

	protected void tearDown() throws Exception {
		// Without this the next test on the same thread would start already signed in.
		ContextHolder.setContext(null);
		super.tearDown();
	}

	/**
	 * The plain tree at /ria/menuTree.do is the default path.
	 */
	private List rows(String method, String store) throws Exception {
		return rows("/ria/menuTree.do", method, store);
	}

	private List rows(String path, String method, String store) throws Exception {
		setRequestPathInfo(path);
		addRequestParameter("method", method);
		// Every call asks below the application demo.
		addRequestParameter("parentname", "demo");
		actionPerform();
		IDataCenter dc = responseDataCenter();
		return dc.getDataStore(store).getRowDatas();
	}

	public void testTheTopMenusOfTheUsersRoles() throws Exception {
		List rows = rows("getMenus", "appTree");
		// The role clerk sees exactly one top menu, help.
		assertEquals(1, rows.size());
		assertEquals("help", ((Map) rows.get(0)).get("id"));
	}

	public void testTheChildMenusOfTheUsersRoles() throws Exception {
		List rows = rows("getChildMenus", "demo");
		assertEquals(1, rows.size());
		assertEquals("Users", ((Map) rows.get(0)).get("label"));
	}

	public void testTheDemoTreeListsAllTopMenus() throws Exception {
		List rows = rows("/ria33demo/menuTree.do", "getMenus", "appTree");
		// The demo tree returns two top menus, with demo first, where the plain tree gave the
		// clerk one.
		assertEquals(2, rows.size());
		assertEquals("demo", ((Map) rows.get(0)).get("id"));
	}

	public void testTheDemoTreesChildMenusOfTheUsersRoles() throws Exception {
		List rows = rows("/ria33demo/menuTree.do", "getChildMenus", "demo");
		assertEquals(1, rows.size());
		assertEquals("Users", ((Map) rows.get(0)).get("label"));
	}

	public void testTheAdministratorSeesTheDemoMenu() throws Exception {
		// Signing in again replaces the clerk from setUp; the administrator's one top menu is demo
		// instead of help.
		signIn("admin", "superAdmin");
		List rows = rows("getMenus", "appTree");
		assertEquals(1, rows.size());
		assertEquals("demo", ((Map) rows.get(0)).get("id"));
	}
}
