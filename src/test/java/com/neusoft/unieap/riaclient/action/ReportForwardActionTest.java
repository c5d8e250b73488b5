/*
 * Builds a one-sheet Excel template on disk, wraps it in a FreeReport with one extra cell, puts
 * the report and a file name in the session, and runs the forwarder. The answer must be an Excel
 * attachment under that name, and fileName must be gone from the session. The written workbook
 * must hold the extra cell.
 */
package com.neusoft.unieap.riaclient.action;

import com.neusoft.unieap.comp.report.FreeReport;
import com.neusoft.unieap.ria.RiaTestCase;

import java.io.ByteArrayInputStream;
import java.io.File;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import servletunit.HttpServletResponseSimulator;

/**
 * The report forwarder writes the report the session holds as an Excel download.
 */
public class ReportForwardActionTest extends RiaTestCase {

	public void testWritesTheSessionsReportAsExcel() throws Exception {
		File template = File.createTempFile("template", ".xls");
		WritableWorkbook wb = Workbook.createWorkbook(template);
		WritableSheet sheet = wb.createSheet("data", 0);
		sheet.addCell(new Label(0, 0, "Name"));
		wb.write();
		wb.close();
		FreeReport report = new FreeReport(template.getPath());
		// setSheetCell takes the row and then the column: the value is read back with jxl at
		// column 0, row 1.
		report.setSheetCell(1, 0, "total");
		getSession().setAttribute("report", report);
		getSession().setAttribute("fileName", "grid.xls");
		setRequestPathInfo("/riaclient/reportForward");
		actionPerform();
		HttpServletResponseSimulator response = (HttpServletResponseSimulator) getResponse();
		assertEquals("application/vnd.ms-excel", response.getContentType());
		assertEquals("attachment; filename=\"grid.xls\"", response.getHeader("Content-Disposition"));
		assertNull(getSession().getAttribute("fileName"));
		Workbook written = Workbook.getWorkbook(new ByteArrayInputStream(responseBytes()));
		assertEquals("total", written.getSheet(0).getCell(0, 1).getContents());
		written.close();
		template.delete();
	}
}
