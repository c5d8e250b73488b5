/*
 * Wraps an AppException into a bean of plain strings for display: the exception's class name, a
 * fixed label picked by comparing way with Constants.GLOBAL_WAY and Constants.LOCAL_WAY, its
 * message and its error code as text. Both constructors fill the same fields, and the second also
 * records a handler class name.
 */
package com.neusoft.unieap.example.exception;

import com.neusoft.unieap.service.exception.AppException;

/**
 * 异常信息实体（便于查看异常详细）
 */
public class ExpInfo {
	public ExpInfo(AppException ax,int way) {
		expClass = ax.getClass().getName();
		// A way value matching neither constant gets the last label.
		if(way == Constants.GLOBAL_WAY) {
			expWay = "\ud64d\uc560\ub1f9\uc7bf";
		} else if(way == Constants.LOCAL_WAY) {
			expWay = "\uc560\uaf2c\ub1f9\uc7bf";
		} else {
			expWay = "\u704c\u5217";
		}
		expMemo = ax.getMessage();
		// The code goes through Long to its decimal text, so 30002 is stored as "30002".
		Long code = new Long(ax.getErrCode());
		setExpCode(code.toString());
	}
	
	/**
	 * Same as the two-argument constructor, plus the name of the class that handled the exception.
	 */
	public ExpInfo(AppException ax,int way,String expHandlerClass) {
		expClass = ax.getClass().getName();
		if(way == Constants.GLOBAL_WAY) {
			expWay = "\ud64d\uc560\ub1f9\uc7bf";
		} else if(way == Constants.LOCAL_WAY) {
			expWay = "\uc560\uaf2c\ub1f9\uc7bf";
		} else {
			expWay = "\u704c\u5217";
		}
		expMemo = ax.getMessage();
		Long code = new Long(ax.getErrCode());
		setExpCode(code.toString());
		setExpHandlerClass(expHandlerClass);
	}
	String expClass = null;
	String expWay = null;
	String expMemo = null;
	String expCode = null;
	String expHandlerClass=null;
	
	public void setExpClass(String expClass) {
		this.expClass = expClass;
	}
	public String getExpClass() {
		return expClass;
	}
	public void setExpWay(String expWay) {
		this.expWay = expWay;
	}
	public String getExpWay() {
		return expWay;
	}
	public void setExpMemo(String expMemo) {
		this.expMemo = expMemo;
	}
	public String getExpMemo() {
		return expMemo;
	}
	public String getExpCode() {
		return expCode;
	}
	public void setExpCode(String expCode) {
		this.expCode = expCode;
	}
	public String getExpHandlerClass() {
		return expHandlerClass;
	}
	public void setExpHandlerClass(String expHandlerClass) {
		this.expHandlerClass = expHandlerClass;
	}
}
