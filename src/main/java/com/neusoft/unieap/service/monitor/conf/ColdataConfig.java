/*
 * Holds one statistics type as an id, title and type, all three set only by the constructor and
 * never changed afterwards.
 */
package com.neusoft.unieap.service.monitor.conf;

/**
 * 自定义统计类型(coldata).
 */
public class ColdataConfig {
	private String id;

	private String title;

	private String type;

	public ColdataConfig(String id, String title, String type) {
		this.id = id;
		this.title = title;
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}
}
