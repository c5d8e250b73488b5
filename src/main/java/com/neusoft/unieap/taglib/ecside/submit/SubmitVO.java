package com.neusoft.unieap.taglib.ecside.submit;

/**
 * One name=value pair of a submitted ecside row.
 */
public class SubmitVO {

	private String name;

	private String value;

	public SubmitVO(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
