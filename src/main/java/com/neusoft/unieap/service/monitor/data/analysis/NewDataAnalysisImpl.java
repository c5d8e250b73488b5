/*
 * Takes monitor readings per resource id and files each into that id's StoreInfo from the shared
 * StoreInfoSet, making sure the id's column types are built first. It then asks the save policy,
 * if one was set, to count the reading for that id. save does no storing itself: it starts a new
 * thread that calls the store manager's save. Failures while filing or counting are logged with
 * the offending map and never rethrown to the caller.
 */
package com.neusoft.unieap.service.monitor.data.analysis;

import com.neusoft.unieap.service.monitor.data.policy.SavePolicy;
import com.neusoft.unieap.service.monitor.log.LoggerManager;
import com.neusoft.unieap.service.monitor.watch.MonitorManager;
import com.neusoft.unieap.util.I18nUtil;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

public class NewDataAnalysisImpl implements DataAnalysis {

	
	/**
	 * Static, and every constructor reassigns it to the same StoreInfoSet singleton, so all
	 * instances share one set.
	 */
	private static StoreInfoSet infoset =null;
	private SavePolicy policy = null;
	private LoggerManager logger = LoggerManager.getInstance();

	public NewDataAnalysisImpl(){
		
		infoset = StoreInfoSet.getInstance();
	}
	
	
	public StoreInfo getInfo (String id){
		return infoset.getInfo(id);
	}
	

	public void analyse(String id, Map map) {

		StoreInfo si = getInfo(id);
		moveMonitorData(id, map,si);
		// Without a prior setPolicies call, readings are still filed but nothing is counted.
		if (policy == null) {
			return;
		}
		try {
			policy.increase(id);
		} catch (Exception e1) {
			logger.outputError(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.data.analysis.NewDataAnalysisImpl.analyse1")+" resid"+I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.data.analysis.NewDataAnalysisImpl.analyse2")+map,e1);
		}
	}

	private void moveMonitorData(String id,Map map,StoreInfo si){
		try {
			// Building types comes before add; an exception anywhere in this block skips add, so
			// that reading is only logged and then dropped.
			setTypes(id,map);
			
			si.add(map);
		} catch (Exception e) {
			logger.outputError(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.data.analysis.NewDataAnalysisImpl.moveMonitorData1")+" resid"+I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.data.analysis.NewDataAnalysisImpl.moveMonitorData2")+map,e);
		}
	}
	public void save() {
		
		// 在根线程组中启动存储线程
		ThreadGroup group = Thread.currentThread().getThreadGroup();
		// Climbs until getParent() returns null, so the store thread is created in the topmost
		// group of the caller's hierarchy rather than in the caller's own group.
		ThreadGroup parent = group.getParent();
		while (parent.getParent()!=null){
			parent = parent.getParent();
		}
		Thread t = new Thread(parent,new Runnable(){
			public void run(){
				MonitorManager.getInstance().getStoreManager().save();
			}
		},"monitor_"+System.currentTimeMillis());
		t.start();
		
	}
	private Map copyMap(Map src){
		if (src == null || src.size()==0) {
			return null;
		}
		Map desc = new Hashtable();
		Iterator iter = src.keySet().iterator();
		String key = null;
		Object value = null;
		while(iter.hasNext()){
			key = (String)iter.next();
			value = src.get(key);
			if (desc.get(key) == null){
				desc.put(key, value);
			}
		}
		return desc;
	}
	
	public Map getTypes(String id) {
		
		return infoset.getInfo(id).getTypes(id);
	}
	
	public void setTypes(String id,Map storeMap) {
			
		infoset.getInfo(id).setTypes( id,storeMap);
	}
	
	public void setPolicies(SavePolicy policy) {
		this.policy = policy;
	}

	public void closePolicy() {

		// Requires setPolicies to have been called with a non-null policy first.
		policy.close();
	}
}
