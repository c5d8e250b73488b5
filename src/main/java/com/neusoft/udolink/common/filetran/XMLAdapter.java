/*
 * Static helpers for W3C DOM documents: loading and creating documents through XMLUtil, writing
 * them to a file through DOMPrinter, appending text elements, and finding an element by tag name
 * whose chain of ancestors matches a dotted path. getElementValue builds on getElement and returns
 * the value of the matched element's first child.
 */
package com.neusoft.udolink.common.filetran;

import com.neusoft.unieap.misc.xml.DOMPrinter;
import com.neusoft.unieap.misc.xml.XMLUtil;
import com.neusoft.uniecs.ExcAct;

import java.io.File;
import java.io.FileOutputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLAdapter {
	public XMLAdapter() {

	}

	public static String getElementValue(
		Document doc,
		String strPath,
		String strKey) {
		Node objColumnNode = getElement(doc, strPath, strKey);
		if (objColumnNode == null)
			return null;
		// An element with no children gives null; if the first child is not a text node, that
		// child's own node value is returned instead.
		if (objColumnNode.getFirstChild() == null)
			return null;

		return objColumnNode.getFirstChild().getNodeValue();
	} //getElementValue

	public void addElement(Document doc, String sElement, String text) {
		Element objSetElement = null;
		Element objRowElement = doc.getDocumentElement();
		Element objColumnElement = null;
		Node textNode = null;
		objColumnElement = doc.createElement(sElement);
		textNode = doc.createTextNode(text);
		objColumnElement.appendChild(textNode);
		// With no root yet, the new element becomes the root; otherwise it is added as the last
		// child of the root.
		if (objRowElement != null)
			objRowElement.appendChild(objColumnElement);
		else
			doc.appendChild(objColumnElement);
	}

	/**
	 * @param strFileName
	 * @return Document
	 */
	public static Document getDocument(String strFileName) throws Exception {
		return XMLUtil.parseXMLFile(strFileName);
	} //getDocument

	public static Document newDocument() throws Exception {
		return XMLUtil.newDocument();
	}

	/**
	 * @param doc
	 * @param strFileName
	 * @return boolean
	 */
	public static boolean saveAsXML(Document doc, String strFileName) {
		try {
			File fXml = new File(strFileName);
			// FileOutputStream empties any existing file, and every failure goes to ExcAct and is
			// reported as false.
			fXml.createNewFile();
			FileOutputStream objFileDO = new FileOutputStream(fXml);
			try {
				DOMPrinter.print(doc, objFileDO, null);
			} finally {
				objFileDO.close();
			}
			return true;
		} catch (Exception e) {
			ExcAct.doHandle(e);
		}
		return false;
	} //saveAsXML

	public static Node getElement(Document doc, String strPath, String strKey) {
		if (doc == null)
			return null;
		NodeList selectElements = doc.getElementsByTagName(strKey);

		if (selectElements == null 	|| selectElements.getLength() < 1)
			return null;

		for (int i = 0; i < selectElements.getLength(); i++) {
			Node selectNode = selectElements.item(i);
			String strParentPath = strKey;
			Node selectParents = selectNode;
			// Builds the dotted chain of element names from the root down to the match; in
			// <a><b><c/></b></a>, key "c" gives "a.b.c". The comparison below ignores case.
			while (selectParents != doc) {
				selectParents = selectParents.getParentNode();
				if (selectParents != doc) {
					strParentPath = selectParents.getNodeName()	+ "."	+ strParentPath;
				}
			}
			// With a null path only a root element can match, and the method returns after the
			// first candidate in document order whether or not it matched. With a path, every
			// candidate is tried; path "a.b" and key "c" return the first element whose chain is
			// a.b.c.
			if (strPath == null) {
				if (strParentPath.equalsIgnoreCase(strKey))
					return selectNode;
				else
					return null;

			} else  {
				if (strParentPath.equalsIgnoreCase(strPath + "." + strKey))
					return selectNode;
			}
		}
		return null;
	} //getElement
}
