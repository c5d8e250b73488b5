/*
 * Holds one example for the DocBook output; code, description and image start as empty strings
 * rather than null.
 */
package com.neusoft.unieap.ria.docbook.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Sample code of a summary (@example), with its description, image and callout comments.
 */
public class Example {
	private String code = "";
	private String description = "";
	private String img = "";
	private List comments = new ArrayList();

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	/**
	 * Returns the list itself, not a copy, so callout comments are added through it.
	 */
	public List getComments() {
		return comments;
	}
}
