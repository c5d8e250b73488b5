package com.neusoft.unieap.example.report;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.InetSocketAddress;

import jxl.Sheet;
import jxl.Workbook;
import servletunit.HttpServletRequestSimulator;

import com.neusoft.unieap.ria.RiaTestCase;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * The report examples: each action builds a report from its template (REPORT_XLS) and rule
 * (REPORT_XML), leaves it in the session for /ReportServlet or the mapped ReportForwardAction, which write it
 * as a workbook.
 */
public class ReportExamplesTest extends RiaTestCase {

	/** The workbook that /example/report/reportForward writes from the session's report. */
	private Workbook written() throws Exception {
		clearRequestParameters();
		setRequestPathInfo("/example/report/reportForward");
		actionPerform();
		return Workbook.getWorkbook(new ByteArrayInputStream(responseBytes()));
	}

	private Workbook run(String path, String fruit) throws Exception {
		setRequestPathInfo(path);
		if (fruit != null)
			addRequestParameter(fruit, fruit);
		actionPerform();
		verifyForward("test1");
		return written();
	}

	/** One sheet per fruit, its grid the rows of the rule's SQL for that fruit. */
	public void testFruitReportListsTheVarietiesOfTheFruit() throws Exception {
		Sheet sheet = run("/example/report/defaultRpt1", "apple").getSheet("apple");
		assertEquals("Variety", sheet.getCell(0, 2).getContents());
		assertEquals("Fuji", sheet.getCell(0, 3).getContents());
		assertEquals("Gala", sheet.getCell(0, 4).getContents());
	}

	/** The sheet is edited (reference data added) between filling and formatting. */
	public void testEditedFruitReportKeepsTheAddedReferenceData() throws Exception {
		Workbook book = run("/example/report/defaultRpt2", "cherry");
		assertEquals("Bing", book.getSheet("cherry").getCell(0, 3).getContents());
		assertEquals("test", book.getSheet(0).getCell(3, 1).getContents());
	}

	/** Two models in one format sheet: the first fruit takes the left model. */
	public void testMultiModelReportUsesTheModelOfTheBlock() throws Exception {
		Sheet sheet = run("/example/report/defaultRpt4", "grape").getSheet("grape");
		assertEquals("Kyoho", sheet.getCell(0, 3).getContents());
		assertEquals("12", sheet.getCell(1, 3).getContents());
	}

	public void testChartReportFillsTheEmployeeData() throws Exception {
		Workbook book = run("/example/report/chartRpt1", null);
		assertEquals("SMITH", book.getSheet(0).getCell(1, 1).getContents());
		assertEquals("Employees", book.getSheet("fssi").getCell(0, 0).getContents());
		assertEquals("Charts", book.getSheet(3).getCell(0, 0).getContents());
	}

	/** The free report fills the template's cells and grid and takes a picture from this server. */
	public void testFreeReportFillsTheGridAndThePicture() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws java.io.IOException {
				byte[] gif = java.nio.file.Files.readAllBytes(new File("src/main/webapp/images/password.gif").toPath());
				exchange.sendResponseHeaders(exchange.getRequestURI().toString().endsWith("/images/password.gif") ? 200 : 404, gif.length);
				exchange.getResponseBody().write(gif);
				exchange.close();
			}
		});
		server.start();
		try {
			((HttpServletRequestSimulator) getRequest()).setLocalAddr("127.0.0.1");
			((HttpServletRequestSimulator) getRequest()).setLocalPort(server.getAddress().getPort());
			setRequestPathInfo("/example/report/freeRpt1");
			actionPerform();
		} finally {
			server.stop(0);
		}
		verifyForward("test1");
		Workbook book = written();
		assertEquals("DM23389439", book.getSheet(0).getCell(1, 1).getContents());
		assertEquals("499", book.getSheet(1).getCell(9, 53).getContents());
		assertEquals(1, book.getSheet(2).getNumberOfImages());
	}

	public void testBugReportFillsTheSolutionsSheet() throws Exception {
		Workbook book = run("/example/report/manuRpt2", null);
		assertEquals("25", book.getSheet(4).getCell(1, 24).getContents());
		assertEquals("15", book.getSheet(6).getCell(5, 6).getContents());
		assertEquals("499", book.getSheet(6).getCell(9, 54).getContents());
	}
}
