/*
 * Builds a small Excel template and a report rule in a temporary folder and checks how
 * DefaultReport fills the template from the rule's SQL against UP_CODELIST. The template has a ref
 * sheet and a format sheet holding a title, a header row and an end marker. The rule declares a 10
 * by 4 grid and a block named codes at columns 0 to 1 on row 3, filled by a query with a $kind
 * placeholder. Each test passes placeholder values through an InputPara and initializes the
 * report. The result is read either from the report's grids or, in the first test, from the
 * workbook the report servlet writes for the report it finds in the session.
 */
package com.neusoft.unieap.comp.report;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;

import com.neusoft.unieap.config.EAPConfig;
import com.neusoft.unieap.config.ReportConfig;
import com.neusoft.unieap.test.EAPTestCase;

/**
 * The "report" component of EAPConfig.xml names the report folders; a DefaultReport fills its
 * template with the rows of its rule's SQL, and the report servlet writes it.
 */
public class DefaultReportTest extends EAPTestCase {
	private File dir;

	protected void setUp() throws Exception {
		super.setUp();
		// createTempFile reserves a unique name; the file is deleted and recreated as a folder of
		// that name.
		dir = File.createTempFile("report", "");
		dir.delete();
		dir.mkdirs();
		// jxl's Label takes the column before the row, so the header is on the third row and the
		// end marker on the fifth. That leaves row index 3 free for the data block.
		WritableWorkbook wb = Workbook.createWorkbook(new File(dir, "codes.xls"));
		wb.createSheet("ref", 0);
		WritableSheet format = wb.createSheet("format", 1);
		format.addCell(new Label(0, 0, "Codes"));
		format.addCell(new Label(0, 2, "Value"));
		format.addCell(new Label(1, 2, "Name"));
		format.addCell(new Label(0, 4, "end"));
		wb.write();
		wb.close();
		String rule = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><report><numOfRows>10</numOfRows><numOfCols>4</numOfCols>"
				+ "<pdData><name>codes</name><xStart>0</xStart><yStart>3</yStart><xEnd>1</xEnd><yEnd>3</yEnd>"
				+ "<data>select CODEVALUE,CODENAME from UP_CODELIST where CODEKIND='$kind' order by CODEVALUE</data>"
				+ "<type>3</type></pdData>"
				+ "<externalParas><externalPara><name>kind</name><type>STRING</type></externalPara></externalParas></report>";
		java.nio.file.Files.write(new File(dir, "codes.xml").toPath(), rule.getBytes("UTF-8"));
	}

	protected void tearDown() throws Exception {
		File[] files = dir.listFiles();
		// Every file the tests write goes into this folder, so deleting its entries lets the
		// folder itself be removed.
		for (int i = 0; i < files.length; i++)
			files[i].delete();
		dir.delete();
		super.tearDown();
	}

	public void testReportFromTheRuleSqlIsWrittenByTheServlet() throws Exception {
		// Called only for its effects; the report folder settings are checked right after it.
		getActionServlet();
		assertEquals(EAPConfig.web_root_path + "WEB-INF/conf/unieap/report/xls", ReportConfig.REPORT_XLS);
		assertEquals(EAPConfig.web_root_path + "WEB-INF/conf/unieap/report/xml", ReportConfig.REPORT_XML);

		Hashtable sql = new Hashtable();
		sql.put("kind", "AAC004");
		Vector paras = new Vector();
		// The Hashtable maps the placeholder name kind to the value put in place of $kind in the
		// block named codes.
		paras.add(new InputPara("sex", "Sex", "codes", sql));
		DefaultReport report = new DefaultReport(new File(dir, "codes.xls").getPath(), null,
				new File(dir, "codes.xml").getPath(), paras);
		assertTrue(report.initialize());
		// The query returns two rows for AAC004, so the codes block's grid is two rows long.
		assertEquals(2, report.getGridLength(0));

		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/ReportServlet");
		// The servlet takes the report to write from the session attribute named report.
		request.getSession().setAttribute("report", report);
		MockHttpServletResponse response = new MockHttpServletResponse();
		ReportServlet servlet = new ReportServlet();
		servlet.init(new MockServletConfig());
		servlet.service(request, response);

		Workbook written = Workbook.getWorkbook(new ByteArrayInputStream(response.getContentAsByteArray()));
		// The last sheet is the filled one. The grid starts at row 3, so row 3 holds the first
		// code value and column 1 of row 4 holds the second code's name.
		jxl.Sheet sheet = written.getSheet(written.getNumberOfSheets() - 1);
		assertEquals("1", sheet.getCell(0, 3).getContents());
		assertEquals("女", sheet.getCell(1, 4).getContents());
		written.close();
	}

	/** A rule whose SQL keywords are upper case fills the grid and the reference cells all the same. */
	public void testRuleSqlInUpperCase() throws Exception {
		String rule = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><report><numOfRows>10</numOfRows><numOfCols>4</numOfCols>"
				+ "<pdData><name>codes</name><xStart>0</xStart><yStart>3</yStart><xEnd>1</xEnd><yEnd>3</yEnd>"
				+ "<data>SELECT CODEVALUE,CODENAME FROM UP_CODELIST WHERE CODEKIND='AAC004' ORDER BY CODEVALUE</data>"
				+ "<type>3</type></pdData>"
				+ "<pdData><name>names</name><xStart>0</xStart><yStart>0</yStart><xEnd>0</xEnd><yEnd>1</yEnd>"
				+ "<data>SELECT CODENAME FROM UP_CODELIST WHERE CODEKIND='AAC004' ORDER BY CODEVALUE</data>"
				+ "<type>1</type></pdData>"
				+ "<externalParas><externalPara><name>kind</name><type>STRING</type></externalPara></externalParas></report>";
		java.nio.file.Files.write(new File(dir, "upper.xml").toPath(), rule.getBytes("UTF-8"));
		getActionServlet();
		Hashtable sql = new Hashtable();
		sql.put("kind", "AAC004");
		Vector paras = new Vector();
		paras.add(new InputPara("sex", "Sex", "codes", sql));
		DefaultReport report = new DefaultReport(new File(dir, "codes.xls").getPath(), null,
				new File(dir, "upper.xml").getPath(), paras);
		assertTrue(report.initExcelReport());
		assertEquals(2, report.getGridLength(0));
		// The second column of the second grid row is the second code's name by value, the same
		// cell the servlet test reads at column 1, row 4.
		assertEquals("女", report.getGridData(0)[1][1]);
		// The names block has type 1 and spans column 0, rows 0 to 1. Its values go into sheet 0's
		// reference data rather than the grid, and the expected name is at index 5 of that list.
		java.util.List ref = (java.util.List) report.getSheet(0).getRefDatas().get(0);
		assertEquals("女", ref.get(5));
	}

	/** A parameter left unset drops only its own condition; a DATE parameter is bound as a time. */
	public void testUnsetAndDateParameters() throws Exception {
		// $name gets no value and its condition must drop out. $since is declared DATE and
		// compared with CURRENT_TIMESTAMP, and the less-than sign is escaped because the SQL sits
		// inside XML.
		String rule = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><report><numOfRows>10</numOfRows><numOfCols>4</numOfCols>"
				+ "<pdData><name>codes</name><xStart>0</xStart><yStart>3</yStart><xEnd>1</xEnd><yEnd>3</yEnd>"
				+ "<data>SELECT CODEVALUE,CODENAME FROM UP_CODELIST WHERE CODENAME='$name' AND CODEKIND='AAC004'"
				+ " AND '$since' &lt; CURRENT_TIMESTAMP ORDER BY CODEVALUE</data>"
				+ "<type>3</type></pdData>"
				+ "<externalParas><externalPara><name>name</name><type>STRING</type></externalPara>"
				+ "<externalPara><name>since</name><type>DATE</type></externalPara></externalParas></report>";
		java.nio.file.Files.write(new File(dir, "optional.xml").toPath(), rule.getBytes("UTF-8"));
		getActionServlet();
		Hashtable sql = new Hashtable();
		// Only since is given a value. With name absent, both AAC004 rows are expected back, which
		// needs the CODENAME condition dropped.
		sql.put("since", "0");
		Vector paras = new Vector();
		paras.add(new InputPara("sex", "Sex", "codes", sql));
		DefaultReport report = new DefaultReport(new File(dir, "codes.xls").getPath(), null,
				new File(dir, "optional.xml").getPath(), paras);
		assertTrue(report.initExcelReport());
		assertEquals(2, report.getGridLength(0));
		assertEquals("女", report.getGridData(0)[1][1]);
	}
}
