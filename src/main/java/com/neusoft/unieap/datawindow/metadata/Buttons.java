/*
 * Reads each button child of a buttons container into a Button array in document order. getNode
 * writes them back under a new buttons element in that same order. The container's own attributes
 * are not kept.
 */
package com.neusoft.unieap.datawindow.metadata;

import com.neusoft.util.DOMTool;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Buttons implements java.io.Serializable{
	private Button[] buttons;
	public Buttons(Node node){
		NodeList nl = DOMTool.getMultiNodes(node, "button");
		buttons = new Button[nl.getLength()];
		for(int i=0;i<nl.getLength();i++){
			buttons[i] = new Button(nl.item(i));
		}
	}
	public Node getNode(Document document) {
		Element element_attributes = DOMTool.createElement(document, "buttons", null);
		for(int i=0;i<buttons.length;i++){
			DOMTool.appendChild(element_attributes, buttons[i].getNode(document));
		}
		return element_attributes;
	}
}
