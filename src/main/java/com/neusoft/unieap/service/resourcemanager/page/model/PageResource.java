/*
 * Adds two plain string properties, a description and a circumstance ID, to the inherited
 * organization page resource, each with a getter and a setter and no checks.
 */
package com.neusoft.unieap.service.resourcemanager.page.model;

/**
 * 资源管理中的页面资源：机构模型的页面资源，加上描述与场景ID
 */
public class PageResource extends
		com.neusoft.unieap.service.orgnization.model.PageResource {

	private String description;

	private String circumstanceID;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCircumstanceID() {
		return circumstanceID;
	}

	public void setCircumstanceID(String circumstanceID) {
		this.circumstanceID = circumstanceID;
	}
}
