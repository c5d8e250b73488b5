/*
 * A row filter on one table column: it keeps the column's names and type, its operator-value
 * conditions in two matching forms, and an operator key that picks the statement kind (select "0",
 * update "2", delete "3", insert "4"). It also serves as a resource with the filter ID as its ID
 * and type "rowData", and ExpRowDataFilter extends it.
 */
package com.neusoft.unieap.service.security.data.newdata;

import com.neusoft.unieap.service.resourcemanager.model.IResource;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class RowDataFilter extends DataFilter implements IResource {
	private static final long serialVersionUID = 5647321121856353246L;
	protected String colName = null; // 列名，例如t00.id 中的id
	protected String convertColName = null; // 转换后的列名,为titleName
	/**
	 * Each entry is the string "operType,colValue".
	 */
	protected Vector colOperTypeValue = new Vector(); // 要过滤的列的操作符和常量值
	/**
	 * Kept in step with colOperTypeValue only by addRowFilterValue and clearRowFilterValue; each
	 * setter replaces one form without touching the other.
	 */
	protected ArrayList arrColOperTypeValue = new ArrayList(); // colOperTypeValue的另一种表达
	protected String colType = null; // 列的类型
	protected boolean sign = false; // 以下为商定系统中的若干属性
	protected int pos = -1;
	protected boolean tableAliasSign = false; // 系统中的一个动态快速定位属性
	protected String operatorKey = DataFilterRepository.DATA_FILTER_OPERATOR_KEY_SELECT; // 默认为"行过滤器
	                           									// KEY_SELECT", 即行操作类型过滤器
	private String type = "rowData";

	/**
	 * 添加一对操作符 - 列值
	 * 
	 * @param operType
	 *            操作符
	 * @param colValue
	 *            列值
	 */
	public void addRowFilterValue(String operType, String colValue) {
		// E.g. operType "=" and colValue "10" add "=,10" here and OperTypeValue("=", "10") to the
		// list.
		colOperTypeValue.add(operType + "," + colValue);
		
		arrColOperTypeValue.add(new OperTypeValue(operType, colValue));
	}

	/**
	 * 清空 操作符 - 列值
	 */
	public void clearRowFilterValue(){
		colOperTypeValue.clear();
		
		arrColOperTypeValue.clear();		
	}
	
	
	/**
	 * 返回列名称
	 */
	public String getColName() {
		return colName;
	}

	public void setColName(String colName) {
		this.colName = colName;
	}

	public Vector getColOperTypeValue() {
		return colOperTypeValue;
	}

	public void setColOperTypeValue(Vector colOperTypeValue) {
		this.colOperTypeValue = colOperTypeValue;
	}

	/**
	 * colOperTypeValue的另一种表达
	 */
	public ArrayList getOperTypeValue() {
		return arrColOperTypeValue;
	}

	public void setOperTypeValue(ArrayList arrColOperTypeValue) {
		this.arrColOperTypeValue = arrColOperTypeValue;
	}

	public String getConvertColName() {
		return convertColName;
	}

	public void setConvertColName(String convertColName) {
		this.convertColName = convertColName;
	}

	public String getColType() {
		return colType;
	}

	public void setColType(String colType) {
		this.colType = colType;
	}

	public boolean getSign() {
		return sign;
	}

	public void setSign(boolean sign) {
		this.sign = sign;
	}

	public int getPos() {
		return pos;
	}

	public void setPos(int pos) {
		this.pos = pos;
	}

	public boolean getTableAliasSign() {
		return tableAliasSign;
	}

	public void setTableAliasSign(boolean tableAliasSign) {
		this.tableAliasSign = tableAliasSign;
	}

	public String getOperatorKey() {
		return operatorKey;
	}

	public void setOperatorKey(String operatorKey) {
		// A null, empty or blank key is ignored so the current key stays; e.g. "  " on a new
		// filter keeps "0" for select.
		if (operatorKey == null || operatorKey.trim().equalsIgnoreCase("")) {
			return;
		}
		this.operatorKey = operatorKey;
	}

	public String getID() {
		return filterID;
	}

	public String getType() {
		return type;
	}

	public void setID(String id) {
		this.filterID = id;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setChildren() {
	}

	public List getChildren(List children) {
		return null;
	}

	/**
	 * Always null: a row filter is a leaf resource.
	 */
	public List getChildren() {
		return null;
	}

}
