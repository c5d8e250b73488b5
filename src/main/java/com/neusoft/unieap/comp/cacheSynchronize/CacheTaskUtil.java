/*
 * Keeps the in-memory status map CacheSynchronizeConfig.allCacheStatus in line with the timestamps
 * in UP_CACHEOBJECT_TIMESTAMP. A node that changes data calls updateCache(type, sessionID) to
 * stamp the row with database time and mirror that stamp locally. CacheTask on each node calls
 * isUpdate to find rows whose time differs from memory. Handlers call updateCache(type) after
 * reloading to copy the row time into memory. Times are compared as strings with equalsIgnoreCase,
 * so both paths must produce the same text for a type to count as current.
 */
package com.neusoft.unieap.comp.cacheSynchronize;

import com.neusoft.unieap.config.CacheSynchronizeConfig;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.misc.DateTool;
import com.neusoft.unieap.util.DBAccessHelper;
import com.neusoft.unieap.util.datastore.SQLQueryPara;
import com.neusoft.unieap.util.datastore.ValueDataSet;
import com.neusoft.unieap.util.datastore.applogic.CommonDataAccessApplogic;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.LogFactory;

public class CacheTaskUtil {
	public static final String TABLE_CACHE_STATUS = "UP_CACHEOBJECT_TIMESTAMP";

	/**
	 * 将此类型的更新时间设为数据库当前时间，并同步到内存中的状态
	 * 
	 * @param type
	 * @param sessionID 为null时不在事务中执行
	 */
	public static void updateCache(String type, String sessionID) {
		// Does nothing unless synchronization is enabled by the text true, in any letter case.
		if (CacheSynchronizeConfig.isEnabled
				.equalsIgnoreCase("true")) {
			// Taking the stamp from the database clock gives every node one time source. The loop
			// below keeps the last row's value, or empty text if there is no row.
			String updateTimeSql = "select to_char(sysdate,'yyyy-mm-dd hh24:mi:ss') as sysdata from dual";
			ValueDataSet dset = null;
			try {
				dset = getAgent().executeQuery(
						new SQLQueryPara(updateTimeSql));
			} catch (Exception e) {
				LogFactory.getLog(SystemConfig.logCatagroy).error("",
						e);
				throw new RuntimeException(e);
			}
			String updateTime = "";
			while (dset != null && dset.next()) {
				updateTime = dset.getString("sysdata");
			}
			String sql1 = new StringBuffer("update ").append(TABLE_CACHE_STATUS)
					.append(" set update_time = to_date('").append(escapeSql(updateTime))
					.append("','YYYY-MM-DD HH24:MI:SS') where type='")
					.append(escapeSql(type)).append("'").toString();
			// With no session the update runs directly on the EAP source; otherwise it joins that
			// transaction. A failure is logged and rethrown unchecked, and memory is left
			// unchanged.
			try {
				if(sessionID==null)
					getAgent().executeUpdate(DBAccessHelper.EAPSourceName,
						sql1);
				else
					getAgent().executeUpdateInTran(sessionID,sql1);
			} catch (Exception e) {
				LogFactory.getLog(SystemConfig.logCatagroy).error("",
						e);
				throw new RuntimeException(e);
			}
			// Memory is updated after the row, so this node does not flag its own change on the
			// next poll. This still happens when no row matches the type.
			CacheStatusVO status = new CacheStatusVO();
			status.setType(type);
			status.setUpdateTime(updateTime);
			CacheSynchronizeConfig.allCacheStatus.put(type, status);
		}
	}

	/**
	 * 更新此类型的当前状态
	 * 
	 * @param type
	 */
	public static void updateCache(String type) {

		// Reads the row time after a reload; the loop stops at the first row whose formatted date
		// is not null.
		String updateTimeSql = new StringBuffer(
				"select update_time from ").append(TABLE_CACHE_STATUS).append(" where type = '").append(escapeSql(type))
				.append("'").toString();
		ValueDataSet dset = null;
		String updateTime = "";
		try {
			dset = getAgent().executeQuery(new SQLQueryPara(updateTimeSql));
			dset.moveFirst();

			while (dset.next()) {
				updateTime = DateTool.getDate(dset.getDate(1), "YYYY-MM-DD HH24:MI:SS");
				if (updateTime != null) {
					break;
				}
			}
		} catch (Exception e) {
			// Query errors are only logged. The status is still stored, with empty time if no row
			// was read, so the next poll flags the type again.
			LogFactory.getLog(SystemConfig.logCatagroy).error("",
					e);
		}
		CacheStatusVO status = new CacheStatusVO();
		status.setType(type);
		status.setUpdateTime(updateTime);
		CacheSynchronizeConfig.allCacheStatus.put(type, status);

	}

	/**
	 * 判断某一个类型的缓存是否要更新
	 * 
	 * @param type
	 * @return 数据库中的更新时间与内存中的不同时返回true
	 */
	public static boolean isUpdate(String type) {
		CacheStatusVO status = new CacheStatusVO();
		status = (CacheStatusVO) CacheSynchronizeConfig.allCacheStatus
				.get(type);
		String sql = new StringBuffer("select update_time from ").append(TABLE_CACHE_STATUS)
				.append(" where type = '").append(escapeSql(type)).append("'").toString();
		ValueDataSet dset = null;
		try {
			dset = getAgent().executeQuery(new SQLQueryPara(sql));

		} catch (Exception e) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("",
					e);
		}

		// A failed query reports no change instead of throwing.
		if (dset == null)
			return false;
		String updateTime = "";
		while (dset.next()) {
			updateTime = DateTool.getDate(dset
					.getDate("update_time"),"YYYY-MM-DD HH24:MI:SS");
		}
		// A missing row or a null or empty time means no change. Otherwise a type absent from
		// memory, or with a different time, needs a reload: memory T1 against row T2 returns true.
		if (updateTime == null || updateTime.equalsIgnoreCase("")) {
			return false;
		} else {
			if (status != null && updateTime.equalsIgnoreCase(status.getUpdateTime())) {
				return false;
			} else {
				return true;
			}
		}
	}

	/**
	 * 一次判断所有类型的缓存是否需要更新，返回需要更新的类型列表；查询失败时返回null
	 * 
	 * @return
	 */
	public static List isUpdate() {
		List result = new ArrayList();
		String sql = new StringBuffer("select * from ").append(TABLE_CACHE_STATUS).append("")
				.toString();
		ValueDataSet dset = null;
		try {
			dset = getAgent().executeQuery(new SQLQueryPara(sql));

		} catch (Exception e) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("",
					e);
		}

		// Returning null, not an empty list, tells CacheTask the query failed.
		if (dset == null)
			return null;
		// Copy of the in-memory keys. Each type found in the table is removed, leaving the types
		// known only in memory.
		Iterator iter = CacheSynchronizeConfig.allCacheStatus.keySet().iterator();
		List l = new ArrayList();
		while (iter.hasNext()) {
			l.add(iter.next());
		}
		while (dset.next()) {
			String type = dset.getString("type");
			String updateTime = DateTool.getDate(dset
					.getDate("update_time"),"YYYY-MM-DD HH24:MI:SS");
			CacheStatusVO status = (CacheStatusVO) CacheSynchronizeConfig.allCacheStatus.get(type);
			// Example: memory holds a and b, and the table holds a with the same time plus c. Then
			// c is added here, a is not, and b stays in l and is appended later, giving [c, b].
			if (status == null || !updateTime.equalsIgnoreCase(status.getUpdateTime()))
				result.add(type);
			l.remove(type);
		}
		// 内存中有而数据库中没有的类型也需要更新
		Iterator iterator = l.iterator();
		while (iterator.hasNext()) {
			result.add(iterator.next());
		}
		return result;
	}

	/**
	 * Fetches the shared data access singleton on every call.
	 */
	public static CommonDataAccessApplogic getAgent() {
		return CommonDataAccessApplogic.getInstance();
	}

	// 转义SQL字符串字面量中的单引号
	private static String escapeSql(String value) {
		// For example a'b becomes a''b; a null value becomes the literal text null.
		return String.valueOf(value).replace("'", "''");
	}
}
