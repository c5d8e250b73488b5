/*
 * Adds nothing to its parent, and the constructor only forwards store and table to it.
 */
package com.neusoft.unieap.service.monitor.util;

/**
 * 旧监控包中的名称, 即com.neusoft.unieap.service.monitor.conf.SetupConfig.
 */
public class SetupConfig extends com.neusoft.unieap.service.monitor.conf.SetupConfig {

	public SetupConfig(String store, String table) {
		super(store, table);
	}
}
