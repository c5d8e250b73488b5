/*
 * Bean for one filter parameter, filled from its name and value attributes; the filter then stores
 * it as a name → value map entry.
 */
package com.neusoft.unieap.service.org.extinfo.xml;

import java.io.Serializable;

/**
 * One <param name=.. value=..> of a filter.
 */
public class XMLExtinfoDataPropertyFilterParam implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;

	private String value;

	public XMLExtinfoDataPropertyFilterParam() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
