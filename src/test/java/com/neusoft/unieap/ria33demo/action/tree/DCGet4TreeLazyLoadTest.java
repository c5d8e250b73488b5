/*
 * Asks getData and getTrueData for the children of the node given by the node parameter. It also
 * posts a new node to save, checks it in TREE_TEST through its own JDBC connection and removes it
 * afterwards.
 */
package com.neusoft.unieap.ria33demo.action.tree;

import com.neusoft.unieap.ria.IDataCenter;
import com.neusoft.unieap.ria.IDataStore;
import com.neusoft.unieap.ria.RiaTestCase;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Map;

/**
 * The lazy tree demo answers an opened node with its children, built in code or read from the DataSet
 * tree_test.
 */
public class DCGet4TreeLazyLoadTest extends RiaTestCase {

	public void testAnswersTheChildrenOfTheOpenedNode() throws Exception {
		setRequestPathInfo("/ria33demo/treeLazyLoad");
		addRequestParameter("method", "getData");
		// node names the opened node; for getData its children come back in store level02.
		addRequestParameter("node", "1002");
		actionPerform();
		IDataCenter dc = responseDataCenter();
		IDataStore children = dc.getDataStore("level02");
		assertEquals(3, children.getRowDatas().size());
		Map first = (Map) children.getRowDatas().get(0);
		// The child's id is the parent id with a digit appended, here 10021 under 1002, and the
		// child is a leaf.
		assertEquals("10021", first.get("id"));
		assertEquals("1002", first.get("parentID"));
		assertEquals(Boolean.TRUE, first.get("leaf"));
	}

	public void testAnswersTheChildrenOfANodeOfTheTable() throws Exception {
		setRequestPathInfo("/ria33demo/treeLazyLoad");
		addRequestParameter("method", "getTrueData");
		// Node 1001 of the table has two children, answered in store tree.
		addRequestParameter("node", "1001");
		actionPerform();
		IDataStore children = responseDataCenter().getDataStore("tree");
		assertEquals(2, children.getRowDatas().size());
		Map first = (Map) children.getRowDatas().get(0);
		assertEquals("10011", first.get("id"));
		assertEquals(Boolean.TRUE, first.get("leaf"));
	}

	public void testSaveStoresANewNodeOfTheTable() throws Exception {
		setRequestPathInfo("/ria33demo/treeLazyLoad");
		addRequestParameter("method", "save");
		post("{header:{code:0},body:{parameters:{},dataStores:{tree:{name:'tree',rowSetName:'tree_test',"
				+ "rowSet:{primary:[{id:'10013',label:'01-03',parentID:'1001',leaf:true,_t:1}],filter:[],delete:[]}}}}}");
		actionPerform();
		Connection c = DriverManager.getConnection("jdbc:mariadb://localhost:3306/unieap", "unieap", "unieap");
		try {
			ResultSet rs = c.createStatement().executeQuery("SELECT LABEL FROM TREE_TEST WHERE ID = '10013'");
			// The response text is the failure message, so a failed save shows the action's
			// answer.
			assertTrue(responseText(), rs.next());
			assertEquals("01-03", rs.getString(1));
		} finally {
			// Deletes node 10013 so the insert can run again.
			c.createStatement().executeUpdate("DELETE FROM TREE_TEST WHERE ID = '10013'");
			c.close();
		}
	}
}
