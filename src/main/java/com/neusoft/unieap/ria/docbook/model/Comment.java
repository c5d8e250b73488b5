package com.neusoft.unieap.ria.docbook.model;

/**
 * The comment of a callout in an example's code; the name is the callout's id.
 */
public class Comment {
	private String name;
	private String description = "";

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
