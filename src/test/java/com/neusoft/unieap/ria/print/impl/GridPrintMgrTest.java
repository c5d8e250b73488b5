package com.neusoft.unieap.ria.print.impl;

import com.neusoft.unieap.ria.IDataCenter;
import com.neusoft.unieap.ria.io.impl.DataCenterReaderImpl;
import com.neusoft.unieap.test.EAPTestCase;

import java.io.ByteArrayOutputStream;

import javax.servlet.http.HttpServletRequest;

import servletunit.HttpServletResponseSimulator;

/**
 * Grid print takes two requests of one session: the first lays the grid out as a report and
 * keeps its id, the second prints that report. The web app starts first: the manager reads its root.
 */
public class GridPrintMgrTest extends EAPTestCase {
	private static final String GRID = "{header:{code:0},body:{parameters:{layout:[[[{name:'empno',label:'No',width:40},"
			+ "{name:'ename',label:'Name',width:80}]]]},dataStores:{emp:{name:'emp',rowSetName:'emp',"
			+ "metaData:{columns:{empno:{dataType:'4'},ename:{dataType:'12'}}},rowSet:{primary:[],filter:[],delete:[]}}}}}";

	public void testLaysOutThenPrintsTheGrid() throws Exception {
		getActionServlet();
		HttpServletRequest request = getRequest();
		GridPrintMgr mgr = new GridPrintMgr();
		IDataCenter dc = new DataCenterReaderImpl(null).parse(GRID);
		ByteArrayOutputStream first = new ByteArrayOutputStream();
		HttpServletResponseSimulator response = new HttpServletResponseSimulator();
		response.setOutputStream(first);
		mgr.doPrint(dc, request, response);
		String reportId = (String) request.getSession().getAttribute("report-print");
		assertNotNull(reportId);
		assertNotNull(new DataCenterReaderImpl(null).parse(first.toString("UTF-8")).getDataStore("emp"));

		ByteArrayOutputStream second = new ByteArrayOutputStream();
		response = new HttpServletResponseSimulator();
		response.setOutputStream(second);
		mgr.doPrint(dc, request, response);
		assertNull(request.getSession().getAttribute("report-print"));
		String printed = second.toString("UTF-8");
		assertTrue(printed, printed.indexOf("No") > 0 && printed.indexOf("Name") > printed.indexOf("No"));
	}
}
