/*
 * Posts hand-built multipart bodies to two upload methods. commonUpLoad writes each file into a
 * folder under the web app. uploadWithBlob reads a data center part for the employee number and
 * writes the file bytes into that employee's PIC column. Both tests check the answer text and then
 * the stored bytes, and undo what they stored in finally.
 */
package com.neusoft.unieap.ria33demo.action.form;

import com.neusoft.unieap.ria.RiaTestCase;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import servletunit.HttpServletRequestSimulator;
import servletunit.HttpServletResponseSimulator;

/**
 * The file input demo saves both uploaded files and says so, or stores one in an employee's row.
 */
public class TestFileInputTest extends RiaTestCase {

	public void testSavesBothFiles() throws Exception {
		String b = "----inputboundary";
		((HttpServletRequestSimulator) getRequest()).setContentType("multipart/form-data; boundary=" + b);
		((HttpServletRequestSimulator) getRequest()).setMethod(HttpServletRequestSimulator.POST);
		// The CRLF before each boundary belongs to the delimiter, so f2's content is the two bytes
		// 22.
		post("--" + b + "\r\nContent-Disposition: form-data; name=\"f1\"; filename=\"one.txt\"\r\n\r\n1\r\n--" + b
				+ "\r\nContent-Disposition: form-data; name=\"f2\"; filename=\"two.txt\"\r\n\r\n22\r\n--" + b + "--\r\n");
		setRequestPathInfo("/ria33demo/fileInput");
		addRequestParameter("method", "commonUpLoad");
		actionPerform();
		File dir = new File("src/main/webapp/unieap/ria3.3/unieap/tests/manual/form/FileInput/upload");
		try {
			String text = ((HttpServletResponseSimulator) getResponse()).getWriterBuffer().toString();
			assertTrue(text, text.indexOf("成功上传2个文件") > 0);
			// two.txt must hold exactly 2 bytes, the content without the delimiter's CRLF.
			assertEquals(2, new File(dir, "two.txt").length());
		} finally {
			new File(dir, "one.txt").delete();
			new File(dir, "two.txt").delete();
			// Walks up from upload, deleting each folder until it reaches the unieap folder
			// directly under webapp, which is kept. From upload it tries upload, FileInput, form,
			// manual, tests, the inner unieap (whose parent is ria3.3) and ria3.3. File.delete
			// removes only empty folders, so any folder still holding other files stays.
			for (File f = dir; !f.getName().equals("unieap") || !f.getParentFile().getName().equals("webapp"); f = f.getParentFile())
				f.delete();
		}
	}

	public void testStoresTheFileInTheEmployeesRow() throws Exception {
		String b = "----blobboundary";
		((HttpServletRequestSimulator) getRequest()).setContentType("multipart/form-data; boundary=" + b);
		((HttpServletRequestSimulator) getRequest()).setMethod(HttpServletRequestSimulator.POST);
		// The dc part is a data center whose parameter empno picks the row; the pic part's
		// content, PIC, is what must land in the column.
		post("--" + b + "\r\nContent-Disposition: form-data; name=\"dc\"\r\n\r\n{header:{code:0},body:{parameters:{empno:'7369'},"
				+ "dataStores:{}}}\r\n--" + b + "\r\nContent-Disposition: form-data; name=\"pic\"; filename=\"pic.txt\"\r\n\r\nPIC\r\n--" + b + "--\r\n");
		setRequestPathInfo("/ria33demo/fileInput");
		addRequestParameter("method", "uploadWithBlob");
		actionPerform();
		// The stored bytes are read back through a separate JDBC connection to the demo database.
		Connection c = DriverManager.getConnection("jdbc:mariadb://localhost:3306/unieap", "unieap", "unieap");
		try {
			String text = ((HttpServletResponseSimulator) getResponse()).getWriterBuffer().toString();
			assertTrue(text, text.indexOf("上传文件成功") > 0);
			ResultSet rs = c.createStatement().executeQuery("SELECT PIC FROM UP_DEMO_EMP_WITHBLOB WHERE EMPNO = 7369");
			assertTrue(rs.next());
			assertEquals("PIC", new String(rs.getBytes(1), "UTF-8"));
		} finally {
			// The PIC column is reset to null, not the row deleted, so employee 7369 stays for
			// other tests.
			c.createStatement().executeUpdate("UPDATE UP_DEMO_EMP_WITHBLOB SET PIC = NULL WHERE EMPNO = 7369");
			c.close();
		}
	}
}
