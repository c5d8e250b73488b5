/*
 * Provides static helpers that run SQL through the DBPersistenceManager returned by
 * DBAccessHelper.getPM(), which is called again on each helper call. Each checked DrmException is
 * rethrown as DrmRunTimeException, carrying only the original message. Callers pass SQL with ?
 * placeholders and an Object array whose order matches them. Queries return a plain Object that
 * the DAOs cast to DataSet, and updates return the count the manager reports.
 */
package com.neusoft.unieap.service.orgnization.dao.drm;

import com.neusoft.drm.DBPersistenceManager;
import com.neusoft.drm.DrmException;
import com.neusoft.drm.DrmSysManager;
import com.neusoft.udolink.UDOLinkTransaction;
import com.neusoft.unieap.service.orgnization.exception.DrmRunTimeException;
import com.neusoft.unieap.util.DBAccessHelper;

import java.util.List;

import javax.naming.NamingException;

import org.springframework.dao.DataAccessException;

public class DrmDaoSupport {
	public static DBPersistenceManager getPersitenceManager() {
		return DBAccessHelper.getPM();
	}

	/**
	 * Looks up the transaction through the DRM service's JNDI context. A NamingException becomes
	 * DrmRunTimeException with a fixed message, and the original exception is not kept as the
	 * cause.
	 */
	public static UDOLinkTransaction getTransaction()
			throws DataAccessException {
		try {
			UDOLinkTransaction trans = (UDOLinkTransaction) DrmSysManager
					.getService().getInitialContext().lookup(
							"java:comb/UDOLinkTransaction");
			return trans;
		} catch (NamingException e) {
			throw new DrmRunTimeException(
					"can not look up the java:comb/UDOLinkTransaction object.");
		}
	}

	public static Object executeQuery(String sql) throws DataAccessException {
		try {
			return getPersitenceManager().executeQuery(sql);
		} catch (DrmException e) {
			throw new DrmRunTimeException(e.getMessage());
		}
	}

	/**
	 * firstResult and maxResults are handed to the manager unchanged, so any paging rule, such as
	 * a -1 size, is the manager's.
	 */
	public static Object executeQuery(String sql, Object[] parameters,
			int firstResult, int maxResults) throws DataAccessException {
		try {
			return getPersitenceManager().executeQuery(sql, parameters,
					firstResult, maxResults);
		} catch (DrmException e) {
			throw new DrmRunTimeException(e.getMessage());
		}
	}

	public static Object executeQuery(String sql, Object[] parameters)
			throws DataAccessException {
		try {
			return getPersitenceManager().executeQuery(sql, parameters);
		} catch (DrmException e) {
			throw new DrmRunTimeException(e.getMessage());
		}
	}

	/**
	 * Returns whatever count the manager's executeUpdate reports for this statement.
	 */
	public static int executeUpdate(String sql, Object[] parameters)
			throws DataAccessException {
		try {
			return getPersitenceManager().executeUpdate(sql, parameters);
		} catch (DrmException e) {
			throw new DrmRunTimeException(e.getMessage());
		}
	}

	public static int executeUpdate(String sql) throws DataAccessException {
		try {
			return getPersitenceManager().executeUpdate(sql);
		} catch (DrmException e) {
			throw new DrmRunTimeException(e.getMessage());
		}
	}

	/**
	 * Runs one statement against the whole parameter list by calling executeUpdateBatch and
	 * returns its int array.
	 */
	public static int[] executeBatchUpdate(String sql, List parameters)
			throws DataAccessException {
		try {
			return getPersitenceManager().executeUpdateBatch(sql, parameters);
		} catch (DrmException e) {
			throw new DrmRunTimeException(e.getMessage());
		}
	}
}
