/*
 * Adds nothing to its parent, and the constructor only forwards id, title and field to it.
 */
package com.neusoft.unieap.service.monitor.util;

/**
 * 旧监控包中的名称, 即com.neusoft.unieap.service.monitor.conf.PropertyConfig.
 */
public class PropertyConfig extends com.neusoft.unieap.service.monitor.conf.PropertyConfig {

	public PropertyConfig(String id, String title, String field) {
		super(id, title, field);
	}
}
