/*
 * Backs up log table rows in one database transaction, and only when the backup configuration is
 * enabled. executeBackup gets a persistence manager, begins its transaction, runs the inherited
 * backup on the table and date column, then commits; any exception rolls back and logs the error.
 */
package com.neusoft.unieap.service.log.backup;

import com.neusoft.drm.DBPersistenceManager;
import com.neusoft.drm.Transaction;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.service.backup.BackupDefaultImpl;
import com.neusoft.unieap.util.DBAccessHelper;

import org.apache.commons.logging.LogFactory;

/**
 * 
 * 数据库日志的备份实现类
 */

public class DbLogBackupDefaultImpl extends BackupDefaultImpl{
	
	String tableName="UP_LOG_LOGTABLE";//日志表名称 
    
    String dateFieldName="log_date";//查询字段名称
    
    // %d{pattern}:表示日志事件的发生时间 %c:表示日志事件的category名称
    // %p:表示日志事件的优先权 %m:表示日志事件的消息
	protected String logParas="(log_date,log_category,log_priority,log_message) values (" +
			"to_date('%d{yyyy/MM/dd-hh:mm:ss}','YYYY/MM/DD-HH:MI:SS')," +
			"'%c','%p','%m'";
	
	public int executeBackup(){ 
		if(!getBackupConfig().isEnable()){
			return 0;
		}
		DBPersistenceManager pm = DBAccessHelper.getPM();
		Transaction tran = pm.currentTransaction();
		try{
			tran.begin();
			// The inherited routine gets the table and date column from these fields.
			backup(pm,tableName,dateFieldName);
			tran.commit();
		}catch(Exception ex){
			tran.rollback();
			LogFactory.getLog(SystemConfig.logCatagroy).error("",ex);
			return 0;
		}finally{
			// Runs after commit and after the catch block's return, so the manager is closed on
			// every path.
			pm.close();
		}
		return 0;
	}
}
