/*
 * Reads the attrIndex of each col child, in document order, into a string array and writes the
 * same list back as col elements under a uniteCols element.
 */
package com.neusoft.unieap.datawindow.metadata;

import com.neusoft.util.DOMTool;

import java.io.Serializable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class UniteCols implements Serializable {

	private String[] cols;

	public UniteCols(Node node) {
		NodeList list = DOMTool.getMultiNodes(node, "col");
		cols = new String[list.getLength()];
		for (int i = 0; i < list.getLength(); i++) {
			// The value is read through the plain DOM Element API, which returns an empty string
			// when the attribute is absent.
			cols[i] = ((Element) list.item(i)).getAttribute("attrIndex");
		}
	}

	public Node getNode(Document document) {
		Element element = DOMTool.createElement(document, "uniteCols", null);
		for (int i = 0; i < cols.length; i++) {
			Element col = DOMTool.createElement(document, "col", null);
			col.setAttribute("attrIndex", cols[i]);
			DOMTool.appendChild(element, col);
		}
		return element;
	}

	public String[] getCols() {
		return cols;
	}
}
