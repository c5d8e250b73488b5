package com.neusoft.unieap.ria33demo.action.tree;

import com.neusoft.unieap.ria.IDataCenter;
import com.neusoft.unieap.ria.IDataStore;
import com.neusoft.unieap.ria.RiaTestCase;

import java.util.Map;

/**
 * The lazy tree demo answers an opened node with its children, built in code or read from the DataSet
 * tree_test.
 */
public class DCGet4TreeLazyLoadTest extends RiaTestCase {

	public void testAnswersTheChildrenOfTheOpenedNode() throws Exception {
		setRequestPathInfo("/ria33demo/treeLazyLoad");
		addRequestParameter("method", "getData");
		addRequestParameter("node", "1002");
		actionPerform();
		IDataCenter dc = responseDataCenter();
		IDataStore children = dc.getDataStore("level02");
		assertEquals(3, children.getRowDatas().size());
		Map first = (Map) children.getRowDatas().get(0);
		assertEquals("10021", first.get("id"));
		assertEquals("1002", first.get("parentID"));
		assertEquals(Boolean.TRUE, first.get("leaf"));
	}

	public void testAnswersTheChildrenOfANodeOfTheTable() throws Exception {
		setRequestPathInfo("/ria33demo/treeLazyLoad");
		addRequestParameter("method", "getTrueData");
		addRequestParameter("node", "1001");
		actionPerform();
		IDataStore children = responseDataCenter().getDataStore("tree");
		assertEquals(2, children.getRowDatas().size());
		Map first = (Map) children.getRowDatas().get(0);
		assertEquals("10011", first.get("id"));
		assertEquals(Boolean.TRUE, first.get("leaf"));
	}
}
