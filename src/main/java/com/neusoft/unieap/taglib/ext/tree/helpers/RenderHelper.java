/*
 * Emits script that gives the panel an async root node, renders the panel, points the loader at
 * the data URL for each node and expands the root.
 */
package com.neusoft.unieap.taglib.ext.tree.helpers;

import com.neusoft.unieap.taglib.ext.tree.TreeNode;
import com.neusoft.unieap.taglib.ext.tree.TreePanelTag;

public class RenderHelper {
	private TreePanelTag treePanelTag;

	public RenderHelper(TreePanelTag treePanelTag) {
		this.treePanelTag = treePanelTag;
	}

	/**
	 * rootNode.getId() names the script variable that holds the root and is passed to setRootNode.
	 */
	public String setRootThenRender() {
		TreeNode rootNode = new TreeNode("root", "root", false, "folder", false);
		StringBuffer root = new StringBuffer();
		root
				.append(" var ")
				.append(rootNode.getId())
				.append(" = new Ext.tree.AsyncTreeNode(")
				.append(rootNode.toMinJSONConfig())
				.append("); \n")
				.append(treePanelTag.getId())
				.append(".setRootNode(")
				.append(rootNode.getId())
				.append(");\n")
				.append(treePanelTag.getId()).append(".render();\n");
		// The beforeload handler is registered before expand(), so the load started by expanding
		// the root already goes through it. For dataUrl tree.do and node id n1, the loader asks
		// for tree.do?id=n1.
		root
				.append(treePanelTag.getId())
				.append(".on('beforeload', function(node){\n")
				.append(treePanelTag.getId())
				.append(".loader.dataUrl = '")
				.append(treePanelTag.getDataUrl())
				.append("?id='+node.id;\n")
				.append("\t});  \n")
				.append(treePanelTag.getId())
				.append(".getRootNode().expand();\n");
		return root.toString();
	}
}
