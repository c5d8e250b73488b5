package uk.org.retep.pdf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

/**
 * Stand-in for the retep PDF library (uk.org.retep.pdf, not on Maven Central): a content
 * stream; page operators are printed to getWriter().
 */
public class PDFStream extends PDFObject {
	private ByteArrayOutputStream content = new ByteArrayOutputStream();

	private PrintWriter writer;

	public PrintWriter getWriter() {
		if (writer == null)
			writer = new PrintWriter(new OutputStreamWriter(content, PDF.CHARSET));
		return writer;
	}

	void writeBody(OutputStream os) throws IOException {
		if (writer != null)
			writer.flush();
		write(os, "<< /Length " + content.size() + " >>\nstream\n");
		content.writeTo(os);
		write(os, "\nendstream");
	}
}
