/*
 * Singleton that drives monitoring per resource id. initialize loads metadata, run parameters
 * through a StoreManager built by class name, and one AbstractSave control per resource. For each
 * call, begin builds a property Hashtable from the resource's Monitor and Proxy entries and parks
 * it in MonitorInfoSet under the monitor's key; end fetches that row, lets monitor and proxies
 * finish it and moves it to StoreInfoSet. Monitors, store manager and save controls are created
 * from Metadata class names and cached in fields. initialize must run before begin, end or any
 * lookup, since they read metadata.
 */
package com.neusoft.unieap.service.monitor;

import com.neusoft.unieap.service.monitor.store.AbstractSave;
import com.neusoft.unieap.service.monitor.store.SearchInfoSet;
import com.neusoft.unieap.service.monitor.store.StoreManager;
import com.neusoft.unieap.service.monitor.util.Configuration;
import com.neusoft.unieap.service.monitor.util.Metadata;
import com.neusoft.unieap.service.monitor.util.ParamsConfig;
import com.neusoft.unieap.service.monitor.util.ResourceConfig;
import com.neusoft.unieap.service.monitor.util.SaveConfig;
import com.neusoft.unieap.service.monitor.util.StoreConfig;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class MonitorManager {

	private static MonitorManager manager = null;

	private Metadata metadata = null;

	/**
	 * Resource id to a HashMap of property id to Proxy, read by the run*Proxy methods.
	 */
	private HashMap proxies = new HashMap();

	private StoreManager storemgr = null;

	private HashMap savectls = new HashMap();
	
	/**
	 * Cache of Monitor instances by resource id; only successful loads are stored.
	 */
	private HashMap monitors = new HashMap();

	private MonitorManager() {
	}

	public static MonitorManager getInstance() {
		if (manager == null) {
			manager = new MonitorManager();
		}
		return manager;
	}

	/**
	 * A failed load prints the stack trace and returns null without caching, so the next call
	 * retries; begin and end treat null as no monitoring.
	 */
	protected synchronized Monitor getMonitor(String id) {
		if (!getInstance().isNeedMonitor(id)) {
			return null;
		}
		
		Monitor monitor = (Monitor) monitors.get(id);
		if(monitor !=null ){
			return monitor;
		}
		
		try {
			monitor = getInstance().getResourceMonitor(id);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		
		monitors.put(id,monitor);
		return monitor;
	}

	private Monitor getResourceMonitor(String id) throws Exception {
		Monitor monitor= (Monitor) monitors.get(id);
		
		if(monitor==null){
			String fullName = metadata.getMonitorFullName(id);
			// Instantiates the class named by metadata through its public no-argument constructor.
			monitor = (Monitor) Class.forName(fullName).newInstance();
		}
		
		return monitor;
	}

	public boolean isNeedMonitor(String id) {
		return true;
	}

	/**
	 * metadata is assigned first because getStoreManager and initSavectrls both read it.
	 */
	public void initialize(Configuration conf) {
		metadata = conf.getMetadata();
		loadRunParams();
		clearData();
		initSavectrls();
	}

	private void clearData() {
	}

	public StoreManager getStoreManager() {
		if (storemgr != null) {
			return storemgr;
		}

		// If creation fails, storemgr stays null and is returned, so chained calls such as
		// loadRunParams throw NullPointerException and the next call retries.
		try {
			storemgr = (StoreManager) Class.forName(metadata.getStoreManager())
					.newInstance();
			storemgr.setMetadata(metadata);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return storemgr;
	}

	private void loadRunParams() {
		Map params = getStoreManager().loadRunParams();
		metadata.setRunParams(params);
	}

	public Map getRunParams() {
		return metadata.getRunParams();
	}

	public void saveRunParams(Map params) {
		getStoreManager().saveRunParams(params);
	}

	public void saveStoreInfoSet(String id) {
		getStoreManager().saveStoreInfoSet(id);
	}

	/**
	 * Runs a search with null criteria for every configured resource and caches each result in
	 * SearchInfoSet.
	 */
	protected void loadData() {
		Iterator iter = metadata.getResources().keySet().iterator();
		String resId = null;
		Vector result = null;
		while (iter.hasNext()) {
			resId = (String) iter.next();
			result = getStoreManager().search(resId, null);
			SearchInfoSet.getInstance().setSearchInfo(resId, result);
		}
	}

	public List getSearchProps(String id) {
		// An id missing from run params gives null here and a NullPointerException on the call.
		return ((ParamsConfig) metadata.getRunParams().get(id))
				.getSearchProps();
	}

	public List getStatsProps(String id) {
		return ((ParamsConfig) metadata.getRunParams().get(id))
				.getStatsProps();
	}

	public List getMonitorProps(String id) {
		return ((ParamsConfig) metadata.getRunParams().get(id))
				.getMonitorProps();
	}

	public AbstractSave getSaveControl(String resId) {
		return (AbstractSave) savectls.get(resId);
	}

	private void initSavectrls() {
		Map resources = metadata.getResources();
		Iterator iter = resources.keySet().iterator();
		ResourceConfig rc = null;
		String savemgr = null;
		SaveConfig sc = null;
		String resId = null;

		while (iter.hasNext()) {
			resId = (String) iter.next();
			rc = (ResourceConfig) resources.get(resId);
			savemgr = rc.getSavemgr();
			// A null or blank savemgr name falls back to the default save configuration.
			if ((savemgr != null) && !savemgr.trim().equals("")) {
				sc = (SaveConfig) metadata.getSaveMgr().get(savemgr);
			} else {
				sc = metadata.getDefaultSavemgr();
			}

			// A failed construction is printed and skipped, leaving getSaveControl returning null
			// for that resource.
			try {
				Class saveClass = Class.forName(sc.getType());
				AbstractSave save = (AbstractSave) saveClass.getConstructor(
						new Class[] { String.class, HashMap.class }) // 创建saveHander时使用String和HashMap类型的构造函数
						.newInstance(new Object[] { resId, sc.getParams() });
				savectls.put(resId, save);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void begin(String id, Object obj) {
		Monitor monitor = getMonitor(id);
		
		if (monitor == null)
			return;
		
		// A fresh Hashtable per call; an exception from monitor.begin is printed, yet proxies
		// still run and the row is still stored.
		Hashtable props = new Hashtable();
		try {
			monitor.begin(props, obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		runBeginProxy(id, props, obj);
		String key = monitor.getMonitorKey(obj);
		setRow(id, key, props);
	}

	public void end(String id, Object obj) {
		Monitor monitor = getMonitor(id);
		if (monitor == null)
			return;
		String key = monitor.getMonitorKey(obj);
		// Relies on begin having stored a row under the same getMonitorKey(obj) value; otherwise
		// props is null here.
		Hashtable props = getRow(id, key);
		try {
			monitor.end(props, obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		runEndProxy(id, props, obj);
		setRow(id, key, props);

		// Writing the row back, then moving it, leaves the in-flight table without this key after
		// each completed end.
		moveRowToStore(id, key);
	}

	/**
	 * getMonitor may return null, which makes this throw NullPointerException; getSearchKey
	 * behaves the same.
	 */
	public void getSearchResult(String id, Map storeMap, Map searchMap) {
		getMonitor(id).getSearchResult(storeMap, searchMap);
	}

	public Map getSearchData(String id) {
		return SearchInfoSet.getInstance().getInfo(id);
	}

	/**
	 * Appends each non-null proxy value to result; order follows HashMap iteration, which is not
	 * defined.
	 */
	private void runSearchProxy(String id, List result) {
		HashMap resProxies = (HashMap) proxies.get(id);
		if (resProxies == null)
			return;

		Iterator iter = resProxies.keySet().iterator();
		String propId = null;
		Proxy proxy = null;
		Object value = null;
		while (iter.hasNext()) {
			propId = (String) iter.next();
			proxy = (Proxy) resProxies.get(propId);
			value = proxy.getSearchValue(result);
			if (value != null) {
				result.add(value);
			}
		}
	}

	/**
	 * Proxy values overwrite monitor values: if monitor.begin set cpu and the proxy under cpu
	 * returns 5, props holds 5; returning null keeps the monitor's entry.
	 */
	private void runBeginProxy(String id, Hashtable props, Object obj) {
		HashMap resProxies = (HashMap) proxies.get(id);
		if (resProxies == null)
			return;

		Iterator iter = resProxies.keySet().iterator();
		String propId = null;
		Proxy proxy = null;
		Object value = null;
		while (iter.hasNext()) {
			propId = (String) iter.next();
			proxy = (Proxy) resProxies.get(propId);
			value = proxy.getBeginValue(props, obj);
			if (value != null) {
				props.put(propId, value);
			}
		}
	}

	private void runEndProxy(String id, Hashtable props, Object obj) {
		HashMap resProxies = (HashMap) proxies.get(id);
		if (resProxies == null)
			return;

		Iterator iter = resProxies.keySet().iterator();
		String propId = null;
		Proxy proxy = null;
		Object value = null;
		while (iter.hasNext()) {
			propId = (String) iter.next();
			proxy = (Proxy) resProxies.get(propId);
			value = proxy.getEndValue(props, obj);
			if (value != null) {
				props.put(propId, value);
			}
		}
	}

	protected Hashtable getRow(String id, String key) {
		return MonitorInfoSet.getInstance().getRow(id, key);
	}

	protected void setRow(String id, String key, Hashtable props) {
		MonitorInfoSet.getInstance().setRow(id, key, props);
	}

	protected void removeRow(String id, String key) {
		MonitorInfoSet.getInstance().removeRow(id, key);
	}

	protected void moveRowToStore(String id, String key) {
		MonitorInfoSet.getInstance().moveRowToStore(id, key);
	}

	public StoreConfig getDefaultStore() {
		return metadata.getDefaultStore();
	}

	public ResourceConfig getResource(String resid) {
		return metadata.getResource(resid);
	}

	public String getSearchKey(String resId) {
		return getMonitor(resId).getSearchKey();
	}

}
