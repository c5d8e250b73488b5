/*
 * Calls the two tree-data methods of /example/treeData.do and checks the forward each one picks
 * and the request attribute it fills: a Trees object for the common tree, and a Vector of TreeData
 * nodes for the checkbox tree.
 */
package com.neusoft.unieap.example.action;

import java.util.Vector;

import com.neusoft.unieap.comp.tree.Trees;
import com.neusoft.unieap.taglib.innertree.TreeData;
import com.neusoft.unieap.test.EAPTestCase;

/**
 * The tree examples' data, as the mapped action hands it to its views.
 */
public class TreeDataActionTest extends EAPTestCase {

	public void testCommonTreeData() throws Exception {
		setRequestPathInfo("/example/treeData.do");
		addRequestParameter("method", "findCommonTreeData");
		actionPerform();
		verifyForward("commonTree");
		String printed = ((Trees) getRequest().getAttribute("tree1")).print();
		// The check is "> 0", not ">= 0", so the id must appear after the first character of the
		// printed tree.
		assertTrue(printed.indexOf("aa1149") > 0);
	}

	public void testCheckboxTreeData() throws Exception {
		setRequestPathInfo("/example/treeData.do");
		addRequestParameter("method", "findCheckboxTreeData");
		actionPerform();
		verifyForward("selectTree");
		Vector nodes = (Vector) getRequest().getAttribute("mycustomTreeData");
		assertEquals(7, nodes.size());
		// Index 6 is the last of the seven nodes, and its parent id must be "ee".
		assertEquals("ee", ((TreeData) nodes.get(6)).getParentID());
	}
}
