/*
 * Builds a small two-column sheet as a template before each test and deletes it after. The servlet
 * tests look up the class that web.xml binds to the servlet name "report", hand it a FreeReport
 * through the session and check the workbook it streams back. The ExcelRead tests read the same
 * template with and without a column offset. Each servlet() call makes and initializes a fresh
 * servlet instance, so anything carried from one request to the next lives in the session.
 */
package com.neusoft.unieap.comp.report;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletResponse;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import junit.framework.TestCase;

import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;

import com.neusoft.unieap.comp.report.read.ExcelRead;

/**
 * An Excel report filled from a template and written by the report servlet as web.xml declares it;
 * a spreadsheet table read back by ExcelRead.
 */
public class ReportServletTest extends TestCase {
	/**
	 * Temporary .xls made in setUp. Row 0 holds the headers Name and Amount, and rows 1 and 2 hold
	 * the pairs a,1 and b,2, all as text labels; jxl's Label takes the column before the row.
	 */
	private File template;

	protected void setUp() throws Exception {
		template = File.createTempFile("template", ".xls");
		WritableWorkbook wb = Workbook.createWorkbook(template);
		WritableSheet sheet = wb.createSheet("data", 0);
		sheet.addCell(new Label(0, 0, "Name"));
		sheet.addCell(new Label(1, 0, "Amount"));
		sheet.addCell(new Label(0, 1, "a"));
		sheet.addCell(new Label(1, 1, "1"));
		sheet.addCell(new Label(0, 2, "b"));
		sheet.addCell(new Label(1, 2, "2"));
		// The workbook is written and closed here so the file is complete before FreeReport or
		// ExcelRead open it.
		wb.write();
		wb.close();
	}

	protected void tearDown() {
		template.delete();
	}

	private HttpServlet servlet() throws Exception {
		String webXml = new String(java.nio.file.Files.readAllBytes(new File("src/main/webapp/WEB-INF/web.xml").toPath()), "UTF-8");
		// The servlet-class element must follow the servlet-name element with only whitespace
		// between them; if web.xml declares it any other way, the find fails and so does the test.
		Matcher m = Pattern.compile("<servlet-name>report</servlet-name>\\s*<servlet-class>([^<]+)</servlet-class>").matcher(webXml);
		assertTrue(m.find());
		// Loaded by reflection and initialized with an empty mock config, so the servlet gets no
		// init parameters.
		HttpServlet servlet = (HttpServlet) Class.forName(m.group(1)).newInstance();
		servlet.init(new MockServletConfig());
		return servlet;
	}

	public void testServletWritesTheFilledReport() throws Exception {
		FreeReport report = new FreeReport(template.getPath());
		// FreeReport takes the row first: row 3, column 0 is the first cell below the data. It is
		// read back below as getCell(0, 3) because jxl puts the column first.
		report.setSheetCell(3, 0, "total");
		// In Excel's notation, B2:B3 are the Amount cells of sheet rows 1 and 2.
		report.setFormula(3, 1, "SUM(B2:B3)");
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/ReportServlet");
		request.getSession().setAttribute("report", report);
		request.getSession().setAttribute("fileName", "month.xls");
		MockHttpServletResponse response = new MockHttpServletResponse();
		servlet().service(request, response);

		assertEquals("application/vnd.ms-excel", response.getContentType());
		assertEquals("attachment; filename=\"month.xls\"", response.getHeader("Content-Disposition"));
		// The servlet takes the report out of the session once it has written it, which the reload
		// test relies on.
		assertNull(request.getSession().getAttribute("report"));
		Workbook written = Workbook.getWorkbook(new ByteArrayInputStream(response.getContentAsByteArray()));
		assertEquals("total", written.getSheet(0).getCell(0, 3).getContents());
		assertEquals("b", written.getSheet(0).getCell(0, 2).getContents());
		// The written sheet comes back protected, although setUp never protects the template.
		assertTrue(written.getSheet(0).getSettings().isProtected());
		written.close();
	}

	/** the report is taken at the first request; a reload finds none */
	public void testServletAnswersNotFoundOnAReload() throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/ReportServlet");
		request.getSession().setAttribute("report", new FreeReport(template.getPath()));
		servlet().service(request, new MockHttpServletResponse());
		MockHttpServletRequest reload = new MockHttpServletRequest("GET", "/ReportServlet");
		// The reload shares the first request's session, so it sees only what the first call left
		// there; it also goes to a new servlet instance.
		reload.setSession(request.getSession());
		MockHttpServletResponse response = new MockHttpServletResponse();
		servlet().service(reload, response);
		assertEquals(HttpServletResponse.SC_NOT_FOUND, response.getStatus());
	}

	public void testExcelReadReadsTheTableUnderItsHeader() throws Exception {
		ExcelRead read = new ExcelRead(template.getPath());
		Vector rows = read.getGridData();
		// Two rows, not three: the header row is taken as the titles and left out of the data.
		assertEquals(2, rows.size());
		assertEquals("b", ((Vector) rows.get(1)).get(0));
	}

	/** a table read from its second column on: the offsets count once */
	public void testExcelReadFromAnOffset() throws Exception {
		ExcelRead read = new ExcelRead(template.getPath(), 1, 0);
		// With column offset 1 only the Amount column remains, and its header becomes the single
		// title.
		assertEquals(1, read.getColCount());
		assertEquals("Amount", read.getTitles().get(0));
		Vector rows = read.getGridData();
		assertEquals(2, rows.size());
		assertEquals("2", ((Vector) rows.get(1)).get(0));
		// Its first cell is "2", the Amount of row b, so the ranged read applies the column offset
		// of 1 once and does not add it again to the range.
		assertEquals("2", ((Vector) read.getGridData(0, 2, 0, 2).get(0)).get(0));
	}
}
