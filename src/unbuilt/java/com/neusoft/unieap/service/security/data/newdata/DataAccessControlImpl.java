/*
 * Applies per-user data permissions for the DataAccessControl interface. Each method takes the
 * current user from DrmSysManager's user object, which may be a Person or an AppContext carrying
 * one, and then hands the work to the DataFilterCheck singleton. The static DataAuthConfig flags
 * for column and row permissions decide which checks run, and they are read on every call.
 */
package com.neusoft.unieap.service.security.data.newdata;

import com.neusoft.drm.DrmSysManager;
import com.neusoft.udolink.accesscontrol.DataAccessControl;
import com.neusoft.unieap.bl.context.AppContext;
import com.neusoft.unieap.config.DataAuthConfig;
import com.neusoft.unieap.service.org.Person;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * DataAccessControl接口的实现类。
 */
public class DataAccessControlImpl implements DataAccessControl {

	protected Log log = LogFactory.getLog("com.neusoft.unieap.service.security.data");

	/**
	 * Static switch shared by all instances; when true, a method that reaches its debug block
	 * prints its input to standard output.
	 */
	public static boolean isDebug = false;
	public static double inter=0;

	/**
	 * 获得当前用户经数据权限过滤后的数据访问SQL语句
	 * 
	 * @param sSourceSQL
	 *            源SQL语句
	 * @return 针对当前用户经数据权限过滤后的数据访问SQL语句
	 */
	public String getAuthorizedSQL(String sSourceSQL) {

		Object obj = DrmSysManager.getUserObject();
		Person userObj = null;
		if(obj instanceof Person){
			userObj =(Person)obj;
		}else if(obj instanceof AppContext){
			AppContext appContext = (AppContext)DrmSysManager.getUserObject();
			if(appContext==null)return null;
			userObj = appContext.getPerson();
		}
		// With no recognised user, including a null user object, the SQL is returned unchanged and
		// no filtering applies.
		if (userObj == null)
			return sSourceSQL;

		DataFilterCheck dataFilterCheck = DataFilterCheck.getInstance();

		try {
			//列数据密级
			if (DataAuthConfig.colIsEnabled)
				sSourceSQL = dataFilterCheck.colCheck(sSourceSQL, userObj);

			//行数据密级
			if (DataAuthConfig.rowIsEnabled)
				sSourceSQL = dataFilterCheck.rowCheck(sSourceSQL, userObj);

			if (isDebug) {
				System.out.println("sSourceSQL=" + sSourceSQL);
			}
		} catch (Exception e) {
			// A failure in either check yields null rather than partly filtered SQL.
			e.printStackTrace();
			return null;
		}

		return sSourceSQL;
	}

	/**
	 * 检测当前用户针对指定SQL的所访问的列是否在其可访问列范围内
	 * 
	 * @param sSourceSQL
	 *            源SQL语句
	 * @return 如果当前用户针对指定SQL的所访问的列在其可访问列范围内，返回null； 否
	 *         则，返回一个不在可访问列内但被SQL访问的列的列表。
	 */
	public List getUnAuthorizedColumns(String sSourceSQL) {
		// Null is returned when there is no user, column checking is off, or every column is
		// allowed. A failing check is rethrown as an unchecked exception.
		Object obj = DrmSysManager.getUserObject();
		if(obj==null) return null;
		Person userObj = null;
		if(obj instanceof Person){
			userObj =(Person)obj;
		}else if(obj instanceof AppContext){
			AppContext appContext = (AppContext)DrmSysManager.getUserObject();
			if(appContext==null)return null;
			userObj = appContext.getPerson();
		}
		if(userObj==null) return null;

		DataFilterCheck dataFilterCheck = DataFilterCheck.getInstance();

		try {
			//列数据密级
			if (DataAuthConfig.colIsEnabled)
				return dataFilterCheck.getColUnAuthorizedColumns(sSourceSQL, userObj);

			if (isDebug) {
				System.out.println("sSourceSQL=" + sSourceSQL);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}

		return null;
	}

	/**
	 * 检测当前用户所访问的表的列是否在其可访问列范围内
	 * 
	 * @param tableCols
	 *            被访问的表的列
	 * @return 如果当前用户所访问的列在其可访问列范围内，返回null； 否
	 *         则，返回一个不在可访问列内但被访问的表的列的列表。
	 */
	public List getUnAuthorizedColumns(String[] tableCols) {
		Object obj = DrmSysManager.getUserObject();
		// Mirrors the SQL-based variant, but checks the given table column names directly instead
		// of an SQL statement.
		if(obj==null) return null;
		Person userObj = null;
		if(obj instanceof Person){
			userObj =(Person)obj;
		}else if(obj instanceof AppContext){
			AppContext appContext = (AppContext)DrmSysManager.getUserObject();
			if(appContext==null)return null;
			userObj = appContext.getPerson();
		}
		if(userObj==null) return null;

		DataFilterCheck dataFilterCheck = DataFilterCheck.getInstance();

		try {
			//列数据密级
			if (DataAuthConfig.colIsEnabled)
				return dataFilterCheck.getColUnAuthorizedColumns(tableCols, userObj);

			if (isDebug) {
				System.out.println("sSourceSQL=" + tableCols);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}

		return null;
	}

}
