/*
 * A row filter whose condition is a free filter expression rather than operator-value pairs,
 * exposed as a resource with the filter ID as its ID and type "expRowData".
 */
package com.neusoft.unieap.service.security.data.newdata;

import com.neusoft.unieap.service.resourcemanager.model.IResource;

public class ExpRowDataFilter extends RowDataFilter implements IResource {

	private static final long serialVersionUID = 3804428876903634313L;
	private String filterExp; // 过滤器表达式
	/**
	 * Distinguishes these filters from plain row filters, whose type is "rowData".
	 */
	private String type = "expRowData";

	public String getFilterExp() {
		return filterExp;
	}

	public void setFilterExp(String filterExp) {
		this.filterExp = filterExp;
	}

	public String getID() {
		return filterID;
	}

	public String getType() {
		return type;
	}

	public void setID(String id) {
		this.filterID = id;
	}

	public void setType(String type) {
		this.type = type;
	}

}
