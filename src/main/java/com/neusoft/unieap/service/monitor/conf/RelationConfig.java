/*
 * Relation-data storage settings, handled entirely by SetupConfig.
 */
package com.neusoft.unieap.service.monitor.conf;

/**
 * 监控关系存储方式
 */
public class RelationConfig extends SetupConfig {
	
	public RelationConfig(String store, String table) {
		super(store, table);
	}
	
}
