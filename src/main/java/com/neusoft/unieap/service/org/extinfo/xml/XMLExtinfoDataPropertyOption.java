/*
 * Bean for one option of a property, filled from its value, displayValue and selected attributes.
 * `selected` stays a String such as the attribute's text, not a boolean.
 */
package com.neusoft.unieap.service.org.extinfo.xml;

import java.io.Serializable;

/**
 * One <option> of an extended property.
 */
public class XMLExtinfoDataPropertyOption implements Serializable {

	private static final long serialVersionUID = 1L;

	private String value;

	private String displayValue;

	private String selected;

	public XMLExtinfoDataPropertyOption() {
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getDisplayValue() {
		return displayValue;
	}

	public void setDisplayValue(String displayValue) {
		this.displayValue = displayValue;
	}

	public String getSelected() {
		return selected;
	}

	public void setSelected(String selected) {
		this.selected = selected;
	}

}
