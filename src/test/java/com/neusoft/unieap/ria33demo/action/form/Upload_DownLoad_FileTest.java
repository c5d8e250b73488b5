/*
 * Both tests post a multipart body through upload, then read the answer text and the folder the
 * file lands in. One upload carries an info field and a text file, the other only a .jsp file,
 * which must be refused. Each test removes the whole samples folder afterwards.
 */
package com.neusoft.unieap.ria33demo.action.form;

import com.neusoft.unieap.ria.RiaTestCase;

import java.io.File;

import servletunit.HttpServletRequestSimulator;
import servletunit.HttpServletResponseSimulator;

/**
 * The file demo saves the uploaded file and says how many it saved, with the form's info.
 */
public class Upload_DownLoad_FileTest extends RiaTestCase {
	/**
	 * Shared by the content type set in upload and by every body built in the tests; the two must
	 * match for the parts to be found.
	 */
	private static final String BOUNDARY = "----fileboundary";

	public void testSavesTheUploadedFile() throws Exception {
		// The info field value, note, must appear in the answer beside the count of saved files.
		upload("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"info\"\r\n\r\nnote\r\n--" + BOUNDARY
				+ "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"demo.txt\"\r\n"
				+ "Content-Type: text/plain\r\n\r\nhello\r\n--" + BOUNDARY + "--\r\n");
		try {
			String text = ((HttpServletResponseSimulator) getResponse()).getWriterBuffer().toString();
			assertTrue(text, text.indexOf("成功上传1个文件") > 0);
			assertTrue(text, text.indexOf("note") > 0);
			// the folder the download reads (getUploadPath), made with its parents
			assertTrue(new File("src/main/webapp/pages/samples/form/fileInput/upload/demo.txt").isFile());
		} finally {
			// Removes everything under samples, including the folders the upload created.
			delete(new File("src/main/webapp/pages/samples"));
		}
	}

	/** The folder is served: a page the server would run is not saved there. */
	public void testSavesNoPageTheServerRuns() throws Exception {
		// Same content as the first test, only with a .jsp file name; the answer must report a
		// failure and no file may be written.
		upload("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"notes.jsp\"\r\n"
				+ "Content-Type: text/plain\r\n\r\nhello\r\n--" + BOUNDARY + "--\r\n");
		try {
			String text = ((HttpServletResponseSimulator) getResponse()).getWriterBuffer().toString();
			assertTrue(text, text.indexOf("上传文件失败") > 0);
			assertFalse(new File("src/main/webapp/pages/samples/form/fileInput/upload/notes.jsp").exists());
		} finally {
			delete(new File("src/main/webapp/pages/samples"));
		}
	}

	/**
	 * Sets the multipart type and POST on the simulator and posts the body before choosing the
	 * path and method, then runs the action once.
	 */
	private void upload(String body) throws Exception {
		((HttpServletRequestSimulator) getRequest()).setContentType("multipart/form-data; boundary=" + BOUNDARY);
		((HttpServletRequestSimulator) getRequest()).setMethod(HttpServletRequestSimulator.POST);
		post(body);
		setRequestPathInfo("/ria33demo/file");
		addRequestParameter("method", "commonUpLoad");
		actionPerform();
	}

	/**
	 * Deletes depth first; listFiles is null for a plain file or a missing path, so the loop then
	 * does nothing and only f itself is deleted.
	 */
	private static void delete(File f) {
		File[] children = f.listFiles();
		for (int i = 0; children != null && i < children.length; i++)
			delete(children[i]);
		f.delete();
	}
}
