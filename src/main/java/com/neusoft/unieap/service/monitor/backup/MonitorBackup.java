/*
 * Backs up monitoring data when a monitor manager exists. It walks every configured resource and
 * backs up that resource's table, then the EAP_MONITOR_RELATION table. All of this runs in one
 * transaction on the persistence manager for the default store's datasource; an exception is
 * logged and rolls the whole batch back, and the manager is closed either way.
 */
package com.neusoft.unieap.service.monitor.backup;

import com.neusoft.drm.DBPersistenceManager;
import com.neusoft.drm.DrmSysManager;
import com.neusoft.drm.Transaction;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.service.backup.BackupDefaultImpl;
import com.neusoft.unieap.service.monitor.conf.ResourceConfig;
import com.neusoft.unieap.service.monitor.util.MetadataHelper;
import com.neusoft.unieap.service.monitor.watch.MonitorManager;

import java.util.Iterator;
import java.util.Map;

import org.apache.commons.logging.LogFactory;

/**
 * 备份服务监控数据
 * 
 */
public class MonitorBackup extends BackupDefaultImpl {
	
	/**
	 * Returns 0 in every case: no monitor, success, or failure with rollback.
	 */
	public int executeBackup() {
		if(MonitorManager.getInstance() == null) return 0;
		Map ress = MetadataHelper.getInstance().getResources();
		ResourceConfig rc = null;
		String tableName = null;
		DBPersistenceManager pm = getPM();
		Transaction tran = pm.currentTransaction();
		try {
			tran.begin();
			for(Iterator iter = ress.values().iterator(); iter.hasNext(); ) {
				rc = (ResourceConfig) iter.next();
				tableName = rc.getTableName();
				// Resources whose table name is null or empty are skipped instead of failing the
				// batch.
				if(tableName == null || tableName.equals("")) continue;
				backup(pm, tableName);
			}
			// The relation table is backed up last, in the same transaction, so it commits or
			// rolls back together with the resource tables.
			backup(pm, "EAP_MONITOR_RELATION");
			tran.commit();
		} catch(Exception e) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
			tran.rollback();
		}finally{
			pm.close();
		}
		return 0;
	}
	
	/**
	 * Passes the fixed name ENDTIME to the inherited three-argument backup.
	 */
	private void backup(DBPersistenceManager pm, String tableName) throws Exception {
		backup(pm, tableName, "ENDTIME");
	}
	
	protected DBPersistenceManager getPM() {
		DrmSysManager drmmgr = DrmSysManager.getInstance();
		// The datasource id is the "datasource" parameter of the default store.
		String storeid = (String) MetadataHelper.getInstance().getDefaultStore().getParams().get("datasource");
		return drmmgr.getDBPersistenceManager(storeid);
	}
}
