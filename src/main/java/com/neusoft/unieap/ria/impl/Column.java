/*
 * Describes one grid column for export and print as a plain bean; callers set its fields and read
 * them back, and no value is checked.
 */
package com.neusoft.unieap.ria.impl;

import java.util.Map;

/**
 * A grid column as export and print lay it out: name, title, format, code list (the grid's
 * decoder), spans and width.
 */
public class Column {
	private String name;
	private String title;
	private String format;
	private Map codelist;
	/**
	 * Spans default to 1, so a column that is never given spans covers exactly one cell.
	 */
	private int colSpan = 1;
	private int rowSpan = 1;
	/**
	 * Width stays 0 until it is set.
	 */
	private int width;
	private boolean mulTitle;

	public Column() {
	}

	public Column(String name, String title) {
		this.name = name;
		this.title = title;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public Map getCodelist() {
		return codelist;
	}

	public void setCodelist(Map codelist) {
		this.codelist = codelist;
	}

	/**
	 * True only when a code list is set and has at least one entry; a null map and an empty map
	 * both give false.
	 */
	public boolean ifCodeList() {
		return codelist != null && !codelist.isEmpty();
	}

	public int getColSpan() {
		return colSpan;
	}

	public void setColSpan(int colSpan) {
		this.colSpan = colSpan;
	}

	public int getRowSpan() {
		return rowSpan;
	}

	public void setRowSpan(int rowSpan) {
		this.rowSpan = rowSpan;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public boolean isMulTitle() {
		return mulTitle;
	}

	public void setMulTitle(boolean mulTitle) {
		this.mulTitle = mulTitle;
	}
}
