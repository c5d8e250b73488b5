package uk.org.retep.pdf;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for the retep PDF library (uk.org.retep.pdf, not on Maven Central): one numbered
 * object of a PDF file. Only what com.neusoft.unieap.comp.pdf calls.
 */
public abstract class PDFObject {
	int number;

	public String ref() {
		return number + " 0 R";
	}

	/** Writes the object's body between "n 0 obj" and "endobj". */
	abstract void writeBody(OutputStream os) throws IOException;

	static void write(OutputStream os, String s) throws IOException {
		os.write(s.getBytes(PDF.CHARSET));
	}
}
