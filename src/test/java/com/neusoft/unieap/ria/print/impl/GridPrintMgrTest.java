/*
 * Drives the grid print RPC twice in one test, so both requests share the session. The first
 * answer carries the laid-out grid's data store and leaves the "report-print" attribute set. The
 * second clears that attribute and appends the printed report. The second test swaps in a header
 * whose fixed part spans one row beside a two-row grouped title.
 */
package com.neusoft.unieap.ria.print.impl;

import com.neusoft.unieap.ria.RiaTestCase;

/**
 * Grid print (/ria/rpc, method doPrint) takes two requests of one session: the first lays the grid
 * out as a report and keeps its id, the second prints that report.
 */
public class GridPrintMgrTest extends RiaTestCase {
	/**
	 * A two-column layout (empno, ename) with an empty emp store; the second test rewrites the
	 * layout text, so that text must stay exactly as its replace call quotes it.
	 */
	private static final String GRID = "{header:{code:0},body:{parameters:{layout:[[[{name:'empno',label:'No',width:40},"
			+ "{name:'ename',label:'Name',width:80}]]]},dataStores:{emp:{name:'emp',rowSetName:'emp',"
			+ "metaData:{columns:{empno:{dataType:'4'},ename:{dataType:'12'}}},rowSet:{primary:[],filter:[],delete:[]}}}}}";

	public void testLaysOutThenPrintsTheGrid() throws Exception {
		setRequestPathInfo("/ria/rpc");
		addRequestParameter("method", "doPrint");
		post(GRID);
		actionPerform();
		assertNotNull(getSession().getAttribute("report-print"));
		assertNotNull(responseDataCenter().getDataStore("emp"));
		// The length of the first answer marks where the second answer begins in the response,
		// since no tearDown runs between the two calls.
		int laidOut = responseBytes().length;

		post(GRID);
		actionPerform();
		assertNull(getSession().getAttribute("report-print"));
		byte[] all = responseBytes();
		// Only the bytes past the first answer are decoded, so the labels found must come from the
		// print.
		String printed = new String(all, laidOut, all.length - laidOut, "UTF-8");
		assertTrue(printed, printed.indexOf("No") > 0 && printed.indexOf("Name") > printed.indexOf("No"));
	}

	public void testPrintsAOneRowFixedPartBesideAGroupedHeader() throws Exception {
		String grid = GRID.replace("[[[{name:'empno',label:'No',width:40},{name:'ename',label:'Name',width:80}]]]",
				"[[[{name:'empno',label:'No',rowSpan:1,width:40}]],[[{label:'Staff',isMulTitle:true}],"
				+ "[{name:'ename',label:'Name',width:80}]]]");
		setRequestPathInfo("/ria/rpc");
		addRequestParameter("method", "doPrint");
		post(grid);
		actionPerform();
		int laidOut = responseBytes().length;
		post(grid);
		actionPerform();
		byte[] all = responseBytes();
		String printed = new String(all, laidOut, all.length - laidOut, "UTF-8");
		assertTrue(printed, printed.indexOf("Staff") > 0 && printed.indexOf("Name") > 0);
	}
}
