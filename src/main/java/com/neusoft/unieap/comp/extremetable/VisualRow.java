/*
 * Data for one visual row: an id, a title with its title column, a style class that EAPHtmlView
 * applies to the row, and a map of column values.
 */
package com.neusoft.unieap.comp.extremetable;

import java.util.HashMap;
import java.util.Map;

public class VisualRow {
	
	private String id = null;
	
	private String title = "";
	
	private String titleColumn="";
	
	private String styleClass = "";
	
	/**
	 * get returns this map itself, so values added through put, or by callers of get, belong to
	 * the row.
	 */
	private Map values = new HashMap();
	
	public VisualRow(String id) {
		
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitleColumn() {
		return titleColumn;
	}

	public void setTitleColumn(String titleColumn) {
		this.titleColumn = titleColumn;
	}

	public void setStyleClass(String styleClass) {
		this.styleClass = styleClass;
	}
	
	public String getStyleClass() {
		return styleClass;
	}

	public void put(String column,String value){
		
		values.put(column,value);
	}
	
	public Map get(){
		
		return values;
	}
}
