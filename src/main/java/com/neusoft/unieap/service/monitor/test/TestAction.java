/*
 * Holds a test action's name and class name, which are fixed at construction.
 */
package com.neusoft.unieap.service.monitor.test;

import java.util.Date;

/**
 * 测试窗口中模拟的一次action: 名称, 类名和创建时间.
 */
public class TestAction {
	private String name;

	private String className;

	/**
	 * Stamped with the creation time, and getData returns this same Date object.
	 */
	private Date data = new Date();

	public TestAction(String name, String className) {
		this.name = name;
		this.className = className;
	}

	public String getName() {
		return name;
	}

	public String getClassName() {
		return className;
	}

	public Date getData() {
		return data;
	}
}
