package com.neusoft.unieap.service.security.data;

/**
 * 行过滤的字段对象类
 * 
 */
public class RowColValue {
	private String colValue = null;
	/**
	 * Relational operator as free text; nothing here restricts which operators are allowed.
	 */
	private String operType = null;
	private String colName = null;

	/**
	 * 构造函数
	 * 
	 * @param colValue
	 *            字段值
	 * @param operType
	 *            关系符
	 * @param colName
	 *            字段名称
	 */
	public RowColValue(String colValue, String operType, String colName) {
		// Values are stored as given; none is checked, so any may be null.
		this.colValue = colValue;
		this.operType = operType;
		this.colName = colName;
	}

	/**
	 * 设置字段的值
	 * 
	 * @param colValue
	 *            字段值
	 */
	public void setColValue(String colValue) {
		this.colValue = colValue;
	}

	/**
	 * 获取字段的值
	 * 
	 * @return
	 */
	public String getColValue() {
		return this.colValue;
	}

	/**
	 * 设置关系符
	 * 
	 * @param operType
	 *            关系符
	 */
	public void setOperType(String operType) {
		this.operType = operType;
	}

	/**
	 * 获取关系符
	 * 
	 * @return
	 */
	public String getOperType() {
		return this.operType;
	}

	/**
	 * 设置字段名称
	 * 
	 * @param colName
	 *            字段名称
	 */
	public void setColName(String colName) {
		this.colName = colName;
	}

	/**
	 * 获取字段的名称
	 * 
	 * @return
	 */
	public String getColName() {
		return this.colName;
	}
}
