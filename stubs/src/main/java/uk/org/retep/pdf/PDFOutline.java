package uk.org.retep.pdf;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

/**
 * Stand-in for the retep PDF library (uk.org.retep.pdf, not on Maven Central): the outline
 * (bookmark) root, or one entry pointing at a page.
 */
public class PDFOutline extends PDFObject {
	private String title;

	private PDFPage dest;

	private PDFOutline parent;

	private Vector children = new Vector();

	PDFOutline() {
	}

	public PDFOutline(String title, PDFPage dest) {
		this.title = title;
		this.dest = dest;
	}

	public void add(PDFOutline outline) {
		outline.parent = this;
		children.add(outline);
	}

	void writeBody(OutputStream os) throws IOException {
		StringBuffer sb = new StringBuffer("<<");
		if (parent == null) {
			sb.append(" /Type /Outlines");
		} else {
			sb.append(" /Title (").append(PDF.escape(title)).append(") /Parent ").append(parent.ref());
			sb.append(" /Dest [").append(dest.ref()).append(" /Fit]");
			int i = parent.children.indexOf(this);
			if (i > 0)
				sb.append(" /Prev ").append(((PDFObject) parent.children.get(i - 1)).ref());
			if (i < parent.children.size() - 1)
				sb.append(" /Next ").append(((PDFObject) parent.children.get(i + 1)).ref());
		}
		if (!children.isEmpty()) {
			sb.append(" /First ").append(((PDFObject) children.firstElement()).ref());
			sb.append(" /Last ").append(((PDFObject) children.lastElement()).ref());
			sb.append(" /Count ").append(children.size());
		}
		sb.append(" >>");
		write(os, sb.toString());
	}
}
