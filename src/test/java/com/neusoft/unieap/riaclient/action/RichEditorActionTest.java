/*
 * Builds a multipart POST by hand with one file field, NewFile, whose body is the five bytes of
 * hello, and sends it to the upload method. The answer is the saved file's URL, and the file must
 * exist under the web root with that size.
 */
package com.neusoft.unieap.riaclient.action;

import com.neusoft.unieap.ria.RiaTestCase;

import java.io.File;

import servletunit.HttpServletRequestSimulator;
import servletunit.HttpServletResponseSimulator;

/**
 * The rich editor's upload saves the posted file in the application and answers its URL.
 */
public class RichEditorActionTest extends RiaTestCase {

	public void testSavesThePostedFile() throws Exception {
		// The boundary must match the one in the content type set next, or the body would not be
		// parsed as multipart.
		String boundary = "----riaboundary";
		((HttpServletRequestSimulator) getRequest()).setContentType("multipart/form-data; boundary=" + boundary);
		((HttpServletRequestSimulator) getRequest()).setMethod(HttpServletRequestSimulator.POST);
		post("--" + boundary + "\r\nContent-Disposition: form-data; name=\"NewFile\"; filename=\"note.txt\"\r\n"
				+ "Content-Type: text/plain\r\n\r\nhello\r\n--" + boundary + "--\r\n");
		setRequestPathInfo("/riaclient/richEditor");
		addRequestParameter("method", "upload");
		actionPerform();
		File saved = new File("src/main/webapp/upload/richeditor/note.txt");
		try {
			String url = ((HttpServletResponseSimulator) getResponse()).getWriterBuffer().toString();
			assertTrue(url, url.endsWith("/upload/richeditor/note.txt"));
			assertEquals(5, saved.length());
		} finally {
			// Deletes the file, then its folder and the folder above it; each folder delete
			// succeeds only when that folder is empty.
			saved.delete();
			saved.getParentFile().delete();
			saved.getParentFile().getParentFile().delete();
		}
	}
}
