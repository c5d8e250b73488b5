/*
 * Pairs a monitor class name with its parameters. The map starts empty, and setParams replaces the
 * map object rather than merging entries into it.
 */
package com.neusoft.unieap.service.monitor.conf;

import java.util.HashMap;

/**
 * 资源的监控器: 类名及其参数.
 */
public class MonitorConfig {
	private String type;

	private HashMap params = new HashMap();

	public MonitorConfig(String type) {
		this.type = type;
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
