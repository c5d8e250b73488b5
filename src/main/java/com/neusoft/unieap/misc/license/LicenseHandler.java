/*
 * Collects element text from a SAX parse into a table keyed by element name. The buffer is cleared
 * at every start and end tag, so a parent keeps only the text after its last child. A name that
 * repeats keeps its last non-blank value.
 */
package com.neusoft.unieap.misc.license;

import java.util.Hashtable;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 收集license文件中各元素的文本, 元素名为key.
 */
public class LicenseHandler extends DefaultHandler {
	private Hashtable elements = new Hashtable();

	private StringBuffer text = new StringBuffer();

	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		text.setLength(0);
	}

	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	public void endElement(String uri, String localName, String qName) {
		String value = text.toString().trim();
		if (!value.equals(""))
			elements.put(qName, value);
		text.setLength(0);
	}

	public Hashtable getElements() {
		return elements;
	}
}
