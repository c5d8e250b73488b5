/*
 * Holds one documented parameter as four strings, each starting empty, so an unset field reads as
 * "" rather than null.
 */
package com.neusoft.unieap.ria.docbook.model;

/**
 * A parameter of a summary (@params): name, type, description and enumerated values.
 */
public class Param {
	private String name = "";
	private String dataType = "";
	private String description = "";
	/**
	 * The enumerated values stay in a single string; nothing here splits them.
	 */
	private String enums = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getEnums() {
		return enums;
	}

	public void setEnums(String enums) {
		this.enums = enums;
	}
}
