/*
 * A serializable pair of an operator and a column value; RowDataFilter.addRowFilterValue builds
 * one for each pair it adds.
 */
package com.neusoft.unieap.service.security.data.newdata;

public class OperTypeValue implements java.io.Serializable {
	private String operType;
	private String colValue;
	public OperTypeValue() {
		super();
	}
	
	public OperTypeValue(String operType, String colValue) {
		super();
		this.operType = operType;
		this.colValue = colValue;
	}
	
	public String getOperType() {
		return operType;
	}
	public void setOperType(String operType) {
		this.operType = operType;
	}
	public String getColValue() {
		return colValue;
	}
	public void setColValue(String colValue) {
		this.colValue = colValue;
	}

}
