/*
 * Emits a call that builds an Ext.tree.TreeSorter on the panel with ascending order, folderSort on
 * and case sensitivity on.
 */
package com.neusoft.unieap.taglib.ext.tree.helpers;

import com.neusoft.unieap.taglib.ext.tree.TreePanelTag;
import com.neusoft.unieap.taglib.ext.tree.TreeSorter;

public class SortingHelper {
	private TreePanelTag treePanelTag;

	public SortingHelper(TreePanelTag treePanelTag) {
		this.treePanelTag = treePanelTag;
	}

	public String sortTree() {
		TreeSorter treeSorter = new TreeSorter(treePanelTag.getId(), "asc",
				true, true);
		StringBuffer sorter = new StringBuffer();
		// If toJSONConfig throws, the stack trace is printed. The text already appended, up to the
		// panel id and comma, is then returned unfinished.
		try {
			sorter.append(" new Ext.tree.TreeSorter(").append(
					treePanelTag.getId()).append(",").append(
					treeSorter.toJSONConfig()).append(");\n");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sorter.toString();
	}
}
