package com.neusoft.unieap.ria33demo.action.export;

import com.neusoft.unieap.ria.RiaTestCase;

/**
 * The pojo export demo: a server export reads the store's entity through "gridPojoExportMgr"
 * (applicationContext-ria33-bl.xml) and writes it as CSV.
 */
public class ExportPojoActionTest extends RiaTestCase {

	public void testExportsTheEntitysRowsAsCsv() throws Exception {
		setRequestPathInfo("/ria33demo/exportPojo");
		addRequestParameter("method", "doExport");
		addRequestParameter("data", "{header:{code:0},body:{parameters:{type:'server',dsName:'dept',"
				+ "layout:[[[{name:'deptno',label:'No'},{name:'dname',label:'Name'}]]]},"
				+ "dataStores:{dept:{name:'dept',rowSetName:'com.neusoft.unieap.ria33demo.pojo.entities.Dept',"
				+ "rowSet:{primary:[],filter:[],delete:[]}}}}}");
		actionPerform();
		assertEquals("text/csv", getResponse().getContentType());
		String csv = new String(responseBytes(), "GB2312");
		assertTrue(csv, csv.startsWith("No,Name\r\n"));
		assertTrue(csv, csv.indexOf("RESEARCH") > 0);
	}
}
