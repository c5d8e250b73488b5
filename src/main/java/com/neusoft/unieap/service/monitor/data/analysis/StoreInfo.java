/*
 * Buffers the monitor records of one resource id in a Vector and lazily builds a map from property
 * key to database column type code. Records enter through add and leave through getAll (a copy
 * that leaves the list intact), remove, getAllNoThreadResAndClearIt (drains every non-thread
 * entry) or getMonitorFieldAndClearIt (takes one by uid). Each list operation locks the list
 * object itself. The type map is built from the resource configuration's fields and the table's
 * column metadata in the default store's datasource, and is not rebuilt after a successful build.
 */
package com.neusoft.unieap.service.monitor.data.analysis;

import com.neusoft.drm.DBPersistenceManager;
import com.neusoft.drm.DrmDBToolKit;
import com.neusoft.drm.DrmSysManager;
import com.neusoft.drm.common.DBToolKit.ColumnInfoBean;
import com.neusoft.drm.common.DBToolKit.DRMToolKitFactory;
import com.neusoft.unieap.service.monitor.conf.ResourceConfig;
import com.neusoft.unieap.service.monitor.log.LoggerManager;
import com.neusoft.unieap.service.monitor.util.MetadataHelper;
import com.neusoft.unieap.service.monitor.watch.MonitorField;
import com.neusoft.unieap.util.I18nUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class StoreInfo {


    private LoggerManager logger = LoggerManager.getInstance();
	private List list = null;
	/**
	 * Set by add to the position of the newest element; stays -1 until the first add.
	 */
	private int index= -1;
	/**
	 * Volatile so a map finished by one thread is visible to others; setTypes fills a local map
	 * and assigns it only at the end, so readers never see a partly built map.
	 */
	private volatile Map types = null;
	
	public StoreInfo(){
		list = new Vector();
	}
	
	/**
	 * Builds on first use; still returns null if that build failed.
	 */
	public  Map getTypes(String resid){
			
		if (types == null){
			setTypes(resid,null);
		}
		return types;
	}
	
	public void setTypes(String id ,Map props){
		// This check is unlocked, so two threads can both pass it and build; the later assignment
		// replaces the earlier map.
		if (types != null) {
			return;
		}
		try {
			Map built = new HashMap();
			ResourceConfig rc = MetadataHelper.getInstance().getResource(id);

			List fieldList = rc.getFieldedProperty();
			String tableName = rc.getTableName();
			DrmSysManager drmmgr =DrmSysManager.getInstance();
			String storeid = (String)MetadataHelper.getInstance().getDefaultStore().getParams().get("datasource");
			DBPersistenceManager pm = drmmgr.getDBPersistenceManager(storeid);
			DrmDBToolKit kit = (DrmDBToolKit) pm.getToolkit(DRMToolKitFactory.DB_TOOLKIT);
			ColumnInfoBean[] beans = kit.getColumnInfoSimple(tableName);
			
			Map temp = new HashMap();
			ColumnInfoBean bean = null;
			String typeS = null;
			// Column names are lowercased so the lookup below matches whatever case the database
			// reports; the type code is stored as a string.
			for (int i = 0; i < beans.length; i++) {
				bean = beans[i];
				typeS = String.valueOf(bean.getDataType());
				temp.put(bean.getColumnName().toLowerCase(), typeS);
			}
			
			Iterator iter = fieldList.iterator();			
			String key = null;
			while(iter.hasNext()){
				key = (String)iter.next();
				// Keys rejected by isValidPropId get no entry; a valid key whose column is missing
				// from the table maps to null.
				if (!MetadataHelper.getInstance().isValidPropId(id, key)){
					continue;
				}
				// Example: key "cpu" mapped to field "CPU_USAGE", and table column "cpu_usage"
				// with type code 3, gives "cpu" -> "3".
				built.put(key, temp.get(rc.getField(key).toLowerCase()));				
			}
			types = built;
		} catch (Exception e) {
			LoggerManager.getInstance().outputError(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.data.analysis.StoreInfo.setTypes")+id,e);
			// Leaves types unset so a later getTypes rebuilds it from scratch.
			types = null;
		}
				
	}

	public  void add(Object  obj) {
		
		synchronized(list){
			
			list.add(obj);
			logger.outputMessage(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.data.analysis.StoreInfo.add")+obj, this);
			
			// After the third add, for instance, index becomes 2.
			index = list.size()-1;
		}
	}
		
	public List getAll() {

		synchronized(list){
			
			// Returns a copy, so callers can walk it without holding the lock while add keeps
			// appending.
			List src = new ArrayList();
			for (int i = 0; i < list.size(); i++) {
				logger.outputMessage(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.data.analysis.StoreInfo.getAll1")+list.get(i), this);
				src.add(list.get(i));
			}
		logger.outputMessage(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.data.analysis.StoreInfo.getAll2")+"StoreInfo"+I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.data.analysis.StoreInfo.getAll3")+src.size()+I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.data.analysis.StoreInfo.getAll4"), this);
			
			return src;		
		}
	}

	public List getAllNoThreadResAndClearIt(){
		synchronized(list){
			logger.outputMessage(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.data.analysis.StoreInfo.getAllNoThreadResAndClearIt1")+this+I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.data.analysis.StoreInfo.getAllNoThreadResAndClearIt2")+list.size(), this);
			// Every element is cast to MonitorField, so this assumes the list holds only
			// MonitorField objects.
			Iterator it = list.iterator();
			List noThreadRes = new ArrayList();
			while(it.hasNext()){
				MonitorField mf = (MonitorField)it.next();
				if(!MetadataHelper.getInstance().isThread(mf.getId())){
					noThreadRes.add(mf);
					logger.outputMessage(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.data.analysis.StoreInfo.getAllNoThreadResAndClearIt3")+(mf == null?"null":mf.getId()+mf.getUid()), this);
				}
			}
			// Removing after the loop instead of through the iterator; thread resources stay in
			// the list for later calls.
			list.removeAll(noThreadRes);
			logger.outputMessage(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.data.analysis.StoreInfo.getAllNoThreadResAndClearIt4")+noThreadRes.size()+I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.data.analysis.StoreInfo.getAllNoThreadResAndClearIt5")+list.size()+I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.data.analysis.StoreInfo.getAllNoThreadResAndClearIt6"), this);
			return noThreadRes;
		}
	}
	
	public void remove(List list){
		synchronized(this.list){
			// An empty argument returns at once, without logging or calling removeAll.
			if(list.isEmpty()){
				return;
			}
			Iterator it = list.iterator();
			while(it.hasNext()){
				logger.outputMessage(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.data.analysis.StoreInfo.remove")+it.next(), this);
			}
			// removeAll compares with equals and removes every matching element, including
			// duplicates.
			this.list.removeAll(list);
		}
	}
	
    /**
     * 根据uid取出所需要的MonitorField监控资源，并在列表中清除此mf
     * @param uid 监控资源uid
     */
    public MonitorField getMonitorFieldAndClearIt(String uid){
        // Removes and returns only the first element whose uid equals the argument, or null when
        // none matches; each element's getUid must be non-null.
        synchronized(list){
        	logger.outputMessage(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.data.analysis.StoreInfo.getMonitorFieldAndClearIt1")+this+I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.data.analysis.StoreInfo.getMonitorFieldAndClearIt2")+list.size(), this);
            MonitorField mf = null;
            Iterator it = list.iterator();
            while(it.hasNext()){
                mf = ((MonitorField)it.next());
                if(mf.getUid().equals(uid)){                
                    logger.outputMessage(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.data.analysis.StoreInfo.getMonitorFieldAndClearIt3")+"uid"+uid, this);
                    // Removing through the list is safe here only because the loop breaks right
                    // after, before the iterator is used again.
                    list.remove(mf);
                    break;
                }
                // Reset so that a full pass with no match ends with null.
                mf = null;
            }
            return mf;
        }
    }
}
