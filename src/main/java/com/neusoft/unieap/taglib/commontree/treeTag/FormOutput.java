/*
 * Writes text to an output stream in a chosen character encoding, defaulting to utf-8, and keeps
 * an indent of four spaces per level that startNewLine writes after each newline. writeString
 * counts characters since the last flush and flushes at 40960, so a final flush call is needed to
 * push out whatever remains.
 */
package com.neusoft.unieap.taglib.commontree.treeTag;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

import javax.servlet.http.HttpSession;


public class FormOutput {

  private int indent;

  protected String encoding;

  private HttpSession session;

  private int incount;
private OutputStreamWriter writer;
  public FormOutput(OutputStream outputStream, HttpSession session, String encoding) {
	  try {
		writer=new OutputStreamWriter(outputStream,encoding);
	} catch (UnsupportedEncodingException e) {
		throw new IllegalArgumentException(e);
	}
    indent = 0;
    this.encoding = encoding;
    this.session = session;
  }

  public FormOutput(OutputStream outputStream, HttpSession session) throws IOException  {
    this(outputStream, session, "utf-8");
  }


  public void incrementIndent() {
    indent += 4;
  }


  public void decrementIndent() {
    indent -= 4;
    // Clamping keeps unmatched decrements from making the indent negative.
    if (indent < 0) {
      indent = 0;
    }
  }


  public void startNewLine() throws IOException {
    writer.write("\n");
    for (int i = 0; i < indent; i++) {
      space();
    }
  }

  private void space() throws IOException {
    writer.write(" ");
  }


  public void writeString(String string) throws IOException {
    incount += string.length();
    writer.write(string);
    // Example: writes of 40000 then 1000 characters bring the count to 41000, so flush runs and
    // resets the count to 0.
    if (incount >= 40960) {
      flush();
    }
  }

  public int getIncount() {
    return this.incount;
  }

  public void flush() throws IOException {
    incount = 0;
    writer.flush();
  }


  public HttpSession getSession() {
    return session;
  }
}
