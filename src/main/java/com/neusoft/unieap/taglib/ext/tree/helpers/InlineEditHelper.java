/*
 * Emits script that attaches an Ext.tree.TreeEditor to the panel, so node text can be edited in
 * place.
 */
package com.neusoft.unieap.taglib.ext.tree.helpers;

import com.neusoft.unieap.taglib.ext.tree.TreeEditor;
import com.neusoft.unieap.taglib.ext.tree.TreePanelTag;

public class InlineEditHelper {
	private TreePanelTag treePanelTag;

	public InlineEditHelper(TreePanelTag treePanelTag) {
		this.treePanelTag = treePanelTag;
	}

	/**
	 * The TreeEditor always gets the panel id, a fixed string and seven fixed flags, so every tree
	 * gets the same settings. The script always binds the result to the variable editor.
	 */
	public String editTree() {
		TreeEditor treeEditor = new TreeEditor(treePanelTag.getId(),
				"\u00b2\u00bb\u00bf\u00c9\u00ce\u00aa\u00bf\u00d5\u00a3\u00a1", false, true, true, true, true, true, true);
		StringBuffer editor = new StringBuffer();
		editor.append("var editor = new Ext.tree.TreeEditor(").append(
				treePanelTag.getId()).append(",").append(
				treeEditor.toJSONConfig()).append(");\n");
		return editor.toString();
	}
}
