/*
 * Holds the settings of an inline tree node editor and turns some of them into JSON with
 * toJSONConfig. Each field's comment gives its property name, type and default. The constructor
 * sets the eight values that toJSONConfig writes. The other fields keep their declared defaults
 * and can change only through their setters.
 */
package com.neusoft.unieap.taglib.ext.tree;

import org.json.JSONException;
import org.json.JSONObject;

public class TreeEditor {
	/**
	 * Field initialisers run before this body, so these arguments replace the defaults of the
	 * eight fields named here.
	 */
	public TreeEditor(String treePanelId, String blankText, boolean allowBlank,
			boolean selectOnFocus, boolean autosize, boolean cancelOnEsc,
			boolean completeOnEnter, boolean revertInvalid, boolean updateEl) {
		super();
		this.treePanelId = treePanelId;
		this.blankText = blankText;
		this.allowBlank = allowBlank;
		this.selectOnFocus = selectOnFocus;
		this.autosize = autosize;
		this.cancelOnEsc = cancelOnEsc;
		this.completeOnEnter = completeOnEnter;
		this.revertInvalid = revertInvalid;
		this.updateEl = updateEl;
	}

	/**
	 * Id of the tree panel this editor belongs to. It has no default, is set by the constructor
	 * and is not written by toJSONConfig.
	 */
	private String treePanelId;

	// <property name="alignment" />
	private String alignment;

	// <property name="allowDomMove" type="boolean" default="true" />
	private boolean allowDomMove = true;

	// <property name="allowBlank" type="boolean" default="false" />
	private boolean allowBlank = false;

	// <property name="autosize" type="boolean" default="true" />
	private boolean autosize = true;

	// <property name="blankText" type="java.lang.String" default="不能为空" />
	private String blankText = "不能为空";

	// <property name="cancelOnEsc" type="boolean" default="true" />
	private boolean cancelOnEsc = true;

	// <property name="cls" type="java.lang.String"
	// default="x-small-editor x-tree-editor" />
	private String cls = "x-small-editor x-tree-editor";

	// <property name="completeOnEnter" type="boolean" default="true" />
	private boolean completeOnEnter = true;

	// <property name="disableClass" type="java.lang.String"
	// default="x-item-disabled" />
	private String disableClass = "x-item-disabled";

	// <property name="hideEl" type="boolean" default="false" />
	private boolean hideEl = false;

	// <property name="maxWidth" type="int" default="250" />
	private int maxWidth = 250;

	// <property name="revertInvalid" type="boolean" default="true" />
	private boolean revertInvalid = true;

	// <property name="selectOnFocus" type="boolean" default="true" />
	private boolean selectOnFocus = true;

	// <property name="shadow" type="java.lang.String" default="frame" />
	private String shadow = "frame";

	// <property name="updateEl" type="boolean" default="true" />
	private boolean updateEl = true;

	/**
	 * Writes exactly blankText, allowBlank, selectOnFocus, autosize, cancelOnEsc, completeOnEnter,
	 * revertInvalid and updateEl. alignment, allowDomMove, cls, disableClass, hideEl, maxWidth and
	 * shadow are left out, so their setters do not change this string. Key order follows
	 * JSONObject, not the order of the put calls.
	 */
	public String toJSONConfig() {
		JSONObject treeEditorConfig = new JSONObject();
		try {
			// In org.json, put with a null value removes the key, so a null blankText leaves the
			// key out of the object.
			treeEditorConfig.put("blankText", blankText);
			treeEditorConfig.put("allowBlank", allowBlank);
			treeEditorConfig.put("selectOnFocus", selectOnFocus);
			treeEditorConfig.put("autosize", autosize);
			treeEditorConfig.put("cancelOnEsc", cancelOnEsc);
			treeEditorConfig.put("completeOnEnter", completeOnEnter);
			treeEditorConfig.put("revertInvalid", revertInvalid);
			treeEditorConfig.put("updateEl", updateEl);
		} catch (JSONException e) {
			// On a JSONException the stack trace is printed and the keys put so far are still
			// returned.
			e.printStackTrace();
		}
		// toString() with no argument gives compact JSON with no added whitespace.
		return treeEditorConfig.toString();
	}

	public String getAlignment() {
		return alignment;
	}

	public void setAlignment(String alignment) {
		this.alignment = alignment;
	}

	public boolean isAllowBlank() {
		return allowBlank;
	}

	public void setAllowBlank(boolean allowBlank) {
		this.allowBlank = allowBlank;
	}

	public boolean isAllowDomMove() {
		return allowDomMove;
	}

	public void setAllowDomMove(boolean allowDomMove) {
		this.allowDomMove = allowDomMove;
	}

	public boolean isAutosize() {
		return autosize;
	}

	public void setAutosize(boolean autosize) {
		this.autosize = autosize;
	}

	public String getBlankText() {
		return blankText;
	}

	public void setBlankText(String blankText) {
		this.blankText = blankText;
	}

	public boolean isCancelOnEsc() {
		return cancelOnEsc;
	}

	public void setCancelOnEsc(boolean cancelOnEsc) {
		this.cancelOnEsc = cancelOnEsc;
	}

	public String getCls() {
		return cls;
	}

	public void setCls(String cls) {
		this.cls = cls;
	}

	public boolean isCompleteOnEnter() {
		return completeOnEnter;
	}

	public void setCompleteOnEnter(boolean completeOnEnter) {
		this.completeOnEnter = completeOnEnter;
	}

	public String getDisableClass() {
		return disableClass;
	}

	public void setDisableClass(String disableClass) {
		this.disableClass = disableClass;
	}

	public boolean isHideEl() {
		return hideEl;
	}

	public void setHideEl(boolean hideEl) {
		this.hideEl = hideEl;
	}

	/**
	 * Any int is stored unchecked, and the value does not reach toJSONConfig.
	 */
	public int getMaxWidth() {
		return maxWidth;
	}

	public void setMaxWidth(int maxWidth) {
		this.maxWidth = maxWidth;
	}

	public boolean isRevertInvalid() {
		return revertInvalid;
	}

	public void setRevertInvalid(boolean revertInvalid) {
		this.revertInvalid = revertInvalid;
	}

	public boolean isSelectOnFocus() {
		return selectOnFocus;
	}

	public void setSelectOnFocus(boolean selectOnFocus) {
		this.selectOnFocus = selectOnFocus;
	}

	public String getShadow() {
		return shadow;
	}

	public void setShadow(String shadow) {
		this.shadow = shadow;
	}

	public boolean isUpdateEl() {
		return updateEl;
	}

	public void setUpdateEl(boolean updateEl) {
		this.updateEl = updateEl;
	}

	/**
	 * Set by the constructor. It is only stored and returned and is not part of the JSON output.
	 */
	public String getTreePanelId() {
		return treePanelId;
	}

	public void setTreePanelId(String treePanelId) {
		this.treePanelId = treePanelId;
	}

}
