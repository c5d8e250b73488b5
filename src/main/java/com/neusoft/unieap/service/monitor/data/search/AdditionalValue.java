/*
 * Serializable holder that pairs one result value of any type with its display title.
 */
package com.neusoft.unieap.service.monitor.data.search;

import java.io.Serializable;

/**
 * 查询结果的附加统计值及其标题.
 */
public class AdditionalValue implements Serializable {
	private Object value;

	private String title;

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
