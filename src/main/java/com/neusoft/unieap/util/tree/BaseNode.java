/*
 * Wraps a DOM node and sets string attributes on it; an attribute named id, in any letter case, is
 * also cached so getID can return it without reading the DOM.
 */
package com.neusoft.unieap.util.tree;

import org.w3c.dom.Attr;
import org.w3c.dom.Node;

public class BaseNode {
	protected Node node;

	//节点的ID值
	private String id = null;

	public BaseNode(Node node) {
		this.node = node;
	}

	public Node getNode() {
		return this.node;
	}
	/**
	 * 不对已经存在的属性加以判断
	 */
	protected Node addAttribute(String attr, String value) {
		if (value == null) {
			value = "";
		}
		if (attr.equalsIgnoreCase("id")) {
			id = value;
		}
		Attr ni = this.node.getOwnerDocument().createAttribute(attr);
		ni.setNodeValue(value);
		return this.node.getAttributes().setNamedItem(ni);
	}
	public void addLabel(String label) {
		this.addAttribute("label", label);
	}

	public void addTitle(String title) {
		this.addAttribute("title", title);
	}
	public void addExtInfo(String extinfo) {
		this.addAttribute("extinfo", extinfo);
	}
	public String getID() {
		return id;
	}
	public void addChecked(String checked) {
		addAttribute("checked", checked);
	}
}
