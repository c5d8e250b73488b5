/*
 * Serializable holder describing a data filter: its ID, its description, the queried table name
 * with a separate display name, and the data source ID. All fields start null except description,
 * which starts as an empty string; the setters store values unchanged and the getters return them.
 */
package com.neusoft.unieap.service.security.data.newdata;

import java.io.Serializable;

/**
 * <p>Title: DataFilter.java </p>
 * <p>Description: 数据过滤器，包括：列数据过滤器ColDataFilter</p>
 *
 */
public class DataFilter implements Serializable {

	//数据过滤器id
	protected String filterID = null;

	//数据过滤器描述
	protected String description = "";

	//查询的数据表名
	protected String tableName = null;

	//表逻辑名称
	protected String convertTableName = null;
	
	//数据源ID
	protected String dataSourceID = null;

	
	public String getFilterID() {
		return filterID;
	}

	public void setFilterID(String string) {
		filterID = string;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String string) {
		description = string;
	}

	public String getTableName() {
		return tableName;
	}

	/**
	 * @param convertTableName The convertTableName to set.
	 */
	public void setConvertTableName(String convertTableName) {
		this.convertTableName = convertTableName;
	}
	
	public String getConvertTableName() {
		return convertTableName;
	}

	/**
	 * @param tableName The tableName to set.
	 */
	public void setTableName(String tableName) {
		// Sets only the database name; convertTableName is kept separately and is not updated
		// here.
		this.tableName = tableName;
	}

	public String getDataSourceID() {
		return dataSourceID;
	}

	public void setDataSourceID(String dataSourceID) {
		this.dataSourceID = dataSourceID;
	}


}
