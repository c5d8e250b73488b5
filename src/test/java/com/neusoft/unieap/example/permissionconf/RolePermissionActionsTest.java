/*
 * Exercises the permission configuration actions for the role PC_ROLE on the page resource RES.
 * Results are checked in two ways: through the text each action writes, and directly through the
 * security component's permission manager. perform fills in the parameters every action shares,
 * runs the request and returns what was written, so each test reads as a sequence of action calls.
 * permissions reads the role's current permissions on RES back from the manager. tearDown revokes
 * PC_ROLE and clears the Acegi security context, so grants made in one test do not reach the next.
 * Further tests cover a type's permission list, the page and menu resource trees, the start page,
 * and the security IDs listed for a menu location.
 */
package com.neusoft.unieap.example.permissionconf;

import com.neusoft.unieap.example.permissionconf.pagepermission.SecurityIDBean;
import com.neusoft.unieap.service.security.SecurityFactory;
import com.neusoft.unieap.service.security.providers.dao.SecurityRoleImpl;
import com.neusoft.unieap.test.EAPTestCase;

import java.util.Vector;

/**
 * The permission configuration example: a role's permission on a page resource is saved, read,
 * changed and taken back through the security component's permission manager.
 */
public class RolePermissionActionsTest extends EAPTestCase {

	/**
	 * The demo application, the page /example/a.jsp and its element btnSave, joined by colons.
	 */
	private static final String RES = "demo:/example/a.jsp:btnSave";

	/**
	 * Runs after every test, whether it passed or failed, so PC_ROLE's grants and any security
	 * context set during the test are dropped first.
	 */
	protected void tearDown() throws Exception {
		SecurityFactory.getInstance().getPermissionManager().revoke(new SecurityRoleImpl("PC_ROLE"));
		net.sf.acegisecurity.context.ContextHolder.setContext(null);
		super.tearDown();
	}

	/**
	 * The entries in params are added after the shared roleID, typename and resourceID, which is
	 * how a caller supplies a different resourceID. The returned value is whatever the action
	 * wrote to the response.
	 */
	private String perform(String path, String[][] params) {
		clearRequestParameters();
		setRequestPathInfo(path);
		addRequestParameter("roleID", "PC_ROLE");
		addRequestParameter("typename", "page");
		addRequestParameter("resourceID", RES);
		for (int i = 0; i < params.length; i++)
			addRequestParameter(params[i][0], params[i][1]);
		actionPerform();
		return takeWritten();
	}

	/**
	 * Asks the manager directly for PC_ROLE's permissions of type page on RES; after a delete the
	 * caller accepts either null or an empty Vector.
	 */
	private Vector permissions() throws Exception {
		return SecurityFactory.getInstance().getPermissionManager()
				.getRolePermissionsByResourceID(new SecurityRoleImpl("PC_ROLE"), "page", RES);
	}

	public void testSaveReadChangeAndDelete() throws Exception {
		assertEquals("success", perform("/example/permissionconf/saveRolePermission.do",
				new String[][] { { "method", "save" }, { "permissionid", "readonly" } }));
		// setPermission writes the role's permission as that permission's toString, so the
		// expected text is taken from the page adapter's readonly permission instead of being
		// spelled out.
		assertEquals(SecurityFactory.getInstance().getResourceAdapterFactory().getAdapter("page")
				.getPermissionByID("readonly").toString(),
				perform("/example/permissionconf/setRolePermission.do", new String[][] { { "method", "setPermission" } }));
		// a new permission replaces the old one
		assertEquals("success", perform("/example/permissionconf/saveRolePermission.do", new String[][] {
				{ "method", "save" }, { "permissionid", "hidden" }, { "oldpermissionid", "readonly" } }));
		Vector now = permissions();
		// Exactly one permission after the change shows that readonly was taken away, not kept
		// beside hidden.
		assertEquals(1, now.size());
		assertEquals("hidden", ((com.neusoft.unieap.service.security.authorization.Permission) now.get(0)).getID());

		assertEquals("success", perform("/example/permissionconf/delRolePermission.do",
				new String[][] { { "method", "del" }, { "permissionid", "hidden" } }));
		// The manager may answer null or an empty Vector when the role holds nothing; both count
		// as deleted.
		assertTrue(permissions() == null || permissions().isEmpty());
		// nothing is written for a role without a permission
		assertEquals("", perform("/example/permissionconf/setRolePermission.do", new String[][] { { "method", "setPermission" } }));
	}

	/** A change that cannot be granted (the role holds the new permission already) keeps the old one. */
	public void testAFailedChangeKeepsTheOldPermission() throws Exception {
		// Granting hidden and then readonly leaves the role holding both permissions.
		perform("/example/permissionconf/saveRolePermission.do", new String[][] { { "method", "save" }, { "permissionid", "hidden" } });
		perform("/example/permissionconf/saveRolePermission.do", new String[][] { { "method", "save" }, { "permissionid", "readonly" } });
		// Changing readonly back to hidden cannot grant hidden a second time, so the action writes
		// fail. The count of two below shows that readonly was not revoked either.
		assertEquals("fail", perform("/example/permissionconf/saveRolePermission.do", new String[][] {
				{ "method", "save" }, { "permissionid", "hidden" }, { "oldpermissionid", "readonly" } }));
		assertEquals(2, permissions().size());
	}

	public void testThePermissionsOfAResourceType() {
		setRequestPathInfo("/example/permissionconf/pageResources.do");
		addRequestParameter("typename", "page");
		actionPerform();
		verifyForward("pagetree");
		// The page resource type lists four permissions.
		assertEquals(4, ((Vector) getRequest().getAttribute("resourceTypePermission")).size());
	}

	public void testThePageResourcesOfAMenuWithTheRolesPermission() throws Exception {
		// the page purview's menu tree maps each action to its pages (MenuToJsp)
		getActionServlet();
		getSession().setAttribute("menus", com.neusoft.unieap.example.menu.MenuRepositoryUtil.getRepository("demo"));
		// This request has to run before pageResources, because the menu tree it builds is what
		// lets the location below be resolved to its pages.
		setRequestPathInfo("/example/purview/menuView.do");
		addRequestParameter("pagepurview", "true");
		actionPerform();
		// This resourceID follows the shared one, so the grant is saved on
		// permissions.jsp:btnSave, the element checked in idlist below.
		perform("/example/permissionconf/saveRolePermission.do", new String[][] { { "method", "save" },
				{ "permissionid", "readonly" }, { "resourceID", "/example/permissionconf/permissions.jsp:btnSave" } });
		clearRequestParameters();
		setRequestPathInfo("/example/permissionconf/pageResources.do");
		addRequestParameter("typename", "page");
		addRequestParameter("roleID", "PC_ROLE");
		addRequestParameter("location", "/example/permissionconf/resourceTypePermissions");
		actionPerform();
		verifyForward("pagetree");
		java.util.List ids = (java.util.List) getRequest().getAttribute("idlist");
		assertEquals(2, ids.size());
		for (int i = 0; i < ids.size(); i++) {
			SecurityIDBean id = (SecurityIDBean) ids.get(i);
			// The btnSave ID shows the readonly permission just saved, and the other ID shows the
			// fixed label used for an element with no saved permission; the ID itself is the
			// assertion message.
			assertEquals(id.getID(), id.getID().endsWith(":btnSave") ? "readonly" : "默认", id.getPermission());
		}
	}

	public void testThePagesOfTheWebApp() {
		setRequestPathInfo("/example/permissionconf/resources.do");
		addRequestParameter("typename", "page");
		actionPerform();
		verifyForward("resourcestree");
		String tree = ((com.neusoft.unieap.example.permissionconf.action.ResourcesTreeHelper) getRequest()
				.getAttribute("helper")).getResourcesTree().toString();
		// indexOf greater than zero requires the element's ID to appear somewhere after the first
		// character of the tree's text.
		assertTrue(tree, tree.indexOf("/example/permissionconf/permissions.jsp:btnSave") > 0);
	}

	public void testTheStartPage() {
		setRequestPathInfo("/example/permissionconf/appSelection.do");
		addRequestParameter("method", "startApp");
		actionPerform();
		verifyForward("permissionconf_index");
	}

	/** The graded menu view reads the demo application's struts-config; a menu's page lists its securityids. */
	public void testThePageResourcesOfADemoMenusPage() throws Exception {
		getActionServlet();
		// The graded menu view needs a signed-in user and the demo application name in the session
		// before it runs.
		signIn("admin", "superAdmin");
		com.neusoft.unieap.config.EAPConfigHelper.setApplicationName(getSession(), "demo");
		setRequestPathInfo("/example/purview/menuGradingView.do");
		addRequestParameter("role", "clerk");
		actionPerform();
		verifyForward("menutree");
		// Only location is added beyond the shared parameters, so /users is resolved to
		// demo/users.jsp and its two security IDs.
		perform("/example/permissionconf/pageResources.do", new String[][] { { "location", "/users" } });
		java.util.List ids = (java.util.List) getRequest().getAttribute("idlist");
		assertEquals(2, ids.size());
		assertEquals("demo/users.jsp", ((SecurityIDBean) ids.get(0)).getPage());
	}

	public void testTheMenusOfTheApplication() {
		// Only the session's application name selects which menus are listed; this request sets no
		// role and no sign-in.
		com.neusoft.unieap.config.EAPConfigHelper.setApplicationName(getSession(), "demo");
		setRequestPathInfo("/example/permissionconf/resources.do");
		addRequestParameter("typename", "menu");
		actionPerform();
		Vector tree = ((com.neusoft.unieap.example.permissionconf.action.ResourcesTreeHelper) getRequest()
				.getAttribute("helper")).getResourcesTree();
		assertEquals(4, tree.size());
		assertTrue(tree.toString(), tree.get(1).toString().indexOf(",\"Code lists\",") > 0);
	}
}
