/*
 * Keeps a table of online-user sessions in UP_LOGIN_USERLIST through CommonDataAccessApplogic. At
 * login a row keyed by session id is inserted with a null logout time and location. The location
 * can be updated later, and rows are deleted one by id or all at once. selecteUserList reads the
 * rows whose logout time is null and turns each into a semicolon-joined string. Every EAPException
 * is logged and swallowed, so callers get no failure signal; a failed query yields an empty
 * Vector.
 */
package com.neusoft.unieap.example.session.db;

import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.service.exception.EAPException;
import com.neusoft.unieap.service.org.Person;
import com.neusoft.unieap.util.datastore.SQLQueryPara;
import com.neusoft.unieap.util.datastore.ValueDataSet;
import com.neusoft.unieap.util.datastore.applogic.CommonDataAccessApplogic;

import java.sql.Timestamp;
import java.util.Date;
import java.util.Vector;

import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * Title: UserListDAO.java
 * </p>
 * <p>
 * Description:在线用户DAO
 * </p>
 */

public class UserListDAO {

	private static final String TABLE_LOGIN_USERLIST = "UP_LOGIN_USERLIST";

	/**
	 * 插入
	 * 
	 * @param sessionid
	 * @param ps
	 * @param logtype
	 * @param ip
	 * @param loginDate
	 * @param logoutDate
	 * @param location
	 */
	public static void insertUserList(String sessionid, Person ps, String logtype, String ip, java.util.Date loginDate,
			java.util.Date logoutDate, String location) {
		// A null person writes no row, since the row needs the person's ID.
		if (ps == null) {
			return;
		}

		// loginDate must be non-null. A Timestamp keeps the time of day for the logintime column.
		java.sql.Timestamp loginDateTime = new java.sql.Timestamp(loginDate.getTime());
		String sqlstr = " INSERT into " + TABLE_LOGIN_USERLIST + "  ( id, persionid,logintype,ipaddress,logintime,logouttime,location) VALUES  ("
				+ "?" + " , " + "?" + " ," + "?" + " ," + "?" + " ," + "?" + "," + "?" + "," + "?" + ")";

		// logouttime 和 location 以 null 插入
		Object[] paras = new Object[] { sessionid, ps.getID(), logtype, ip, loginDateTime, null, null };
		try {
			CommonDataAccessApplogic.getInstance().executeUpdate(null, sqlstr, paras);
		} catch (EAPException ex) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("", ex);
		}
	}

	/**
	 * 删除
	 * 
	 * @param sessionid
	 */
	public static void delUserList(String sessionid) {
		// The ID column holds the session id passed to insertUserList, so only that session's row
		// is removed.
		String sqlstr = new StringBuffer(" DELETE from ").append(TABLE_LOGIN_USERLIST).append("  where ID=?").toString();
		try {
			CommonDataAccessApplogic.getInstance().executeUpdate(null, sqlstr, new Object[] { sessionid });
		} catch (EAPException ex) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("", ex);
		}
	}

	/**
	 * 用户连接更新
	 * 
	 * @param sessionid
	 * @param location
	 */
	public static void updateUserList(String sessionid, String location) {
		// Only location changes. A session id with no row updates nothing and raises no error.
		String sqlstr = new StringBuffer(" UPDATE ").append(TABLE_LOGIN_USERLIST).append("  set location=? ").append(
				"where ID=?").toString();
		try {
			CommonDataAccessApplogic.getInstance().executeUpdate(null, sqlstr, new Object[] { location, sessionid });
		} catch (EAPException ex) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("", ex);
		}
	}

	public static Vector selecteUserList() {
		Vector vec = new Vector();
		// Only rows with a null logout time count as online. insertUserList always writes that
		// column as null.
		String sqlstr = "SELECT persionid,logintype,ipaddress,logintime,location from " + TABLE_LOGIN_USERLIST + " where logouttime is NULL";
		ValueDataSet ds = null;
		String buf_value = "";
		String persionid = "";
		String logintype = "";
		String ipaddress = "";
		String location = "";
		java.util.Date logintime = null;
		try {
			ds = CommonDataAccessApplogic.getInstance().executeQuery(new SQLQueryPara(null, sqlstr, null, 1, -1));
		} catch (EAPException ex) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("", ex);
			return vec;
		}
		ds.moveFirst();
		while (ds.next()) {
			StringBuffer buf = new StringBuffer();
			persionid = ds.getString("persionid");
			buf.append(persionid);
			logintype = ds.getString("logintype");
			buf.append(";");
			buf.append(logintype);
			ipaddress = ds.getString("ipaddress");
			buf.append(";");
			buf.append(ipaddress);
			logintime = ds.getDate("logintime");
			buf.append(";");
			buf.append(logintime.toString());
			location = ds.getString("location");
			buf.append(";");
			buf.append(location);
			buf_value = buf.toString();
			vec.add(buf_value);
		}
		return vec;
	}

	public static void initUserList() {
		// Removes every row, whether or not a logout time is set.
		String sqlstr = " DELETE from " + TABLE_LOGIN_USERLIST;
		try {
			CommonDataAccessApplogic.getInstance().executeUpdate(null, sqlstr);
		} catch (EAPException ex) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("", ex);
		}
	}
}
