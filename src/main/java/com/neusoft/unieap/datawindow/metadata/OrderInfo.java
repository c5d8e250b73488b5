/*
 * Keeps every attribute of an orderInfo element in a map and writes them back unchanged as an
 * orderInfo element.
 */
package com.neusoft.unieap.datawindow.metadata;

import com.neusoft.util.DOMTool;

import java.io.Serializable;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class OrderInfo implements Serializable {

	private HashMap attributes;
	
	public OrderInfo(Node node) {
		attributes = DOMTool.getAttributeValues((Element) node);
	}
	
	public Node getNode(Document doc) {
		Element element = DOMTool.createElement(doc, "orderInfo", null);		
		DOMTool.setAttributes(element, attributes);
		return element;
	}

}
