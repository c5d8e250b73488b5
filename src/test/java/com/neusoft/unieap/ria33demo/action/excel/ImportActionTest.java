/*
 * Builds a two-sheet workbook in memory with JExcelAPI, wraps it in a hand-made multipart body and
 * posts it to importExcel. The answer is a data center inside a textarea with HTML entities. The
 * test unwraps and unescapes that answer, then parses it with the data center reader.
 */
package com.neusoft.unieap.ria33demo.action.excel;

import com.neusoft.unieap.ria.IDataCenter;
import com.neusoft.unieap.ria.IDataStore;
import com.neusoft.unieap.ria.RiaTestCase;
import com.neusoft.unieap.ria.io.impl.DataCenterReaderImpl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import servletunit.HttpServletRequestSimulator;
import servletunit.HttpServletResponseSimulator;

/**
 * The Excel import reads an uploaded workbook through the student mapping and answers the classes
 * and the students as two data stores.
 */
public class ImportActionTest extends RiaTestCase {

	public void testImportsClassesAndStudents() throws Exception {
		// Sheet "class" holds a header row and one class, C1 named One, in row 1.
		ByteArrayOutputStream xls = new ByteArrayOutputStream();
		WritableWorkbook book = Workbook.createWorkbook(xls);
		WritableSheet classes = book.createSheet("class", 0);
		classes.addCell(new Label(0, 0, "no"));
		classes.addCell(new Label(0, 1, "C1"));
		classes.addCell(new Label(1, 1, "One"));
		WritableSheet students = book.createSheet("student", 1);
		students.addCell(new Label(0, 0, "no"));
		// Each student row is number, name, class number and a numeric text; row r goes to sheet
		// row r + 1, below the header.
		String[][] rows = { { "S1", "Ann", "C1", "12" }, { "S2", "Bob", "C1", "13" } };
		for (int r = 0; r < rows.length; r++)
			for (int c = 0; c < 4; c++)
				students.addCell(new Label(c, r + 1, rows[r][c]));
		book.write();
		book.close();

		String boundary = "----xlsboundary";
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// The part headers are encoded as ISO-8859-1 so each character is one byte, and the
		// workbook bytes follow unchanged.
		body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"s.xls\"\r\n"
				+ "Content-Type: application/vnd.ms-excel\r\n\r\n").getBytes("ISO-8859-1"));
		body.write(xls.toByteArray());
		body.write(("\r\n--" + boundary + "--\r\n").getBytes("ISO-8859-1"));
		((HttpServletRequestSimulator) getRequest()).setContentType("multipart/form-data; boundary=" + boundary);
		((HttpServletRequestSimulator) getRequest()).setMethod(HttpServletRequestSimulator.POST);
		// The body is posted before the path and method are set; the multipart type and POST
		// method are set on the simulator just above.
		post(body.toByteArray());
		setRequestPathInfo("/ria33demo/excelImport");
		addRequestParameter("method", "importExcel");
		actionPerform();

		String text = ((HttpServletResponseSimulator) getResponse()).getWriterBuffer().toString().trim();
		assertTrue(text, text.startsWith("<textarea>") && text.endsWith("</textarea>"));
		// Cuts the 10 characters of <textarea> and the 11 of </textarea>, then undoes the entities
		// with &amp; last, so an escaped &quot; in the data stays as text.
		String json = text.substring(10, text.length() - 11).replace("&quot;", "\"").replace("&lt;", "<")
				.replace("&gt;", ">").replace("&amp;", "&");
		IDataCenter dc = new DataCenterReaderImpl(new ByteArrayInputStream(json.getBytes("UTF-8"))).parse();
		IDataStore classStore = dc.getDataStore("classStore");
		// One data row in the class sheet gives one class row, whose name is read back as
		// className.
		assertEquals(1, classStore.getRowDatas().size());
		assertEquals("One", classStore.getRowSet().getRow(0).getItemValue("className"));
		IDataStore studentStore = dc.getDataStore("studentStore");
		// Both student rows are counted, and row 1 is Bob, so sheet order is kept.
		assertEquals(2, studentStore.getRecordCount());
		assertEquals("Bob", studentStore.getRowSet().getRow(1).getItemValue("name"));
	}
}
