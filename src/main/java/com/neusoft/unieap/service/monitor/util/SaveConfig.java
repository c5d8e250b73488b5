/*
 * Adds nothing to its parent, and the constructor only forwards id and type to it.
 */
package com.neusoft.unieap.service.monitor.util;

/**
 * 旧监控包中的名称, 即com.neusoft.unieap.service.monitor.conf.SaveConfig.
 */
public class SaveConfig extends com.neusoft.unieap.service.monitor.conf.SaveConfig {

	public SaveConfig(String id, String type) {
		super(id, type);
	}
}
