/*
 * Keeps one monitored property's settings as raw, unparsed strings. Only id, title and field come
 * from the constructor; the rest stay null until their setter is called. The statistics id list is
 * split and trimmed on input, and filters pile up in an internal list in the order they are added.
 */
package com.neusoft.unieap.service.monitor.conf;

import java.util.ArrayList;
import java.util.List;

/**
 * 资源的一个监控属性(prop): 字段, 类型, 取值的代理类, 阈值(max/min/match/notmatch), 统计类型和过滤条件.
 */
public class PropertyConfig {
	private String id;

	private String title;

	private String field;

	private String datatype;

	private String proxy;

	private String max;

	private String min;

	private String match;

	private String notmatch;

	private String[] coldatas;

	private String maxlength;

	private List filters = new ArrayList();

	public PropertyConfig(String id, String title, String field) {
		this.id = id;
		this.title = title;
		this.field = field;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getField() {
		return field;
	}

	public String getDatatype() {
		return datatype;
	}

	public void setDatatype(String datatype) {
		this.datatype = datatype;
	}

	public String getProxy() {
		return proxy;
	}

	public void setProxy(String proxy) {
		this.proxy = proxy;
	}

	public String getMax() {
		return max;
	}

	public void setMax(String max) {
		this.max = max;
	}

	public String getMin() {
		return min;
	}

	public void setMin(String min) {
		this.min = min;
	}

	public String getMatch() {
		return match;
	}

	public void setMatch(String match) {
		this.match = match;
	}

	public String getNotmatch() {
		return notmatch;
	}

	public void setNotmatch(String notmatch) {
		this.notmatch = notmatch;
	}

	/** 统计类型的ID, 配置中以逗号分隔. */
	public String[] getColdatas() {
		return coldatas;
	}

	public void setColdatas(String coldata) {
		// A null or blank value leaves coldatas null rather than an empty array, so callers must
		// check for null.
		if (coldata == null || coldata.trim().equals("")) {
			coldatas = null;
			return;
		}
		// Pieces are trimmed, so "sum, avg" becomes {"sum","avg"}. Because split drops trailing
		// empty strings, "a,b," gives two elements.
		coldatas = coldata.split(",");
		for (int i = 0; i < coldatas.length; i++)
			coldatas[i] = coldatas[i].trim();
	}

	public String getMaxlength() {
		return maxlength;
	}

	public void setMaxlength(String maxlength) {
		this.maxlength = maxlength;
	}

	/** 过滤条件(match模式), 按配置中的顺序. */
	public List getFilters() {
		return filters;
	}

	/**
	 * Duplicates are not checked. getFilters returns this same list, so changes made through it
	 * show up here.
	 */
	public void addFilter(String match) {
		filters.add(match);
	}
}
