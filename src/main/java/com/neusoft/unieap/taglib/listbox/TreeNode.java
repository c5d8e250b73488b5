/*
 * Holds one list-box tree node: its id, the id of its parent, display text, an optional title, a
 * type code, a child list and a property map. addChild appends to the child list, while setParent
 * only changes the stored parent id and does not move the node between lists.
 */
package com.neusoft.unieap.taglib.listbox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ListBox中的树节点：按parent(父节点的id)挂到树上，type为-1时按有无子节点定为叶子(0)或非叶子(1)
 */
public class TreeNode {
	private String id;
	private String parent;
	private String text;
	private String title;
	/**
	 * Stays -1 until setType is called; nothing in this class resolves it to leaf or non-leaf.
	 */
	private int type = -1;
	private List children = new ArrayList();
	private Map properties = new HashMap();

	public TreeNode(String id, String parent, String text) {
		this.id = id;
		this.parent = parent;
		this.text = text;
	}

	public String getId() { return id; }

	public String getParent() { return parent; }

	public void setParent(String parent) { this.parent = parent; }

	public String getText() { return text; }

	/**
	 * 提示文字，未设置时同text
	 */
	public String getTitle() { return title == null ? text : title; }

	public void setTitle(String title) { this.title = title; }

	public int getType() { return type; }

	public void setType(int type) { this.type = type; }

	public List getChildren() { return children; }

	/**
	 * Duplicates are appended again, and the child's parent id is not checked against this node's
	 * id.
	 */
	public void addChild(TreeNode child) { children.add(child); }

	/**
	 * 节点DIV上附加的属性
	 */
	public Map getProperties() { return properties; }

	/**
	 * A repeated name replaces the earlier value.
	 */
	public void setProperty(String name, String value) { properties.put(name, value); }
}
