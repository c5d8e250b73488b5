/*
 * A tree element that can also carry a link attribute.
 */
package com.neusoft.unieap.util.tree;

import org.w3c.dom.Node;

public class TreeNode extends BaseNode {
	public TreeNode(Node node) {
		super(node);
	}

	public void addLink(String link) {
		this.addAttribute("link", link);
	}

}
