/*
 * Static helpers that obtain DBPersistenceManager instances and dataset metadata from the
 * DrmSysManager singleton. A data source name is resolved to its manager, and a null or empty name
 * falls back to the default source "UNIEAP". getPMByDataSetName first reads the data source name
 * from the dataset's metadata, then delegates to getPMByName or getPM. getPMFromCache instead
 * fetches a manager kept under a session ID.
 */
package com.neusoft.unieap.util;

import com.neusoft.drm.DBPersistenceManager;
import com.neusoft.drm.DrmPersistenceException;
import com.neusoft.drm.DrmSysManager;
import com.neusoft.drm.common.metadata.DataSetMetaData;

/**
 * <pre>
 * 	<code>DBAccessHelper.java</code>类.
 * </pre>
 * 
 * service组件读写数据库帮助类
 */
public class DBAccessHelper {

	/**
	 * 默认的数据源名称.
	 */
	public static final String EAPSourceName = "UNIEAP";

	public DBAccessHelper() {
	}

	/** 返回DrmSysManager */
	public static DrmSysManager getOPSysMgr() {
		// Shared entry point to the DrmSysManager singleton for the other lookups.
		return DrmSysManager.getInstance();
	}

	/**
	 * 通过给定的数据源名称找到对应的 DBPersistenceManager .
	 * 
	 * @param dataSourceName
	 *            数据源名称
	 * 
	 * @return 数据访问组件
	 * 
	 */
	public static DBPersistenceManager getPMByName(String dataSourceName) {
		DrmSysManager sysMgr = getOPSysMgr();

		DBPersistenceManager pm = null;

		// A null or empty name selects the default source, so getPMByName("") looks up "UNIEAP".
		if (dataSourceName != null && !dataSourceName.equals("")) {
			pm = (DBPersistenceManager) sysMgr
					.getDataSetPersistenceManager(dataSourceName);
		} else {
			pm = (DBPersistenceManager) sysMgr
					.getDataSetPersistenceManager(EAPSourceName);
		}
		// A missing manager raises DrmPersistenceException instead of returning null; it must be
		// unchecked, since no throws clause is declared.
		if (pm == null) {
			throw new DrmPersistenceException(" error " + "dsID");
		}
		return pm;
	}

	/**
	 * 返回默认数据源的 DBPersistenceManager .
	 * 
	 * @return 数据访问组件
	 * 
	 */
	public static DBPersistenceManager getPM() {
		DrmSysManager sysMgr = getOPSysMgr();

		DBPersistenceManager pm = null;

		// Unlike getPMByName, this returns the lookup result as it is, with no null check.
		pm = (DBPersistenceManager) sysMgr
				.getDataSetPersistenceManager(EAPSourceName);
		return pm;
	}

	/**
	 * 从缓存中取得 DBPersistenceManager .
	 * 
	 * @param sessionID
	 *            会话标识
	 * 
	 * @return 数据访问组件
	 * 
	 */
	public static DBPersistenceManager getPMFromCache(String sessionID) {
		// A null lookup throws DrmPersistenceException, and the kept object is then cast
		// unchecked, so anything other than a DBPersistenceManager stored under that ID throws
		// ClassCastException.
		Object obj = getOPSysMgr().getObjectKept(sessionID);
		if (obj == null) {
			throw new DrmPersistenceException(" error " + "sessionID");
		}

		DBPersistenceManager pm = (DBPersistenceManager) obj;
		return pm;
	}

	/**
	 * 取得数据对象元信息.
	 * 
	 * @param clsName
	 *            元信息名称
	 * @return 元信息对象
	 */
	public static DataSetMetaData getMetaData(String clsName) {
		return getOPSysMgr().getMetaData(clsName);
	}

	/**
	 * 通过给定的数据对象名称找到对应的 DBPersistenceManager .
	 * 
	 * @param datasetName
	 *            数据对象元信息名称
	 * 
	 * @return 数据访问组件
	 * 
	 */
	public static DBPersistenceManager getPMByDataSetName(String datasetName) {
		
		DrmSysManager sysMgr = DrmSysManager.getInstance();

		DataSetMetaData dsMetaData = sysMgr.getMetaData(datasetName);

		String dataSourceName = dsMetaData.getDataSourceName();
		DBPersistenceManager pm = null;
		// A dataset naming a source whose manager is missing makes getPMByName throw, while an
		// unnamed source falls back to the default through getPM.
		if (dataSourceName != null && !dataSourceName.equals("")) {
			pm = getPMByName(dataSourceName);
		} else {
			pm = getPM();
		}
		
		return pm;
	}

	/**
	 * 通过给定的数据对象名称找到对应的数据源名称 .
	 *
	 * @param datasetName
	 *            数据对象元信息名称
	 *
	 * @return String 数据源名称
	 *
	 */
	public static String getPMNameByDataSetName(String datasetName) {
		DrmSysManager sysMgr = DrmSysManager.getInstance();

		DataSetMetaData dsMetaData = sysMgr.getMetaData(datasetName);

		// Returns the name as stored in the metadata, without substituting the default source as
		// getPMByDataSetName does.
		return dsMetaData.getDataSourceName();
	}
}
