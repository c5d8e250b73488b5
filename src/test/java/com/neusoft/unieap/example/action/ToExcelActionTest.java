/*
 * Checks that the export of chosen columns turns the session's data store into a readable Excel
 * sheet. The test places a DataStore in the session under an id, then posts that id with the
 * export columns "1,2" to /example/toExcel, which must forward to "test1". A second request to
 * reportForward carries no parameters, so its answer depends on what the first request left
 * behind. The response bytes are then parsed with jxl, and the count, the header and the names are
 * checked.
 */
package com.neusoft.unieap.example.action;

import com.neusoft.unieap.datawindow.metadata.xml.DataWindowDocument;
import com.neusoft.unieap.ria.RiaTestCase;
import com.neusoft.unieap.util.datastore.DataStore;

import java.io.ByteArrayInputStream;
import java.io.File;

import jxl.Sheet;
import jxl.Workbook;

/**
 * The chosen columns of the session's store (data window demo.emp on the DataSet emp) exported by
 * ExportQuery into the template datawindowexcel.xls, then written as a workbook by reportForward.
 */
public class ToExcelActionTest extends RiaTestCase {

	public void testChosenColumnsOfAllRowsAreExported() throws Exception {
		DataStore ds = new DataStore();
		ds.setId("demo.emp|1");
		ds.setDatasetName("emp");
		// Total count and page size are both 4, so the one page covers every row, and the sheet is
		// expected to show this 4 in cell (1,3).
		ds.setTotalCount(4); // the rows of UP_DEMO_EMP (db/examples.sql)
		ds.setPageSize(4);
		ds.setXmlAttributesMetaData(DataWindowDocument.Factory.parse(
				new File("src/main/webapp/WEB-INF/conf/unieap/datawindow/demo/emp.xml")).getDataWindow().getAttributes());
		// The session key must equal both the store's id and the dwid parameter below, or the
		// action cannot find the store.
		getSession().setAttribute("demo.emp|1", ds);
		setRequestPathInfo("/example/toExcel");
		addRequestParameter("dwid", "demo.emp|1");
		addRequestParameter("codeList", "");
		addRequestParameter("codeListIndexs", "");
		addRequestParameter("exportArray", "1,2");
		actionPerform();
		verifyForward("test1");

		// Drops the export parameters so that the report request is sent with none of them.
		clearRequestParameters();
		setRequestPathInfo("/example/report/reportForward");
		actionPerform();
		// jxl's getCell takes column first, then row, both counted from zero, so (1,3) is column
		// B, row 4.
		Sheet sheet = Workbook.getWorkbook(new ByteArrayInputStream(responseBytes())).getSheet(0);
		assertEquals("4", sheet.getCell(1, 3).getContents());
		assertEquals("Name", sheet.getCell(0, 8).getContents());
		assertEquals("Dept", sheet.getCell(1, 8).getContents());
		// The four data rows (sheet rows 9 to 12) are joined, so the check passes whatever order
		// the names were written in.
		String names = sheet.getCell(0, 9).getContents() + sheet.getCell(0, 10).getContents() + sheet.getCell(0, 11).getContents()
				+ sheet.getCell(0, 12).getContents();
		assertTrue(names, names.indexOf("ALLEN") >= 0 && names.indexOf("CLARK") >= 0);
	}
}
