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

	/** A node renamed by an earlier request, or a tree no longer in the session, is refused. */
	public void testModifyingAMissingNodeIsRefused() throws Exception {
		setRequestPathInfo("/example/treeExample.do");
		addRequestParameter("method", "begin");
		actionPerform();
		clearRequestParameters();
		addRequestParameter("method", "modifyTree");
		addRequestParameter("treeFlag", "eap");
		addRequestParameter("select", "noSuchId");
		addRequestParameter("treename", "Renamed");
		actionPerform();
		assertEquals("非法ID", takeWritten());
		addRequestParameter("treeFlag", "gone");
		actionPerform();
		assertEquals("非法ID", takeWritten());
	}
}
