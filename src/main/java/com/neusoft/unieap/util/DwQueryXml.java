/*
 * Wraps a DOM query-request node and reads its dwName and dwid attributes once, at construction,
 * so the getters return those stored strings rather than rereading the node.
 */
package com.neusoft.unieap.util;

import com.neusoft.unieap.misc.DOMTool;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * DwQueryXml.java
 * 功能：
 * 组件主要为了方便读取查询请求中dwName、dwid属性及<code>Node</code>对象本身的工具类
 */

public class DwQueryXml {
	private Node node;
	private String dwName;
	private String dwid;

	/**
	 * The node must be an Element; any other Node type makes the cast throw ClassCastException.
	 */
	public DwQueryXml(Node node) {
		this.node = node;
		dwName = DOMTool.getAttributeValue((org.w3c.dom.Element) node, "dwName");
		dwid = DOMTool.getAttributeValue((org.w3c.dom.Element) node, "dwid");
	}

	public Node getNode() {
		return node;
	}
	public String getDwName() {
		return dwName;
	}
	public String getDwid() {
		return dwid;
	}
}
