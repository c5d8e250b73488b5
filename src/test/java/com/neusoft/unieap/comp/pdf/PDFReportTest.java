/*
 * Checks the PDF text produced from a one-cell print template that setUp writes to a temporary XML
 * file. The template is a 400 by 300 page with a cell named lsgx at x 50, y 100, 48 wide and 20
 * high, with font 12 and character spacing 2. PDFReport fills the cell from setData and writes a
 * single page to a stream. MultPDFReport takes a list of maps, one per page, and writes each entry
 * of a cell's list one line lower.
 */
package com.neusoft.unieap.comp.pdf;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Vector;

import junit.framework.TestCase;

/**
 * PDFReport and MultPDFReport fill a print template's cells and write a PDF file.
 */
public class PDFReportTest extends TestCase {
	private File template;

	protected void setUp() throws Exception {
		template = File.createTempFile("template", ".xml");
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<report><common id=\"t\">"
				+ "<property name=\"width\">400</property><property name=\"height\">300</property>"
				+ "<cell id=\"1\"><property name=\"name\">lsgx</property><property name=\"x\">50</property>"
				+ "<property name=\"y\">100</property><property name=\"width\">48</property>"
				+ "<property name=\"height\">20</property><property name=\"font\">12</property>"
				+ "<property name=\"charspace\">2</property></cell></common></report>";
		FileOutputStream out = new FileOutputStream(template);
		out.write(xml.getBytes("UTF-8"));
		out.close();
	}

	protected void tearDown() {
		template.delete();
	}

	public void testPrintWritesTheCellTextAtItsPlace() throws Exception {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		PDFReport report = new PDFReport(template.getPath(), os);
		report.setData("lsgx", "隶属关系隶属关系");
		report.setData("unknown", "x");
		report.print();
		// Read as GBK so the Chinese cell text in the assertions can be searched as a string.
		String pdf = new String(os.toByteArray(), "GBK");
		assertTrue(pdf.startsWith("%PDF-"));
		assertTrue(pdf.endsWith("%%EOF\n"));
		assertTrue(pdf.indexOf("/MediaBox [0 0 400 300]") > 0);
		// y = 300 - 100 - 20; at most width/font = 4 characters
		assertTrue(pdf.indexOf(" 50 180 Td 2 Tc (隶属关系) Tj") > 0);
		// A key with no matching cell in the template writes nothing.
		assertEquals(-1, pdf.indexOf("(x)"));
		assertTrue(pdf.indexOf("/Count 1") > 0);
	}

	public void testCreateFileWritesOnePagePerEntryAndRowsDownward() throws Exception {
		Vector pages = new Vector();
		for (int i = 0; i < 3; i++) {
			HashMap page = new HashMap();
			Vector rows = new Vector();
			rows.add("a" + i);
			rows.add("b" + i);
			page.put("lsgx", rows);
			pages.add(page);
		}
		File out = File.createTempFile("mult", ".pdf");
		try {
			MultPDFReport report = new MultPDFReport(template.getPath(), new FileOutputStream(out), pages);
			assertTrue(report.createFile());
			String pdf = new String(java.nio.file.Files.readAllBytes(out.toPath()), "GBK");
			assertTrue(pdf.indexOf("/Type /Pages /Kids [") > 0);
			assertTrue(pdf.indexOf("] /Count 3 >>") > 0);
			// Each page's first row sits at the cell's place, 300 - 100 - 20 = 180, and the second
			// row is one cell height lower, at 160.
			assertTrue(pdf.indexOf(" 50 180 Td 2 Tc (a2) Tj") > 0);
			assertTrue(pdf.indexOf(" 50 160 Td 2 Tc (b2) Tj") > 0);
		} finally {
			out.delete();
		}
	}
}
