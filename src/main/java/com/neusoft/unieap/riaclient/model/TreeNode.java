/*
 * Holds the properties of one tree node. The id is fixed by the constructor and has no setter,
 * while every other property can be set. Index and status start at
 * RiaClientParam.TREENODE_UNDEFINE until a setter changes them. Extra named attributes go into a
 * per-node map.
 */
package com.neusoft.unieap.riaclient.model;

import com.neusoft.unieap.riaclient.RiaClientParam;

import java.util.HashMap;
import java.util.Map;

/**
 * A node of a Tree store as the rich client's tree exchanges it, with its extra attributes.
 */
public class TreeNode {
	private String id;
	private String label;
	private String type;
	/**
	 * Index and status share the same undefined marker, so a caller can test for it before relying
	 * on either value.
	 */
	private int index = RiaClientParam.TREENODE_UNDEFINE;
	/**
	 * Parent and left are held as String ids, not as node references, so nothing here checks that
	 * they name existing nodes.
	 */
	private String parentID;
	private String leftID;
	private int status = RiaClientParam.TREENODE_UNDEFINE;
	private String toolTip;
	private String treeID;
	/**
	 * Created with the node, so getExtInfo never returns null.
	 */
	private Map extInfo = new HashMap();

	public TreeNode(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getParentID() {
		return parentID;
	}

	public void setParentID(String parentID) {
		this.parentID = parentID;
	}

	public String getLeftID() {
		return leftID;
	}

	public void setLeftID(String leftID) {
		this.leftID = leftID;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getToolTip() {
		return toolTip;
	}

	public void setToolTip(String toolTip) {
		this.toolTip = toolTip;
	}

	public String getTreeID() {
		return treeID;
	}

	public void setTreeID(String treeID) {
		this.treeID = treeID;
	}

	/**
	 * Returns the node's own map rather than a copy, so changes made by the caller show up in this
	 * node.
	 */
	public Map getExtInfo() {
		return extInfo;
	}

	public void addExtInfo(String name, Object value) {
		// A second call with the same name replaces the earlier value.
		extInfo.put(name, value);
	}
}
