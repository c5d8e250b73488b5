/*
 * Generates JavaScript that makes the grid's element resizable from its bottom edge and resizes
 * the grid again after each drag.
 */
package com.neusoft.unieap.taglib.ext.grid.helpers;

import com.neusoft.unieap.taglib.ext.grid.GridTag;

public class ResizeHelper {
	
	private GridTag gridTag;
	
	public ResizeHelper(GridTag gridTag){
		this.gridTag = gridTag;
	}
	
	public String resizeGrid(){
		StringBuffer resizeable = new StringBuffer();
		resizeable
			.append("var rz = new Ext.Resizable('")
			.append(getGridTag().getGridID()).append("',\n")
			.append(resizeConfig()).append(");\n");
		resizeable.append(" rz.on('resize',").append(getGridTag().getGridID())
					.append(".autoSize,").append(getGridTag().getGridID()).append(");\n");
		return resizeable.toString();
	}
	
	/**
	 * wrap puts the grid inside a wrapper element, pinned keeps the handle visible, and handles
	 * 's' allows only the south edge to be dragged. The minimums are 100 pixels high and 200
	 * pixels wide.
	 */
	public String resizeConfig(){
		StringBuffer config = new StringBuffer();
		config.append("{").append("wrap: true ,").append("minHeight: 100 ,")
			.append("minWidth: 200 ,").append("pinned: true ,").append("handles: 's' ")
			.append("}");
		return config.toString();
	}
	
	
	
	/**
	 * @return Returns the gridTag.
	 */
	public GridTag getGridTag() {
		return gridTag;
	}
	/**
	 * @param gridTag The gridTag to set.
	 */
	public void setGridTag(GridTag gridTag) {
		this.gridTag = gridTag;
	}
}
