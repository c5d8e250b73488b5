package com.neusoft.unieap.example.action;

import com.neusoft.unieap.taglib.commontree.tree.itf.ITree;
import com.neusoft.unieap.test.EAPTestCase;

/**
 * The tree example keeps the movie tree, expanded and selected, in the session.
 */
public class TreeExampleProccessActionTest extends EAPTestCase {

	public void testKeepsTheTreeInTheSession() throws Exception {
		setRequestPathInfo("/example/treeExample.do");
		addRequestParameter("method", "begin");
		actionPerform();
		verifyForward("eaptreeexample");
		ITree tree = (ITree) getSession().getAttribute("eap");
		assertEquals("Movies", tree.getRoot().getName());
		assertTrue(tree.isExpanded("newThrillId"));
	}
}
