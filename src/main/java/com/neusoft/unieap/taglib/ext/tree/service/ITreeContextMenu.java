/*
 * Declares context-menu actions that return script text; TreeSerializer implements them as
 * anonymous JavaScript functions.
 */
package com.neusoft.unieap.taglib.ext.tree.service;

public interface ITreeContextMenu {
	public String collapseAll();

	public String expandAll();

	public String selectPath();

	public String getPath();
}
