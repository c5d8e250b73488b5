/*
 * Emits JavaScript that creates a div carrying the panel tag's id and adds it to the page body.
 */
package com.neusoft.unieap.taglib.ext.tree.helpers;

import com.neusoft.unieap.taglib.ext.tree.TreePanelTag;

public class DivHelper {
	private TreePanelTag treePanelTag;

	public DivHelper(TreePanelTag treePanelTag) {
		this.treePanelTag = treePanelTag;
	}

	/**
	 * The id serves as both the variable name and the element id, so it must be a valid JavaScript
	 * identifier. For example, id tree1 yields var tree1 whose id attribute is 'tree1'.
	 */
	public String generateDiv() {
		StringBuffer div = new StringBuffer();
		div.append(" var ").append(treePanelTag.getId()).append(
				"=document.createElement(\"div\");\n").append(
				treePanelTag.getId()).append(".setAttribute(\"id\",").append(
				"'").append(treePanelTag.getId()).append("'").append(")").append(
				";\n").append("document.body.appendChild(").append(
				treePanelTag.getId()).append(");\n");
		return div.toString();
	}
}
