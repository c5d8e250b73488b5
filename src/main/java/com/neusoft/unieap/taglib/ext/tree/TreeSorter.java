/*
 * Holds sort settings for a tree panel and turns some of them into a JSON string. SortingHelper
 * builds one and places toJSONConfig's output inside an Ext.tree.TreeSorter constructor call. The
 * defaults are ascending order, folder sorting on and case-insensitive.
 */
package com.neusoft.unieap.taglib.ext.tree;

import org.json.JSONObject;

public class TreeSorter {

	private String treePanelId;
	private boolean caseSensitive = false;
	private String dir = "asc";
	private boolean folderSort = true;
	/**
	 * leafAttr, property, sortType and treePanelId are only stored and read back here. None of
	 * them reaches the JSON that toJSONConfig emits.
	 */
	private String leafAttr = "leaf";
	private String property = "text";
	private String sortType;

	public TreeSorter() {

	}

	/**
	 * Fields not passed here keep their initializer values, so caseSensitive stays false.
	 */
	public TreeSorter(String treePanelId, String dir, boolean folderSort) {
		super();
		this.treePanelId = treePanelId;
		this.dir = dir;
		this.folderSort = folderSort;
	}

	public TreeSorter(String treePanelId, String dir, boolean folderSort,
			boolean caseSensitive) {
		super();
		this.treePanelId = treePanelId;
		this.dir = dir;
		this.folderSort = folderSort;
		this.caseSensitive = caseSensitive;
	}

	/**
	 * Writes only dir, folderSort and caseSensitive. With SortingHelper's arguments the object
	 * holds dir "asc" and both flags true. The throws clause forces every caller to handle
	 * Exception.
	 */
	public String toJSONConfig() throws Exception {
		JSONObject treeSorterConfig = new JSONObject();
		treeSorterConfig.put("dir", dir);
		treeSorterConfig.put("folderSort", folderSort);
		treeSorterConfig.put("caseSensitive", caseSensitive);
		return treeSorterConfig.toString();
	}

	public boolean isCaseSensitive() {
		return caseSensitive;
	}

	public void setCaseSensitive(boolean caseSensitive) {
		this.caseSensitive = caseSensitive;
	}

	public String getDir() {
		return dir;
	}

	public void setDir(String dir) {
		this.dir = dir;
	}

	public boolean isFolderSort() {
		return folderSort;
	}

	public void setFolderSort(boolean folderSort) {
		this.folderSort = folderSort;
	}

	public String getLeafAttr() {
		return leafAttr;
	}

	public void setLeafAttr(String leafAttr) {
		this.leafAttr = leafAttr;
	}

	public String getProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public String getSortType() {
		return sortType;
	}

	public void setSortType(String sortType) {
		this.sortType = sortType;
	}

	public String getTreePanelId() {
		return treePanelId;
	}

	public void setTreePanelId(String treePanelId) {
		this.treePanelId = treePanelId;
	}

}
