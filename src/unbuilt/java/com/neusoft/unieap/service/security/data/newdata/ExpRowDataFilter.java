/*
 * Row filter variant that carries a filter expression string besides the inherited row-filter
 * fields.
 */
package com.neusoft.unieap.service.security.data.newdata;

public class ExpRowDataFilter extends RowDataFilter{

	private String filterExp;
	
	public String getFilterExp() {
		return filterExp;
	}

	public void setFilterExp(String filterExp) {
		this.filterExp = filterExp;
	}
}
