/*
 * Holds a store id and a table name. Both are fixed by the constructor, and there are no setters.
 */
package com.neusoft.unieap.service.monitor.conf;

/**
 * 监控设置的存储方式: 存储(store)的ID与表名.
 */
public class SetupConfig {
	private String storeId;

	private String tableName;

	public SetupConfig(String store, String table) {
		this.storeId = store;
		this.tableName = table;
	}

	public String getStoreId() {
		return storeId;
	}

	public String getTableName() {
		return tableName;
	}
}
