/*
 * Holds the rootkey and childkey attribute values of one relationkey element; Match keeps a list
 * of these for its root and child window pair.
 */
package com.neusoft.unieap.datawindow.multidatawindow;

import com.neusoft.util.DOMTool;

import java.io.Serializable;

import org.w3c.dom.Element;

/**
 * 相关键
 */
public class RelationKey implements Serializable{
	
	public RelationKey(Element element){
		rootKey = DOMTool.getAttributeValue(element, "rootkey");
		childKey = DOMTool.getAttributeValue(element, "childkey");
	}
	/**
	 * @return the rootKey
	 */
	public String getRootKey() {
		return rootKey;
	}
	/**
	 * @return the childKey
	 */
	public String getChildKey() {
		return childKey;
	}
	private String rootKey;
	private String childKey;
}
