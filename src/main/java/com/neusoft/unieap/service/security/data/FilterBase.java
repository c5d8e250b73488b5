package com.neusoft.unieap.service.security.data;

/**
 * 过滤基类
 * 
 */
public class FilterBase {
	/**
	 * 过滤ID(扩展用)
	 */
	protected String filterID = null;
	/**
	 * 表名
	 */
	protected String tableName = null;

	/**
	 * 设置过滤ID
	 * 
	 * @param filterID
	 *            过滤ID
	 */
	protected void setFilterID(String filterID) {
		// Setters and getters are protected, so only subclasses and classes in this package can
		// set the filter ID or table name.
		this.filterID = filterID;
	}

	/**
	 * 获取过滤ID
	 * 
	 * @return
	 */
	protected String getFilterID() {
		return this.filterID;
	}

	/**
	 * 设置表名
	 * 
	 * @param tableName
	 *            表名
	 */
	protected void setTableName(String tableName) {
		this.tableName = tableName;
	}

	/**
	 * 获取表名
	 * 
	 * @return
	 */
	protected String getTableName() {
		return tableName;
	}
}
