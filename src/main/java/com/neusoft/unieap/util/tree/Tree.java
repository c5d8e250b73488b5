/*
 * Builds nested XML: each factory creates a TreeNode or Tree element in the same owner document,
 * appends it under this node, then sets its id.
 */
package com.neusoft.unieap.util.tree;

import org.w3c.dom.Node;

public class Tree extends BaseNode {
	public Tree(Node node) {
		super(node);
	}
	// 创建一个新的子节点
	public TreeNode newTreeNode(String id) {
		TreeNode node = new TreeNode(this.getNode().getOwnerDocument().createElement("TreeNode"));
		this.getNode().appendChild(node.getNode());
		node.addAttribute("id", id);
		return node;
	}

	public Tree newTree(String id) {
		Tree tree = new Tree(this.getNode().getOwnerDocument().createElement("Tree"));
		this.getNode().appendChild(tree.getNode());
		tree.addAttribute("id", id);
		return tree;
	}
}
