/*
 * Wraps a DOM update-request node, storing its dwName and dwid attributes at construction, and on
 * demand scans its dataObj children to report the index attributes of those marked selected.
 */
package com.neusoft.unieap.util;

import com.neusoft.unieap.misc.DOMTool;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DwUpdateXml {
	private Node node;
	private String dwName;
	private String dwid;

	/**
	 * The node must be an Element, or the cast throws ClassCastException.
	 */
	public DwUpdateXml(Node node) {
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

	/**
	 * 获得DwUpdateXml中选中的dataObj对应的index属性数组
	 * <p>
	 * 功能：  根据UI传过来的数据更新的Xml解析信息，取出其中选中的记录对应的index号。
	 * @return int[]
	 */
	public int[] getSelectedDataObjIndex() {
		ArrayList indexes = new ArrayList();
		NodeList nl = DOMTool.getMultiNodes(node, "dataObj");
		for (int i = 0; i < nl.getLength(); i++) {
			Element element_dataObj = (Element) nl.item(i);
			// The comparison ignores case, so "TRUE" or "True" also count; any other value leaves
			// the record out.
			if ("true".equalsIgnoreCase(DOMTool.getAttributeValue(element_dataObj, "selected"))) {
				indexes.add(DOMTool.getAttributeValue(element_dataObj, "index"));
			}
		}
		// A second pass converts the collected strings, so the array is sized exactly to the
		// selected count, and it is empty when nothing is selected.
		int[] result = new int[indexes.size()];
		for (int i = 0; i < result.length; i++) {
			// Each index is parsed as a decimal integer, so a non-numeric value throws
			// NumberFormatException; selected indexes "0" and "3" yield {0, 3}, in the order
			// getMultiNodes returns them.
			result[i] = new Integer(indexes.get(i).toString()).intValue();
		}

		return result;
	}
}
