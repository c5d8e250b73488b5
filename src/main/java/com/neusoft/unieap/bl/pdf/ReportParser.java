/*
 * Builds a ReportModel from an XML report description read through SAX. The constructor resolves a
 * URL or file path and opens its stream, and getReportModel parses that stream once and caches the
 * result. startElement, characters and endElement keep a tag stack and a text buffer and pass each
 * tag to parseStartElement and parseEndElement. There, a common element creates the model, a cell
 * element starts a new cell, and each property's trimmed text goes to the current cell, or to the
 * model while no cell has been opened yet.
 */
package com.neusoft.unieap.bl.pdf;

import java.io.CharArrayWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

public class ReportParser extends DefaultHandler {

	protected Vector figures = new Vector();
	protected ReportModel report;
	/**
	 * Set by each cell start tag and not cleared at its end tag, so properties after a cell's end
	 * tag still go to that cell.
	 */
	protected ReportCell currentCell;
	protected String currentPropertyName;

	private InputStream input;

	/**
	 * Any failure, including a null URL from createURL, is printed and leaves input null.
	 */
	public ReportParser(String strFileName) {
		URL url = createURL(strFileName);
		try {
			input = url.openStream();

		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	protected void parseStartElement(String namespaceURI, String localName,
			String qName, Attributes attr) {
		try {
			if (localName.equalsIgnoreCase("common")) {
				report = new ReportModel();
				String id = attr.getValue("id");
				report.setProperty("id", id);
			} else if (localName.equalsIgnoreCase("cell")) {
				currentCell = new ReportCell();
				String id = attr.getValue("id");
				currentCell.setProperty("id", id);
			} else if (localName.equalsIgnoreCase("property")) {
				String name = attr.getValue("name");
				currentPropertyName = name;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void parseEndElement(String namespaceURI, String localName,
			String qName) {
		try {
			if (localName.equalsIgnoreCase("property")) {
				// Properties met before any cell start tag are stored on the report itself.
				if (currentCell == null) {
					report.setProperty(currentPropertyName, contents.toString()
							.trim());
				} else {
					currentCell.setProperty(currentPropertyName, contents
							.toString().trim());
				}
			} else if (localName.equalsIgnoreCase("cell")) {
				// Cells are keyed by their name property, not by the id attribute, so a cell
				// without a name property is stored under a null key.
				report.getCells().setCellInfo(
						(String) currentCell.getProperty("name"), currentCell);
			} else if (localName.equalsIgnoreCase("common")) {
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected Stack tagStack = new Stack();
	protected CharArrayWriter contents = new CharArrayWriter();

	public void startElement(String namespaceURI, String localName,
			String qName, Attributes attr) throws SAXException {
		contents.reset();
		tagStack.push(localName);
		parseStartElement(namespaceURI, localName, qName, attr);
	}

	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		getTagPath();
		parseEndElement(namespaceURI, localName, qName);
		tagStack.pop();
	}

	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// SAX may split one text run across several calls, so the chunks are appended rather than
		// assigned.
		contents.write(ch, start, length);
	}

	protected String getTagPath() {
		String buffer = "";

		Enumeration e = tagStack.elements();
		while (e.hasMoreElements()) {
			buffer += "/" + (String) e.nextElement();
		}
		return buffer;
	}

	public void readXML() throws IOException, SAXException {

		// The Xerces parser class is named explicitly and must be on the classpath.
		XMLReader xr = XMLReaderFactory
				.createXMLReader("org.apache.xerces.parsers.SAXParser");
		// do not resolve external entities
		xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
		xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		xr.setContentHandler(this);
		xr.parse(new InputSource(input));

	}

	/**
	 * Parses only on the first call; after a failure it returns null, and a later call parses
	 * again.
	 */
	public ReportModel getReportModel() {
		if (report == null) {
			try {
				readXML();
			} catch (Exception e) {
				e.printStackTrace();
				report = null;
			}
		}
		return report;
	}

	private URL createURL(String fileName) {
		URL url = null;
		try {
			url = new URL(fileName);
		} catch (MalformedURLException ex) {
			File f = new File(fileName);
			try {

				// Create an absolute path
				String path = f.getAbsolutePath();

				String fs = System.getProperty("file.separator");
				if (fs.length() == 1) {
					char sep = fs.charAt(0);
					if (sep != '/') {
						path = path.replace(sep, '/');
					}
					if (path.charAt(0) != '/'){
						path = '/' + path;
					}
				}
				path = "file://" + path;
				url = new URL(path);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}
		return url;
	}
}
