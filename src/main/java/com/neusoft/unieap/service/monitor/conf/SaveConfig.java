/*
 * Names one save strategy by id and class name and carries its parameters. The params map starts
 * empty, and setParams swaps in the given map object instead of copying its entries.
 */
package com.neusoft.unieap.service.monitor.conf;

import java.util.HashMap;

/**
 * 数据保存策略(savemgr): 策略类及其参数.
 */
public class SaveConfig {
	private String id;

	private String type;

	private HashMap params = new HashMap();

	public SaveConfig(String id, String type) {
		this.id = id;
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public HashMap getParams() {
		return params;
	}

	public void setParams(HashMap params) {
		this.params = params;
	}
}
