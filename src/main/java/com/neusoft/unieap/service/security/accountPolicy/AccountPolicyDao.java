/*
 * Writes account-policy records through CommonDataAccessApplogic with parameterized statements,
 * and runs queries written by the caller. Every write goes through update, which logs an
 * EAPException and carries on, so callers never see a write failure. The seven bound values come
 * from values in the same order as COLUMNS.
 */
package com.neusoft.unieap.service.security.accountPolicy;

import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.service.exception.EAPException;
import com.neusoft.unieap.util.datastore.SQLQueryPara;
import com.neusoft.unieap.util.datastore.applogic.CommonDataAccessApplogic;

import java.sql.Timestamp;

import org.apache.commons.logging.LogFactory;

/**
 * 帐户策略记录的数据库存取：UP_LOGIN_ACCOUNTLIST按accountKey存每个键的当前记录，
 * UP_LOGIN_ACCOUNT_BACKUP记下每次锁定与登录
 */
public class AccountPolicyDao implements IAccountPolicyDao {

	private static final String COLUMNS = "(accountKey,username,address,loginTime,failCount,state,sessionId)";

	public void makePersistenceToDB(Object obj) {
		AccountPolicyBean bean = (AccountPolicyBean) obj;
		// Deleting by key before inserting keeps one row per key. The two statements run
		// separately, so if the insert fails after the delete succeeds, no row remains for that
		// key.
		update("delete from " + LOGIN_TABLENAME + " where accountKey=?",
				new Object[] { bean.getKey() });
		update("insert into " + LOGIN_TABLENAME + COLUMNS
				+ " values(?,?,?,?,?,?,?)", values(bean));
	}

	/**
	 * The select text is run exactly as given, with no bound parameters.
	 */
	public Object queryAccountPolicyFromDB(String select) throws EAPException {
		return CommonDataAccessApplogic.getInstance().executeQuery(
				new SQLQueryPara(null, select, null, 1, -1));
	}

	public void insertNewLockRecord(Object obj) {
		update("insert into " + LOGIN_BACKUP_TABLENAME + COLUMNS
				+ " values(?,?,?,?,?,?,?)", values((AccountPolicyBean) obj));
	}

	public void deleteBeanFromDB(Object obj) {
		update("delete from " + LOGIN_TABLENAME + " where accountKey=?",
				new Object[] { ((AccountPolicyBean) obj).getKey() });
	}

	/**
	 * The argument is matched against username, not accountKey, and only rows in state 4 are
	 * removed.
	 */
	public void deleteLoginBeanFromDB(String key) {
		update("delete from " + LOGIN_TABLENAME + " where username=? and state=4",
				new Object[] { key });
	}

	private Object[] values(AccountPolicyBean bean) {
		// A null login time throws NullPointerException here, before any statement runs.
		return new Object[] { bean.getKey(), bean.getAccount(),
				bean.getAddress(),
				new Timestamp(bean.getLoginTime().getTime()),
				new Integer(bean.getFailCount()), new Integer(bean.getState()),
				bean.getSessionID() };
	}

	private void update(String sql, Object[] params) {
		try {
			CommonDataAccessApplogic.getInstance().executeUpdate(null, sql, params);
		} catch (EAPException e) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
		}
	}
}
