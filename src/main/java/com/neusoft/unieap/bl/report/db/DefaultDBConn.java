/*
 * Runs report SQL through a DBPersistenceManager and returns the result as a grid of strings, and
 * formats date strings for the target database. executeQuery takes its column names from the
 * query's own select list via getColumnsString, then reads each row's values by those names and
 * formats Timestamps with dateConvert. The manager is cached per instance; the OPSysManager it
 * comes from sits in a static field shared by all instances, and getPM fills both.
 */
package com.neusoft.unieap.bl.report.db;

import com.neusoft.udolink.DBPersistenceManager;
import com.neusoft.udolink.OPSysManager;
import com.neusoft.udolink.dataexpress.DataSet;
import com.neusoft.unieap.bl.report.DBConn;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;


public class DefaultDBConn implements DBConn {

	private Log log = LogFactory.getLog(this.getClass().getName());

	private DBPersistenceManager pm = null;
	private static OPSysManager opmanager = null;

	public DefaultDBConn() {
	}
	/**
	 * Returns the cached field without creating it, so this is null until getPM has run.
	 */
	public Object getDBConn() {
		return pm;
	}
	public String[][] executeQuery(String string) {
		String[][] rst = null;
		try {
			DataSet dsResult = (DataSet)((DBPersistenceManager) getPM()).executeQuery(string, null, 1, -1);

			int rowCount = dsResult.getRowCount();
			// Column names come from the SQL text, e.g. "select name,age from t" gives name and
			// age; a query lacking either keyword gives no list, ends in the catch block and
			// returns null.
			String[] indexStr = StringUtils.split(getColumnsString(string), ",");
			int colCount = indexStr.length;

			rst = new String[rowCount][colCount];

			Object obj;
			// DataSet rows are 1-based
			for (int i = 1; i < rowCount + 1; i++) {
				for (int j = 0; j < colCount; j++) {

					dsResult.moveTo(i);
					obj = dsResult.getObject(indexStr[j]);
					// Null becomes an empty string; only an object whose class is exactly
					// java.sql.Timestamp goes to dateConvert, and every other value uses toString.
					if (obj == null)
						rst[i - 1][j] = "";
					else if (obj.getClass().getName().equals("java.sql.Timestamp"))
						rst[i - 1][j] = dateConvert(obj);
					else
						rst[i - 1][j] = obj.toString();
				}
			}
		} catch (Exception ex) {
			log.error(ex.getMessage(), ex);
			return null;
		}
		return rst;
	}

	public String convertToTargetDBDate(String date) {
		// Parsed before the try, so text not in yyyy-[m]m-[d]d form throws
		// IllegalArgumentException to the caller instead of returning null.
		java.sql.Date sqlDate = java.sql.Date.valueOf(date);
		try {
			DBPersistenceManager pm = (DBPersistenceManager) getPM();
			if (pm.getDatabasePlatform() != null) {
				pm.getDatabasePlatform().setUsesNativeSQL(true);
				return pm.getDatabasePlatform().getDate(sqlDate);
				}  
			// Without a database platform there is nothing to format with, so null is returned.
			log.error("报表日期转换异常");
			return null;
		} catch (Exception ex) {
			log.error("报表：日期转换异常", ex);
			return null;
		}
	}

	private static OPSysManager getOPManager() {
		if (opmanager == null)
			opmanager = OPSysManager.getInstance();
		return opmanager;
	}
	public Object getPM() {
		if (pm == null)
			pm = getOPManager().getDBPersistenceManager();
		return pm;
	}

	public DBPersistenceManager getPersistenceManager() {
		return pm;
	}
	// Returns the column list between "select" and "from", or null if not found
	private String getColumnsString(String sql) {
		String resultStr = null;
		// Found in any letter case, first match. The 6 below skips the word "select".
		String lower = sql.toLowerCase(Locale.ENGLISH);
		int first = lower.indexOf("select");
		int second = lower.indexOf("from");

		if (first >= 0 && second > 0) {
			resultStr = sql.substring(first + 6, second).trim();
		}
		return resultStr;
	}

	private String dateConvert(Object calDate) {
		Timestamp date = (Timestamp) calDate;
		String year = Integer.toString(date.getYear() + 1900);
		String month = Integer.toString(date.getMonth() + 1);
		String day = Integer.toString(date.getDate());
		int hours = date.getHours();
		int minutes = date.getMinutes();
		int seconds = date.getSeconds();
		// Midnight values drop the time part, and nothing is zero-padded, so month 3, day 5 at
		// 09:07:02 ends in -3-5 9:7:2.
		if ((hours == 0) && (minutes == 0) && (seconds == 0)) {
			return (new StringBuffer(String.valueOf(String.valueOf(year)))).append("-").append(month).append("-").append(day).toString();
		} 
		  return (new StringBuffer(String.valueOf(String.valueOf(year)))).append("-").append(month).append("-").append(day).append(" ").append(Integer.toString(hours)).append(":").append(Integer.toString(minutes)).append(":").append(Integer.toString(seconds)).toString();
		
		}
}
