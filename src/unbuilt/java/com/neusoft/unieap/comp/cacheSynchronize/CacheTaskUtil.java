/*
 * Keeps the in-memory times in CacheSynchronizeConfig.allCacheStatus in step with the update_time
 * column of the cacheobject_status table, one row per cache type. The two-argument updateCache
 * stamps the database time into the row through the given session id after a data change. The
 * one-argument form copies the stored time into memory after a reload, and isUpdate compares the
 * two. Times are held as strings built by DateTool with one pattern, so equality is plain string
 * comparison.
 */
package com.neusoft.unieap.comp.cacheSynchronize;

import com.neusoft.unieap.config.CacheSynchronizeConfig;
import com.neusoft.unieap.misc.DateTool;
import com.neusoft.unieap.util.datastore.SQLQueryPara;
import com.neusoft.unieap.util.datastore.ValueDataSet;
import com.neusoft.unieap.util.datastore.applogic.CommonDataAccessApplogic;

public class CacheTaskUtil {
	
	/**
	 * 
	 * @param type
	 * @param sessionId
	 * 当调用源进行数据变化时，将当前的时间写入cacheobject_status中。
	 */
	public static void updateCache(String type, String sessionId){
		// Does nothing unless the isEnabled setting equals "true", ignoring case.
		if(CacheSynchronizeConfig.isEnabled.equalsIgnoreCase("true")){
			// Reads the database's sysdate rather than the local clock, so the stamp written here
			// matches what later reads of the same database return.
			String updateTimeSql = "select sysdate from dual";
			ValueDataSet dset0 = null;
			try {
				dset0 = getAgent().executeQuery(new SQLQueryPara(updateTimeSql));
			} catch (Exception e1) {
				e1.printStackTrace();
				throw new RuntimeException(e1);
			}
			String updateTime = "";
			while (dset0 != null && dset0.next()) {
				updateTime = DateTool.getDate(dset0.getDate("sysdate"),"YYYY-MM-DD HH24:MI:SS");
			}
			// The time string is parsed back with the same pattern it was formatted with, and only
			// the row whose type matches is changed.
			String sql1 ="update cacheobject_status set update_time = to_date('"+ updateTime+"','YYYY-MM-DD HH24:MI:SS') where type='"+type+"'";  
			try {
				getAgent().executeUpdateInTran(sessionId, sql1);
			} catch (Exception e1) {
				e1.printStackTrace();
				throw new RuntimeException(e1);
			}
			
			CacheStatusVO status = new CacheStatusVO();
			status.setType(type);
			status.setUpdateTime(updateTime);
			// Memory gets the very string written to the row, so a later isUpdate for this type
			// returns false until the row is stamped again.
			CacheSynchronizeConfig.allCacheStatus.put(type, status);
		}
	}
	
	/**
	 * 
	 * @param type
	 * 当启动服务就把cacheobject_status中的update_time写入内存。
	 */
	public static void updateCache(String type){
		// If the query fails or returns no row, the exception is only printed and the status is
		// still stored with updateTime "", so the next isUpdate treats any non-empty database time
		// as a change.
		String updateTimeSql = "select update_time from cacheobject_status where type = '"
				+ type + "'";
		ValueDataSet dset = null;
		String updateTime = "";
		try {
			dset = getAgent().executeQuery(new SQLQueryPara(updateTimeSql));
			dset.moveFirst();
			while (dset.next()) {
				updateTime = DateTool.getDate(dset.getDate(1),"YYYY-MM-DD HH24:MI:SS");
				// Stops at the first row whose formatted time is not null.
				if(updateTime != null){
					break;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		CacheStatusVO status = new CacheStatusVO();
		status.setType(type);
		status.setUpdateTime(updateTime);
		CacheSynchronizeConfig.allCacheStatus.put(type, status);
	}
	

	/**
	 * 
	 * @param type
	 * @return
	 * 判断数据库中的时间和内存中的时间是否相等，如果相等则不更新。
	 */
	public static boolean isUpdate(String type) {
		// A type with no in-memory status from updateCache counts as changed.
		CacheStatusVO status = new CacheStatusVO();
		status = (CacheStatusVO)CacheSynchronizeConfig.allCacheStatus.get(type);
		String sql = "select update_time from cacheobject_status where type = '"
				+ type + "'";
		ValueDataSet dset = null;
		try {
			dset = getAgent().executeQuery(new SQLQueryPara(sql));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A failed query counts as no change, so CacheTask skips this type on this run.
		if (dset == null) {
			return false;
		}
		String updateTime = "";
		// With several rows, the last row's time is the one compared.
		while (dset != null && dset.next()) {
			updateTime = DateTool.getDate(dset.getDate("update_time"), "YYYY-MM-DD HH24:MI:SS");
		}
		// An empty time, as when no row exists, counts as no change.
		if (updateTime != null && !updateTime.equalsIgnoreCase("")) {
			// If the row still holds the time this process last stamped or loaded, nothing
			// reloads; a newer stamp written by any caller makes the strings differ and returns
			// true.
			if (status != null && updateTime.equalsIgnoreCase(status.getUpdateTime())) {
				return false;
			}else{
				return true;
			}

		}else{
			return false;
		}
	}
	
	public static CommonDataAccessApplogic getAgent() {
		return CommonDataAccessApplogic.getInstance();
	}
}
