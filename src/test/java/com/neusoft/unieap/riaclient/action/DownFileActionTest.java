/*
 * Tests the download action through a helper that sends a folder and a file name. A file under the
 * web root comes back whole, matched against its size on disk. A protected folder, or a path that
 * climbs out of the application, gets an empty response.
 */
package com.neusoft.unieap.riaclient.action;

import com.neusoft.unieap.ria.RiaTestCase;

import java.io.File;

/**
 * File download from the web application's folders, WEB-INF, META-INF and everything outside
 * the application excepted.
 */
public class DownFileActionTest extends RiaTestCase {

	private void down(String path, String name) {
		setRequestPathInfo("/riaclient/downFile");
		addRequestParameter("method", "down");
		addRequestParameter("downpath", path);
		addRequestParameter("filename", name);
		actionPerform();
	}

	public void testSendsAFileOfTheApplication() throws Exception {
		down("ria", "error.jsp");
		assertEquals(new File("src/main/webapp/ria/error.jsp").length(), responseBytes().length);
		assertTrue(responseText().indexOf("exceptionInfo") > 0);
	}

	public void testRefusesTheProtectedFolders() throws Exception {
		down("WEB-INF", "web.xml");
		assertEquals("", responseText());
	}

	public void testRefusesFilesOutsideTheApplication() throws Exception {
		down("../../..", "pom.xml");
		assertEquals("", responseText());
	}
}
