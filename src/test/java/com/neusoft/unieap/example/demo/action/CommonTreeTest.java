/*
 * Builds the movie tree with begin, which stores it in the session under "eap". modifyTree then
 * changes a node of that stored tree, and its written answer is checked. A rename answers "OK". A
 * new id that another node already uses, or a node id not in the tree, is answered with the
 * refusal text.
 */
package com.neusoft.unieap.example.demo.action;

import com.neusoft.unieap.taglib.commontree.tree.itf.ITree;
import com.neusoft.unieap.test.EAPTestCase;

import servletunit.HttpServletResponseSimulator;

/**
 * The common tree example: the movie tree kept in the session, and a node's properties changed.
 */
public class CommonTreeTest extends EAPTestCase {

	public void testBuildsTheTreeAndRenamesANode() throws Exception {
		setRequestPathInfo("/example/demo/commonTree.do");
		addRequestParameter("method", "begin");
		actionPerform();
		verifyForward("eaptreeexample");
		ITree tree = (ITree) getSession().getAttribute("eap");
		// The begin step leaves theFirmId selected in the stored tree.
		assertTrue(tree.isSelected("theFirmId"));

		// Only the parameters are cleared; the request path stays /example/demo/commonTree.do.
		clearRequestParameters();
		addRequestParameter("method", "modifyTree");
		addRequestParameter("treeFlag", "eap");
		addRequestParameter("select", "lionKingId");
		addRequestParameter("treename", "The Lion King");
		actionPerform();
		assertEquals("OK", ((HttpServletResponseSimulator) getResponse()).getWriterBuffer().toString());
		// The tree fetched before the rename shows the new name, so the action changed the stored
		// tree itself and did not replace it.
		assertEquals("The Lion King", tree.findNode("lionKingId").getName());
	}

	public void testRefusesAnIdThatIsTaken() throws Exception {
		setRequestPathInfo("/example/demo/commonTree.do");
		addRequestParameter("method", "begin");
		actionPerform();
		clearRequestParameters();
		addRequestParameter("method", "modifyTree");
		addRequestParameter("treeFlag", "eap");
		addRequestParameter("select", "lionKingId");
		// snowWhiteId already belongs to another node, so giving it to lionKingId must be refused.
		addRequestParameter("treeid", "snowWhiteId");
		actionPerform();
		assertEquals("非法ID", ((HttpServletResponseSimulator) getResponse()).getWriterBuffer().toString());
	}

	public void testRefusesANodeThatIsGone() throws Exception {
		setRequestPathInfo("/example/demo/commonTree.do");
		addRequestParameter("method", "begin");
		actionPerform();
		clearRequestParameters();
		addRequestParameter("method", "modifyTree");
		addRequestParameter("treeFlag", "eap");
		addRequestParameter("select", "noSuchId");
		addRequestParameter("treename", "Renamed");
		actionPerform();
		assertEquals("非法ID", takeWritten());
	}
}
