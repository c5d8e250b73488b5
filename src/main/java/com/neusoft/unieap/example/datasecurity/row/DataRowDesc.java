/*
 * Mutable bean of eight string fields with paired getters and setters; nothing is validated,
 * derived or defaulted, so a field never set reads as null.
 */
package com.neusoft.unieap.example.datasecurity.row;

/**
 * 页面显示的行级数据过滤描述：过滤器、数据源、表、列、操作符与值
 */
public class DataRowDesc {

	private String filterID;

	private String dataSource;

	private String table;

	private String description;

	/**
	 * convertTable and description are set and read as given, like every other field here.
	 */
	private String convertTable;

	private String column;

	/**
	 * operator and colValue stay separate strings; this class never joins them with column into a
	 * condition.
	 */
	private String operator;

	/**
	 * colValue is text whatever the column's type, so any conversion happens outside this bean.
	 */
	private String colValue;

	public String getFilterID() {
		return filterID;
	}

	public void setFilterID(String filterID) {
		this.filterID = filterID;
	}

	public String getDataSource() {
		return dataSource;
	}

	public void setDataSource(String dataSource) {
		this.dataSource = dataSource;
	}

	public String getTable() {
		return table;
	}

	public void setTable(String table) {
		this.table = table;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getConvertTable() {
		return convertTable;
	}

	public void setConvertTable(String convertTable) {
		this.convertTable = convertTable;
	}

	public String getColumn() {
		return column;
	}

	public void setColumn(String column) {
		this.column = column;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getColValue() {
		return colValue;
	}

	public void setColValue(String colValue) {
		this.colValue = colValue;
	}
}
