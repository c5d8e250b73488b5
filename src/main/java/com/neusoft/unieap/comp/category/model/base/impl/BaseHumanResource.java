package com.neusoft.unieap.comp.category.model.base.impl;

/**
 * A person as a categorized resource; its detail holds the columns of UP_CATEGORY_HUMANRESOURCE.
 */
public class BaseHumanResource extends BaseResource {

	private static final long serialVersionUID = 1L;

	public String[] getAttributesNames() {
		String[] attributes = {"id", "name", "department", "age", "sex", "appointment", "describe"};
		return attributes;
	}
}
