/*
 * Runs DocBookTask's main on a temporary folder holding one script and checks the XML it writes
 * for the class the script declares. The arguments are the script folder, the docbook resource
 * folder, the template name component.vm and the output folder ending in a separator.
 */
package com.neusoft.unieap.ria.docbook;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import junit.framework.TestCase;

/**
 * The Ant task that turns the doc comments of the client's scripts into DocBook, with the
 * convertors and template shipped in src/main/resources/docbook.
 */
public class DocBookTaskTest extends TestCase {
	/**
	 * Declares unieap.Grid with a documented field rows of type number and value 10, and a
	 * documented method load whose example contains "<".
	 */
	private static final String SCRIPT = "dojo.declare(\"unieap.Grid\", unieap.Widget, {\n"
			+ "\t/**\n\t * @summary:\n\t *     A data grid.\n\t * @type:\n\t *     {number}\n\t */\n"
			+ "\trows: 10,\n"
			+ "\t/**\n\t * @summary: Loads the rows.\n\t * @params: {string} url the address\n"
			+ "\t * @example:\n\t * |grid.load(\"a<b\");\n\t */\n"
			+ "\tload: function(url) {\n\t}\n});\n";

	private File dir(String name) {
		// The nanoTime suffix gives each run folders of its own under the system temporary
		// directory.
		File f = new File(System.getProperty("java.io.tmpdir"), "docbook-" + name + System.nanoTime());
		f.mkdirs();
		return f;
	}

	public void testWritesOneDocBookFilePerComponent() throws Exception {
		File js = dir("js");
		Writer w = new OutputStreamWriter(new FileOutputStream(new File(js, "Grid.js")), "UTF-8");
		w.write(SCRIPT);
		w.close();
		File out = dir("out");
		DocBookTask.main(new String[] { js.getPath(), new File("src/main/resources/docbook").getAbsolutePath(),
				"component.vm", out.getPath() + File.separator });
		// The output file takes the declared class name, unieap.Grid, plus .xml.
		File xml = new File(out, "unieap.Grid.xml");
		assertTrue(xml.exists());
		byte[] b = new byte[(int) xml.length()];
		FileInputStream in = new FileInputStream(xml);
		in.read(b);
		in.close();
		String text = new String(b, "UTF-8");
		assertTrue(text, text.indexOf("<term>rows : {number}</term>") > 0);
		assertTrue(text, text.indexOf("Loads the rows.") > 0);
		// The line "@params: {string} url the address" must come out as "url the address
		// {string}", with the type moved after the text.
		assertTrue(text, text.indexOf("url the address {string}") > 0);
		assertTrue(text, text.indexOf("default: 10,") > 0);
		// The "<" of the example must be escaped as &lt; in the XML.
		assertTrue(text, text.indexOf("grid.load(\"a&lt;b\");") > 0);
	}
}
