/*
 * Holds one row-level filter rule: a column name, its type, an optional alias-converted name, and
 * a Vector of "operator,value" strings built by addRowFilterValue, plus flags and a start position
 * used during filtering. It only stores these values and has no matching logic of its own.
 */
package com.neusoft.unieap.service.security.data.newdata;

import java.util.Vector;

public class RowDataFilter extends DataFilter {
	protected String colName = null; // 数据表列名

	protected Vector colOperTypeValue = new Vector(); // 数据表列操作类型 列值

	protected String convertColName = null; // 经过转换别名的列名.

	protected String colType = null; // 数据表列类型

	protected boolean sign = false; // 数据过滤标识.

	/**
	 * Stays -1 until a caller sets a start position.
	 */
	protected int pos = -1; // 当数据内容过滤时 该组开始检查位置.

	//判断该权限是否是应用于基于别名的数据源表
	protected boolean tableAliasSign = false; 

	// 数据表列名.
	public String getColName() {
		return colName;
	}

	public void setColName(String colName) {
		this.colName = colName;
	}

	// 数据表列操作类型 列值.
	public Vector getColOperTypeValue() {
		return colOperTypeValue;
	}

	/**
	 * Stores the given Vector itself, so the caller's later changes show up here, and
	 * addRowFilterValue writes into the caller's Vector.
	 */
	public void setColOperTypeValue(Vector colOperTypeValue) {
		this.colOperTypeValue = colOperTypeValue;
	}

	// 经过转换别名的列名.
	public String getConvertColName() {
		return convertColName;
	}

	public void setConvertColName(String convertColName) {
		this.convertColName = convertColName;
	}

	// 数据表列类型.
	public String getColType() {
		return colType;
	}

	public void setColType(String colType) {
		this.colType = colType;
	}

	// 数据过滤标识.
	public boolean getSign() {
		return sign;
	}

	public void setSign(boolean sign) {
		this.sign = sign;
	}

	// 当数据内容过滤时 该组开始检查位置.
	public int getPos() {
		return pos;
	}

	public void setPos(int pos) {
		this.pos = pos;
	}
	
	public boolean getTableAliasSign(){
		return this.tableAliasSign;
	}
	
	public void setTableAliasSign(boolean tableAliasSign){
		this.tableAliasSign = tableAliasSign;
	}
	
	/**
	 * 将操作类型和值封装为一个字符串
	 * @param operType
	 * @param colValue
	 */
	public void addRowFilterValue(String operType, String colValue) {
		// Example: operType "=" and colValue "5" add the string "=,5". A null operType becomes
		// "null" through String.valueOf, and a null colValue is appended as "null", so this method
		// never adds a null entry.
		this.colOperTypeValue.add(new StringBuffer(String.valueOf(operType)).append(",").append(colValue).toString());
	}

	/**
	 * 清空RowFilterValue
	 */
	public void clearRowFilterValue() {
		// Empties the Vector in place; if it came from setColOperTypeValue, the caller's Vector is
		// emptied too.
		this.colOperTypeValue.clear();
	}
}
