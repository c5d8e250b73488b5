/*
 * Lists what a tree node exposes: a JSON config form, a set of children, display and link
 * attributes, and state flags.
 */
package com.neusoft.unieap.taglib.ext.tree;

import java.util.Set;

public interface ITreeNode {

	String toJSONConfig();

	Set getChildren();

	String getCls();

	String getHref();

	String getHrefTarget();

	String getIcon();

	String getIconCls();

	String getId();

	String getQtip();

	String getText();

	boolean getLeaf();

	boolean isAllowDelete();

	boolean isAllowDrag();

	boolean isAllowDrop();

	boolean isAllowEdit();

	boolean isChecked();

	boolean isDisabled();

	boolean isExpanded();

}
