/*
 * Holds one property's name and value as a serializable bean; XMLOperation's Digester rules fill
 * it from the element's attributes through the setters, and XMLOrgData stores it keyed by name.
 */
package com.neusoft.unieap.service.org.communication.xml;

import java.io.Serializable;

/**
 * One <property name=.. value=..> of an organisation message.
 */
public class XMLOrgProperty implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;

	private String value;

	public XMLOrgProperty() {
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
