/*
 * Reads a data source's data dictionary: table names, column metadata and display names, for the
 * schema tied to the data source name given at construction. The constructor resolves that schema
 * name once, upper-cased, and the three metadata methods share it. Each of those methods opens its
 * own persistence manager from DrmSysManager, reads through its DB toolkit and closes the manager
 * in finally. Display names fall back to the raw database name whenever the lookup yields null or
 * an empty string, and getFieldType reduces SQL type codes to DATE, VARCHAR2, NUMBER or empty.
 */
package com.neusoft.unieap.service.security.data.newdata;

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

import java.sql.Types;
import java.util.HashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 功能：获取数据字典
 * 
 */
@SuppressWarnings("unchecked")
public class DBServer {

	/**
	 * Cached only by getPM; the metadata methods use their own local managers instead.
	 */
	private DBPersistenceManager pm = null;
	/**
	 * Static, so every DBServer shares it; the first constructor call fills it from
	 * DrmSysManager.getInstance() and later calls reuse it.
	 */
	private static DrmSysManager opmanager = null;
	private DBPersistenceManagerImpl pmImpl = null;

	private String dsName = null;
	private String schemaName = null;

	private DBToolKit tkit = null;

	DBSchemaHelper dbhelper = null;

	Log log = LogFactory.getLog("com.neusoft.unieap.service.security.data.DbServer");





	/**
	 * 功能：构造函数
	 * 
	 * @param dsName
	 *            java.lang.String
	 */
	public DBServer(String dsName) {

		opmanager = getOPManager();
		this.dsName = dsName;

		// Upper-cased once here so every metadata lookup passes the same schema name; a null
		// result from getSchemaName would throw at this line.
		schemaName = SystemSchemaOperator.getSchemaName(dsName).toUpperCase();


	}

	public Object getPM(String dataSourceID) {
		// Fetched lazily on the first call; later calls return that same manager even if a
		// different dataSourceID is passed.
		if (pm == null)
			pm = DBAccessHelper.getPMByName(dataSourceID);
		return pm;
	}

	private static DrmSysManager getOPManager() {
		if (opmanager == null) {

			opmanager = DrmSysManager.getInstance();
		}
		return opmanager;
	}

	/**
	 * 功能：获取数据库模式中的所有表名信息
	 * 
	 * @return java.util.HashMap
	 */
	public HashMap getTables() {
		HashMap hm = new HashMap();
		String convertName = null;
		String tableName = null;

		DrmDBPersistenceManager pm = (DrmDBPersistenceManager)DrmSysManager.getInstance().getDBPersistenceManager(dsName);
		// Returning here happens before the try block, so the finally never calls close on a null
		// manager.
		if (pm == null) {
			log.error("Error : pm is null.");
			return null;
		}
		try {
		DrmDBToolKit tkit = (DrmDBToolKit) pm
				.getToolkit(DRMToolKitFactory.DB_TOOLKIT);

		TableNameBean[] tablearray = null;

		// The result maps each table name to its display name, and a table with no display name
		// maps to itself; null is returned if the toolkit gives no array, and an empty map if it
		// gives an empty one.
		tablearray = tkit.getTableNamesInfo(schemaName);
		if (tablearray == null)
			return null;

		TableNameBean tableBean = null;
		for (int i = 0; i < tablearray.length; i++) {
			tableBean = tablearray[i];
			tableName = tableBean.getTablename();

			convertName = tableBean.getTablename_cn();

			if (convertName == null || convertName.equals(""))
				convertName = tableName;

			hm.put(tableName, convertName);

		}

		// Each call fetches its own manager and closes it in the finally block; the one held by
		// getPM is a separate field and is not touched.
		return hm;
		} finally {
			pm.close();
		}
	}

	/**
	 * 功能：获取一个表中的所有字段信息
	 * 
	 * @param strTableName
	 *            java.lang.String
	 * 
	 * @return java.util.HashMap
	 */
	public HashMap getColumns(String strTableName) {

		String fieldName = null;

		String convertFieldName = null;
		String fieldType = null;
		int fieldLenth = 0;

		HashMap hm = new HashMap();

		DrmDBPersistenceManager pm = (DrmDBPersistenceManager)DrmSysManager.getInstance().getDBPersistenceManager(dsName);
		if (pm == null) {
			log.error("Error : pm is null.");
			return null;
		}
		try {
		DrmDBToolKit tkit = (DrmDBToolKit) pm
				.getToolkit(DRMToolKitFactory.DB_TOOLKIT);

		ColumnInfoBean[] fieldArray = null;

		// The table name is passed as given, while getFieldDetails upper-cases it first, so this
		// lookup depends on the caller's case.
		fieldArray = tkit.getColumnInfo(schemaName, strTableName);
		if (fieldArray == null)
			return null;

		ColumnInfoBean fieldBean = null;
		HashMap hmDetails = null;
		int dataType;
		for (int i = 0; i < fieldArray.length; i++) {
			hmDetails = new HashMap();

			fieldBean = fieldArray[i];
			fieldName = fieldBean.getColumnName();

			convertFieldName = fieldBean.getColumnConvertName();

			if (convertFieldName == null || convertFieldName.equals(""))
				convertFieldName = fieldName;

			fieldType = getFieldType(fieldBean.getDataType());
			fieldLenth = fieldBean.getColumnSize();

			// Every value in the inner map is a String; for example, a column of size 20 with 0
			// decimal digits stores fieldLenth "20" and decimalDigits "0".
			hmDetails.put("convertFieldName", convertFieldName);
			hmDetails.put("fieldType", fieldType);
			hmDetails.put("fieldLenth", Integer.toString(fieldLenth));
			hmDetails.put("decimalDigits", Integer.toString(fieldBean.getDecimalDigits()));

			// Keyed by the column name as the toolkit reports it; a repeated name would replace
			// the earlier entry.
			hm.put(fieldName, hmDetails);

		}

		return hm;
		} finally {
			pm.close();
		}
	}

	/**
	 * 功能：获取一个字段的详细信息
	 * 
	 * @param tableName
	 *            java.lang.String
	 * @param fieldName
	 *            java.lang.String
	 * 
	 * @return java.util.HashMap
	 */
	public HashMap getFieldDetails(String tableName, String fieldName) {

		String convertFieldName = null;
		String fieldType = null;
		int fieldLenth = 0,decimalDigits=0;

		DrmDBPersistenceManager pm = (DrmDBPersistenceManager)DrmSysManager.getInstance().getDBPersistenceManager(dsName);
		if (pm == null) {
			log.error("Error : pm is null.");
			return null;
		}
		try {
		DrmDBToolKit tkit = (DrmDBToolKit) pm
				.getToolkit(DRMToolKitFactory.DB_TOOLKIT);

		ColumnInfoBean[] fieldArray = null;

		fieldArray = tkit.getColumnInfo(schemaName, tableName.toUpperCase());
		if (fieldArray == null)
			return null;

		ColumnInfoBean fieldBean = null;
		HashMap hmDetails = null;

		for (int i = 0; i < fieldArray.length; i++) {

			fieldBean = fieldArray[i];
			// The name match ignores case and the loop does not stop at a match, so if several
			// columns matched, the last one's details are returned; with no match the result stays
			// null.
			if (fieldName.equalsIgnoreCase(fieldBean.getColumnName())) {

				hmDetails = new HashMap();
				convertFieldName = fieldBean.getColumnConvertName();

				if (convertFieldName == null || convertFieldName.equals(""))
					convertFieldName = fieldName;

				fieldType = getFieldType(fieldBean.getDataType());
				fieldLenth = fieldBean.getColumnSize();
				decimalDigits = fieldBean.getDecimalDigits();
				
				hmDetails.put("convertFieldName", convertFieldName);
				hmDetails.put("fieldType", fieldType);				
				hmDetails.put("fieldLenth", Integer.toString(fieldLenth));
				hmDetails.put("decimalDigits", Integer.toString(fieldBean.getDecimalDigits()));
				
			}
			
		}
		
		return hmDetails;
		} finally {
			pm.close();
		}
	}

	/**
	 * 功能：获取一个表名的显示名称
	 * 
	 * 参数：tabName String 数据库中的表名
	 * 
	 * @return java.lang.String
	 */
	public String getConvertTableName(String tabName) {

		String convertTableName = null;
		// The service is looked up by interface name from DRMToolServiceFactory on every call,
		// with no caching.
		TableConvertService tableService = (TableConvertService) DRMToolServiceFactory
				.getInstance().getService(
						"com.neusoft.drm.common.spi.TableConvertService");

		convertTableName = tableService
				.getTableConvertName(dsName, tabName);
		if (convertTableName == null || convertTableName.equals(""))
			convertTableName = tabName;

		return convertTableName;
	}

	/**
	 * 功能：获取一个字段的显示名称
	 * 
	 * 参数：tabName String 数据库中的表名 fieldName String 数据库中的字段名
	 * 
	 * @return java.lang.String
	 */
	public String getConvertFieldName(String tabName, String fieldName) {

		String convertFieldName = null;
		FieldConvertService fieldService = (FieldConvertService) DRMToolServiceFactory
				.getInstance().getService(
						"com.neusoft.drm.common.spi.FieldConvertService");

		convertFieldName = fieldService.getConvertName(dsName, tabName, fieldName);

		if (convertFieldName == null || convertFieldName.equals(""))
			convertFieldName = fieldName;

		return convertFieldName;
	}

	/**
	 * Maps a java.sql.Types code to the type name stored under fieldType in the column detail
	 * maps; for example, Types.INTEGER gives "NUMBER".
	 */
	private String getFieldType(int dataType) {

		// Any other code, e.g. CHAR or BIGINT, maps to an empty string, and TIMESTAMP also gives
		// "DATE".
		String fieldType = null;
		if (dataType == Types.DATE || dataType == Types.TIME || dataType == Types.TIMESTAMP)
			fieldType = "DATE";
		else if (dataType == Types.VARCHAR)
			fieldType = "VARCHAR2";
		else if (dataType == Types.NUMERIC || dataType == Types.DECIMAL
				|| dataType == Types.INTEGER || dataType == Types.SMALLINT
				|| dataType == Types.FLOAT || dataType == Types.DOUBLE)
			fieldType = "NUMBER";
		else
			fieldType = "";
	
		return fieldType;
	}

}
