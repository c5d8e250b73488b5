package com.neusoft.unieap.riaclient.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import junit.framework.TestCase;

/**
 * FileFusion's main merges the scripts that unieap.build lists (the test's copy names two files
 * under target/fusion/ and a line of script) into one file.
 */
public class FileFusionTest extends TestCase {

	private void write(File f, String text) throws Exception {
		FileOutputStream out = new FileOutputStream(f);
		out.write(text.getBytes("UTF-8"));
		out.close();
	}

	public void testMergesTheListedScriptsInOrder() throws Exception {
		File dir = new File("target/fusion");
		dir.mkdirs();
		write(new File(dir, "grid.js"), "var grid = '表格';\r\n");
		write(new File(dir, "form.js"), "var form = 2;\n");
		write(new File(dir, "all.js"), "old content");
		FileFusion.main(new String[0]);
		File all = new File(dir, "all.js");
		byte[] b = new byte[(int) all.length()];
		FileInputStream in = new FileInputStream(all);
		in.read(b);
		in.close();
		String text = new String(b, "UTF-8");
		int grid = text.indexOf("var grid = '表格';\n");
		int form = text.indexOf("var form = 2;");
		assertTrue(text, grid > 0 && form > grid);
		assertTrue(text, text.indexOf("unieap.loaded = true;") > form);
		assertEquals(-1, text.indexOf("old content"));
	}
}
