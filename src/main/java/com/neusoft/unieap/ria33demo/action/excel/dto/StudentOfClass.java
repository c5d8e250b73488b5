/*
 * Bean for one imported class, holding its number and name, each with a getter and setter.
 */
package com.neusoft.unieap.ria33demo.action.excel.dto;

/**
 * 导入的班级（Excel第一页一行）
 */
public class StudentOfClass {

	private String classNo;

	private String className;

	public String getClassNo() {
		return classNo;
	}

	public void setClassNo(String classNo) {
		this.classNo = classNo;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}
}
