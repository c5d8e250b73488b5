/*
 * Holds one data entry's type and style, plus its property objects in the order they were added.
 * The Digester rules in BasicInfoParser fill it by calling setType, setStyle and addProperty.
 */
package com.neusoft.unieap.service.org.basicinfo.xml;

import java.io.Serializable;
import java.util.Vector;

/**
 * One <data> element of the basic information file, with its properties in file order.
 */
public class XMLBasicInfoData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String type;

	private String style;

	private Vector properties = new Vector();

	public XMLBasicInfoData() {
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	/**
	 * Null arguments are skipped, so the properties list never holds a null entry.
	 */
	public void addProperty(XMLBasicInfoDataProperty property) {
		if (property != null) {
			properties.add(property);
		}
	}

	public Vector getProperties() {
		return properties;
	}

}
