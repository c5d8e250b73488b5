package com.neusoft.unieap.ria.docbook.model;

/**
 * The return of a summary (@returns): type and description.
 */
public class ReturnBack {
	private String dataType = "";
	private String description = "";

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
}
