/*
 * Holds the monitoring configuration as plain settable state: handler and manager class names,
 * id-keyed maps of statistic types, save managers, stores and resources, the defaults for saving
 * and storing, storage parameters for setup and relation data, and runtime parameters. Map lookups
 * by id return null for unknown keys, while the resource-level helpers use the found resource
 * directly. The map getters hand out the live maps, so changes made through them change this
 * object.
 */
package com.neusoft.unieap.service.monitor.conf;

import com.neusoft.unieap.service.monitor.log.LoggerManager;
import com.neusoft.unieap.util.I18nUtil;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * 源数据对象
 */
public class Metadata {
	
	/**
	 * Used only to report a missing default save manager or default store.
	 */
	private LoggerManager logger = LoggerManager.getInstance();
	private String storemgrClass = null;// 存储管理类class
	private String warnHandlerClass = null;// 门限管理类class
	private String warnCheckerClass = null;// 告警专家class
	/**
	 * Custom statistic types keyed by id, each held as a ColdataConfig.
	 */
	private HashMap coldatas = new HashMap();// 自定义统计类型
	private HashMap savemgrs = new HashMap();
	private SaveConfig defaultSavemgr = null;
	private HashMap stores = new HashMap();
	private StoreConfig defaultStore = null;// 默认存储方式
	private SetupConfig setup = null;// 监控设置数据存储参数
	private RelationConfig relation = null;// 监控关系数据存储参数
	private String logfolder = null;// 日志文件目录
	/**
	 * ResourceConfig objects keyed by resource id; the backup job iterates the values of this map.
	 */
	private Map resources = new HashMap();// 监控资源
	/**
	 * Starts as a Hashtable, but setRunParams replaces it with whichever map it is given.
	 */
	private Map runParams = new Hashtable();// 运行时参数

	private String bundle;

	/**
	 * 日志文件目录
	 */
	public String getLogfolder() {
		return logfolder;
	}

	/**
	 * 日志文件目录
	 */
	public void setLogfolder(String logfolder) {
		this.logfolder = logfolder;
	}

	/**
	 * 获取监控类名
	 */
	public String getMonitorFullName(String resId) {
		// resId must name a configured resource; otherwise get returns null and the next call
		// throws NullPointerException.
		ResourceConfig rc = (ResourceConfig) resources.get(resId);
		return rc.getMonitor();
	}
	
	public HashMap getMonitorParams(String resId) {
		ResourceConfig rc = (ResourceConfig) resources.get(resId);
		return rc.getParams();
	}
	
	public void addColdata(String id, String title, String type) {
		// Adding a second entry with the same id replaces the earlier one.
		coldatas.put(id, new ColdataConfig(id, title, type));
	}
	
	public HashMap getColdatas() {
		return this.coldatas;
	}
	
	public ColdataConfig getColdata(String id) {
		return (ColdataConfig) coldatas.get(id);
	}
	
	public void addSaveMgr(String id, SaveConfig config) {
		savemgrs.put(id, config);
	}
	
	public HashMap getSaveMgr() {
		return savemgrs;
	}
	
	/**
	 * 返回默认保存方式,如果默认保存方式为空则输出错误日志
	 */
	public SaveConfig getDefaultSavemgr() {
		if(defaultSavemgr == null) {
			// The error text joins two localized log messages around the configuration path
			// monitor->stores->savemgr; the method still returns null afterwards.
			logger.outputError(new StringBuffer(String.valueOf(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.conf.Metadata.getDefaultSavemgr1"))).append("monitor->stores->savemgr,").append(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.conf.Metadata.getDefaultSavemgr2")).toString());
		}
		return defaultSavemgr;
	}
	
	public void setDefaultSavemgr(SaveConfig config) {
		defaultSavemgr = config;
	}
	
	/**
	 * 获取默认存储方式
	 */
	public StoreConfig getDefaultStore() {
		if(defaultStore == null) {
			// Same pattern as the save manager check, naming monitor->stores->store; callers still
			// receive null.
			logger.outputError(new StringBuffer(String.valueOf(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.conf.Metadata.getDefaultStore1"))).append("monitor->stores->store,").append(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.conf.Metadata.getDefaultStore2")).toString());
		}
		return defaultStore;
	}
	
	/**
	 * 设置默认存储方式
	 */
	public void setDefaultStore(StoreConfig config) {
		defaultStore = config;
	}
	
	/**
	 * 取得指定存储
	 */
	public StoreConfig getStore(String storeId) {
		// Returns null for an unknown store id.
		return (StoreConfig) stores.get(storeId);
	}
	
	public void addStore(String storeId, StoreConfig config) {
		stores.put(storeId, config);
	}
	
	public void setRunParams(Map params) {
		// Replaces the map itself, so the earlier parameters are no longer reachable from here.
		this.runParams = params;
	}
	
	public SetupConfig getSetupConfig() {
		return setup;
	}
	
	public void setSetupConfig(SetupConfig sc) {
		this.setup = sc;
	}
	
	public RelationConfig getRelationConfig() {
		return relation;
	}
	
	public void setRelationConfig(RelationConfig sc) {
		this.relation = sc;
	}
	
	public String getStoreManager() {
		return storemgrClass;
	}
	
	public void setStoreManager(String storemgrClass) {
		this.storemgrClass = storemgrClass;
	}
	
	public Map getRunParams() {
		return runParams;
	}
	
	public ResourceConfig getResource(String id) {
		return (ResourceConfig) resources.get(id);
	}
	
	public void addResource(String id, ResourceConfig rc) {
		resources.put(id, rc);
	}
	
	public Map getResources() {
		return resources;
	}
	
	public String getMax(String id, String resId) {
		// The first argument selects the resource and the second selects its property; both must
		// exist, or a NullPointerException follows.
		return getResource(id).getPropertyConfig(resId).getMax();
	}
	
	public String getMin(String id, String resId) {
		return getResource(id).getPropertyConfig(resId).getMin();
	}
	
	/**
	 * 警告处理类
	 */
	public String getWarnHandler() {
		return warnHandlerClass;
	}
	
	/**
	 * 警告处理类
	 */
	public void setWarnHandler(String warnHandlerClass) {
		this.warnHandlerClass = warnHandlerClass;
	}
	
	/**
	 * 警告检测器
	 */
	public String getWarnChecker() {
		return warnCheckerClass;
	}
	
	/**
	 * 警告检测器
	 */
	public void setWarnChecker(String warnCheckerClass) {
		this.warnCheckerClass = warnCheckerClass;
	}

	public void setBundle(String bundle) {
		this.bundle = bundle;
	}

	public String getBundle() {
		return bundle;
	}
	
}
