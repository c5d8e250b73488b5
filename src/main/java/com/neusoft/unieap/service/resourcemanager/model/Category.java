/*
 * Serializable bean that holds an id, name and description through plain getters and setters,
 * storing any value, null included, without checks.
 */
package com.neusoft.unieap.service.resourcemanager.model;

import java.io.Serializable;

/**
 * 资源分类（UP_RES_CATEGORY的一行）
 */
public class Category implements Serializable {

	/**
	 * Stays null until setId is called; nothing here generates or validates it.
	 */
	private String id;

	private String name;

	private String description;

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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
