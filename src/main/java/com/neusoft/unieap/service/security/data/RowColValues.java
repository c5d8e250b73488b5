package com.neusoft.unieap.service.security.data;

import java.util.Vector;

/**
 * 行过滤实体对象类
 * 
 */
public class RowColValues {
	/** 过滤ID(扩展用) */
	private String filterID = null;
	/** 表名 */
	private String tableName = null;
	/** 字段集对象 */
	private Vector colValues = new Vector();

	/**
	 * 增加字段值
	 * 
	 * @param colValue
	 */
	public void addColValue(RowColValue colValue) {
		// Duplicates and null are accepted, and the order of addition is kept.
		colValues.add(colValue);
	}

	/**
	 * 获取字段的值集合
	 * 
	 * @return
	 */
	public Vector getColValues() {
		// Returns the internal Vector, so callers that modify it change this object.
		return this.colValues;
	}

	/**
	 * 清空字段集合
	 */
	public void clearColValues() {
		// Keeps the same Vector, so references from getColValues see it empty.
		this.colValues.clear();
	}

	/**
	 * 设置过滤ID
	 * 
	 * @param filterID
	 *            过滤ID
	 */
	public void setFilterID(String filterID) {
		this.filterID = filterID;
	}

	/**
	 * 获取过滤ID
	 * 
	 * @return
	 */
	public String getFilterID() {
		return this.filterID;
	}

	/**
	 * 设置过滤表名
	 * 
	 * @param tableName
	 *            表名
	 */
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	/**
	 * 获取过滤表名
	 * 
	 * @return
	 */
	public String getTableName() {
		return this.tableName;
	}
}
