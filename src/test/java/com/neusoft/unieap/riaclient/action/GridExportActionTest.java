/*
 * Tests the export action's CSV and Excel outputs. The envelope is sent in the data parameter. In
 * it, printLayout names the columns and their titles, lockedDataStore holds the locked rows, and
 * type chooses client or server rows. Excel answers are read back with jxl from the response
 * bytes, and cells are addressed column first, then row.
 */
package com.neusoft.unieap.riaclient.action;

import com.neusoft.unieap.ria.RiaTestCase;

import java.io.ByteArrayInputStream;

import jxl.Sheet;
import jxl.Workbook;

/**
 * The rich client's grid export: the client's rows as CSV, numbers kept as text, or as an Excel
 * sheet with the locked rows and the foot below them; a server export of a store the server does
 * not query (a pojo store) gives the titles alone.
 */
public class GridExportActionTest extends RiaTestCase {

	public void testExportsTheClientsRowsAsCsv() throws Exception {
		setRequestPathInfo("/riaclient/gridExport");
		addRequestParameter("method", "csvExport");
		addRequestParameter("data", "{header:{code:0},body:{parameters:{type:'client',custStoreName:'emp',"
				+ "printLayout:{empno:{label:'No'},ename:{label:'Name'}},lockedDataStore:{rowSet:{primary:[]}}},"
				+ "dataStores:{emp:{rowSet:{primary:[{empno:'007',ename:'Bond'}],filter:[],delete:[]}}}}}");
		actionPerform();
		assertEquals("text/csv", getResponse().getContentType());
		String csv = responseText();
		assertTrue(csv, csv.startsWith("No,Name\r\n"));
		// The number-like value 007 is written as quoted formula text so its leading zeros
		// survive; rows end in CRLF.
		assertTrue(csv, csv.indexOf("=\"007\",Bond\r\n") > 0);
	}

	public void testExcelSheetKeepsEachLockedRowAndEachColumnsOwnTitle() throws Exception {
		setRequestPathInfo("/riaclient/gridExport");
		addRequestParameter("method", "excelExport");
		addRequestParameter("data", "{header:{code:0},body:{parameters:{type:'client',custStoreName:'emp',foot:'End',"
				+ "printLayout:{empno:{label:'No'},ename:{}},"
				+ "lockedDataStore:{rowSet:{primary:[{empno:'Sum',ename:'2'},{empno:'Avg',ename:'1'}]}}},"
				+ "dataStores:{emp:{rowSetName:'emp',rowSet:{primary:[{empno:'007',ename:'Bond'}],filter:[],delete:[]}}}}}");
		actionPerform();
		Sheet sheet = Workbook.getWorkbook(new ByteArrayInputStream(responseBytes())).getSheet(0);
		assertEquals("No", sheet.getCell(0, 0).getContents());
		// ename has no label in printLayout, so its title cell is empty rather than holding the
		// field name.
		assertEquals("", sheet.getCell(1, 0).getContents());
		assertEquals("Bond", sheet.getCell(1, 1).getContents());
		// Traced layout: row 0 holds the titles, row 1 the single data row, rows 2 and 3 the two
		// locked rows in order, and row 4 the foot.
		assertEquals("Sum", sheet.getCell(0, 2).getContents());
		assertEquals("Avg", sheet.getCell(0, 3).getContents());
		assertEquals("End", sheet.getCell(0, 4).getContents());
	}

	public void testServerExcelOfAPojoStoreIsASheetOfTitles() throws Exception {
		setRequestPathInfo("/riaclient/gridExport");
		addRequestParameter("method", "excelExport");
		addRequestParameter("data", "{header:{code:0},body:{parameters:{type:'server',custStoreName:'emp',"
				+ "printLayout:{empno:{label:'No'},ename:{label:'Name'}},lockedDataStore:{rowSet:{primary:[]}}},"
				+ "dataStores:{emp:{rowSetName:'pojo:Emp',rowSet:{primary:[],filter:[],delete:[]}}}}}");
		actionPerform();
		Sheet sheet = Workbook.getWorkbook(new ByteArrayInputStream(responseBytes())).getSheet(0);
		assertEquals("No", sheet.getCell(0, 0).getContents());
		assertEquals("Name", sheet.getCell(1, 0).getContents());
		assertEquals(1, sheet.getRows());
	}
}
