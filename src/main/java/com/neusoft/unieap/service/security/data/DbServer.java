/*
 * Reads table and column metadata for one data source's schema and returns it as HashMaps keyed by
 * physical name. Wherever a display name is null or empty, the physical name is used in its place.
 * The constructor fixes the data source name and resolves the upper-cased schema name once.
 * getTables, getColumns and getFieldDetails each get a fresh persistence manager from
 * DrmSysManager, take its DrmDBToolKit, query under that schema and close the manager in a finally
 * block. getConvertTableName and getConvertFieldName instead look names up through convert
 * services from DRMToolServiceFactory.
 */
package com.neusoft.unieap.service.security.data;

import com.neusoft.drm.DBPersistenceManager;
import com.neusoft.drm.DrmDBPersistenceManager;
import com.neusoft.drm.DrmDBToolKit;
import com.neusoft.drm.DrmSysManager;
import com.neusoft.drm.buildtime.SystemSchemaOperator;
import com.neusoft.drm.common.DBToolKit.ColumnInfoBean;
import com.neusoft.drm.common.DBToolKit.DRMToolKitFactory;
import com.neusoft.drm.common.DBToolKit.TableNameBean;
import com.neusoft.drm.common.impl.DBPersistenceManagerImpl;
import com.neusoft.drm.common.spi.DRMToolServiceFactory;
import com.neusoft.drm.common.spi.FieldConvertService;
import com.neusoft.drm.common.spi.TableConvertService;
import com.neusoft.udolink.DBSchemaHelper;
import com.neusoft.udolink.DBToolKit;
import com.neusoft.unieap.util.DBAccessHelper;

import java.util.HashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DbServer {
	/**
	 * Only getPM fills and reads this cached manager; the metadata methods open and close their
	 * own local manager instead.
	 */
	private DBPersistenceManager pm = null;
	/**
	 * Static, so one DrmSysManager reference is shared by every DbServer instance and is set the
	 * first time one is constructed.
	 */
	private static DrmSysManager opmanager = null;
	@SuppressWarnings("unused")
	private DBPersistenceManagerImpl pmImpl = null;
	private String dsName = null;
	private String schemaName = null;
	@SuppressWarnings("unused")
	private DBToolKit tkit = null;
	@SuppressWarnings("unused")
	DBSchemaHelper dbhelper = null;
	Log log = LogFactory.getLog("com.neusoft.unieap.service.security.data.DbServer");
	
	public DbServer(String dsName){
		opmanager = getOPManager();
		this.dsName = dsName;
		//根据数据源名称获取数据库连接名称
		schemaName = SystemSchemaOperator.getSchemaName(dsName).toUpperCase();
	}
	
	/**
	 * The dsName argument is used only while pm is still null; later calls return the cached
	 * manager even when given a different name.
	 */
	public Object getPM(String dsName) {
		if(pm == null){
			pm = DBAccessHelper.getPMByName(dsName);
		}
		return pm;
	}

	private static DrmSysManager getOPManager() {
		if(opmanager == null){
			opmanager = DrmSysManager.getInstance();
		}
		return opmanager;
	}
	/**
	 * 获取数据表集合
	 * @return 数据表的HashMap集合
	 */
	public HashMap getTables(){
		HashMap hm = new HashMap();
		String convertName = null;
		String tableName = null;
		//通过dsName获取DB Persistence Manager
		DrmDBPersistenceManager pm = (DrmDBPersistenceManager)DrmSysManager.getInstance().getDBPersistenceManager(dsName);
		// A missing manager is logged and reported as null, the same result as a null table array,
		// so callers cannot tell the two apart from the return value.
		if(pm==null){
			log.error( "Error : pm is null." );
			return null;
		}
		// The finally block closes the manager on every path past this point, including the early
		// null return and any exception from the toolkit.
		try{
		//通过Persistence Manager获取DRMDBToolKit
		DrmDBToolKit tkit = (DrmDBToolKit)pm.getToolkit(DRMToolKitFactory.DB_TOOLKIT);
		//通过DBToolKit获取TableNameBean数组
		TableNameBean[] tablearray = null;
		// Uses the schema name upper-cased in the constructor, so the lookup is made in that case
		// whatever case the data source reports.
		tablearray = tkit.getTableNamesInfo( schemaName );	
	
		if(tablearray == null){
			return null;
		}
		
		TableNameBean tableBean = null;
		//迭代TableNameBean数组，取出表名和表别名
		for ( int i=0; i<tablearray.length; i++ ) {
			tableBean = tablearray[ i ];
			tableName = tableBean.getTablename();
			convertName = tableBean.getTablename_cn();
			//没有对应的表别名就把表名赋值给表别名
			if(convertName == null || convertName.equals("")){
				// For example, table EMP with an empty display name is stored as EMP to EMP.
				convertName = tableName;
			}
			// If the toolkit reports the same table name twice, the later entry overwrites the
			// earlier one.
			hm.put(tableName,convertName);
		}
		return hm;
		}finally{
		//Persistence Manager关闭
		pm.close();
		}
	}
	
	/**
	 * 根据表获取字段集合
	 * @param strTableName 数据表名称
	 * @return 数据表字段的HashMap集合
	 */
	public HashMap getColumns(String strTableName){
		String fieldName = null;
		String convertFieldName = null;
		String fieldType = null;
		int fieldLenth = 0;
		HashMap hm = new HashMap();
		//通过dsName获取DB Persistence Manager
		DrmDBPersistenceManager pm = (DrmDBPersistenceManager)DrmSysManager.getInstance().getDBPersistenceManager(dsName);
		if(pm==null){
			log.error( "Error : pm is null." );
			return null;
		}
		try{
		
		//通过Persistence Manager获取DRMDBToolKit
		DrmDBToolKit tkit = (DrmDBToolKit)pm.getToolkit(DRMToolKitFactory.DB_TOOLKIT);
		//通过DBToolKit获取ColumnInfoBean数组
		ColumnInfoBean[] fieldArray = null;
		// The table name is passed as given, unlike getFieldDetails, which upper-cases it, so
		// callers must supply the case the toolkit expects.
		fieldArray = tkit.getColumnInfo(schemaName,strTableName);	
	
		if(fieldArray == null){
			return null;
		}
		
		ColumnInfoBean fieldBean = null;
		HashMap hmDetails = null;
		//迭代ColumnInfoBean数组，取出字段名称，字段类型，字段长度和字段别名
		for ( int i=0; i<fieldArray.length; i++ ) {
			// Each column gets its own detail map with keys convertFieldName, fieldType,
			// fieldLenth and decimalDigits; numbers are stored as strings, so size 10 with 2
			// decimals gives "10" and "2".
			hmDetails = new HashMap();
			fieldBean = fieldArray[i];
			fieldName = fieldBean.getColumnName();
			convertFieldName = fieldBean.getColumnConvertName();
			if(convertFieldName == null || convertFieldName.equals("")){
				convertFieldName = fieldName;
			}
			fieldType = fieldBean.getTypeName();
			fieldLenth = fieldBean.getColumnSize();
			
			//以表字段为key，字段信息为value存入HashMap集合
			hmDetails.put("convertFieldName",convertFieldName);
			hmDetails.put("fieldType",fieldType);
			hmDetails.put("fieldLenth",Integer.toString(fieldLenth));
			hmDetails.put("decimalDigits", Integer.toString(fieldBean.getDecimalDigits()));
			hm.put(fieldName,hmDetails);
		}
		return hm;
		}finally{
		//Persistence Manager关闭
		pm.close();
		}
	}
	/**
	 * 根据表名和字段名获取字段的详细信息
	 * @param	tableName 表名
	 * @param	fieldName 字段名
	 * @return  HashMap 对应字段的详细信息
	 */
	public HashMap getFieldDetails(String tableName,String fieldName){
		String convertFieldName = null;
		String fieldType = null;
		int fieldLenth = 0;
		int decimalDigits = 0;
		DrmDBPersistenceManager pm = (DrmDBPersistenceManager)DrmSysManager.getInstance().getDBPersistenceManager(dsName);
		if(pm==null){
			log.error( "Error : pm is null." );
			return null;
		}
		try{
		//通过Persistence Manager获取DRMDBToolKit
		DrmDBToolKit tkit = (DrmDBToolKit)pm.getToolkit(DRMToolKitFactory.DB_TOOLKIT);
		//通过DBToolKit获取ColumnInfoBean数组
		ColumnInfoBean[] fieldArray = null;
		// The table name is upper-cased here to match the upper-cased schema lookup.
		fieldArray = tkit.getColumnInfo(schemaName,tableName.toUpperCase());	
		if(fieldArray == null){
			return null;
		}
		ColumnInfoBean fieldBean = null;
		HashMap hmDetails = null;
		//迭代ColumnInfoBean数组，取出字段名称，字段类型，字段长度和字段别名
		for ( int i=0; i<fieldArray.length; i++ ) {
			fieldBean = fieldArray[i];
			// Matching ignores case and the loop never breaks, so if several columns match, the
			// last one wins; with no match the method returns null.
			if(fieldName.equalsIgnoreCase(fieldBean.getColumnName())){			
				hmDetails = new HashMap();
				convertFieldName = fieldBean.getColumnConvertName();
				if(convertFieldName == null || convertFieldName.equals("")){
					// The fallback is the caller's fieldName as passed, not the column name from
					// the metadata, so its case may differ from the stored name.
					convertFieldName = fieldName;
				}
				fieldType = fieldBean.getTypeName();
				fieldLenth = fieldBean.getColumnSize();
				decimalDigits = fieldBean.getDecimalDigits();
				//存入HashMap集合
				hmDetails.put("convertFieldName",convertFieldName);
				hmDetails.put("fieldType",fieldType);
				hmDetails.put("fieldLenth",Integer.toString(fieldLenth));
				hmDetails.put("decimalDigits", Integer.toString(fieldBean.getDecimalDigits()));
			}		
		}
		return hmDetails;
		}finally{
		//Persistence Manager关闭
		pm.close();
		}
	}
	/**
	 * 根据数据表英文名获取数据表中文名称
	 * @param tableName 数据表英文名
	 * @return 数据表中文名称
	 */
	public String getConvertTableName(String tableName){
		String convertTableName = null;
		//根据数据服务工厂获取TableConvertService对象
		TableConvertService tableService = (TableConvertService)DRMToolServiceFactory.getInstance().getService("com.neusoft.drm.common.spi.TableConvertService");
		//根据数据源名称和数据表英文名获取数据表中文名称
		convertTableName = tableService.getTableConvertName(dsName,tableName);
		if(convertTableName == null || convertTableName.equals("")){
			convertTableName = tableName;
		}
		return convertTableName;
	}
	/**
	 * 根据字段英文名获取字段中文名称
	 * @param tableName 数据表英文名
	 * @param fieldName 字段英文名
	 * @return 字段中文名称
	 */
	public String getConvertFieldName(String tableName,String fieldName){
		String convertFieldName = null;
		//根据数据服务工厂获取FieldConvertService对象
		FieldConvertService fieldService = (FieldConvertService)DRMToolServiceFactory.getInstance().getService("com.neusoft.drm.common.spi.FieldConvertService");
		//根据数据源名称、数据表英文名和字段英文名获取字段中文名称
		convertFieldName = fieldService.getConvertName(dsName,tableName,fieldName);
		// A null or empty display name falls back to the field name passed in, so a non-null
		// caller argument always yields a non-null result.
		if(convertFieldName == null || convertFieldName.equals("")){
			convertFieldName = fieldName;
		}
		return convertFieldName;
	}
	
}
