/*
 * Works out column totals for a complex search result, keyed by column name. The column set comes
 * from the keys of the first data row. Each column that metadata marks as NUMBER and that is
 * listed for the custom key gets a SUM query on the resource's table. The connection comes from
 * the data source of the resource's store, or of the default store when no store is set. When the
 * monitor config includes backup tables, the same SQL runs once per table and the results are
 * merged before the sum is taken.
 */
package com.neusoft.unieap.service.monitor.data.search;

import com.neusoft.drm.DBPersistenceManager;
import com.neusoft.drm.DrmSysManager;
import com.neusoft.drm.dataexpress.DataSet;
import com.neusoft.unieap.config.MonitorServiceConfig;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.service.backup.BackupManager;
import com.neusoft.unieap.service.monitor.log.LoggerManager;
import com.neusoft.unieap.service.monitor.util.MetadataHelper;
import com.neusoft.unieap.util.I18nUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.LogFactory;

/**
 * 用于生成统计信息的类 
 *
 */
public class DefaultTotalManufactureImpl implements ComplexSearchElementManufacturer
{

	private LoggerManager logger = LoggerManager.getInstance();

	/**
	 * 根据复杂查询的结果，获取与查询结果相关联的当前的统计信息
	 */
	public Object getSearchElement(String id, String condition, int pageNo, int rows, ComplexSearchResult cresult, String customkey)
	{
        // Holds only the columns whose total came back non-null.
        Map result = new HashMap();
        List data =  cresult.getData();
        // Null or empty data gives an empty map, and no query runs.
        if(data== null || data.size()==0)
        	return new HashMap();
        
        /*
         * 查找按照业务逻辑而需要计算统计的字段
         */
        Set set = ((Map)data.get(0)).keySet();
        // Only the first row's keys are read, so every row is taken to have the same columns.
        Iterator it = set.iterator();
        while(it.hasNext())
        {
        	String key = (String)it.next();
        	// Non-numeric columns are skipped, so SUM is built only over NUMBER fields.
        	if(!MetadataHelper.getInstance().checkValue(id, key, "NUMBER"))
        		continue;
        	
        	if(!needCalculate(id, key, customkey))
        		continue;
        	
        	// A null total means the query failed and was already logged, so the column is left
        	// out of the result.
        	Object obj = getTotal(id, key, condition);
        	if(obj !=null)
        		result.put(key, obj);
        }
        return result;
	}
	
	/**
	 * Runs "select sum(key) from table where RESID=id [and condition]" and adds up the integer in
	 * column 1 of each row the dataset steps through. For example, a main table and one backup
	 * table giving 10 and 5 yield Integer 15.
	 */
	private Object getTotal(String id, String key, String condition)
	{
		DBPersistenceManager pm = getPM(id);
		String tableName = MetadataHelper.getInstance().getResource(id).getTableName();
		String con = null;
		// The condition is appended verbatim after "and", so it must be a valid predicate on this
		// table.
		if(condition ==null)
			con = new StringBuffer(" where RESID='").append(id).append("'").toString();
		else
			con = new StringBuffer(" where RESID='").append(id).append("' and ").append(condition).toString();
			
		String sql =  new StringBuffer("select  sum(").append(key).append(") from ").append(tableName).append(" ").append(con).toString();
		
		try
		{
			DataSet dataSet=executeQuery(pm,getQuerySqls(sql,tableName));			
	        dataSet.moveFirst();
	        int sum =0;
	        while(dataSet.next())
	        	sum+=dataSet.getInt(1);
	        return new Integer(sum);
		}catch(Exception e)
		{
			// On any failure the message and the SQL go to the monitor error log and the system
			// log, and null is returned.
			logger.outputError((new StringBuffer(String.valueOf(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.data.search.DefaultTotalManufactureImpl.getTotal")))).append(sql).toString(),e);
			LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
			return null;
		}finally
		{
			// Closing in finally releases the connection on both success and failure.
			pm.close();
		}
	}

    /**
     * 对指定的统计字段，判断是否适合需要统计计算
     * @param id  资源ID
     * @param key 统计字段
     */
	private boolean needCalculate(String id, String key, String customkey)
	{
		//字段在Coldatas中时需要计算
		return MetadataHelper.getInstance().isInColdatas(id, key, customkey);
	}
	
	/**
	 * 获取连接
	 */
	private DBPersistenceManager getPM(String id)
	{
		// A null or blank store id falls back to the default store's "datasource" parameter.
		String storeId = MetadataHelper.getInstance().getResource(id).getStoreId();

		String dsid = null;
		if(storeId==null || storeId.trim().equals(""))
			dsid = (String)MetadataHelper.getInstance().getDefaultStore().getParams().get("datasource");
		else
			dsid = (String)MetadataHelper.getInstance().getStore(storeId).getParams().get("datasource");

		
		DrmSysManager drmmgr = DrmSysManager.getInstance();
		return drmmgr.getDBPersistenceManager(dsid);
	}
	
	//获取需要查询的sql语句
	private String[] getQuerySqls(String sql, String tableName)
	{
		// Without backup tables, only the single SQL statement is run.
		if(!MonitorServiceConfig.isIncludeBackupTable)
			return new String[]{sql};
		
		// BackupManager expands the statement into one query per table involved.
		return BackupManager.getInstance().getQuerySQLs("MonitorLog", sql, new String[]{tableName});
	}
	
	//查询
	private DataSet executeQuery(DBPersistenceManager pm,String[] sqls)throws Exception
	{
		// The first result becomes the base dataset, and each later result is merged into it. An
		// empty array returns null.
		DataSet ds =null;
		DataSet dstemp = null;
		for(int i=0;i<sqls.length;i++)
		{
			if(i==0)
				ds =(DataSet)pm.executeQuery(sqls[i]);
			else
			{
				ds.mergeDataSet((DataSet)pm.executeQuery(sqls[i]));
			}
		}
		return ds;
	}
}
