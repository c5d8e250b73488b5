/*
 * Holds all attributes of one header element in a map, adding type "display" when none is given,
 * and writes the map back out as a header element.
 */
package com.neusoft.unieap.datawindow.metadata;

import com.neusoft.util.DOMTool;

import java.io.Serializable;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Header implements Serializable {

	private HashMap attributes;

	public Header(Node node) {
		attributes = DOMTool.getAttributeValues((Element) node);

        if (attributes.get("type") == null){
          attributes.put("type", "display");
        }

	}

	/**
	 * Returns the attrIndex attribute. Headers parses it as an integer.
	 */
	public String getIndex() {
		return (String) attributes.get("attrIndex");
	}

	public Node getNode(Document doc) {
		Element element = DOMTool.createElement(doc, "header", null);
		DOMTool.setAttributes(element, attributes);
		return element;
	}

}
