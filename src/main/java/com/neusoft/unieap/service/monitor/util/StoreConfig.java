/*
 * Adds nothing to its parent, and the constructor only forwards the id to it.
 */
package com.neusoft.unieap.service.monitor.util;

/**
 * 旧监控包中的名称, 即com.neusoft.unieap.service.monitor.conf.StoreConfig.
 */
public class StoreConfig extends com.neusoft.unieap.service.monitor.conf.StoreConfig {

	public StoreConfig(String id) {
		super(id);
	}
}
