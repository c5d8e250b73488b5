package com.neusoft.unieap.example.org.exporttoexcel;

import com.neusoft.unieap.comp.report.FreeReport;
import com.neusoft.unieap.test.EAPTestCase;

/**
 * The organisation export: a unit, its leader role and the role's persons as rows of the org1.xls
 * template.
 */
public class ExportToExcelActionTest extends EAPTestCase {

	public void testExportsTheUnitTree() throws Exception {
		setRequestPathInfo("/example/org/exportToExcel");
		addRequestParameter("method", "process");
		addRequestParameter("unitID", "root");
		actionPerform();
		verifyForward("test1");
		FreeReport report = (FreeReport) getSession().getAttribute("report");
		assertEquals("Head office", report.getSheetCell(0, 4, 1));
		assertEquals("Administrators", report.getSheetCell(0, 5, 2));
		assertEquals("Administrator", report.getSheetCell(0, 6, 3));
	}
}
