/*
 * Keeps every XML attribute of one button element in a map, without interpreting any value, and
 * rebuilds an equivalent button element from it.
 */
package com.neusoft.unieap.datawindow.metadata;

import com.neusoft.util.DOMTool;

import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Button implements java.io.Serializable{
	private HashMap attributes;
	/*
	    <button id="updateButton" label="保存" style="POSITION: relative;TOP:0;LEFT:0"/>
	 */
	public Button(Node node){		
		attributes = DOMTool.getAttributeValues((Element)node);
	}
	public Node getNode(Document document) {
		Element element_button = DOMTool.createElement(document, "button", null);
		DOMTool.setAttributes(element_button, attributes);
		return element_button;
	}		
}
