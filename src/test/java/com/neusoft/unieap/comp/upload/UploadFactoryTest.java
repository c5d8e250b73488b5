/*
 * Creates a temporary folder as the web app root and sends UploadFactory hand-built multipart
 * POSTs, whose servlet context maps web-app paths into that folder. The tests check parsed form
 * fields and file names, and saving under a web-app path or into an existing physical folder. They
 * also check refusal by extension lists and by a name that leaves the folder, and a download of a
 * web-app file. Each test builds its own request, and tearDown removes the whole temporary tree.
 */
package com.neusoft.unieap.comp.upload;

import java.io.ByteArrayOutputStream;
import java.io.File;

import junit.framework.TestCase;

import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletContext;

import com.neusoft.unieap.comp.upload.factory.UploadFactory;
import com.neusoft.unieap.comp.upload.interfacedenfine.IUpload;

/**
 * A multipart request taken by UploadFactory's uploads and saved into a folder of the web app. The
 * request names no character encoding, as browsers send it.
 */
public class UploadFactoryTest extends TestCase {
	/**
	 * Root handed to MockServletContext, so web-app paths such as /pages/upload/files/ land below
	 * it.
	 */
	private File webRoot;

	protected void setUp() throws Exception {
		// The temp file only reserves a unique name and is replaced by an empty folder.
		webRoot = File.createTempFile("webapp", "");
		webRoot.delete();
		webRoot.mkdirs();
	}

	protected void tearDown() {
		delete(webRoot);
	}

	/**
	 * Depth first: children are deleted before their folder, since a folder can only be deleted
	 * once empty. listFiles returns null for a plain file, which ends the recursion.
	 */
	private static void delete(File f) {
		File[] children = f.listFiles();
		for (int i = 0; children != null && i < children.length; i++)
			delete(children[i]);
		f.delete();
	}

	private MockHttpServletRequest multipart(String fileName, String content) throws Exception {
		// Each part starts with -- plus the boundary, the body ends with the boundary followed by
		// --, and every line ends in CRLF.
		String boundary = "----eapboundary";
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// Field id holds 42, purviews appears twice (menu and org), and file1 carries the given
		// file name and content.
		String parts = "--" + boundary + "\r\n"
				+ "Content-Disposition: form-data; name=\"id\"\r\n\r\n42\r\n"
				+ "--" + boundary + "\r\n"
				+ "Content-Disposition: form-data; name=\"purviews\"\r\n\r\nmenu\r\n"
				+ "--" + boundary + "\r\n"
				+ "Content-Disposition: form-data; name=\"purviews\"\r\n\r\norg\r\n"
				+ "--" + boundary + "\r\n"
				+ "Content-Disposition: form-data; name=\"file1\"; filename=\"" + fileName + "\"\r\n"
				+ "Content-Type: text/plain\r\n\r\n" + content + "\r\n"
				+ "--" + boundary + "--\r\n";
		body.write(parts.getBytes("UTF-8"));
		// The file: prefix makes the mock resolve real paths inside the temporary folder.
		MockServletContext context = new MockServletContext("file:" + webRoot.getAbsolutePath());
		MockHttpServletRequest request = new MockHttpServletRequest(context, "POST", "/upload.do");
		request.setSession(new MockHttpSession(context));
		// Only the content type carries the boundary; no character encoding is set.
		request.setContentType("multipart/form-data; boundary=" + boundary);
		request.setContent(body.toByteArray());
		return request;
	}

	public void testUploadSavesIntoTheFolder() throws Exception {
		IUpload upload = UploadFactory.createAndExecuteUpLoad(UploadFactory.UPLOAD_TYPE_COMMONLOAD,
				multipart("C:\\docs\\report.txt", "hello upload"), new MockHttpServletResponse());
		assertEquals("42", upload.getRequest().getParameter("id"));
		assertEquals(2, upload.getRequest().getParameterValues("purviews").length);
		assertEquals(1, upload.getFiles().getCount());
		// The Windows folder part of the sent name is stripped, which leaves report.txt.
		assertEquals("report.txt", upload.getFiles().getFile(0).getFileName());
		// The extension comes without its dot.
		assertEquals("txt", upload.getFiles().getFile(0).getFileExt());
		// save returns how many files it wrote; the path is taken relative to the web app root.
		assertEquals(1, upload.save("/pages/upload/files/"));
		File saved = new File(webRoot, "pages/upload/files/report.txt");
		assertEquals("hello upload", new String(java.nio.file.Files.readAllBytes(saved.toPath()), "UTF-8"));
	}

	public void testAnExistingPhysicalFolderIsUsedAsItIs() throws Exception {
		// A sibling of the web root, so its absolute path lies outside the web app.
		File dir = new File(webRoot.getPath() + "-out");
		dir.mkdirs();
		try {
			IUpload upload = UploadFactory.createAndExecuteUpLoad(UploadFactory.UPLOAD_TYPE_COMMONLOAD,
					multipart("report.txt", "physical"), new MockHttpServletResponse());
			// An absolute path to an existing folder is used as the target itself.
			assertEquals(1, upload.save(dir.getPath()));
			assertTrue(new File(dir, "report.txt").exists());
			assertEquals(0, webRoot.list().length); // nothing nested under the web root
			upload.setDenyPhysicalPath(true);
			try {
				// With physical paths denied, the same folder is refused with
				// IllegalArgumentException.
				upload.save(dir.getPath());
				fail("a physical folder is used though denied");
			} catch (IllegalArgumentException expected) {
			}
		} finally {
			delete(dir);
		}
	}

	public void testDefaultUploadReadsTheFileContent() throws Exception {
		// Without a type argument the factory makes the default Upload, whose files keep their
		// content readable as a string.
		Upload upload = (Upload) UploadFactory.createAndExecuteUpLoad(multipart("policy.xml", "<authorization/>"),
				new MockHttpServletResponse());
		Files files = upload.getFiles();
		assertEquals("<authorization/>", files.getFile(0).getContentString());
	}

	public void testDeniedAndNotAllowedExtensionsAreRefused() throws Exception {
		IUpload upload = UploadFactory.createAndExecuteUpLoad(UploadFactory.UPLOAD_TYPE_COMMONLOAD,
				multipart("run.exe", "x"), new MockHttpServletResponse());
		// Comma-separated extensions without dots; exe is in the list.
		upload.setDeniedFilesList("bat,exe");
		try {
			upload.save("/pages/upload/files/");
			fail("a denied extension is saved");
		} catch (SecurityException expected) {
		}
		upload = UploadFactory.createAndExecuteUpLoad(UploadFactory.UPLOAD_TYPE_COMMONLOAD,
				multipart("a.txt", "x"), new MockHttpServletResponse());
		// txt is outside the allowed list, so this save throws too.
		upload.setAllowedFilesList("xls,doc");
		try {
			upload.save("/pages/upload/files/");
			fail("an extension outside the allowed list is saved");
		} catch (SecurityException expected) {
		}
		// The refused file is not written before the check throws.
		assertFalse(new File(webRoot, "pages/upload/files/a.txt").exists());
	}

	public void testDownloadSendsAWebAppFileAsAttachment() throws Exception {
		File dir = new File(webRoot, "pages/upload/files");
		dir.mkdirs();
		// The file to send is placed where the web-app path below resolves.
		java.nio.file.Files.write(new File(dir, "example.xls").toPath(), "cells".getBytes("UTF-8"));
		MockServletContext context = new MockServletContext("file:" + webRoot.getAbsolutePath());
		MockHttpServletRequest request = new MockHttpServletRequest(context, "GET", "/down.do");
		request.setSession(new MockHttpSession(context));
		MockHttpServletResponse response = new MockHttpServletResponse();
		Upload upload = new Upload();
		// initialize binds the upload to this request and response before any download.
		upload.initialize(request, response);
		upload.downloadFile("/pages/upload/files/example.xls", "application/vnd.ms-excel");
		assertEquals("application/vnd.ms-excel", response.getContentType());
		// The attachment header names only the file, not its folder.
		assertEquals("attachment; filename=\"example.xls\"", response.getHeader("Content-Disposition"));
		assertEquals("cells", response.getContentAsString());
	}

	public void testFileNameLeavingTheFolderIsRefused() throws Exception {
		IUpload upload = UploadFactory.createAndExecuteUpLoad(UploadFactory.UPLOAD_TYPE_COMMONLOAD,
				multipart("..", "x"), new MockHttpServletResponse());
		try {
			upload.save("/pages/upload/files/");
			fail("a name outside the folder is saved");
		} catch (IllegalArgumentException expected) {
		}
	}
}
