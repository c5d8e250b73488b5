/*
 * Extends DataFilter with a map of queried column names, which setColNames replaces rather than
 * merges.
 */
package com.neusoft.unieap.service.security.data.newdata;

import java.util.HashMap;

public class ColDataFilter extends DataFilter {

	//查询的字段
	protected HashMap colNames = new HashMap();

	public HashMap getColNames() {
		return colNames;
	}

	public void setColNames(HashMap hashMap) {
		colNames = hashMap;
	}

}
