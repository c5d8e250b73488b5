/*
 * Static helpers that reach the DrmSysManager singleton and hand back a DBPersistenceManager for a
 * data source name, for a dataset's configured source or for an object kept under a session ID. It
 * also returns dataset metadata and a transaction found by JNDI. Null or empty source names fall
 * back to EAPSourceName, and getPMByDataSetName reads the dataset's metadata and then calls
 * getPMByName or getPM.
 */
package com.neusoft.unieap.util;

import com.neusoft.drm.DBPersistenceManager;
import com.neusoft.drm.DrmPersistenceException;
import com.neusoft.drm.DrmService;
import com.neusoft.drm.DrmSysManager;
import com.neusoft.drm.common.metadata.DataSetMetaData;
import com.neusoft.udolink.UDOLinkTransaction;

import javax.naming.Context;
import javax.naming.NamingException;

public class DBAccessHelper {

	/**
	 * Default data source name used whenever a caller gives none; it is a public static that is
	 * not final, so reassigning it changes the fallback for every later call.
	 */
	public static String EAPSourceName = "UNIEAP";

	// 返回DO系统管理对象实例
	public static DrmSysManager getOPSysMgr() {
		return DrmSysManager.getInstance();
	}

	//平台开发者使用的方法。该方法用于使用指定数据源名称获得DBPersistenceManager实例
	public static DBPersistenceManager getPMByName(String dataSourceName) {
		DrmSysManager sysMgr = DBAccessHelper.getOPSysMgr();
		DBPersistenceManager pm = null;
		// Null and the empty string both select the default source; a name that yields no manager
		// throws instead of returning null.
		if (dataSourceName != null && !dataSourceName.equals("")) {
			pm = sysMgr.getDataSetPersistenceManager(dataSourceName);
		} else {
			pm = sysMgr.getDataSetPersistenceManager(EAPSourceName);
		}
		if (pm == null) {
			throw new DrmPersistenceException(" error dsID");
		}
		return pm;
	}

	//平台开发者请不使用该方法。该方法直接返回平台默认的DBPersistenceManager实例
	//尽管该方法比较方便，但请平台开发者尽量不要使用
	public static DBPersistenceManager getPM() {
		DrmSysManager sysMgr = DBAccessHelper.getOPSysMgr();
		DBPersistenceManager pm = null;
		// There is no null check here, so whatever the manager gives for the default name, null
		// included, goes straight to the caller.
		pm = sysMgr.getDataSetPersistenceManager(EAPSourceName);
		return pm;
	}

	//平台开发者请不使用该方法。该方法从session中获取指定id的PM
	public static DBPersistenceManager getPMFromCache(String sessionID) {
		// The kept object is looked up by session ID and cast without a type check, so a non-null
		// object of another type fails with ClassCastException.
		Object obj = DBAccessHelper.getOPSysMgr().getObjectKept(sessionID);
		if (obj == null) {
			throw new DrmPersistenceException(" error sessionID");
		}
		DBPersistenceManager pm = (DBPersistenceManager) obj;
		return pm;
	}

	//获取指定类型的MetaData，返回给函数调用者
	public static DataSetMetaData getMetaData(String clsName) {
		return DBAccessHelper.getOPSysMgr().getMetaData(clsName);
	}

	//获取指定DataSet的DBPersistenceManager
	//仅供应用开发者使用
	public static DBPersistenceManager getPMByDataSetName(String datasetName) {
		DrmSysManager sysMgr = DrmSysManager.getInstance();
		DataSetMetaData dsMetaData = sysMgr.getMetaData(datasetName);

		String dataSourceName = dsMetaData.getDataSourceName();
		DBPersistenceManager pm = null;

		// A dataset with its own source goes through getPMByName and so throws if that source has
		// no manager; a dataset with no source uses getPM, which does not check.
		if (dataSourceName != null && !dataSourceName.equals("")) {
			pm = DBAccessHelper.getPMByName(dataSourceName);
		} else {
			pm = DBAccessHelper.getPM();
		}
		return pm;
	}

	//获取指定DataSet的DBPersistenceManager名称
	//仅供应用开发者使用
	public static String getPMNameByDataSetName(String datasetName) {
		DrmSysManager sysMgr = DrmSysManager.getInstance();
		DataSetMetaData dsMetaData = sysMgr.getMetaData(datasetName);
		return dsMetaData.getDataSourceName();
	}

	public static UDOLinkTransaction getTransaction() throws NamingException {
		DrmService drmService = DrmSysManager.getService();
		Context ctx = drmService.getInitialContext();
		// The string is a JNDI name in the service's initial context; NamingException propagates,
		// and the cast fails if some other object is bound there.
		UDOLinkTransaction tx = (UDOLinkTransaction) ctx.lookup("java:comb/UDOLinkTransaction");
		return tx;
	}
}
