/*
 * Plain mutable holder for a category ID and two strings named setTrue and setFalse, each null
 * until its setter runs. It has no logic and, unlike the other model classes here, is not
 * Serializable.
 */
package com.neusoft.unieap.service.orgnization.model;

public class SelectedState {
	private String categoryID = null;

	private String setTrue = null;

	private String setFalse = null;

	public String getCategoryID() {
		return categoryID;
	}

	public void setCategoryID(String categoryID) {
		this.categoryID = categoryID;
	}

	public String getSetFalse() {
		return setFalse;
	}

	public void setSetFalse(String setFalse) {
		this.setFalse = setFalse;
	}

	public String getSetTrue() {
		return setTrue;
	}

	public void setSetTrue(String setTrue) {
		this.setTrue = setTrue;
	}
}
