/*
 * Plain bean implementing ICategory: each setter stores its argument in a private field and each
 * getter returns it unchanged, with no checks or defaults.
 */
package com.neusoft.unieap.comp.category.model.base.impl;

import com.neusoft.unieap.comp.category.model.base.ICategory;

/**
 * A category row: id, name, title, parent and category type. It holds no user-defined detail.
 */
public class BaseCategory implements ICategory {

	private static final long serialVersionUID = 1L;

	private String id;

	private String name;

	private String title;

	private String parentId;

	private String categoryType;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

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

	public String getParentId() {
		return parentId;
	}

	/**
	 * The parameter is named id but only parentId is written; the category's own id is left as it
	 * was.
	 */
	public void setParentId(String id) {
		this.parentId = id;
	}

	public String getCategoryType() {
		return categoryType;
	}

	public void setCategoryType(String type) {
		this.categoryType = type;
	}

	/**
	 * Always null here, whatever properties have been set.
	 */
	public Object getCategoryDetail() {
		return null;
	}
}
