package com.neusoft.unieap.riaclient.action;

import com.neusoft.unieap.ria.RiaTestCase;

import servletunit.HttpServletResponseSimulator;

/**
 * The rich client's grid: a DataSet's rows with their count and metadata.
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
		assertTrue(json, json.indexOf("recordCount:3,") > 0);
		assertTrue(json, json.indexOf("primary:[{\"ename\":\"ALLEN\",\"deptno\":\"10\"}") > 0);
	}

	public void testAnswersAPageOfAPojoStore() throws Exception {
		setRequestPathInfo("/riaclient/grid");
		addRequestParameter("method", "paging");
		post("{header:{code:0},body:{parameters:{},dataStores:{emp:{rowSetName:'pojo:com.neusoft.unieap.ria33demo.pojo.entities.Emp',"
				+ "pageNumber:1,pageSize:2,rowSet:{primary:[],filter:[],delete:[]}}}}}");
		actionPerform();
		String json = ((HttpServletResponseSimulator) getResponse()).getWriterBuffer().toString();
		assertTrue(json, json.indexOf("recordCount:3,") > 0);
		assertTrue(json, json.indexOf("metaData:{") > 0 && json.indexOf("\"ename\":{label:\"ename\",dataType:12}") > 0);
		assertTrue(json, json.indexOf("primary:[{\"empno\":\"7369\",\"ename\":\"SMITH\",\"deptno\":\"20\"},"
				+ "{\"empno\":\"7499\",\"ename\":\"ALLEN\"") > 0);
		assertTrue(json, json.indexOf("WARD") < 0);
	}
}
