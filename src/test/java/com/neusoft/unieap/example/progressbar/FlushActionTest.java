package com.neusoft.unieap.example.progressbar;

import com.neusoft.unieap.test.EAPTestCase;

import servletunit.HttpServletResponseSimulator;

/**
 * The progress bar example streams the upload bar, then the download bar, then closes.
 */
public class FlushActionTest extends EAPTestCase {

	public void testStreamsBothBarsToTheEnd() throws Exception {
		setRequestPathInfo("/example/progressbar.do");
		addRequestParameter("method", "doProgress");
		actionPerform();
		String script = ((HttpServletResponseSimulator) getResponse()).getWriterBuffer().toString();
		int upload = script.indexOf("上传文件完毕！");
		assertTrue(script, upload > 0 && script.indexOf("下载文件完毕！") > upload);
		assertTrue(script, script.indexOf("complete()") > script.indexOf("下载文件完毕！"));
	}
}
