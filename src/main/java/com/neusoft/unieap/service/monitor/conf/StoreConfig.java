/*
 * Names a store by id and carries its parameter map. The map starts empty, and setParams replaces
 * it outright rather than merging into it.
 */
package com.neusoft.unieap.service.monitor.conf;

import java.util.HashMap;

/**
 * 数据存储(store)及其参数.
 */
public class StoreConfig {
	private String id;

	private HashMap params = new HashMap();

	public StoreConfig(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public HashMap getParams() {
		return params;
	}

	public void setParams(HashMap params) {
		this.params = params;
	}
}
