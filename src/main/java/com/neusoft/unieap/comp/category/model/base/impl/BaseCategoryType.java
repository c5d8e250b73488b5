/*
 * Simple bean implementing ICategoryType: name and title start as null and are stored and returned
 * exactly as given, without validation.
 */
package com.neusoft.unieap.comp.category.model.base.impl;

import com.neusoft.unieap.comp.category.model.base.ICategoryType;

/**
 * A category type row: name and title.
 */
public class BaseCategoryType implements ICategoryType {

	private String name;

	private String title;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
