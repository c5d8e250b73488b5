package com.neusoft.unieap.ria33demo.action.form;

import com.neusoft.unieap.ria.RiaTestCase;

import java.io.File;

import servletunit.HttpServletRequestSimulator;
import servletunit.HttpServletResponseSimulator;

/**
 * The file input demo saves both uploaded files and says so.
 */
public class TestFileInputTest extends RiaTestCase {

	public void testSavesBothFiles() throws Exception {
		String b = "----inputboundary";
		((HttpServletRequestSimulator) getRequest()).setContentType("multipart/form-data; boundary=" + b);
		((HttpServletRequestSimulator) getRequest()).setMethod(HttpServletRequestSimulator.POST);
		post("--" + b + "\r\nContent-Disposition: form-data; name=\"f1\"; filename=\"one.txt\"\r\n\r\n1\r\n--" + b
				+ "\r\nContent-Disposition: form-data; name=\"f2\"; filename=\"two.txt\"\r\n\r\n22\r\n--" + b + "--\r\n");
		setRequestPathInfo("/ria33demo/fileInput");
		addRequestParameter("method", "commonUpLoad");
		actionPerform();
		File dir = new File("src/main/webapp/unieap/ria3.3/unieap/tests/manual/form/FileInput/upload");
		try {
			String text = ((HttpServletResponseSimulator) getResponse()).getWriterBuffer().toString();
			assertTrue(text, text.indexOf("成功上传2个文件") > 0);
			assertEquals(2, new File(dir, "two.txt").length());
		} finally {
			new File(dir, "one.txt").delete();
			new File(dir, "two.txt").delete();
			for (File f = dir; !f.getName().equals("unieap") || !f.getParentFile().getName().equals("webapp"); f = f.getParentFile())
				f.delete();
		}
	}
}
