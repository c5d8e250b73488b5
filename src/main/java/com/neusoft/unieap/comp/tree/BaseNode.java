/*
 * Wraps a DOM node and writes string attributes onto it through the node's owner document, caching
 * the value written under an "id" name so getID can return it without reading the DOM.
 */
package com.neusoft.unieap.comp.tree;

import org.w3c.dom.Attr;
import org.w3c.dom.Node;

public class BaseNode {

	protected Node node;
	private String id = null;

	public BaseNode(Node element) {
		this.node = element;
	}

	public Node getNode() {
		return this.node;
	}

	protected Node addAttribute(String attrName, String attrValue) {
		if (attrValue == null) {
			attrValue = "";
		}
		// Null values become "", and the match ignores case, so "ID" also updates the cached id;
		// setNamedItem replaces a same-named attribute.
		if (attrName.equalsIgnoreCase("id")) {
			this.id = attrValue;
		}
		Attr attr = this.node.getOwnerDocument().createAttribute(attrName);
		attr.setNodeValue(attrValue);
		return this.node.getAttributes().setNamedItem(attr);
	}

	public void addLabel(String attrValue) {
		addAttribute("label", attrValue);
	}

	public void addTitle(String attrValue) {
		addAttribute("title", attrValue);
	}

	public void addExtInfo(String attrValue) {
		addAttribute("extinfo", attrValue);
	}

	public String getID() {
		return this.id;
	}

	public void addChecked(String attrValue) {
		addAttribute("checked", attrValue);
	}
}
