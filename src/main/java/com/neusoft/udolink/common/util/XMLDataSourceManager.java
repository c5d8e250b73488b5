/*
 * Reads connection-pool settings from an XML file into static fields and builds a JdbcLogin for
 * each configured login, keyed by its data source ID. The constructor takes the file path from
 * OPSysManager's configurator and calls init. init clears the login map, reads the common section,
 * then builds a login for each LOGIN child. getInstance hands out one shared instance, but every
 * field is static, so all instances share the same path, settings and map. Each per-login getter
 * rereads its item from the file on every call.
 */
package com.neusoft.udolink.common.util;

import com.neusoft.udolink.OPSysManager;
import com.neusoft.udolink.common.dbschema.JdbcLogin;
import com.neusoft.uniecs.ExcAct;

import java.util.HashMap;
import java.util.List;

public final class XMLDataSourceManager {

	private static  String         strOPFile;
	private static  XMLDataSourceManager _instance;
	/**
	 * Maps dataSourceID to JdbcLogin. initLogins fills it, init clears it, and getJdbcLoginList
	 * returns this same map object to callers.
	 */
	private static  HashMap _logins = new HashMap();
	private static  String    strOPSessionTimeOut;
	private static  String    strResultSetCountsLimitation;
	private static  String    strOPdgarbage;
	private static  String    strPdfgarbage;
	private static  String    strDefaultSourceID;
	private static  String    strDumpPool;
	private static String     strDBCheckForRestore;
	
	/**
	 * Each field from here down holds the last value read by its per-login getter and is
	 * overwritten on every call, whichever login that call was for.
	 */
	private static  String    strDataSourceID;
	private static  String    strDataSourceTitle;
	private static  String    strDriverName;
	private static  String    strTargetDatabase;
	private static  String    strDataSourceName;
	private static  String    strClassName;
	private static  String    strPassword;
	private static  String    strUserName;
	private static  String    strConnectMinNumber;
	private static  String    strConnectMaxNumber;
	private static  String    strDynamicPoolSupports;
	private static  String    strDynamicAssignCounts;
	private static  String    strRequestTimeOut;
	private static  String    strConnectionIdleTimeOut;
	private static  String    strDBCharSet;
	private static  String    strApplication;

	public XMLDataSourceManager() {
		try {	
			// The path must be set before init, because every read in initCommons and initLogins
			// uses strOPFile. An exception here is only printed, which leaves whatever settings
			// were read before it.
			strOPFile  = OPSysManager.getOPConfigrator().getDataSourceConfFile();
			init();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public synchronized void init() {
		// Clearing first means a reload drops logins that were removed from the file instead of
		// keeping stale entries.
		_logins.clear();
		initCommons();
		initLogins();
	}
	/**
	 * Only the path changes here; call init afterwards to reread the settings from the new file.
	 */
	public void setPoolPath(String str) {
		strOPFile  = str;
	}
	private synchronized void initCommons() {
		strOPSessionTimeOut    = getOPItem(strOPFile, "OPConnectionPool.Common", "OPSessionTimeOut");
		strResultSetCountsLimitation = getOPItem(strOPFile, "OPConnectionPool.Common", "ResultSetCountsLimitation");
		strOPdgarbage          = getOPItem(strOPFile, "OPConnectionPool.Common", "opdgarbage");
		strPdfgarbage          = getOPItem(strOPFile, "OPConnectionPool.Common", "pdfgarbage");
		strDefaultSourceID     = getOPItem(strOPFile, "OPConnectionPool.Common", "defaultSourceID");
		strDumpPool            = getOPItem(strOPFile, "OPConnectionPool.Common", "dump-pool");
		strDBCheckForRestore   = getOPItem(strOPFile, "OPConnectionPool.Common", "DBCheckForRestore");		
	}
	private synchronized void initLogins() {
		List vecLogins = this.getOPLoginNameList();
		// One login is built per LOGIN child name. If two children give the same dataSourceID, the
		// later one replaces the earlier one in the map.
		if (vecLogins.size() > 0) {
			for (int i = 0; i < vecLogins.size(); i++) {
				String strLoginName = (String) vecLogins.get(i);
				JdbcLogin login = makeLogin(strLoginName);
				// a login whose settings could not be read is skipped
				if (login != null) {
					_logins.put(login.getDataSourceID(), login);
				}
			}
		}
	}
	/**
	 * Lazily creates the shared instance; synchronizing on the class stops two first callers from
	 * each constructing one.
	 */
	public synchronized static XMLDataSourceManager getInstance() {
		try {
			if (_instance == null) {
				_instance = new XMLDataSourceManager();
			}
			return _instance;
		} catch (Exception ee) {
			return null;
		}
	}

	/**
	 * Section names are dot paths, so a LOGIN child named main is read from section
	 * "OPConnectionPool.LOGIN.main".
	 */
	public String getOPItem(String strPath, String strSectionName, String strItemName) {
		return XMLDOMParser.readItem(strPath, strSectionName, strItemName);
	}
	public static String getOPSessionTimeOut() {
		return strOPSessionTimeOut;
	}
	public static String getResultSetCountsLimitation() {
		return strResultSetCountsLimitation;
	}
	public static String getOPdgarbage() {
		return strOPdgarbage;
	}
	public static String getPdfgarbage() {
		return strPdfgarbage;
	}
	
	public static String getDefaultSourceID(){
		return strDefaultSourceID;
	}
	public String getDumpPool(){
		return strDumpPool;
	}
	public String getDBCheckForRestore(){
		return strDBCheckForRestore;
	}
	/**
	 * For example, " YES " trims to "YES" and matches, giving true. null or any other text gives
	 * false.
	 */
	public static boolean isDBCheckForRestore() {
		return (strDBCheckForRestore == null) ? false : (strDBCheckForRestore.trim().equalsIgnoreCase("yes") ? true
				: false);
	}
	public static boolean isDumpPool() {
		return (strDumpPool == null) ? false : (strDumpPool.trim().equalsIgnoreCase("yes") ? true : false);
	}
	/**
	 * This value becomes the key under which initLogins stores the login built by makeLogin.
	 */
	public String getDataSourceID(String strLoginName) {
		try {
			strDataSourceID = getOPItem(strOPFile, "OPConnectionPool.LOGIN." + strLoginName, "dataSourceID");
			return strDataSourceID;
		} catch (Exception ee) {
			return null;
		}
	}
	public String getdataSourceTitle(String strLoginName) {
		try {
			strDataSourceTitle = getOPItem(strOPFile, "OPConnectionPool.LOGIN." + strLoginName, "dataSourceTitle");
			return strDataSourceTitle;
		} catch (Exception ee) {
			return null;
		}
	}
	public String getDriverName(String strLoginName) {
		try {
			strDriverName = getOPItem(strOPFile, "OPConnectionPool.LOGIN." + strLoginName, "driverName");
			return strDriverName;
		} catch (Exception ee) {
			return null;
		}
	}
	public String getTargetDatabase(String strLoginName) {
		try {
			strTargetDatabase = getOPItem(strOPFile, "OPConnectionPool.LOGIN." + strLoginName, "targetDatabase");
			return strTargetDatabase;
		} catch (Exception ee) {
			return null;
		}
	}
	/**
	 * Unlike the four getters above, this getter and the ones below pass the exception to ExcAct
	 * before returning null.
	 */
	public String getDataSourceName(String strLoginName) {
		try {
			strDataSourceName = getOPItem(strOPFile, "OPConnectionPool.LOGIN." + strLoginName, "dataSourceName");
			return strDataSourceName;
		} catch (Exception ee) {
			ExcAct.doHandle(ee);
			return null;
		}
	}
	public String getClassName(String strLoginName) {
		try {
			strClassName = getOPItem(strOPFile, "OPConnectionPool.LOGIN." + strLoginName, "className");
			return strClassName;
		} catch (Exception ee) {
			ExcAct.doHandle(ee);
			return null;
		}
	}	
	public String getPassword(String strLoginName) {
		try {
			strPassword = getOPItem(strOPFile, "OPConnectionPool.LOGIN." + strLoginName, "password");
			return strPassword;
		} catch (Exception ee) {
			ExcAct.doHandle(ee);
			return null;
		}
	}
	public String getUserName(String strLoginName) {
		try {
			strUserName = getOPItem(strOPFile, "OPConnectionPool.LOGIN." + strLoginName, "userName");
			return strUserName;
		} catch (Exception ee) {
			ExcAct.doHandle(ee);
			return null;
		}
	}
	public String getConnectMinNumber(String strLoginName) {
		try {
			strConnectMinNumber = getOPItem(strOPFile, "OPConnectionPool.LOGIN." + strLoginName, "connectMinNumber");
			return strConnectMinNumber;
		} catch (Exception ee) {
			ExcAct.doHandle(ee);
			return null;
		}
	}
	public String getConnectMaxNumber(String strLoginName) {
		try {
			strConnectMaxNumber = getOPItem(strOPFile, "OPConnectionPool.LOGIN." + strLoginName, "connectMaxNumber");
			return strConnectMaxNumber;
		} catch (Exception ee) {
			ExcAct.doHandle(ee);
			return null;
		}
	}
	public String getDynamicPoolSupports(String strLoginName) {
		try {
			strDynamicPoolSupports = getOPItem(strOPFile, "OPConnectionPool.LOGIN." + strLoginName, "dynamicPoolSupports");
			return strDynamicPoolSupports;
		} catch (Exception ee) {
			ExcAct.doHandle(ee);
			return null;
		}
	}
	public String getDynamicAssignCounts(String strLoginName) {
		try {
			strDynamicAssignCounts = getOPItem(strOPFile, "OPConnectionPool.LOGIN." + strLoginName, "dynamicAssignCounts");
			return strDynamicAssignCounts;
		} catch (Exception ee) {
			ExcAct.doHandle(ee);
			return null;
		}
	}
	public String getRequestTimeOut(String strLoginName) {
		try {
			strRequestTimeOut = getOPItem(strOPFile, "OPConnectionPool.LOGIN." + strLoginName, "RequestTimeOut");
			return strRequestTimeOut;
		} catch (Exception ee) {
			ExcAct.doHandle(ee);
			return null;
		}
	}
	/**
	 * Unlike its neighbours, this getter does not keep the value in a static field.
	 */
	public String getDefaultDBSchemaName(String strLoginName) {
		try {
			return getOPItem(strOPFile, "OPConnectionPool.LOGIN." + strLoginName, "DefaultDBSchemaName");
		} catch (Exception ee) {
			ExcAct.doHandle(ee);
			return null;
		}
	}
	public String getConnectionIdleTimeOut(String strLoginName) {
		try {
			strConnectionIdleTimeOut = getOPItem(strOPFile, "OPConnectionPool.LOGIN." + strLoginName, "ConnectionIdleTimeOut");
			return strConnectionIdleTimeOut;
		} catch (Exception ee) {
			ExcAct.doHandle(ee);
			return null;
		}
	}
	public String getDBCharSet(String strLoginName) {
		try {
			strDBCharSet = getOPItem(strOPFile, "OPConnectionPool.LOGIN." + strLoginName, "DBCharSet");
			return strDBCharSet;
		} catch (Exception ee) {
			ExcAct.doHandle(ee);
			return null;
		}
	}
	public String getApplication(String strLoginName) {
		try {
			strApplication = getOPItem(strOPFile, "OPConnectionPool.LOGIN." + strLoginName, "Application");
			return strApplication;
		} catch (Exception ee) {
			ExcAct.doHandle(ee);
			return null;
		}
	}
	/**
	 * If a numeric item is absent, Integer.parseInt gets null and throws NumberFormatException. An
	 * absent dynamicPoolSupports throws NullPointerException. Either exception goes to ExcAct and
	 * null is returned, so initLogins skips the whole login. For example, connectMaxNumber "20"
	 * sets a maximum of 20, while "twenty" drops the login.
	 */
	private JdbcLogin makeLogin(String strLoginName) {
		try {
			String strDriverName = getDriverName(strLoginName);
			String strDataSourceName = getDataSourceName(strLoginName);
			String strUserName = getUserName(strLoginName);
			String strPassword = getPassword(strLoginName);
			JdbcLogin login = new JdbcLogin(strDriverName, strDataSourceName, strUserName, strPassword);
			// Numeric items must be plain decimal integers, because Integer.parseInt rejects
			// surrounding spaces or units such as "30s".
			login.setConnectionIdleTimeOut(Integer.parseInt(getConnectionIdleTimeOut(strLoginName)));
			login.setDataBaseName(getTargetDatabase(strLoginName));
			login.setClassName(getClassName(strLoginName));
			login.setDataSourceID(getDataSourceID(strLoginName));
			login.setDBCharSet(getDBCharSet(strLoginName));
			login.setDataSourceTitle(getdataSourceTitle(strLoginName));
			login.setDynamicAssignCounts(Integer.parseInt(getDynamicAssignCounts(strLoginName)));
			// Only "yes" in any letter case turns dynamic pooling on; "true" or "1" leave it off.
			// Unlike isDumpPool, nothing is trimmed here, so " yes" also leaves it off.
			login.setDynamicPoolSupports(getDynamicPoolSupports(strLoginName).equalsIgnoreCase("yes"));
			login.setMaxConnectionNumber(Integer.parseInt(getConnectMaxNumber(strLoginName)));
			login.setMinConnectionNumber(Integer.parseInt(getConnectMinNumber(strLoginName)));			
			login.setRequestTimeOut(Integer.parseInt(getRequestTimeOut(strLoginName)));
			login.setDefaultDBSchemaName(getDefaultDBSchemaName(strLoginName));
			return login;
		} catch (Exception ee) {
			ExcAct.doHandle(ee);
			return null;
		}
	}
	/**
	 * The map is rebuilt from the file only when it is completely empty. An ID that no login has
	 * returns null.
	 */
	public synchronized JdbcLogin getJdbcLogin(String strDataSourceID) {
		if (_logins.isEmpty()) {
			initLogins();
		}
		return (JdbcLogin) _logins.get(strDataSourceID);
	}	
	/**
	 * The returned map is the live shared map, so any change the caller makes shows up in later
	 * lookups.
	 */
	public synchronized HashMap getJdbcLoginList() {
		if (_logins.isEmpty()) {
			initLogins();
		}
		return _logins;
	}
	/**
	 * Each returned name selects the section "OPConnectionPool.LOGIN." followed by that name.
	 */
	protected List getOPLoginNameList() {
		return XMLDOMParser.getChildElementNames(strOPFile,"OPConnectionPool","LOGIN");
	}

}
