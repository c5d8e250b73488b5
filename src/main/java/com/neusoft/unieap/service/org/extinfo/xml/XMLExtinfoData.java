/*
 * Bean for one data element: `ExtinfoParser` sets its type and table from attributes and appends
 * each parsed property through `addProperty`.
 */
package com.neusoft.unieap.service.org.extinfo.xml;

import java.io.Serializable;
import java.util.Vector;

/**
 * One <data> element of the extended information file, with its properties in file order.
 */
public class XMLExtinfoData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String type;

	private String table;

	/**
	 * The vector is returned itself, not a copy, so callers can change its contents.
	 */
	private Vector properties = new Vector();

	public XMLExtinfoData() {
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTable() {
		return table;
	}

	public void setTable(String table) {
		this.table = table;
	}

	/**
	 * Null arguments are ignored.
	 */
	public void addProperty(XMLExtinfoDataProperty property) {
		if (property != null) {
			properties.add(property);
		}
	}

	public Vector getProperties() {
		return properties;
	}

}
