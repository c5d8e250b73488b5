/*
 * Tree node wrapper that adds a "link" attribute to BaseNode's setters.
 */
package com.neusoft.unieap.comp.tree;

import org.w3c.dom.Node;

public class TreeNode extends BaseNode {
	public TreeNode(Node d) {
		super(d);
	}

	public void addLink(String attrValue) {
		addAttribute("link", attrValue);
	}
}
