/*
 * Holds a resource's display settings: an enabled flag, a clear-data-on-change flag, and two field
 * lists, one for monitor display and one for search. The setters parse a semicolon-separated list
 * of property ids and keep only the ids that the resource with this config's id defines, each
 * stored as a pair of id and raw title. The getters return new lists with the titles localized.
 * toString renders the settings as comma-separated column assignments.
 */
package com.neusoft.unieap.service.monitor.conf;

import com.neusoft.unieap.service.monitor.util.MetadataHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 资源显示类型
 */
public class ParamsConfig {

	/** ID */
	private String id = null;
	
	/** 是否可用 */
	private boolean enabled = true;
	
	/** 更改时是否清除数据 */
	private boolean clearData = false;
	
	/** 监控显示字段 */
	private List monitorProps = new ArrayList();

	/** 查询字段 */
	private List searchProps = new ArrayList();

	public ParamsConfig(String id) {
		this.id = id;
	}

	public boolean isClearData() {
		return clearData;
	}

	public void setClearData(boolean clearData) {
		this.clearData = clearData;
	}

	/** 是否可用 */
	public boolean isEnabled() {
		return enabled;
	}

	/** 是否可用 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/** ID */
	public String getId() {
		return id;
	}

	/** ID */
	public void setId(String id) {
		this.id = id;
	}

	private List internationalList(List list) {
		List result = new ArrayList();
		for (int i = 0; i < list.size(); i++) {
			// Cloning each pair keeps the stored raw title intact when index 1 is replaced by its
			// localized text.
			String[] temp = ((String[]) list.get(i)).clone();
			temp[1] = MetadataHelper.getInstance().getMonitorInternationalMsg(temp[1]);
			result.add(temp);
		}
		return result;
	}

	/** 获取显示字段并内化串 */
	public List getMonitorProps() {
		return internationalList(monitorProps);
	}

	/** 显示字段列表 */
	public void setMonitorProps(String value) {
		setProps(monitorProps, value);
	}

	/**
	 * A null value leaves the list unchanged and an empty string clears it. For "cpu;x;mem", where
	 * x is not a property of the resource, the result is [cpu, title] and [mem, title].
	 */
	private void setProps(List props, String value) {
		if (value == null) {
			return;
		}
		if (value.equals("")) {
			props.clear();
			return;
		}
		props.clear();
		String[] strs = value.split(";");
		ResourceConfig rc = null;
		PropertyConfig pc = null;
		for (int i = 0; i < strs.length; i++) {
			// The resource with this config's id must already be registered, or the lookup yields
			// null and the next line throws.
			rc = MetadataHelper.getInstance().getResource(id);
			pc = (PropertyConfig) rc.getProps().get(strs[i]);
			if (pc != null) {
				props.add(new String[] { strs[i], pc.getTitle() });
			}
		}
	}

	/** 获取查询字段并内化，串 */
	public List getSearchProps() {
		return internationalList(searchProps);
	}

	/** 查找字段列表 */
	public void setSearchProps(String value) {
		setProps(searchProps, value);
	}

	/**
	 * Example: id r1, monitor props cpu and mem, no search props, clear off, enabled gives
	 * RESID='r1',MONTPROPS='cpu;mem',SEARCHPROPS='',ISCLEAR=0,ENABLED=1.
	 */
	public String toString() {
		String sql = "";
		if (getId() != null)
			sql += "RESID='" + getId() + "',";
		if (getMonitorProps() != null)
			sql += "MONTPROPS='" + putListToString(getMonitorProps()) + "',";
		if (getSearchProps() != null)
			sql += "SEARCHPROPS='" + putListToString(getSearchProps()) + "',";
		sql += "ISCLEAR=" + (isClearData() ? "1" : "0") + ",";
		sql += "ENABLED=" + (isEnabled() ? "1" : "0");
		return sql;
	}

	/**
	 * Joins element 0 of each pair with ";" and drops the trailing separator; an empty list gives
	 * "".
	 */
	public String putListToString(List list) {
		String result = "";
		if (list.isEmpty())
			return result;
		Iterator it = list.iterator();
		while (it.hasNext())
			result += ((String[]) it.next())[0] + ";";

		return result.substring(0, result.length() - 1);
	}
}
