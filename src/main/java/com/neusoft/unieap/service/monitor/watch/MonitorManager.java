/*
 * Central monitoring coordinator that builds its storage backend, analysis, save policy,
 * per-property proxies and per-resource monitor instances by reflection from class names held in
 * the shared MetadataHelper, then records begin/end events as rows. A begin call creates a row
 * tagged with a fresh UID, lets the resource's monitor and its proxies fill it, and keeps it in an
 * in-memory set keyed by resource id and monitor key. The matching end call updates the row, hands
 * it to analysis for storage, and removes it. Event and query entry points such as begin, end,
 * setProperty and search do nothing or return null until initialization sets isUsable. Reflection
 * failures are logged and leave the affected component null instead of propagating.
 */
package com.neusoft.unieap.service.monitor.watch;

import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.service.monitor.conf.ColdataConfig;
import com.neusoft.unieap.service.monitor.conf.Configuration;
import com.neusoft.unieap.service.monitor.conf.ParamsConfig;
import com.neusoft.unieap.service.monitor.conf.PropertyConfig;
import com.neusoft.unieap.service.monitor.conf.ResourceConfig;
import com.neusoft.unieap.service.monitor.conf.StoreConfig;
import com.neusoft.unieap.service.monitor.data.access.DataAccess;
import com.neusoft.unieap.service.monitor.data.analysis.DataAnalysis;
import com.neusoft.unieap.service.monitor.data.analysis.NewDataAnalysisImpl;
import com.neusoft.unieap.service.monitor.data.policy.SavePolicy;
import com.neusoft.unieap.service.monitor.data.search.ComplexSearchElementManufacturer;
import com.neusoft.unieap.service.monitor.data.search.ComplexSearchResult;
import com.neusoft.unieap.service.monitor.data.search.SearchInfoSet;
import com.neusoft.unieap.service.monitor.error.ErrorProviderImpl;
import com.neusoft.unieap.service.monitor.error.IErrorProvider;
import com.neusoft.unieap.service.monitor.log.LoggerManager;
import com.neusoft.unieap.service.monitor.threshold.ThresholdChecker;
import com.neusoft.unieap.service.monitor.threshold.ThresholdHandler;
import com.neusoft.unieap.service.monitor.util.MetadataHelper;
import com.neusoft.unieap.service.monitor.util.PropertyValue;
import com.neusoft.unieap.service.monitor.watch.process.ProcessInfoSet;
import com.neusoft.unieap.util.I18nUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.rmi.server.UID;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.LogFactory;

/**
 * Holds its single instance in a static field; the constructor ignores its Configuration argument,
 * so all setup happens in getInstance(Configuration) and initialize.
 */
public class MonitorManager {
	
	/**
	 * Assigned once by getInstance(Configuration); getInstance() returns null until that has run.
	 */
	private static MonitorManager manager = null;
	
	private LoggerManager logger = LoggerManager.getInstance();
	
	/**
	 * Resource id mapped to an inner map of property id to the Proxy instance created for that
	 * property by initLocal.
	 */
	private HashMap proxies = new HashMap();
	
	/**
	 * Created lazily by getStoreManager; it stays null if the configured class cannot be
	 * instantiated, and each later call then tries again.
	 */
	private DataAccess storemgr = null;
	
	private ThresholdHandler handler = null;
	
	private ThresholdChecker checker = null;
	
	/**
	 * Coldata id mapped to the manufacturer built from its configured type; ids whose class fails
	 * to instantiate are left out.
	 */
	private HashMap coldatas = new HashMap();
	
	/**
	 * Live rows of resources that have begun but not yet ended, looked up by resource id and
	 * monitor key.
	 */
	private MonitorInfoSet monitorInfoSet = new MonitorInfoSet();
	
	/**
	 * Created together with storemgr in getStoreManager, so it stays null whenever the store class
	 * fails to load.
	 */
	private DataAnalysis analysis = null;
	
	/**
	 * Cache of monitor instances by resource id, filled on first use by getMonitor.
	 */
	private HashMap monitors = new HashMap();
	
	private IErrorProvider ep = null;
	
	/**
	 * Gate for the event and query methods; false until initialize has loaded run params, policies
	 * and coldatas.
	 */
	private boolean isUsable = false;
		
	private MonitorManager(Configuration conf) {
		
	}
	
	/**
	 * Creates and initializes the singleton on the first call only; later calls return the same
	 * instance and ignore their Configuration argument.
	 */
	public static MonitorManager getInstance(Configuration conf){
		if(manager == null){
			manager = new MonitorManager(conf);
			// Metadata must be installed before initialize runs, because every initialization step
			// reads configuration through MetadataHelper.
			MetadataHelper.getInstance().setMetadata(conf.getMetadata());
			manager.initialize();
		}
		return manager;
	}
	
	/**
	 * Order matters: loadRunParams goes through getStoreManager, which creates both storemgr and
	 * analysis, and clearData and setPolicies below depend on those two objects.
	 */
	private void initialize(){
		loadRunParams();
		clearData();
		// createPolicies passes the current analysis object into the policy constructor, so
		// analysis must already exist at this point.
		analysis.setPolicies(createPolicies());
		createColdatas();
		// Must be set before initLocalResource, because getALLResources reads getRunParams, which
		// returns null while isUsable is false, and begin would likewise return at once.
		isUsable = true;
		initLocalResource();
		// Opens a row for the "system" resource with a null subject object; the row stays in the
		// live set until a matching end call.
		begin("system",null);
	}
	
	/**
	 * 启动时为所有资源的属性创建代理
	 *
	 */
	private void initLocalResource(){
		// Null when run params are missing, which ends setup without creating any proxies.
		List resources = getALLResources();
		if(resources == null) return;
		Iterator it = resources.iterator();
		while(it.hasNext()){
			// Each entry is a pair of resource id and resource title built by getALLResources.
			String[] t = (String[])it.next();
			String resid = t[0];
			ResourceConfig rc = getResource(resid);
			Map props = rc.getProps();
			Iterator itp = props.keySet().iterator();
			while(itp.hasNext()){
				Object keyp = itp.next();
				PropertyConfig pc=(PropertyConfig)props.get(keyp);
				initLocal(resid,pc);
			}
		}

	}
	/**
	 * Instantiates the proxy class named by one property and registers it under the resource and
	 * property ids; a null or empty proxy name means the property has no proxy.
	 */
	private void initLocal(String resid,PropertyConfig pc){
		String proxyname = pc.getProxy();
		if(proxyname == null || proxyname.equals("")){
			return;
		}
		try {
			// Needs an accessible no-argument constructor; on failure the error is logged and the
			// property simply gets no proxy.
			Proxy proxy = (Proxy)Class.forName(proxyname).newInstance();
			Map map = null;
			// The inner map for a resource is created when its first proxy is registered, so
			// resources without proxies have no entry at all.
			if(proxies.get(resid) == null){
				map = new HashMap();
				proxies.put(resid,map);
			} else {
				map = (Map)proxies.get(resid);
			}
			
			// A property id seen again replaces the proxy registered earlier for it.
			map.put(pc.getId(),proxy);
		} catch (InstantiationException e1) {
			logger.outputError(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.watch.MonitorManager.initLocal1")+proxyname, e1);
			LogFactory.getLog(SystemConfig.logCatagroy).error("",e1);
		} catch (IllegalAccessException e1) {
			logger.outputError(proxyname+I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.watch.MonitorManager.initLocal2"), e1);
			LogFactory.getLog(SystemConfig.logCatagroy).error("",e1);
		} catch (ClassNotFoundException e1) {
			logger.outputError(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.watch.MonitorManager.initLocal3")+proxyname, e1);
			LogFactory.getLog(SystemConfig.logCatagroy).error("",e1);
		}
	}
	
	/**
	 * Builds the coldatas map by instantiating the manufacturer class named as each coldata's
	 * type; entries that fail are skipped and not retried.
	 */
	private void createColdatas() {
		HashMap map = MetadataHelper.getInstance().getColdatas();
		Iterator iter = map.keySet().iterator();
		while(iter.hasNext()){
			String id = (String)iter.next();
			String type = ((ColdataConfig)map.get(id)).getType();
			ComplexSearchElementManufacturer manufacturer = getManufacturer(type);
			if(manufacturer != null)
				coldatas.put(id, manufacturer);
		}
	}
	/**
	 * Returns null when the class cannot be loaded or instantiated, after logging the cause.
	 */
	private ComplexSearchElementManufacturer getManufacturer(String type){
		ComplexSearchElementManufacturer manufacturer = null;
		try {
			manufacturer = 
				(ComplexSearchElementManufacturer)Class.forName(type).newInstance();
		} catch (InstantiationException e1) {
			logger.outputError(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.watch.MonitorManager.ComplexSearchElementManufacturer1")+type, e1);
			LogFactory.getLog(SystemConfig.logCatagroy).error("",e1);
		} catch (IllegalAccessException e1) {
			logger.outputError(type+I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.watch.MonitorManager.ComplexSearchElementManufacturer2"), e1);
			LogFactory.getLog(SystemConfig.logCatagroy).error("",e1);
		} catch (ClassNotFoundException e1) {
			logger.outputError(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.watch.MonitorManager.ComplexSearchElementManufacturer3")+type, e1);
			LogFactory.getLog(SystemConfig.logCatagroy).error("",e1);
		}
		return manufacturer;
	}
	/**
	 * Never creates the instance; returns null until getInstance(Configuration) has run.
	 */
	public static MonitorManager getInstance(){
		return manager;
	}
	
	/**
	 * Returns the cached or newly created monitor only when it implements Monitor, which begin,
	 * end, init and the row lookups require.
	 */
	protected Monitor getSetterMonitor(String id) {
		Object obj = getMonitor(id);
		if(obj == null)
			return null;
		if(obj instanceof Monitor)
			return (Monitor)obj;
		return null;
	}
	
	/**
	 * Returns the monitor only when it implements GetterMonitor, which lets it supply its own data
	 * in getMonitorData.
	 */
	protected GetterMonitor getGetterMonitor(String id) {
		Object obj = getMonitor(id);
		if(obj == null)
			return null;
		if(obj instanceof GetterMonitor)
			return (GetterMonitor)obj;
		return null;
	}
	
	/**
	 * Synchronized so concurrent first calls for one id share one check of the monitors cache and
	 * one instance.
	 */
	protected synchronized Object getMonitor(String id) {
		// Checked on every call, so a resource that metadata marks as not monitored yields null
		// even when an instance is already cached.
		if(!MetadataHelper.getInstance().isNeedMonitor(id))
			return null;
		Object monitor = monitors.get(id);
		if(monitor != null)
			return monitor;
		try {
			monitor = getResourceMonitor(id);
		} catch(Exception e) {
			logger.outputError(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.watch.MonitorManager.getMonitor1")+id+I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.watch.MonitorManager.getMonitor2"), e);
			LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
			// A failed creation is not cached, so the next call for the same id tries again.
			return null;
		}		
		monitors.put(id, monitor);
		return monitor;
	}
	
	/**
	 * Instantiates the class named in metadata for this id, rethrowing reflection errors after
	 * logging them so getMonitor can return null.
	 */
	private Object getResourceMonitor(String id) throws Exception {
		Object monitor = monitors.get(id);
		if(monitor == null) {
			String fullName = MetadataHelper.getInstance().getMonitorFullName(id);
			try {
				monitor = Class.forName(fullName).newInstance();
			} catch (InstantiationException e1) {
				logger.outputError(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.watch.MonitorManager.getResourceMonitor1")+fullName, e1);
				LogFactory.getLog(SystemConfig.logCatagroy).error("",e1);
				throw(e1);
			} catch (IllegalAccessException e1) {
				logger.outputError(fullName+I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.watch.MonitorManager.getResourceMonitor2"), e1);
				LogFactory.getLog(SystemConfig.logCatagroy).error("",e1);
				throw(e1);
			} catch (ClassNotFoundException e1) {
				logger.outputError(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.watch.MonitorManager.getResourceMonitor3")+fullName, e1);
				LogFactory.getLog(SystemConfig.logCatagroy).error("",e1);
				throw(e1);
			}
			HashMap params = MetadataHelper.getInstance().getMonitorParams(id);
			// Configured parameters are passed only to Monitor instances and only when metadata
			// has some for this id.
			if(monitor != null && monitor instanceof Monitor && params != null) {
				((Monitor)monitor).setParams(params);
			}
		}
		if(monitor == null){
			logger.outputError(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.watch.MonitorManager.getResourceMonitor4")
					+id+I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.watch.MonitorManager.getResourceMonitor5"));
		}
		return monitor;
	}
	
	/**
	 * Empties the store's table at startup, so rows from an earlier run do not remain in storage.
	 */
	private void clearData() {
		getStoreManager().clearTable();
	}
	
	/**
	 * Lazily instantiates the configured DataAccess class and, only on success, a new analysis
	 * object; on failure it logs and returns null, and the next call retries.
	 */
	public DataAccess getStoreManager() {
		if(storemgr!=null){
			return storemgr;
		}
		try {
			storemgr = (DataAccess)Class.forName(
					(MetadataHelper.getInstance().getStoreManager())).newInstance();
			analysis = new NewDataAnalysisImpl();
		} catch (InstantiationException e1) {
			logger.outputError(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.watch.MonitorManager.getStoreManager1")+MetadataHelper.getInstance().getStoreManager(), e1);
			LogFactory.getLog(SystemConfig.logCatagroy).error("",e1);
		} catch (IllegalAccessException e1) {
			logger.outputError(MetadataHelper.getInstance().getStoreManager()+I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.watch.MonitorManager.getStoreManager2"), e1);
			LogFactory.getLog(SystemConfig.logCatagroy).error("",e1);
		} catch (ClassNotFoundException e1) {
			logger.outputError(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.watch.MonitorManager.getStoreManager3")+MetadataHelper.getInstance().getStoreManager(), e1);
			LogFactory.getLog(SystemConfig.logCatagroy).error("",e1);
		}
		if(storemgr == null){
			logger.outputError(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.watch.MonitorManager.getStoreManager4")+"(storemgr---DataAccess)");
		}
		return storemgr;
	}
	
	/**
	 * Lazily instantiates the configured ThresholdHandler; on failure it logs, returns null, and
	 * retries on the next call.
	 */
	public ThresholdHandler getWarnHandler() {
		if(handler!=null){
			return handler;
		}
		try {
			handler = (ThresholdHandler)Class.forName(
					(MetadataHelper.getInstance().getWarnHandler())).newInstance();
		} catch (InstantiationException e1) {
			logger.outputError(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.watch.MonitorManager.getWarnHandler1")+MetadataHelper.getInstance().getWarnHandler(), e1);
			LogFactory.getLog(SystemConfig.logCatagroy).error("",e1);
		} catch (IllegalAccessException e1) {
			logger.outputError(MetadataHelper.getInstance().getWarnHandler()+I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.watch.MonitorManager.getWarnHandler2"), e1);
			LogFactory.getLog(SystemConfig.logCatagroy).error("",e1);
		} catch (ClassNotFoundException e1) {
			logger.outputError(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.watch.MonitorManager.getWarnHandler3")+MetadataHelper.getInstance().getWarnHandler(), e1);
			LogFactory.getLog(SystemConfig.logCatagroy).error("",e1);
		}
		if(handler == null){
			logger.outputError(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.watch.MonitorManager.getWarnHandler4")+"(ThresholdHandler)");
		}
		return handler;
	}
	
	/**
	 * Lazily instantiates the configured ThresholdChecker with the same retry-on-failure behaviour
	 * as getWarnHandler.
	 */
	public ThresholdChecker getWarnChecker() {
		if(checker!=null){
			return checker;
		}
		try {
			checker = (ThresholdChecker)Class.forName(
					(MetadataHelper.getInstance().getWarnChecker())).newInstance();
		} catch (InstantiationException e1) {
			logger.outputError(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.watch.MonitorManager.getWarnChecker1")+MetadataHelper.getInstance().getWarnChecker(), e1);
			LogFactory.getLog(SystemConfig.logCatagroy).error("",e1);
		} catch (IllegalAccessException e1) {
			logger.outputError(MetadataHelper.getInstance().getWarnChecker()+I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.watch.MonitorManager.getWarnChecker2"), e1);
			LogFactory.getLog(SystemConfig.logCatagroy).error("",e1);
		} catch (ClassNotFoundException e1) {
			logger.outputError(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.watch.MonitorManager.getWarnChecker3")+MetadataHelper.getInstance().getWarnChecker(), e1);
			LogFactory.getLog(SystemConfig.logCatagroy).error("",e1);
		}
		if(checker == null){
			logger.outputError(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.watch.MonitorManager.getWarnChecker4")+"(ThresholdChecker)");
		}
		return checker;
	}
	
	/**
	 * A GetterMonitor supplies the whole list itself; otherwise each live row of the resource is
	 * passed through getMonitorResult to produce a copy for display.
	 */
	public List getMonitorData(String id) {
		GetterMonitor gm = getGetterMonitor(id);
		if(gm != null)
			return gm.getMonitorData();
		MonitorInfo info = monitorInfoSet.getInfo(id);
		List result = new ArrayList();
		Enumeration em = info.keys();
		MonitorField row = null;
		while(em.hasMoreElements()){
			row = (MonitorField)info.get(em.nextElement());
			// Rows whose UID is registered with FilterManager are left out of the result.
			if(!FilterManager.getInstance().contains(row.getUid()))
				result.add(getMonitorResult(id, row));
		}
		return result;
	}
	
	/**
	 * Reads one property of one live row, but only if the row under that key still carries the
	 * given UID.
	 */
	public Object getMonitorData(String id, String propId, String key,String uid) {
		MonitorInfo info = monitorInfoSet.getInfo(id);
		Map row = info.getRow(key);
		if(row==null){
			return null;
		}
		MonitorField field = (MonitorField)row;
		// A later begin with the same key stores a row with a new UID, so a caller holding the old
		// UID gets null instead of the newer row's value.
		if(!field.getUid().equals(uid)){
			return null;
		}
		return row.get(propId);
	}
	
	/**
	 * Copies the row into a new MonitorField so the monitor's getMonitorResult works on the copy
	 * and the live row stays unchanged.
	 */
	public Hashtable getMonitorResult(String id, Hashtable row) {
		MonitorField field = (MonitorField)row;
		MonitorField newrow = new MonitorField(field.getId(),field.getKey(),field.getUid());
		Enumeration enumer = row.keys();
		while(enumer.hasMoreElements()){
			Object key = enumer.nextElement();
			newrow.put(key, field.get(key));
		}
		// Without a setter monitor the copy is discarded and null is returned.
		if(getSetterMonitor(id)==null){
			return null;
		}
		getSetterMonitor(id).getMonitorResult(newrow);
		// Marks the copy as an outside view, separate from the live row.
		newrow.setOutside(true);
		return newrow;
	}
	
	/**
	 * Loads run params from the store and installs them in MetadataHelper, where getRunParams and
	 * the resource lists read them.
	 */
	private void loadRunParams() {
		Map params = getStoreManager().loadRunParams();
		MetadataHelper.getInstance().setRunParams(params);
	}
	
	/**
	 * Returns resource id and title pairs for enabled resources that have a non-empty table name,
	 * null when run params are unavailable, and an empty list when none qualify.
	 */
	public List getEnabledTabledResources(){
		List enabledResources = new ArrayList();
		Map params = getRunParams();
		if(params == null){
			logger.outputError(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.watch.MonitorManager.getEnabledTabledResources1")+"table"+I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.watch.MonitorManager.getEnabledTabledResources2"));
			return null;
		}
		// Locks the shared run-params map while iterating over it.
		synchronized(params){
			Iterator iter = params.keySet().iterator();
			ParamsConfig pc = null;
			while(iter.hasNext()) {
				pc = (ParamsConfig)params.get(iter.next());
				if(this.getResource(pc.getId()).getTableName()!=null&&
						!this.getResource(pc.getId()).getTableName().equals("")){
					if(pc.isEnabled())
						enabledResources.add(new String[]{pc.getId(), getResource(pc.getId()).getTitle()});
				}
		
			}
		}
		if(enabledResources.size() == 0) {
			logger.outputError(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.watch.MonitorManager.getEnabledTabledResources2")+"table"+I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.watch.MonitorManager.getEnabledTabledResources2"));
		}
		return enabledResources;
	}
	
	/**
	 * 获取所有正在运行的监控资源
	 */
	public List getEnabledResources() {
		// Unlike getEnabledTabledResources, includes enabled resources with or without a table
		// name; returns null when run params are unavailable.
		List enabledResources = new ArrayList();
		Map params = getRunParams();
		
		if(params == null){
			logger.outputError(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.watch.MonitorManager.getEnabledResources"));
			return null;
		}
		Iterator iter = params.keySet().iterator();
		ParamsConfig pc = null;
		synchronized(params) {
			while(iter.hasNext()) {
				pc = (ParamsConfig)params.get(iter.next());
				if(pc.isEnabled())
					enabledResources.add(new String[]{pc.getId(), getResource(pc.getId()).getTitle()});
			}
		}
		
		if(enabledResources.size() == 0) {
			logger.outputError(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.watch.MonitorManager.getEnabledResources"));
		}
		return enabledResources;
	}

	/**
	 * getALLResources
	 * 获取所有监控资源
	 */
	public List getALLResources() {
		// Includes disabled resources too; initLocalResource uses this list to create proxies for
		// every configured resource.
		List resources = new ArrayList();
		Map params = getRunParams();
		
		if(params == null){
			logger.outputError(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.watch.MonitorManager.getEnabledResources"));
			return null;
		}
		Iterator iter = params.keySet().iterator();
		ParamsConfig pc = null;
		synchronized(params) {
			while(iter.hasNext()) {
				pc = (ParamsConfig)params.get(iter.next());
				// Null ParamsConfig values are skipped instead of producing an entry.
				if(pc != null)
					resources.add(new String[]{pc.getId(), getResource(pc.getId()).getTitle()});
			}
		}
		
		if(resources.size() == 0) {
			logger.outputError(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.watch.MonitorManager.getEnabledResources"));
		}
		return resources;
	}
	
	/**
	 * Returns null until initialize sets isUsable, which in turn makes the resource-list methods
	 * return null.
	 */
	public Map getRunParams() {
		if(!isUsable)
			return null;
		return MetadataHelper.getInstance().getRunParams();
	}
	
	/**
	 * Persists first and then updates the in-memory copy, so when the store call throws, the
	 * params in memory stay as they were.
	 */
	public void saveRunParams(Map params) {
		getStoreManager().saveRunParams(params);
		MetadataHelper.getInstance().setRunParams(params);
	}
	
	public List getSearchViewProps(String id) {
		// Reads MetadataHelper directly and does not go through the isUsable gate of getRunParams.
		return ((ParamsConfig)MetadataHelper.getInstance().getRunParams().get(id)).getSearchProps();
	}
	
	public Map getSearchConditionTypes(String resId) {
		return analysis.getTypes(resId);
	}
	
	/**
	 * Returns null for a resource id that has no run params.
	 */
	public List getMonitorViewProps(String id) {
		ParamsConfig pc = (ParamsConfig)MetadataHelper.getInstance().getRunParams().get(id);
		if(pc == null)
			return null;
		return pc.getMonitorProps();
	}
	
	public String getPropTitle(String id, String propId) {
		return MetadataHelper.getInstance().getResource(id).getPropertyConfig(propId).getTitle();
	}
	
	/**
	 * Builds the default save policy through a constructor taking a String, a HashMap of
	 * configured params and the DataAnalysis; any reflection failure is logged and yields null.
	 */
	private SavePolicy createPolicies() {
		String type = MetadataHelper.getInstance().getDefaultSavemgr().getType();
		SavePolicy sp = null;
		try {
			Class c = Class.forName(type);
			// 保存策略通过 (String, HashMap, DataAnalysis) 构造，第一个参数传 null
			Constructor constructor = 
				c.getConstructor(new Class[]{String.class,HashMap.class,DataAnalysis.class});
			// The first slot is left null, so the String constructor argument always receives
			// null.
			Object[] os = new Object[3];
			os[1] = MetadataHelper.getInstance().getDefaultSavemgr().getParams();
			os[2] = analysis;
			sp = (SavePolicy)constructor.newInstance(os);
		} catch (IllegalArgumentException e) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
		} catch (SecurityException e) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
		} catch (InstantiationException e) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
		} catch (IllegalAccessException e) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
		} catch (InvocationTargetException e) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
		} catch (NoSuchMethodException e) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
		} catch (ClassNotFoundException e) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
		}
		
		// A null result is passed on unchanged to analysis.setPolicies by initialize.
		return sp;
	}
	
	/**
	 * Writes into the live row that the resource's monitor keys for obj; it does nothing before
	 * initialization or when no such row exists.
	 */
	public void setProperty(String id,String propId,Object value,Object obj) {
		if(!isUsable){
			return;
		}
		Map props = getMonitorRow(id,obj);
		if(props == null){
			return;
		}
		props.put(propId,value);
	}
	
	/**
	 * Unwraps PropertyValue entries so callers get the plain value, and returns null when the
	 * gate, row or property is missing.
	 */
	public Object getProperty(String id,String propId,Object obj) {
		if(!isUsable){
			return null;
		}
		Map props = getMonitorRow(id,obj);
		if(props == null){
			return null;
		}
		Object value = props.get(propId);
		if(value == null){
			return null;
		}
		if(value instanceof PropertyValue){
			PropertyValue pv= (PropertyValue)value;
			return pv.getValue();
		}else{
			return value;
		}
	}
	
	/**
	 * The resource's Monitor derives the row key from obj, so callers never handle keys directly;
	 * returns null without a setter monitor.
	 */
	public Map getMonitorRow(String id,Object obj){
		Monitor monitor =  getSetterMonitor(id);
		if(monitor==null){
			return null;
		}
		String key = monitor.getMonitorKey(obj);
		return monitorInfoSet.getRow(id, key);
	}
	
	/**
	 * Opens a monitoring row: the monitor fills it, proxies add begin values, the row enters the
	 * live set, and thread resources are also tracked by ProcessInfoSet. Each step's failure is
	 * logged and the remaining steps still run.
	 */
	public void begin(String id, Object obj) {
		if(!isUsable){
			return;
		}
		Monitor monitor = getSetterMonitor(id);
		if(monitor == null)
			return;		
		String key = monitor.getMonitorKey(obj);
		//将UID也存入属性中
		String uid = new UID().toString();
		// A fresh UID per begin lets readers tell this row apart from an earlier row with the same
		// key; getMonitorData and the filter checks compare it.
		MonitorField props = new MonitorField(id,key,uid);
		try {
			monitor.begin(props, obj);
		} catch (Exception e) {
			logger.outputError(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.watch.MonitorManager.begin1")+id+I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.watch.MonitorManager.begin2")+monitor+I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.watch.MonitorManager.begin3")+obj, e);
			LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
		}
		try {
			// Proxies run after the monitor, so a non-null proxy value overwrites what the monitor
			// stored under the same property id.
			runBeginProxy(id, props, obj);
		} catch (Exception e) {
			logger.outputError(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.watch.MonitorManager.begin1")+id+I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.watch.MonitorManager.begin4")+obj, e);
		}
		// Replaces any live row already stored under the same resource id and key.
		setRow(id, key, props);
		try {
			// Thread resources are also reported to ProcessInfoSet; its failures are logged and do
			// not undo the stored row.
			if(MetadataHelper.getInstance().isThread(id)) {
				ProcessInfoSet.getInstance().begin(id, props);
			}
		} catch (Exception e) {
			logger.outputError(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.watch.MonitorManager.begin1")
					+id+I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.watch.MonitorManager.begin5")
					+"ProcessInfoSet"+I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.watch.MonitorManager.begin6")
					+I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.watch.MonitorManager.begin7")+obj, e);
		}
	}
	
	/**
	 * Closes the row opened by begin: monitor end, end proxies, store the row back, thread
	 * tracking, then moveRowToStore, which analyses and removes it.
	 */
	public void end(String id, Object obj) {
		if(!isUsable){
			return;
		}
		Monitor monitor = getSetterMonitor(id);
		if(monitor == null)
			return;
		String key = monitor.getMonitorKey(obj);
		Hashtable props = monitorInfoSet.getRow(id, key);
		// Without a live row, as after a second end for the same key, nothing happens.
		if(props == null)
			return;
		try {
			monitor.end(props, obj);
		} catch (Exception e) {
			logger.outputError(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.watch.MonitorManager.end1")+id+I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.watch.MonitorManager.end2")+obj, e);
			LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
		}
		try {
			runEndProxy(id, props, obj);
		} catch (Exception e) {
			logger.outputError(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.watch.MonitorManager.end1")+id+I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.watch.MonitorManager.end3")+obj, e);
		}
		// The updated row is stored back because moveRowToStore reads it from the live set, not
		// from this local variable.
		setRow(id, key, props);
		try {
			if(MetadataHelper.getInstance().isThread(id)) {
				ProcessInfoSet.getInstance().end(id, props);
			}
		} catch (Exception e) {
			logger.outputError(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.watch.MonitorManager.end1")+id+I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.watch.MonitorManager.end4")
					+"ProcessInfoSet"+I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.watch.MonitorManager.end5")+"end"
					+I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.watch.MonitorManager.end6")+obj, e);
		}
		// Runs last so that every earlier step has written its values before analysis sees the
		// row.
		moveRowToStore(id, key);
	}
	
	/**
	 * Delegates to the resource's monitor and returns its result; null when not yet usable, when
	 * there is no setter monitor, or when the monitor throws.
	 */
	public Object init(String id, Object obj) {
		if(!isUsable){
			return null;
		}
		Monitor monitor = getSetterMonitor(id);
		if(monitor == null)
			return null;
		try {
			return monitor.init(obj);
		} catch (Exception e) {
			logger.outputError(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.watch.MonitorManager.init1")+id+I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.watch.MonitorManager.init2")+monitor+I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.watch.MonitorManager.init3")+obj, e);
			LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
		}
		return null;
	}
	
	public Map getSearchData(String id) {
		return SearchInfoSet.getInstance().getInfo(id);
	}
	
	/**
	 * Asks each proxy registered for the resource for a begin value and stores only non-null
	 * values under that proxy's property id.
	 */
	private void runBeginProxy(String id, Hashtable props, Object obj) {
		
		HashMap resProxies = (HashMap)proxies.get(id);
		if(resProxies == null)
			return;
		Iterator iter = resProxies.keySet().iterator();
		String propId = null;
		Proxy proxy = null;
		Object value = null;
		while(iter.hasNext()) {
			propId = (String)iter.next();
			proxy = (Proxy)resProxies.get(propId);
			value = proxy.getBeginValue(props, obj);
			//如果value有值，就赋值给属性字段
			if(value != null){
				props.put(propId, value);
			}
		}
	}
	
	private HashMap getProxyOnRuntime(String id,Hashtable prop){
		
			String resid = id;
			ResourceConfig rc = getResource(resid);
			Map props = rc.getProps();
			Iterator itp = props.keySet().iterator();
			while(itp.hasNext()){
				Object keyp = itp.next();
				PropertyConfig pc=(PropertyConfig)props.get(keyp);
				initLocal(resid,pc);
			}
			return (HashMap)proxies.get(id);
	
	}
	/**
	 * Same as runBeginProxy but collects end values, overwriting begin values for properties whose
	 * proxy returns non-null.
	 */
	private void runEndProxy(String id, Hashtable props, Object obj) {
		
		HashMap resProxies = (HashMap)proxies.get(id);
		if(resProxies == null)
			return;
		Iterator iter = resProxies.keySet().iterator();
		String propId = null;
		Proxy proxy = null;
		Object value = null;
		while(iter.hasNext()) {
			propId = (String)iter.next();
			proxy = (Proxy)resProxies.get(propId);
			value = proxy.getEndValue(props, obj);
			//如果value有值，就赋值给属性字段
			if(value != null){
				props.put(propId, value);
			}
		}
	}
	
	/**
	 * Live rows change only through this method and moveRowToStore.
	 */
	protected void setRow(String id, String key, Hashtable props) {
		monitorInfoSet.setRow(id, key, props);
	}
	
	/**
	 * Sends a finished row to analysis when it is not filtered and its resource has a table, then
	 * always drops it from the live set.
	 */
	protected void moveRowToStore(String id, String key) {
		Hashtable row = monitorInfoSet.getRow(id,key);
		// Goes through the static singleton, which is this same instance once initialization has
		// completed.
		String tableName = MonitorManager.getInstance().getResource(id).getTableName();
		String uid = (String)monitorInfoSet.getRow(id,key).get("uid");
		boolean isFilterItem = FilterManager.getInstance().contains(uid);
		// For example, a row whose UID is registered with FilterManager, or a resource with an
		// empty table name, skips analysis and is only removed.
		if(!isFilterItem&&tableName!=null&&!tableName.equals("")){//存储需要存储的资源
		analysis.analyse(id, row);//分析是否可以存储
		}
		// Removal runs in every case, so a key can be opened again by a later begin.
		monitorInfoSet.removeRow(id, key);
	}
	
	public StoreConfig getDefaultStore() {
		return MetadataHelper.getInstance().getDefaultStore();
	}
	
	public ResourceConfig getResource(String resid) {
		return MetadataHelper.getInstance().getResource(resid);
	}
	
	/**
	 * Returns null before initialization; otherwise delegates to the store, creating it first if
	 * needed.
	 */
	public List search(String resId, String condition) {
		if(!isUsable){
			return null;
		}
		return getStoreManager().search(resId, condition);
	}
	
	public String getMax(String id, String propId) {
		return MetadataHelper.getInstance().getMax(id, propId);
	}
	public String getMin(String id, String propId) {
		return MetadataHelper.getInstance().getMin(id, propId);
	}
	public String getMatch(String id, String propId) {
		return MetadataHelper.getInstance().getMatch(id, propId);
	}
	public String getNotmatch(String id, String propId) {
		return MetadataHelper.getInstance().getNotmatch(id, propId);
	}
	/**
	 * Created on first request and reused afterwards.
	 */
	public IErrorProvider getErrorProvider() {
		if(ep == null)
			ep = new ErrorProviderImpl();
		return ep;
	}
	
	public HashMap getColdatas() {
		return coldatas;
	}
	
	/**
	 * Uses the storemgr field directly, so it relies on the store having been created already, as
	 * initialize does through loadRunParams.
	 */
	public ComplexSearchResult complexSearch(String id, String condition, int pageNo, int rows, String orderClumn, boolean asc) {
		return storemgr.complexSearch(id, condition, pageNo, rows, orderClumn, asc);
	}
	
	/**
	 * Only monitors implementing Switcher are affected; the call may create and cache the monitor
	 * through getMonitor.
	 */
	public void setOpen(String id, boolean open) {
		Object obj = getMonitor(id);
		if(obj instanceof Switcher)
			((Switcher)obj).setOpen(open);
	}

	/**
	 * Like complexSearch, relies on storemgr having been created during initialization.
	 */
	public Map searchRelationTreeData(String resid,String suid){
		return storemgr.searchRelationTreeData(resid, suid);
	}
	
	public MonitorInfo getMonitorInfo(String id) {
		return monitorInfoSet.getInfo(id);
	}
	
	public String getMaxlength(String id, String propId){
		return MetadataHelper.getInstance().getMaxlength(id, propId);
	}
	
	/**
	 * Closes the save policy through analysis, which must have been created by getStoreManager.
	 */
	public void destroy() {
		analysis.closePolicy();
	}
}
