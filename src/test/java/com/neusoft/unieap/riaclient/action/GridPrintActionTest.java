package com.neusoft.unieap.riaclient.action;

import com.neusoft.unieap.ria.RiaTestCase;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

/**
 * The rich client's grid print: init keeps the report of the posted rows in the session, print
 * writes it once and refuses a print that no init came before.
 */
public class GridPrintActionTest extends RiaTestCase {

	public void testPrintsThePostedRowsOnce() throws Exception {
		setRequestPathInfo("/riaclient/gridPrint");
		addRequestParameter("method", "init");
		post("{header:{code:0},body:{parameters:{'print-layout':{ename:{label:'Name',width:'35'}}},"
				+ "dataStores:{emp:{rowSetName:'emp',rowSet:{primary:[{ename:'Bond'}],filter:[],delete:[]}}}}}");
		actionPerform();
		assertNotNull(getSession().getAttribute("report-print"));

		clearRequestParameters();
		addRequestParameter("method", "print");
		actionPerform();
		assertTrue(responseText(), responseText().indexOf("Bond") > 0);
		assertNull(getSession().getAttribute("report-print"));

		final int[] status = new int[1];
		setResponseWrapper(new HttpServletResponseWrapper(getResponse()) {
			public void sendError(int sc) {
				status[0] = sc;
			}
		});
		actionPerform();
		assertEquals(HttpServletResponse.SC_BAD_REQUEST, status[0]);
	}
}
