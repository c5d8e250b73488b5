/*
 * Stores every attribute of one editer element, such as attrIndex, value and order, in a map. It
 * exposes single values by key and rebuilds an editer element from the map.
 */
package com.neusoft.unieap.datawindow.metadata;

import com.neusoft.util.DOMTool;

import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Editer implements java.io.Serializable{
	private HashMap attributes;
	public Editer(Node node){
		/*
		   <editer attrIndex="2" value="hello world" order="2"/> 
		 */
		attributes = DOMTool.getAttributeValues((Element)node);
	}
	public Node getNode(Document doc) {
		Element element_editer = DOMTool.createElement(doc, "editer", null);
		DOMTool.setAttributes(element_editer, this.attributes);
		return element_editer;
	}
	/**
	 * Returns null when the key is absent.
	 */
	public String getAttribute(String key){
		return (String)attributes.get(key);
	}
}
