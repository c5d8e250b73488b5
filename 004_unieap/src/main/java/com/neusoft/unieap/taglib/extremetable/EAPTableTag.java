package com.neusoft.unieap.taglib.extremetable;

import org.extremecomponents.table.tag.TableTag;

/**
 * The eXtremeTable table tag that the toolbar and visual-row tags nest in. It keeps its own copy of
 * the table id, width and page size, which ToolBarTag reads from this class's declared fields.
 */
public class EAPTableTag extends TableTag {

	private String tableId;

	private String width;

	private String rowsDisplayed;

	public void setTableId(String tableId) {
		this.tableId = tableId;
		super.setTableId(tableId);
	}

	public void setWidth(String width) {
		this.width = width;
		super.setWidth(width);
	}

	public void setRowsDisplayed(String rowsDisplayed) {
		this.rowsDisplayed = rowsDisplayed;
		super.setRowsDisplayed(rowsDisplayed);
	}
}
