/*
 * Emits a checkchange listener that copies a node's new checked state down to every node beneath
 * it.
 */
package com.neusoft.unieap.taglib.ext.tree.helpers;

import com.neusoft.unieap.taglib.ext.tree.TreePanelTag;

public class OnCheckedChangeHelper {
	private TreePanelTag treePanelTag;

	public OnCheckedChangeHelper(TreePanelTag treePanelTag) {
		this.treePanelTag = treePanelTag;
	}

	/**
	 * Wraps cascade()'s text in a function that takes node and checked, then binds that function
	 * to the panel's checkchange event.
	 */
	public String handleCheckedChange() {
		StringBuffer change = new StringBuffer();
		change.append("function handleCheckedChange(node,checked){\n")
				.append(cascade()).append("\t}\n")
				.append(treePanelTag.getId()).append(
						".on('checkchange',handleCheckedChange);\n");
		return change.toString();
	}

	/**
	 * This text only works inside that function, since it uses its node and checked parameters.
	 * toggleCheck runs only where a node's state differs, so the clicked node, already in the new
	 * state, is left alone.
	 */
	public String cascade() {
		StringBuffer cascade = new StringBuffer();
		cascade.append("node.cascade( function(n) {\n").append(
				" if (n.getUI().isChecked()!=checked){\n").append(
				" n.getUI().toggleCheck();\n").append("\t}\n").append(
				"\t});\n");
		return cascade.toString();
	}
}
