/*
 * Tests the grid action's query, metadata and save methods against the emp DataSet and a pojo
 * entity store named by a pojo: prefix, and also CommonPOJOUtil's property listing. Requests are
 * JSON envelopes posted to /riaclient/grid, and answers are read from the writer buffer and
 * checked by substring. Because of that, the order of fields inside each row matters to these
 * checks. The save test runs several separate requests and checks the table over a direct JDBC
 * connection.
 */
package com.neusoft.unieap.riaclient.action;

import com.neusoft.unieap.ria.RiaTestCase;
import com.neusoft.unieap.riaclient.store.impl.CommonPOJOUtil;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import servletunit.HttpServletResponseSimulator;

/**
 * The rich client's grid: a DataSet's or an entity's rows (by bound condition, in order) with their
 * count and metadata, or the metadata alone; an entity's new, changed and deleted rows saved.
 */
public class GridActionTest extends RiaTestCase {

	public void testAnswersAPageOfTheDataSet() throws Exception {
		setRequestPathInfo("/riaclient/grid");
		addRequestParameter("method", "query");
		post("{header:{code:0},body:{parameters:{},dataStores:{emp:{rowSetName:'emp',pageNumber:1,"
				+ "rowSet:{primary:[],filter:[],delete:[]}}}}}");
		actionPerform();
		String json = ((HttpServletResponseSimulator) getResponse()).getWriterBuffer().toString();
		assertTrue(json, json.startsWith("{header:{code:0,"));
		assertTrue(json, json.indexOf("recordCount:4,") > 0);
		assertTrue(json, json.indexOf("primary:[{\"ename\":\"SMITH\",\"deptno\":\"20\",\"empno\":\"7369\"}") > 0);
	}

	public void testAnswersTheRowsOfABoundCondition() throws Exception {
		setRequestPathInfo("/riaclient/grid");
		addRequestParameter("method", "query");
		post("{header:{code:0},body:{parameters:{},dataStores:{emp:{rowSetName:'emp',pageNumber:1,condition:'deptno = ?',"
				+ "parameters:[['20','12']],rowSet:{primary:[],filter:[],delete:[]}}}}}");
		actionPerform();
		String json = ((HttpServletResponseSimulator) getResponse()).getWriterBuffer().toString();
		assertTrue(json, json.indexOf("parameters:[[\"20\",\"12\"]]") > 0);
		assertTrue(json, json.indexOf("primary:[{\"ename\":\"SMITH\",\"deptno\":\"20\",\"empno\":\"7369\"},{\"ename\":\"BLAKE\",\"deptno\":\"20\",\"empno\":\"7698\"}]") > 0);
	}

	public void testAnswersTheMetadataWithoutRows() throws Exception {
		setRequestPathInfo("/riaclient/grid");
		addRequestParameter("method", "loadMetadata");
		post("{header:{code:0},body:{parameters:{},dataStores:{emp:{rowSetName:'emp',rowSet:{primary:[],filter:[],delete:[]}}}}}");
		actionPerform();
		String json = ((HttpServletResponseSimulator) getResponse()).getWriterBuffer().toString();
		assertTrue(json, json.indexOf("empno:{label:\"empno\",dataType:4,primaryKey:true") > 0);
		// loadMetadata answers the column descriptions, with empno marked as the primary key, and
		// an empty primary row set.
		assertTrue(json, json.indexOf("rowSet:{primary:[]}") > 0);
	}

	public void testAnswersAnOrderedPageOfAPojoStore() throws Exception {
		setRequestPathInfo("/riaclient/grid");
		addRequestParameter("method", "query");
		post("{header:{code:0},body:{parameters:{},dataStores:{emp:{rowSetName:'pojo:com.neusoft.unieap.ria33demo.pojo.entities.Emp',"
				+ "pageNumber:1,pageSize:2,order:'ename desc',rowSet:{primary:[],filter:[],delete:[]}}}}}");
		actionPerform();
		String json = ((HttpServletResponseSimulator) getResponse()).getWriterBuffer().toString();
		assertTrue(json, json.indexOf("recordCount:3,") > 0);
		assertTrue(json, json.indexOf("metaData:{") > 0 && json.indexOf("\"ename\":{label:\"ename\",dataType:12}") > 0);
		assertTrue(json, json.indexOf("primary:[{\"empno\":\"7521\",\"ename\":\"WARD\",\"deptno\":\"10\"},"
				+ "{\"empno\":\"7369\",\"ename\":\"SMITH\"") > 0);
		assertTrue(json, json.indexOf("ALLEN") < 0);
	}

	public void testSavesNewChangedAndDeletedPojoRows() throws Exception {
		// A direct connection to the local database checks what the saves leave in the table,
		// independent of the action's answer.
		Connection c = DriverManager.getConnection("jdbc:mariadb://localhost:3306/unieap", "unieap", "unieap");
		try {
			// The string is spliced between the primary and delete brackets of the helper's
			// envelope, so this row goes to primary and delete stays empty.
			save("{empno:9902,ename:'GRID',deptno:20,_t:1}],delete:[");
			// The changed row carries its old ename under _o, next to the new values.
			save("{empno:9902,ename:'GRID2',deptno:10,_t:3,_o:{ename:'GRID'}}],delete:[");
			ResultSet rs = c.createStatement().executeQuery("SELECT ENAME, DEPTNO FROM UP_DEMO_POJO_EMP WHERE EMPNO = 9902");
			assertTrue(rs.next());
			assertEquals("GRID2", rs.getString(1));
			assertEquals(10, rs.getInt(2));
			// Here primary is empty and the row goes into the delete list.
			save("],delete:[{empno:9902,ename:'GRID2',deptno:10,_t:2}");
			assertFalse(c.createStatement().executeQuery("SELECT 1 FROM UP_DEMO_POJO_EMP WHERE EMPNO = 9902").next());
		} finally {
			// Removes the test row whichever step failed, so a rerun can insert empno 9902 again.
			c.createStatement().executeUpdate("DELETE FROM UP_DEMO_POJO_EMP WHERE EMPNO = 9902");
			c.close();
		}
	}

	/** A row whose entity cannot be built is not answered as saved. */
	public void testRowOfAnEntityThatCannotBeBuiltIsNotSaved() throws Exception {
		setRequestPathInfo("/riaclient/grid");
		addRequestParameter("method", "save");
		// Nope names an entity the save cannot build.
		post("{header:{code:0},body:{parameters:{},dataStores:{emp:{rowSetName:'pojo:com.neusoft.unieap.ria33demo.pojo.entities.Nope',"
				+ "rowSet:{primary:[{empno:9903,ename:'GRID',deptno:20,_t:1}],filter:[]}}}}}");
		// The failure must surface as an exception from actionPerform; a normal answer fails the
		// test, with the answer's text as the message.
		try {
			actionPerform();
			fail(((HttpServletResponseSimulator) getResponse()).getWriterBuffer().toString());
		} catch (servletunit.struts.ExceptionDuringTestError expected) {
		}
	}

	/** Two entities naming each other, nested getter first: their properties end at the repeated name. */
	public void testPropertiesOfEntitiesThatNameEachOtherEnd() {
		CommonPOJOUtil util = new CommonPOJOUtil();
		// Dept.boss.dept repeats the name dept, so the path stops there and lists only that
		// object's class property, in both the property list and the type map.
		assertTrue(util.getPOJOProperties(Dept.class).contains("boss.dept.class"));
		assertTrue(util.getPOJOPropertieTypeMap(Dept.class).containsKey("boss.dept.class"));
	}

	/**
	 * Dept and Boss refer to each other only through getters, which return null because only their
	 * types are inspected.
	 */
	public static class Dept {
		public Boss getBoss() {
			return null;
		}
	}

	public static class Boss {
		public Dept getDept() {
			return null;
		}
	}

	private void save(String rows) throws Exception {
		// Each save is a separate request, so the fixture is reset first.
		tearDown();
		setUp();
		setRequestPathInfo("/riaclient/grid");
		addRequestParameter("method", "save");
		post("{header:{code:0},body:{parameters:{},dataStores:{emp:{rowSetName:'pojo:com.neusoft.unieap.ria33demo.pojo.entities.Emp',"
				+ "rowSet:{primary:[" + rows + "],filter:[]}}}}}");
		actionPerform();
		String json = ((HttpServletResponseSimulator) getResponse()).getWriterBuffer().toString();
		// Every save step must answer with header code 0.
		assertTrue(json, json.startsWith("{header:{code:0,"));
	}
}
