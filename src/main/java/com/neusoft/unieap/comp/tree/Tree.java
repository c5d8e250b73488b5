/*
 * Wraps a DOM element and grows it: each factory method creates a child element in the same owner
 * document, appends it under this node, sets its id attribute and returns the new wrapper.
 */
package com.neusoft.unieap.comp.tree;

import org.w3c.dom.Node;

public class Tree extends BaseNode {
	public Tree(Node d) {
		super(d);
	}

	public TreeNode newTreeNode(String id) {
		TreeNode child = new TreeNode(getNode().getOwnerDocument()
				.createElement("TreeNode"));
		getNode().appendChild(child.getNode());
		child.addAttribute("id", id);
		return child;
	}

	public Tree newTree(String id) {
		Tree child = new Tree(getNode().getOwnerDocument().createElement("Tree"));
		getNode().appendChild(child.getNode());
		child.addAttribute("id", id);
		return child;
	}
}
