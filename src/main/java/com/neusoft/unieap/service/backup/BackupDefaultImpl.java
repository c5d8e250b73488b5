/*
 * Moves aged rows from a source table into a backup table whose name is the source name plus the
 * configured postfix, and rewrites queries so they also read the backup table. backup checks
 * whether the backup table exists and derives a cutoff from the reserve interval. It copies the
 * rows with copyTableData and only then deletes them with clearupTabledata; both build their
 * condition through getWhereCondition on the same date field and cutoff. setBackupConfig must be
 * called first, since backup, the query rewriters and getBackupTable all read the config.
 */
package com.neusoft.unieap.service.backup;

import com.neusoft.drm.DBPersistenceManager;
import com.neusoft.drm.DrmException;
import com.neusoft.udolink.common.dbplatform.DatabasePlatform;
import com.neusoft.unieap.config.BackupConfig;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.util.I18nUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.axis.components.logger.LogFactory;
import org.apache.commons.logging.Log;

public abstract class BackupDefaultImpl implements IResouceBackup {
	
	private Log log = LogFactory.getLog(SystemConfig.logCatagroy);
	
	/**
	 * Supplies the enable flag, reserve interval and table postfix; stays null until
	 * setBackupConfig is called.
	 */
	private BackupConfig backupConfig=null;

	protected void backup(DBPersistenceManager pm,String tableName,
			String dateFieldName) throws Exception{
		if(!getBackupConfig().isEnable())
			return;
		if(pm==null||tableName==null||dateFieldName==null)
			return;
		boolean isTableExist=checkTableExist(pm, getBackupTable(tableName));
		long interval=getBackupConfig().getReserveInterval();
		Timestamp ts=null;
		// The interval is subtracted from the current time in milliseconds: with an interval of
		// 86400000 and a now of 1000000000000, the cutoff is 999913600000 and rows dated before it
		// move. An interval of zero or less leaves ts null, which switches both steps to the
		// subquery form in getWhereCondition.
		if(interval>0){
			Date nowDate=new Date();
			long beginTime = nowDate.getTime() - interval;
			ts=new Timestamp(beginTime);
		}
		boolean isCopySuccess=copyTableData(pm, tableName,dateFieldName,ts,isTableExist);
		// The && keeps clearupTabledata from running after a failed copy, so source rows are
		// deleted only once the copy statement succeeded.
		boolean isClearupSuccess=isCopySuccess&&clearupTabledata(pm, tableName, dateFieldName, ts);
		if(isCopySuccess&&isClearupSuccess){
			log.info(new StringBuffer(String.valueOf(I18nUtil.getLogMessage("platform.info.com.neusoft.unieap.service.backup.BackupDefaultImpl.backup1"))).append("[").append(tableName).append("]").append(I18nUtil.getLogMessage("platform.info.com.neusoft.unieap.service.backup.BackupDefaultImpl.backup3")).toString());
		}else{
			log.info(new StringBuffer(String.valueOf(I18nUtil.getLogMessage("platform.info.com.neusoft.unieap.service.backup.BackupDefaultImpl.backup1"))).append("[").append(tableName).append("]").append(I18nUtil.getLogMessage("platform.info.com.neusoft.unieap.service.backup.BackupDefaultImpl.backup2")).toString());
			throw new Exception(new StringBuffer(String.valueOf(I18nUtil.getExceptionMessage("platform.com.neusoft.unieap.service.backup.BackupDefaultImpl.backup1"))).append("[").append(tableName).append("]").append(I18nUtil.getExceptionMessage("platform.com.neusoft.unieap.service.backup.BackupDefaultImpl.backup2")).toString());
		}
	}

	public boolean checkTableExist(DBPersistenceManager pm, String tableName) {
		// The 1<>1 filter makes the query return no rows, so it only tests that the table can be
		// read; any exception, including a connection failure, is taken to mean the table is
		// missing.
		String testSql= new StringBuffer("select 1 from ").append(tableName).append(" where 1<>1").toString();
		Connection con=null;
		Statement st=null;
		ResultSet rs=null;
		try {
			con=pm.getConnection();
			st=con.createStatement();
			rs=st.executeQuery(testSql);
		}catch(SQLException e){
			log.info(new StringBuffer(String.valueOf(I18nUtil.getLogMessage("platform.info.com.neusoft.unieap.service.backup.BackupDefaultImpl.checkTableExist1"))).append("[").append(tableName).append("]").append(I18nUtil.getLogMessage("platform.info.com.neusoft.unieap.service.backup.BackupDefaultImpl.checkTableExist2")).toString());
			return false;
		}catch(Exception e2){
			log.info(new StringBuffer(String.valueOf(I18nUtil.getLogMessage("platform.info.com.neusoft.unieap.service.backup.BackupDefaultImpl.checkTableExist3"))).append("[").append(tableName).append("]").append(I18nUtil.getLogMessage("platform.info.com.neusoft.unieap.service.backup.BackupDefaultImpl.checkTableExist4")).toString());
			return false;
		}finally{
			try {
				if(rs!=null)
					rs.close();
				if(st!=null)
					st.close();
				if(con!=null)
					con.close();
			} catch (SQLException e1) {
				log.info(e1.getMessage());
				LogFactory.getLog(SystemConfig.logCatagroy).error("",e1);
			}
		}
		return true;
	}

	public String getQuerySQL(String sql, String[] tableNames) {
		if(!getBackupConfig().isEnable()){
			return sql;
		}
		if (getBackupConfig() == null||!getBackupConfig().isEnable()) {
			return sql;
		}
		if (tableNames == null || tableNames.length <= 0)
			return sql;
		// Rewriting needs a " from" after the start of the statement; a statement without one, or
		// one beginning with it, is returned unchanged.
		int fromIndex=sql.toLowerCase().indexOf(" from");
		if (fromIndex <= 0)
			return sql;
		StringBuffer sb = new StringBuffer();
		// Example with postfix _BAK and tableNames {OPLOG}: "select * from OPLOG where A=1"
		// becomes "select * from (select * from OPLOG where A=1 union select * from OPLOG_BAK
		// where A=1)". SQL UNION drops rows that appear in both tables.
		sb.append("select * from (").append(sql).append(" union ");
		String sql_bak = sql;
		for (int i = 0; i < tableNames.length; i++) {
			// Only names whose first occurrence is at or after " from" are swapped. The name is
			// matched literally as a whole word, so a column such as LOG_ID neither counts as an
			// occurrence of LOG nor is replaced; every whole-word match is replaced, including
			// matches before " from".
			Matcher matcher=Pattern.compile("(?<!\\w)"+Pattern.quote(tableNames[i])+"(?!\\w)").matcher(sql_bak);
			if(matcher.find()&&matcher.start()>=fromIndex){
			       	sql_bak=matcher.replaceAll(Matcher.quoteReplacement(getBackupTable(tableNames[i])));
			}
		}
		sb.append(sql_bak).append(")");
		return sb.toString();
	}

	/**
	 * Uses the same rewriting as getQuerySQL but returns the original and rewritten statements as
	 * separate entries instead of a union. When rewriting is skipped, the array holds only the
	 * original; when no name matches, both entries are equal.
	 */
	public String[] getQuerySQLs(String sql, String[] tableNames) {
		if(!getBackupConfig().isEnable()){
			return new String[]{sql};
		}
		if (getBackupConfig() == null||!getBackupConfig().isEnable()) {
			return new String[]{sql};
		}
		if (tableNames == null || tableNames.length <= 0)
			return new String[]{sql};
		int fromIndex=sql.toLowerCase().indexOf(" from");
		if (fromIndex <= 0)
			return new String[]{sql};
		String sql_bak = new String(sql);
		for (int i = 0; i < tableNames.length; i++) {
			Matcher matcher=Pattern.compile("(?<!\\w)"+Pattern.quote(tableNames[i])+"(?!\\w)").matcher(sql_bak);
			if(matcher.find()&&matcher.start()>=fromIndex){
			       	sql_bak=matcher.replaceAll(Matcher.quoteReplacement(getBackupTable(tableNames[i])));
			}
		}
		return new String[]{sql,sql_bak};
	}
	
	/**
	 * BackupManager calls this for each enabled configuration and ignores the returned value.
	 */
	public abstract int executeBackup();

	public void setBackupConfig(BackupConfig config) {
		this.backupConfig=config;
	}
	public BackupConfig getBackupConfig() {
		return backupConfig;
	}

	/**
	 * When the backup table exists, rows are inserted into it; otherwise the table is created from
	 * the source using the platform's own syntax. Returns false for missing arguments, an unknown
	 * platform or a failed statement.
	 */
	private boolean copyTableData(DBPersistenceManager pm, String tableName,
			String dateFieldName, Timestamp beginTime, boolean isTableExist) throws Exception{
		if(pm==null||tableName==null||dateFieldName==null)
			return false;
		DatabasePlatform pf=pm.getDatabasePlatform();
		if(pf==null)
			return false;
		StringBuffer body=new StringBuffer(); 
		StringBuffer whereCondition=new StringBuffer(" where ").append(dateFieldName);
		Object[]values=null;
		String tn=getBackupTable(tableName);
		if(isTableExist){
			//表已经存在
			body.append("insert into ").append(tn).append(" (select * from ").append(tableName);
			values=getWhereCondition(dateFieldName, beginTime, whereCondition,tn,true);
			whereCondition.append(")");
		}else{
			//表不存在
			if(beginTime!=null||pf.isOracle()||pf.isOracle9i()){
				values=getWhereCondition(dateFieldName, beginTime, whereCondition,tn,true);
			}else{
				whereCondition.setLength(0);
			}
			if(pf.isOracle()||pf.isOracle9i()){
				// The 1<>1 filter copies the column layout with no rows; the filtered insert that
				// follows fills it.
				body.append("create table ").append(tn).append(" as select * from ").append(tableName).append(" where 1<>1");
				boolean isCreate=execuetSql(pm,body.toString(),null);
				if(!isCreate){
					log.info(new StringBuffer(String.valueOf(I18nUtil.getLogMessage("platform.info.com.neusoft.unieap.service.backup.BackupDefaultImpl.copyTableData1"))).append("[").append(tn).append("]").append(I18nUtil.getLogMessage("platform.info.com.neusoft.unieap.service.backup.BackupDefaultImpl.copyTableData2")).toString());
					return false;
				}else{
					log.info(new StringBuffer(String.valueOf(I18nUtil.getLogMessage("platform.info.com.neusoft.unieap.service.backup.BackupDefaultImpl.copyTableData1"))).append("[").append(tn).append("]").append(I18nUtil.getLogMessage("platform.info.com.neusoft.unieap.service.backup.BackupDefaultImpl.copyTableData3")).toString());
				}
				// The buffer is reused for the insert, so the create text must be cleared first.
				body.delete(0, body.length()); 
				body.append("insert into ").append(tn).append(" (select * from ").append(tableName);
				whereCondition.append(")");
			}else if(pf.isSQLServer()){
				body.append("select * into ").append(tn).append(" from ").append(tableName);
			}else if(pf.isDB2()){
				
			}else{
				body.append("create table ").append(tn).append(" select * from ").append(tableName);
			}
		}
		body.append(whereCondition);
		return execuetSql(pm, body.toString(), values);
	}
	
	/**
	 * A DrmException is logged and turned into false, so callers learn of failure through the
	 * return value.
	 */
	private boolean execuetSql(DBPersistenceManager pm, String body, Object[] values) {
		try {
			if(values==null){
				pm.executeUpdate(body);
			}else{
				pm.executeUpdate(body, values);
			}
		} catch (DrmException e) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
			return false;
		}
		return true;
	}

	/**
	 * Appends to a buffer that already holds " where <field>". With a cutoff, it adds " < ?" and
	 * returns the timestamp as the only bind value. Without one, it adds "[not] in (select <field>
	 * from <backup table> )" and returns null, so the statement runs without parameters. isNotIn
	 * is true for the copy (rows not yet backed up) and false for the delete.
	 */
	private Object[] getWhereCondition(String dateFieldName, Timestamp beginTime, StringBuffer whereCondition,String tn,boolean isNotIn) {
		Object[]values=null;
		if(beginTime==null){
			if(isNotIn){
				whereCondition.append(" not ");
			}
			whereCondition.append(" in (select ").append(dateFieldName).append(" from ").append(tn).append(" )");
		}else{
			whereCondition.append(" < ? ");
			values=new Object[]{beginTime};
		}
		return values;
	}

	private boolean clearupTabledata(DBPersistenceManager pm, String tableName, String dateFieldName,Timestamp ts) {
		StringBuffer body=new StringBuffer(" delete from ");
		body.append(tableName);
		StringBuffer whereCondition=new StringBuffer(" where ").append(dateFieldName);
		String tn=getBackupTable(tableName);
		Object[]values=getWhereCondition(dateFieldName, ts, whereCondition,tn,false);
		body.append(whereCondition);
		return execuetSql(pm, body.toString(), values);
	}

	/**
	 * With tableName OPLOG and postfix _BAK this gives OPLOG_BAK; a null name stays null.
	 */
	public String getBackupTable(String tableName) {
		return tableName == null ? null : new StringBuffer(tableName)
				.append(getBackupConfig().getPostfix()).toString();
	}

}
