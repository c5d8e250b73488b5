/*
 * Describes one monitored resource: its id and title, storage id and table, monitor type and
 * parameters, property configs keyed by property id, save manager name and async flag. Three list
 * helpers walk the props map in its iteration order and keep only properties with a non-empty
 * field; they return the map keys, the field names or the properties' own ids. The title and store
 * id consult MetadataHelper, so that registry must be initialized before those getters run.
 * setProps and setMonitor must also have been called before the helpers that use them.
 */
package com.neusoft.unieap.service.monitor.conf;

import com.neusoft.unieap.service.monitor.util.MetadataHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 监控资源配置对象
 * 
 */
public class ResourceConfig {
	
	/**ID */
	private String id = null;
	
	/**标题 */
	private String title = null;
	
	/**监控资源数据存储ID */
	private String storeId = null;
	
	/** 监控资源数据存储的表名 */
	private String tableName = null;
	
	/**监控对象 */
	private MonitorConfig monitor = null;
	
	/**属性列表*/
	private Map props = null;
	
	/**保存管理器 */
	private String savemgr = null;
	
	/**是否异步*/
	private boolean thread = false;
	
	private List filters = new ArrayList();
	
	/**
	 * 监控资源配置
	 */
	public ResourceConfig(String id, String title) {
		this.id = id;
		this.title = title;
	}
	
	/**
	 * 获取属性列表
	 */
	public Map getProps() {
		// Returns the live map, not a copy.
		return props;
	}
	
	/**
	 * 设置属性列表
	 */
	public void setProps(Map props) {
		this.props = props;
	}
	
	/**
	 * 监控资源数据存储ID
	 */
	public String getStoreId() {
		// An empty store id means the default store is used; the id must have been set, because a
		// null value throws here.
		if(storeId.equals("")) {
			return MetadataHelper.getInstance().getDefaultStore().getId();
		}
		return storeId;
	}
	
	/**
	 * 监控资源数据存储ID
	 */
	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}
	
	/**
	 * 监控资源数据存储表
	 */
	public String getTableName() {
		return tableName;
	}

	/**
	 * 监控资源数据存储表
	 */
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	/**
	 * 取得指定得监控属性
	 */
	public PropertyConfig getPropertyConfig(String propId) {
		// Returns null when the property id is not configured.
		return (PropertyConfig) props.get(propId);
	}
	
	/**
	 * 返回已配置的属性
	 */
	public List getFieldedProperty() {
		// Example: props cpu with field CPU_USE and mem with field "" returns [cpu].
		List list = new ArrayList();
		Iterator iter = props.keySet().iterator();
		String propId = null;
		PropertyConfig pc = null;
		while(iter.hasNext()) {
			propId = (String) iter.next();
			pc = (PropertyConfig) props.get(propId);
			if(pc.getField() != null && !pc.getField().equals("")) {
				list.add(propId);
			}
		}
		return list;
	}
	
	/**
	 * 返回已配置的属名
	 */
	public List getFieldNameList() {
		// For the same example, props cpu with field CPU_USE and mem with field "", the result is
		// [CPU_USE].
		List list = new ArrayList();
		Iterator iter = props.keySet().iterator();
		String propId = null;
		PropertyConfig pc = null;
		while(iter.hasNext()) {
			propId = (String) iter.next();
			pc = (PropertyConfig) props.get(propId);
			if(pc.getField() != null && !pc.getField().equals("")) {
				list.add(pc.getField());
			}
		}
		return list;
	}
	
	
	/**
	 * Differs from getFieldedProperty only in reading each PropertyConfig's own id instead of the
	 * map key.
	 */
	public List getPropIDList() {
		List list = new ArrayList();
		Iterator iter = props.keySet().iterator();
		String propId = null;
		PropertyConfig pc = null;
		while(iter.hasNext()) {
			propId = (String) iter.next();
			pc = (PropertyConfig) props.get(propId);
			if(pc.getField() != null && !pc.getField().equals("")) {
				list.add(pc.getId());
			}
		}
		return list;
	}
	
	/**
	 * 取得指定得监控属性字段
	 */
	public String getField(String propId) {
		// propId must exist, or the cast value is null and the call throws.
		return ((PropertyConfig) props.get(propId)).getField();
	}
	
	/**
	 * 取监控对象类型名称
	 */
	public String getMonitor() {
		// setMonitor must have been called first.
		return monitor.getType();
	}
	
	/**
	 * 监控参数
	 */
	public HashMap getParams() {
		return monitor.getParams();
	}
	
	/**
	 * 监控对象
	 */
	public void setMonitor(MonitorConfig monitor) {
		this.monitor = monitor;
	}
	
	/**
	 * 资源保存管理器
	 */
	public void setSavemgr(String savemgr) {
		this.savemgr = savemgr;
	}
	
	/**
	 * 资源保存管理器
	 */
	public String getSavemgr() {
		return savemgr;
	}

	/**
	 * 监控资源名称
	 */
	public String getTitle() {
		// Looks up the stored title through MetadataHelper's monitor message lookup, while
		// getRealyTitle returns it unchanged.
		return MetadataHelper.getInstance().getMonitorInternationalMsg(title);
	}
	
	/**
	 * 监控资源名称
	 */
	public String getRealyTitle() {
		return title;
	}
	
	/**
	 * 监控资源名称
	 */
	public void setTitle(String title) {
		this.title = title;
	}
	
	/**
	 * 监控资源ID
	 */
	public String getId() {
		return id;
	}
	
	public boolean isThread() {
		return thread;
	}

	public void setThread(boolean thread) {
		this.thread = thread;
	}

}
