/*
 * Reads one match definition from a DOM element: its name, the root and child window names, and
 * one RelationKey per relationkey child element, kept in document order. MultiDataWindowMgr builds
 * these while it loads its configuration.
 */
package com.neusoft.unieap.datawindow.multidatawindow;

import com.neusoft.util.DOMTool;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Match {
	Match(Node node) {
		name = DOMTool.getAttributeValue((Element) node, "name");
		rootName = DOMTool.getAttributeValue((Element) node, "rootname");
		childName = DOMTool.getAttributeValue((Element) node, "childname");
		NodeList list = DOMTool.getMultiNodes(node, "relationkey");

		//相关键列表
		for(int i=0; i<list.getLength(); i++) {
			RelationKey rk = new RelationKey((Element) list.item(i));
			RKList.add(rk);			
		}
	}	
	public String getName() {
		return name;
	}
	public String getRootName() {
		return rootName;
	}
	public String getChildName() {
		return childName;
	}
	public ArrayList getRKList() {
		return RKList;
	}
	
	private String name;
	private String rootName;
	private String childName;

	/**
	 * getRKList returns this list itself, so callers share it and any change they make.
	 */
	private ArrayList RKList = new ArrayList();
}
