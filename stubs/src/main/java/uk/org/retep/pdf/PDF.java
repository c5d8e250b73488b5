package uk.org.retep.pdf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Vector;

/**
 * Stand-in for the retep PDF library (uk.org.retep.pdf, not on Maven Central): a PDF document
 * that numbers its objects in the order they are added and writes a PDF 1.2 file with its
 * cross-reference table. Objects 1-4 are the catalog, info, page tree and outline root, so the
 * first object added is number 5.
 */
public class PDF {
	/** Text is written in GBK, the encoding of the Chinese font the reports name. */
	static final Charset CHARSET = Charset.forName("GBK");

	private Vector objects = new Vector();

	private Vector pages = new Vector();

	private PDFOutline outline = new PDFOutline();

	private PDFObject pageTree = new PDFObject() {
		void writeBody(OutputStream os) throws IOException {
			StringBuffer sb = new StringBuffer("<< /Type /Pages /Kids [");
			for (int i = 0; i < pages.size(); i++)
				sb.append(' ').append(((PDFObject) pages.get(i)).ref());
			sb.append(" ] /Count ").append(pages.size()).append(" >>");
			write(os, sb.toString());
		}
	};

	public PDF() {
		add(new PDFObject() {
			void writeBody(OutputStream os) throws IOException {
				write(os, "<< /Type /Catalog /Pages " + pageTree.ref() + " /Outlines " + outline.ref() + " >>");
			}
		});
		add(new PDFObject() {
			void writeBody(OutputStream os) throws IOException {
				write(os, "<< /Producer (UniEAP) >>");
			}
		});
		add(pageTree);
		add(outline);
	}

	public void add(PDFObject object) {
		objects.add(object);
		object.number = objects.size();
		if (object instanceof PDFPage) {
			((PDFPage) object).parent = pageTree;
			pages.add(object);
		}
	}

	public PDFOutline getOutline() {
		return outline;
	}

	public void write(OutputStream out) throws IOException {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		PDFObject.write(os, "%PDF-1.2\n");
		long[] offsets = new long[objects.size()];
		for (int i = 0; i < objects.size(); i++) {
			PDFObject object = (PDFObject) objects.get(i);
			offsets[i] = os.size();
			PDFObject.write(os, object.number + " 0 obj\n");
			object.writeBody(os);
			PDFObject.write(os, "\nendobj\n");
		}
		int xref = os.size();
		StringBuffer sb = new StringBuffer("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
		for (int i = 0; i < offsets.length; i++) {
			String offset = "000000000" + offsets[i];
			sb.append(offset.substring(offset.length() - 10)).append(" 00000 n \n");
		}
		sb.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R /Info 2 0 R >>\n");
		sb.append("startxref\n").append(xref).append("\n%%EOF\n");
		PDFObject.write(os, sb.toString());
		os.writeTo(out);
		out.flush();
	}

	static String escape(String s) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '(' || c == ')' || c == '\\')
				sb.append('\\');
			sb.append(c);
		}
		return sb.toString();
	}
}
