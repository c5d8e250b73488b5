/*
 * Holds one external report parameter as a name, a type string (NUMBER, STRING and DATE are
 * offered as constants) and a value, and converts it to and from a DOM node.
 */
package com.neusoft.unieap.comp.report;

import com.neusoft.unieap.misc.DOMTool;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ParaData {
    private String name;
    private String type;
    private String value;
    public static final String NUMBER="NUMBER";
    public static final String STRING="STRING";
    public static final String DATE="DATE";
	public ParaData(String name, String type){
        this.name=name;
        this.type=type;
	}
	/**
	 * Reads only the name and type child values; value stays null until setValue.
	 */
	public ParaData(Node node) {
		this.name=DOMTool.getSingleNodeValue(node, "name");
		this.type=DOMTool.getSingleNodeValue(node, "type");
	}
	public void setValue(String newValue) {
		value = newValue;
	}

	public String getName() {
        return name;
	}
	public String getType() {
		return type;
	}
	public String getValue() {
		return value;
	}

	/**
	 * Writes only name and type under an externalPara element, so the value is lost when an object
	 * is rebuilt from this node.
	 */
	public Node getNode(Document document) {
		Element element = document.createElement("externalPara");
		DOMTool.createAndAppendElement(element, "name", name);
		DOMTool.createAndAppendElement(element, "type", type);
		return element;
	}

}
