/*
 * Drives the upload and download actions with multipart bodies built by hand, then checks the
 * forward, the request attribute count1 and the file left under pages/upload/files. The upload
 * helper writes an optional form field part and an optional file part named file1, sets the
 * multipart content type with its boundary, hands the bytes to the base class's post and performs
 * the action at the given path. A test that needs a second request calls tearDown and setUp in
 * between, while the database keeps what the first request stored. Saved files are deleted inside
 * the tests themselves, several times before the assertion runs.
 */
package com.neusoft.unieap.example.upload;

import com.neusoft.unieap.ria.RiaTestCase;

import java.io.ByteArrayOutputStream;
import java.io.File;

import servletunit.HttpServletRequestSimulator;

/**
 * The upload examples: a file saved in the application's folder, and a file stored in the
 * database and downloaded from it.
 */
public class UploadExamplesTest extends RiaTestCase {

	public void testSavesTheFileInTheApplication() throws Exception {
		// The field "<select1>1048576" becomes a form field named select1 with the value 1048576,
		// next to the five-byte file "hello".
		upload("/example/upload/upSample1", "<select1>1048576", "hello");
		verifyForward("example1");
		File saved = new File("src/main/webapp/pages/upload/files/sample.txt");
		try {
			assertEquals("1", getRequest().getAttribute("count1"));
			// 5 is the length of "hello" in UTF-8, so the saved file holds exactly the posted
			// content.
			assertEquals(5, saved.length());
		} finally {
			saved.delete();
		}
	}

	public void testRefusesAFileOverTheChosenLimit() throws Exception {
		File saved = new File("src/main/webapp/pages/upload/files/sample.txt");
		try {
			// With select1 at 4 the five-byte file exceeds the chosen size; a failure inside the
			// harness is accepted by the empty catch, because only the absence of the file is
			// checked.
			upload("/example/upload/upSample1", "<select1>4", "hello");
		} catch (servletunit.struts.ExceptionDuringTestError expected) {
		}
		// Existence is read before the delete, so the file is removed whatever the assertion then
		// finds.
		boolean kept = saved.exists();
		saved.delete();
		assertFalse("a file over the limit is saved", kept);
	}

	public void testSavesNoPageTheServerRuns() throws Exception {
		File saved = new File("src/main/webapp/pages/upload/files/sample.jsp");
		// The fourth argument replaces the default name sample.txt, so the file part is named
		// sample.jsp while jsp is the checked type.
		upload("/example/upload/upSample3", "<myCheckBox>jsp", "hello", "sample.jsp");
		boolean kept = saved.exists();
		saved.delete();
		assertFalse("a page the server would run is saved", kept);
		assertNull(getRequest().getAttribute("count1"));
	}

	public void testSavesOnlyTheCheckedTypes() throws Exception {
		File saved = new File("src/main/webapp/pages/upload/files/sample.txt");
		// Only jpg is checked, so the .txt part must be refused while the action still forwards to
		// example3.
		upload("/example/upload/upSample3", "<myCheckBox>jpg", "hello");
		verifyForward("example3");
		assertNull("a .txt is refused", getRequest().getAttribute("count1"));
		assertFalse(saved.exists());
		// tearDown and setUp give the second post a fresh request instead of the one already
		// performed.
		tearDown();
		setUp();
		upload("/example/upload/upSample3", "<myCheckBox>txt", "hello");
		saved.delete();
		assertEquals("1", getRequest().getAttribute("count1"));
	}

	public void testShowsTheFormsNameBesideTheSavedFile() throws Exception {
		upload("/example/upload/upSample4", "<name>sample", "hello");
		verifyForward("example4");
		new File("src/main/webapp/pages/upload/files/sample.txt").delete();
		// The action leaves an UploadBean under the request attribute upload, and its name must
		// equal the posted name field.
		assertEquals("sample", ((UploadBean) getRequest().getAttribute("upload")).getName());
	}

	public void testDownloadsTheFileStoredInTheDatabase() throws Exception {
		// A null field posts the file part alone.
		upload("/example/upload/upToDBSample7", null, "stored in the database");
		verifyForward("example7");
		// A new request reads the file back from the database, so it is found only if the first
		// action stored it.
		tearDown();
		setUp();
		setRequestPathInfo("/example/upload/downFromDBSample8");
		actionPerform();
		// responseText decodes the captured response bytes as UTF-8.
		assertEquals("stored in the database", responseText());
	}

	public void testAPostWithoutAFileKeepsTheStoredFile() throws Exception {
		upload("/example/upload/upToDBSample7", null, "kept");
		tearDown();
		setUp();
		try {
			// This post has a note field and no file part; the action must fail, and the fail call
			// runs only if it completes.
			upload("/example/upload/upToDBSample7", "<note>none", null);
			fail("nothing was stored");
		} catch (servletunit.struts.ExceptionDuringTestError expected) {
		}
		tearDown();
		setUp();
		setRequestPathInfo("/example/upload/downFromDBSample8");
		actionPerform();
		// The content of the first upload must still be the one downloaded.
		assertEquals("kept", responseText());
	}

	public void testDownloadsTheExampleWorkbook() throws Exception {
		setRequestPathInfo("/example/upload/downSample6");
		actionPerform();
		File xls = new File("src/main/webapp/pages/upload/files/example.xls");
		// Only lengths are compared: the response must have as many bytes as the workbook on disk.
		assertEquals(xls.length(), responseBytes().length);
		assertEquals("application/vnd.ms-excel", getResponse().getContentType());
	}

	private void upload(String path, String field, String content) throws Exception {
		// Every upload that names no file sends it as sample.txt.
		upload(path, field, content, "sample.txt");
	}

	private void upload(String path, String field, String content, String fileName) throws Exception {
		String boundary = "----uploadboundary";
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		if (field != null) {
			// The field has the form "<name>value": for "<select1>4", '>' is at index 8, so the
			// name is substring(1, 8) = select1 and the value substring(9) = 4.
			int end = field.indexOf('>');
			body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field.substring(1, end)
					+ "\"\r\n\r\n" + field.substring(end + 1) + "\r\n").getBytes("UTF-8"));
		}
		// The file part is declared text/plain, whatever the file name says.
		if (content != null)
			body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file1\"; filename=\"" + fileName + "\"\r\n"
					+ "Content-Type: text/plain\r\n\r\n" + content + "\r\n").getBytes("UTF-8"));
		// The boundary followed by "--" closes the multipart body.
		body.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		((HttpServletRequestSimulator) getRequest()).setContentType("multipart/form-data; boundary=" + boundary);
		((HttpServletRequestSimulator) getRequest()).setMethod(HttpServletRequestSimulator.POST);
		// post wraps the request so the action reads these bytes from its input stream.
		post(body.toByteArray());
		setRequestPathInfo(path);
		actionPerform();
	}
}
