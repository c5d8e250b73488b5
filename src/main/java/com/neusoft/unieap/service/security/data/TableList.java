/*
 * Holds one table's name, its column Vector and a sign flag, all set by the constructor. It also
 * holds an alias flag that stays false and a position that stays -1 until their setters are
 * called. Each field is read and written through its own accessor pair.
 */
package com.neusoft.unieap.service.security.data;

import java.util.Vector;

public class TableList {

	/*
	 * 表名
	 */
	private String tableName;

	/*
	 * 标志
	 */
	private boolean sign;

	/*
	 * 别名标志
	 */
	private boolean tableAliasSign;

	/*
	 * 字段集合
	 */
	private Vector colVector;

	/*
	 * 构造函数
	 */
	public TableList(String tableNameArg, Vector colVectorArg, boolean signArg) {
		this.tableName = tableNameArg;
		// The Vector is kept by reference, so later changes the caller makes to it show through
		// getColVector.
		this.colVector = colVectorArg;
		this.sign = signArg;
	}

	/**
	 * -1 means no position has been assigned; only setPos changes it.
	 */
	private int pos = -1;

	public String getTableName() {
		return this.tableName;
	}

	public int getPos() {
		return this.pos;
	}

	public void setPos(int posArg) {
		this.pos = posArg;
	}

	public boolean getSign() {
		return this.sign;
	}

	public Vector getColVector() {
		return this.colVector;
	}
	public void setColVector(Vector colVectorArg) {
		this.colVector = colVectorArg;
	}

	/*
	 * 修改TableName
	 */
	public void setTableName(String tableNameArg) {
		this.tableName = tableNameArg;
	}

	/*
	 * 修改sign
	 */
	public void setSign(boolean signArg) {
		this.sign = signArg;
	}

	/*
	 * 获得别名标志
	 */
	public boolean getTableAliasSign() {
		return this.tableAliasSign;
	}

	/**
	 * 设置别名标志
	 */
	public void setTableAliasSign(boolean signArg) {
		this.tableAliasSign = signArg;
	}
}
