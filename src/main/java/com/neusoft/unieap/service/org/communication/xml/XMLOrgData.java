package com.neusoft.unieap.service.org.communication.xml;

import java.io.Serializable;
import java.util.HashMap;

/**
 * One <data> element of an organisation message: its type, operation, method and named properties.
 */
public class XMLOrgData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String type;

	private String operation;

	private String method;

	private HashMap properties = new HashMap();

	public XMLOrgData() {
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getOperation() {
		return operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	/**
	 * Properties are kept by name, so a later property of the same name replaces the earlier.
	 */
	public void addProperty(XMLOrgProperty property) {
		if (property != null) {
			properties.put(property.getName(), property);
		}
	}

	public HashMap getProperties() {
		return properties;
	}

}
