/*
 * Shared groundwork for tasks that turn a provider XML file into EJB artifacts. A caller
 * constructs a task, sets packageName, calls initialize to parse the file into definition, and
 * only then calls a subclass's build, which walks definition's interactions. The other helpers
 * create folders, write raw bytes, and build and save DOM documents; setDocType and saveDocument
 * work only on Crimson's XmlDocument.
 */
package com.neusoft.unieap.bl.provider.ejb.tool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.io.RandomAccessFile;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.digester.Digester;
import org.apache.crimson.tree.XmlDocument;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class EJBBaseTask {

	/* provider definition */
	protected ProviderDefinition definition = null;

	/* Local or Remote EJB */
	protected boolean bLocal = true;

	/* root path */
	protected String basePath = null;

	/* package name */
	protected String packageName = null;

	/* provider file path */
	protected String providerFilePath = null;

	/**
	 * Loaded by name on first use and then reused by every instance, as is
	 * interactionDefinitionClass.
	 */
	static Class providerDefinitionClass = null;

	static Class interactionDefinitionClass = null;

	/*
	 * @param String
	 * @param boolean
	 * @param String
	 */
	public EJBBaseTask(String providerFilePath, boolean bLocal, String basePath) {
		this.bLocal = bLocal;
		this.basePath = basePath;
		this.providerFilePath = providerFilePath;
	}

	/**
	 * initialize method
	 */
	public void initialize() {
		Digester digester = new Digester();
		digester.setUseContextClassLoader(true);
		Class providerCls = providerDefinitionClass;
		if (providerCls == null) {
			try {
				providerCls = Class.forName("com.neusoft.unieap.bl.provider.ejb.tool.ProviderDefinition");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			providerDefinitionClass = providerCls;
		}
		// The provider element becomes the root ProviderDefinition; each provider/interaction
		// element becomes an InteractionDefinition whose properties are filled from matching XML
		// attributes, and which is then handed to the parent's addInteraction.
		digester.addObjectCreate("provider", providerCls);
		Class interactionCls = interactionDefinitionClass;
		if (interactionCls == null) {
			try {
				interactionCls = Class.forName("com.neusoft.unieap.bl.provider.ejb.tool.InteractionDefinition");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			interactionDefinitionClass = interactionCls;
		}
		digester.addObjectCreate("provider/interaction", interactionCls);
		digester.addSetProperties("provider/interaction");
		digester.addSetNext("provider/interaction", "addInteraction");
		try {
			// parse returns the object made for the root element; any failure is rethrown
			// unchecked, carrying only the original exception's text.
			definition = (ProviderDefinition) digester.parse(new File(providerFilePath));
		} catch (Exception ex) {
			throw new RuntimeException(ex.toString());
		}
	}

	/*
	 * @param String
	 * @param String
	 * @param String
	 * @return String
	 */
	protected String makeDirectory(String basePath, String directory, String delim) {
		// Creates each missing folder level in turn; e.g. basePath "/out", directory "src.com.a"
		// and delim "." make /out/src, /out/src/com and /out/src/com/a, and return the last path.
		// An empty directory returns basePath unchanged.
		StringBuffer sb = new StringBuffer(basePath);
		StringTokenizer st = new StringTokenizer(directory, delim);
		File file = null;
		while (st.hasMoreTokens()) {
			sb.append("/").append(st.nextToken());
			file = new File(sb.toString());
			if (!file.exists()) {
				file.mkdir();
			}
		}
		return sb.toString();
	}

	/*
	 * @param String
	 * @param byte[]
	 * @param boolean
	 * @exception IOException
	 */
	protected void saveFile(String fileName, byte[] bytes, boolean append) throws IOException {
		RandomAccessFile rf = null;
		try {
			rf = new RandomAccessFile(fileName, "rw");
			// Append mode skips to the current end before writing; overwrite mode first sets the
			// length to the new data size, so a longer old file leaves no trailing bytes.
			if (append) {
				rf.skipBytes((int) rf.length());
				rf.write(bytes, 0, bytes.length);
			} else {
				rf.setLength(bytes.length);
				rf.write(bytes, 0, bytes.length);
			}
		} finally {
			try {
				// If the open failed, rf is still null; the NullPointerException here is
				// swallowed, so the caller sees the open's IOException.
				rf.close();
			} catch (Exception e) {
			}
		}
	}

	/*
	 * create Document
	 * 
	 * @return Document
	 * 
	 * @exception ParserConfigurationException
	 */
	protected Document createDocument() throws ParserConfigurationException {
		DocumentBuilderFactory dbfactory = DocumentBuilderFactory.newInstance();
		dbfactory.setIgnoringElementContentWhitespace(true);
		dbfactory.setIgnoringComments(true);
		DocumentBuilder db = dbfactory.newDocumentBuilder();
		return db.newDocument();
	}

	/**
	 * create Node
	 * 
	 * @param Document
	 * @param String
	 * @return Node
	 */
	protected Node createNode(Document doc, String name) {
		return doc.createElement(name);
	}

	/*
	 * @param Document
	 * @param String
	 * @param String
	 * @return Node
	 */
	protected Node createNode(Document doc, String name, String value) {
		Node node = doc.createElement(name);
		Node text = doc.createTextNode(value);
		node.appendChild(text);
		return node;
	}

	/*
	 * @param Node
	 * @param String
	 * @param String
	 */
	protected void addAttribute(Node node, String attrName, String attrValue) {
		// The attribute is created by the node's owner document; setNamedItem replaces any
		// attribute of the same name.
		Attr attr = node.getOwnerDocument().createAttribute(attrName);
		attr.setNodeValue(attrValue);
		node.getAttributes().setNamedItem(attr);
	}

	/*
	 * @param Document
	 * @param String
	 * @param String
	 * @param String
	 */
	protected void setDocType(Document doc, String dtdPublicId, String dtdSystemId, String internalSubset) {
		// The cast requires a document made by a Crimson DocumentBuilder; any other DOM fails here
		// with ClassCastException.
		XmlDocument xmldoc = (XmlDocument) doc;
		xmldoc.setDoctype(dtdPublicId, dtdSystemId, internalSubset);
	}

	/*
	 * @param Document
	 * @param String
	 * @param String
	 * @exception IOException
	 */
	protected void saveDocument(Document doc, String encoding, String filePath) throws IOException {
		XmlDocument xmldoc = (XmlDocument) doc;
		// With no encoding, FileWriter uses the platform default; otherwise the named charset is
		// used. The writer is closed even when writing fails.
		Writer writer = encoding == null ? new FileWriter(new File(filePath))
				: new OutputStreamWriter(new FileOutputStream(new File(filePath)), encoding);
		try {
			xmldoc.write(writer, encoding);
		} finally {
			writer.close();
		}
	}

}
