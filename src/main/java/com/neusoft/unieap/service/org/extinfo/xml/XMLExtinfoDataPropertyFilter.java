package com.neusoft.unieap.service.org.extinfo.xml;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The <filter> of an extended property: the CodeListFilter class to use and its parameters.
 */
public class XMLExtinfoDataPropertyFilter implements Serializable {

	private static final long serialVersionUID = 1L;

	private String className;

	private HashMap params = new HashMap();

	public XMLExtinfoDataPropertyFilter() {
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public void addParam(XMLExtinfoDataPropertyFilterParam param) {
		if (param != null) {
			params.put(param.getName(), param.getValue());
		}
	}

	/**
	 * Parameter values by name.
	 */
	public HashMap getParams() {
		return params;
	}

}
