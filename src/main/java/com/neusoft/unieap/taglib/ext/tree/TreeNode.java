/*
 * Holds one Ext tree node's id, text, leaf flag, css class and drag flag, and renders them as a
 * JavaScript object literal through JSConfig. Most ITreeNode getters return fixed null or false
 * values, and drop is allowed only on non-leaf nodes. Children start as an empty insertion-ordered
 * set that getChildren returns itself, and neither config method renders them.
 */
package com.neusoft.unieap.taglib.ext.tree;

import com.neusoft.unieap.taglib.ext.tools.JSConfig;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Ext树节点，生成页面上Ext.tree.TreeNode的config
 */
public class TreeNode implements ITreeNode {

	private String id;
	private String text;
	private boolean leaf;
	private String cls;
	private boolean allowDrag;
	private Set children = new LinkedHashSet();

	public TreeNode(String id, String text, boolean leaf, String cls, boolean allowDrag) {
		this.id = id;
		this.text = text;
		this.leaf = leaf;
		this.cls = cls;
		this.allowDrag = allowDrag;
	}

	/**
	 * 只含构造时给出的属性，例如 {id:'root', text:'root', leaf:false, cls:'folder', draggable:false}
	 */
	public String toMinJSONConfig() {
		JSConfig config = new JSConfig();
		config.put("id", quote(id));
		config.put("text", quote(text));
		config.put("leaf", String.valueOf(leaf));
		config.put("cls", quote(cls));
		config.put("draggable", String.valueOf(allowDrag));
		return config.toString();
	}

	public String toJSONConfig() {
		return toMinJSONConfig();
	}

	private static String quote(String value) {
		// Backslashes are doubled before quotes are escaped, so the backslash added for a quote is
		// not doubled again: a'b becomes 'a\'b'. A null value gives the bare literal null.
		return value == null ? "null" : "'" + value.replaceAll("\\\\", "\\\\\\\\").replaceAll("'", "\\\\'") + "'";
	}

	public Set getChildren() { return children; }

	public String getCls() { return cls; }

	public String getHref() { return null; }

	public String getHrefTarget() { return null; }

	public String getIcon() { return null; }

	public String getIconCls() { return null; }

	public String getId() { return id; }

	public String getQtip() { return null; }

	public String getText() { return text; }

	public boolean getLeaf() { return leaf; }

	public boolean isAllowDelete() { return false; }

	public boolean isAllowDrag() { return allowDrag; }

	public boolean isAllowDrop() { return !leaf; }

	public boolean isAllowEdit() { return false; }

	public boolean isChecked() { return false; }

	public boolean isDisabled() { return false; }

	public boolean isExpanded() { return false; }
}
