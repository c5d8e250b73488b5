/*
 * Builds the script for a tree's right-click menu. onCentextMenu pairs captions with the handler
 * scripts returned by the other methods, adds separators, passes the list to Menu.createMenu and
 * assigns the result to the variable menu. showContextMenu then emits showCtxMenu, which reads
 * menu, and binds it to the panel's contextmenu event. The save handlers are named functions,
 * while the rest are anonymous function expressions.
 */
package com.neusoft.unieap.taglib.ext.tree.service;

import com.neusoft.unieap.taglib.ext.menu.Menu;
import com.neusoft.unieap.taglib.ext.menu.MenuItem;
import com.neusoft.unieap.taglib.ext.tools.Ajax;
import com.neusoft.unieap.taglib.ext.tools.JSConfig;
import com.neusoft.unieap.taglib.ext.tree.TreePanelTag;

import java.util.ArrayList;
import java.util.List;

public class TreeSerializer implements ITreeSerializer, ITreeContextMenu {

	private TreePanelTag treePanelTag;

	public TreeSerializer(TreePanelTag treePanelTag) {
		this.treePanelTag = treePanelTag;
	}

	public String onCentextMenu() {
		StringBuffer centextMenu = new StringBuffer();
		centextMenu.append(" var menu = ");
		// The raw list mixes createItem results with plain separator strings, so Menu.createMenu
		// receives both kinds in display order.
		List items = new ArrayList();
		items.add(MenuItem.createItem("展开树", expandAll()));
		items.add(MenuItem.createItem("收缩树", collapseAll()));
		items.add(" '-'");
		items.add(MenuItem.createItem("保存已渲染子树", saveRenderedSubTree()));
		items.add(MenuItem.createItem("保存已渲染树", saveRenderedTree()));
		items.add(" '-'");
		items.add(MenuItem.createItem("按路径选择节点", selectPath()));
		items.add(MenuItem.createItem("当前节点路径", getPath()));
		centextMenu.append(Menu.createMenu(items));
		// This is appended after the menu, so the variable menu that showCtxMenu reads is assigned
		// earlier in the same script.
		centextMenu.append(showContextMenu());
		return centextMenu.toString();
	}

	/**
	 * Selects the right-clicked node before showing the menu. Handlers that read the selection
	 * model, such as getPath and saveRenderedSubTree, therefore act on that node.
	 */
	public String showContextMenu() {
		StringBuffer show = new StringBuffer();
		show.append("function showCtxMenu(node, e){\n").append(
				" node.select();\n")
				.append("menu.showAt(e.getXY());\n").append("\t}\n");
		show.append(treePanelTag.getId()).append(
				".on('contextmenu', showCtxMenu);\n");
		return show.toString();
	}

	/**
	 * The toJsonString filter returns true only for the keys leaf, id and uuid. The params entry
	 * reuses the name of the script variable treeValue declared just above.
	 */
	public String saveRenderedTree() {
		StringBuffer handler = new StringBuffer();
		handler.append(" function saveRenderedTree(){\n").append(
				"var treeValue = ").append(treePanelTag.getId()).append(
				".toJsonString(null, function(key, val) {\n").append(
				"return (key == 'leaf' || key == 'id' || key == 'uuid');\n")
				.append("\t})\n");
		JSConfig params = new JSConfig();
		params.put("treeValue", "treeValue");
		Ajax ajax = new Ajax(treePanelTag.getDataUrl(), params);
		handler.append(ajax.request());
		handler.append("\t}\n");
		return handler.toString();
	}

	/**
	 * Reads the node held by the selection model, which showCtxMenu sets on right-click. It
	 * applies the same leaf, id and uuid filter to that node alone.
	 */
	public String saveRenderedSubTree() {
		StringBuffer handler = new StringBuffer();
		handler.append(" function saveRenderedSubTree(){\n").append(
				" var node = ").append(treePanelTag.getId()).append(
				".getSelectionModel().getSelectedNode();\n").append(
				" if (node) ").append(
				"var subTreeValue = node.toJsonString(null, function(key, val){\n")
				.append(
						" return (key == 'leaf' || key == 'id' || key == 'uuid');\n")
				.append("\t});\n");
		JSConfig params = new JSConfig();
		params.put("subTreeValue", "subTreeValue");
		Ajax ajax = new Ajax(treePanelTag.getDataUrl(), params);
		handler.append(ajax.request());
		handler.append("\t}\n");
		return handler.toString();
	}

	public String collapseAll() {
		StringBuffer collapseAll = new StringBuffer();
		collapseAll.append(" function(){\n").append(treePanelTag.getId())
				.append(".collapseAll(true);\n").append("\t}\n");
		return collapseAll.toString();
	}

	public String expandAll() {
		StringBuffer expandAll = new StringBuffer();
		expandAll.append(" function(){\n").append(treePanelTag.getId()).append(
				".expandAll();\n").append("\t}\n");
		return expandAll.toString();
	}

	/**
	 * Sets pathSeparator to '>' before reading the selected node's path, so the alert shows the
	 * path with that separator.
	 */
	public String getPath() {
		StringBuffer path = new StringBuffer();
		path.append(" function(){\n").append(treePanelTag.getId()).append(
				".pathSeparator = '>';\n").append(" var node = ").append(
				treePanelTag.getId()).append(
				".getSelectionModel().getSelectedNode();\n").append(
				" if(node) Ext.MessageBox.alert('当前节点路径',node.getPath());\n")
				.append("\t}\n");
		return path.toString();
	}

	/**
	 * Uses the same '>' separator as getPath, so a path shown there can be typed back here.
	 * selectPath runs only when OK is pressed and the text is non-empty.
	 */
	public String selectPath() {
		StringBuffer path = new StringBuffer();
		path
				.append(" function(){\n")
				.append(treePanelTag.getId())
				.append(".pathSeparator = '>';\n")
				.append(
						"Ext.MessageBox.prompt('selectPath()', '请输入选择路径:', function(btn, text){\n")
				.append("if(btn == 'ok' && text.length)\n").append(
						treePanelTag.getId()).append(".selectPath(text);\n")
				.append("\t});\n").append("\t}\n");
		return path.toString();
	}
}
