/*
 * For each column of the first loaded row that the coldata config lists for customkey, counts the
 * distinct non-null values of that column. The count covers every row of the resource that matches
 * the condition, not just the page. Each column gets its own query and its own persistence
 * manager. The counts are returned in a map keyed by column.
 */
package com.neusoft.unieap.service.monitor.data.search;

import com.neusoft.drm.DBPersistenceManager;
import com.neusoft.drm.DrmSysManager;
import com.neusoft.drm.dataexpress.DataSet;
import com.neusoft.unieap.config.MonitorServiceConfig;
import com.neusoft.unieap.service.backup.BackupManager;
import com.neusoft.unieap.service.monitor.log.LoggerManager;
import com.neusoft.unieap.service.monitor.util.MetadataHelper;
import com.neusoft.unieap.util.I18nUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DefaultConditionCountManufactureImpl implements
	ComplexSearchElementManufacturer {

    public Object getSearchElement(String resID, String condition, int pageNo,int pageSize,
	    ComplexSearchResult cresult, String customkey) {
	Map result = new HashMap();
	List data = cresult.getData();
	// With no rows on the page there are no column keys to count, so an empty map is returned.
	if (data == null || data.size() == 0) {
	    return new HashMap();
	}
	// The first row's keys stand in for the columns of every row.
	Set set = ((Map) data.get(0)).keySet();
	Iterator it = set.iterator();
	while (it.hasNext()) {
	    String key = (String) it.next();

	    if (needCalculate(resID, key, customkey)) {
		Object obj = getConditionCount(resID, key, condition);
		// A null count comes from a failed query, and its key is left out.
		if (obj != null) {
		    result.put(key, obj);
		}
	    }

	}
	return result;
    }
    
    private String getDBType(DBPersistenceManager pm) {
	String type = pm.getPlatform();
	return type;
    }

    private Object getConditionCount(String resID, String key, String condition) {

	DBPersistenceManager pm = getPM(resID);

	String tablename = MetadataHelper.getInstance().getResource(resID).getTableName();

	// Uses the same resource filter as the page query, with the condition appended verbatim.
	String con = condition == null ? new StringBuffer(" RESID='").append(resID).append("'").toString() : new StringBuffer("  RESID='").append(resID).append("' and ").append(
		condition).toString();


	// For a column STATUS on table T this becomes: select count(*) from (select distinct STATUS
	// from T where STATUS is not null and RESID='r' ).
	String sql = new StringBuffer("select count(*) from  (select distinct  ").append(
		key).append("  from  ").append(tablename).append("  where ").append(key)
		.append(" is not null and ").append(con).append(" )").toString();
	
	// SQL Server, DB2 and Sybase need an alias on a derived table, so "as aa" is added for them.
	if(pm.getDatabasePlatform().isSQLServer() || pm.getDatabasePlatform().isDB2() || pm.getDatabasePlatform().isSybase()) {
	    sql = new StringBuffer(sql).append(" as aa").toString();
	}
	try {
	    // The results of all statements are merged, and the first column of the rows walked is
	    // summed into one count.
	    DataSet ds = executeQuery(pm,getQuerySqls(sql,tablename));

	    ds.moveFirst();

	    int sum = 0;
	    while (ds.next()) {
		sum=sum+ds.getInt(1);
	    }
	    return new Integer(sum);
	} catch (Exception e) {
	    LoggerManager.getInstance().outputError(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.data.search.DefaultConditionCountManufactureImpl.getConditionCount")+
		    resID + ":" + key + ":" + condition);
	    return null;
	}
	finally {
	   
	    // Each call opens its own persistence manager and closes it here, whether the query
	    // succeeds or fails.
	    pm.close();
	}

    }

    private boolean needCalculate(String key) {


	return false;

    }

    /**
     * Chooses the datasource the same way ComplexSearchResult.getPM does: the resource's store if
     * it names one, otherwise the default store.
     */
    private DBPersistenceManager getPM(String id) {
	String storeId = MetadataHelper.getInstance().getResource(id).getStoreId();
	String dsid = null;
	if (storeId != null && !storeId.trim().equals("")) {
	    dsid = (String) MetadataHelper.getInstance().getStore(storeId)
		    .getParams().get("datasource");
	} else {
	    dsid = (String) MetadataHelper.getInstance().getDefaultStore()
		    .getParams().get("datasource");
	}
	DrmSysManager drmmgr = DrmSysManager
		.getInstance();
	DBPersistenceManager pm = drmmgr.getDBPersistenceManager(dsid);
	return pm;
    }
    
    /**
     * A key is counted only if the coldata config lists it for this resource and customkey.
     */
    private boolean needCalculate(String resID,String key,String customkey){
	 return MetadataHelper.getInstance().isInColdatas(resID, key,customkey);
	}
    private String[] getQuerySqls(String sql,String tablename) {
	  if (!MonitorServiceConfig.isIncludeBackupTable) {
	      return new String[]{sql};
	  }
	return BackupManager.getInstance().getQuerySQLs("MonitorLog",sql,new String[]{tablename});
      }
	private DataSet executeQuery(DBPersistenceManager pm,String[] sqls) throws Exception {
	    DataSet ds =null;
	    DataSet dstemp=null;
	    for(int i=0;i<sqls.length;i++){
		 if(i==0){
		     ds=(DataSet)pm.executeQuery(sqls[i]);
		 }else{
		     ds.mergeDataSet((DataSet)pm.executeQuery(sqls[i]));
		 }
	    }
	    return ds;  
	}

}
