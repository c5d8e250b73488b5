/*
 * Checks the trees that the menu-role actions put on the request. The menu tree depends on the
 * entered application in the session attribute com.neusoft.unieap.config.application, and without
 * that attribute only the root is built. The role tree needs no session setup.
 */
package com.neusoft.unieap.example.menurole;

import com.neusoft.unieap.taglib.commontree.tree.itf.ITree;
import com.neusoft.unieap.taglib.commontree.tree.itf.ITreeNode;
import com.neusoft.unieap.test.EAPTestCase;

/**
 * The menu-role example: the menus of the application "demo" and the organisation's roles as trees.
 */
public class MenuRoleTreesTest extends EAPTestCase {

	public void testTheMenuTreeFollowsTheMenus() throws Exception {
		getSession().setAttribute("com.neusoft.unieap.config.application", "demo");
		setRequestPathInfo("/example/menurole/menuTree.do");
		actionPerform();
		verifyForward("menutree");
		ITreeNode root = ((ITree) getRequest().getAttribute("menutree")).getRoot();
		// The root's first child is the application node demo. The Users menu is that node's
		// second child.
		ITreeNode demo = (ITreeNode) root.getChildren().get(0);
		assertEquals("demo", demo.getId());
		assertEquals("Users", ((ITreeNode) demo.getChildren().get(1)).getName());
	}

	public void testTheMenuTreeOutsideAnApplicationHasTheRootAlone() throws Exception {
		setRequestPathInfo("/example/menurole/menuTree.do");
		actionPerform();
		verifyForward("menutree");
		// With no application entered, the root has no children.
		assertEquals(0, ((ITree) getRequest().getAttribute("menutree")).getRoot().getChildren().size());
	}

	public void testTheRoleTreeStartsAtTheRootRoles() throws Exception {
		setRequestPathInfo("/example/menurole/roleTree.do");
		actionPerform();
		verifyForward("roletree");
		ITreeNode root = ((ITree) getRequest().getAttribute("roletree")).getRoot();
		// The first root role is admin.
		assertEquals("admin", ((ITreeNode) root.getChildren().get(0)).getId());
	}
}
