/*
 * Wraps each write to the data-filter store (row, expression-row and column filters and
 * role-to-filter links) in a transaction obtained through getTransaction, and hands the work to
 * the DataFilterAppLogic singleton. Every write method follows the same steps: look up the
 * transaction, begin it, call one DataFilterAppLogic method, then commit. On any exception it
 * rolls back if a transaction was obtained, prints the trace and returns false. Read methods skip
 * transactions and pull filters and filter maps from the shared cache manager in CacheConfig,
 * using the region and group names held in DataFilterRepository. The remaining methods list data
 * source names, and table or column details through DBServer.
 */
package com.neusoft.unieap.service.security.data.newdata;

import com.neusoft.drm.DrmService;
import com.neusoft.drm.DrmSysManager;
import com.neusoft.drm.buildtime.DRMToolOperatorFactory;
import com.neusoft.drm.buildtime.DataSourceInfoBean;
import com.neusoft.drm.buildtime.DataSourceOperator;
import com.neusoft.udolink.UDOLinkTransaction;
import com.neusoft.unieap.config.CacheConfig;
import com.neusoft.unieap.service.cache.ICacheManager;
import com.neusoft.unieap.service.cache.exception.CachingException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.NamingException;

public class DataFilterInterationImpl {

	/**
	 * Shared instance, created by the first call to getInstance.
	 */
	private static DataFilterInterationImpl instance = null;

	/**
	 * Creates the instance on first use and returns that same object on every later call.
	 */
	public static DataFilterInterationImpl getInstance() {
		if (instance == null)
			instance = new DataFilterInterationImpl();
		return instance;
	}

	/**
	 * Persists a row filter in its own transaction and returns true once it is committed.
	 */
	public boolean createRowFilter(RowDataFilter rowDataFilter) {
		UDOLinkTransaction trans = null;
		try {
			trans = getTransaction();
			trans.beginTran();
			DataFilterAppLogic.getInstance().createRowFilter(rowDataFilter);
			trans.commitTran();
			return true;
		} catch (Exception e) {
			// trans stays null if getTransaction itself threw, for example on a failed JNDI
			// lookup, so rollback is only tried once a transaction exists.
			if (trans != null)
				trans.rollbackTran();
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Same begin, delegate, commit or rollback sequence as createRowFilter, for an
	 * expression-based row filter.
	 */
	public boolean createExpRowFilter(ExpRowDataFilter expRowDataFilter) {
		UDOLinkTransaction trans = null;
		try {
			trans = getTransaction();
			trans.beginTran();
			DataFilterAppLogic.getInstance().createExpRowFilter(expRowDataFilter);
			trans.commitTran();
			return true;
		} catch (Exception e) {
			if (trans != null)
				trans.rollbackTran();
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Same transactional sequence, for a column filter.
	 */
	public boolean createColFilter(ColDataFilter colDataFilter) {
		UDOLinkTransaction trans = null;
		try {
			trans = getTransaction();
			trans.beginTran();
			DataFilterAppLogic.getInstance().createColFilter(colDataFilter);
			trans.commitTran();
			return true;
		} catch (Exception e) {
			if (trans != null)
				trans.rollbackTran();
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Replaces a role's whole filter list in one transaction: all existing links for roleID are
	 * deleted, then one link is created per entry of filterIDs. A failure part-way rolls back to
	 * the old links. An empty list leaves the role with no filters. A null list throws inside the
	 * try and returns false.
	 */
	public boolean createRoleFilterMap(String roleID, List filterIDs) {
		UDOLinkTransaction trans = null;
		try {
			String filterID = null;
			trans = getTransaction();
			trans.beginTran();
			// Clearing first makes the role's links end up equal to filterIDs rather than a union
			// with the links it had before.
			DataFilterAppLogic.getInstance().removeRoleFilterMapByRoleID(roleID);
			for (int i = 0; i < filterIDs.size(); i++) {
				// toString lets the list hold any objects whose string form is a filter ID, e.g.
				// Integer 7 becomes "7"; a null element throws, and every change in this call is
				// rolled back.
				filterID = filterIDs.get(i).toString();
				DataFilterAppLogic.getInstance().createRoleFilterMap(roleID,
						filterID);
			}
			trans.commitTran();
			return true;
		} catch (Exception e) {
			if (trans != null)
				trans.rollbackTran();
			e.printStackTrace();
			return false;
		}
	}

	/** 以下为修改数据的方法***** */

	public boolean updateRowFilter(RowDataFilter rowFilter) {
		// The update and remove methods below use the same begin, delegate, commit or rollback
		// sequence; each reports failure by returning false instead of throwing.
		UDOLinkTransaction trans = null;
		try {
			trans = getTransaction();
			trans.beginTran();
			DataFilterAppLogic.getInstance().updateRowFilter(rowFilter);
			trans.commitTran();
			return true;
		} catch (Exception e) {
			if (trans != null)
				trans.rollbackTran();
			e.printStackTrace();
			return false;
		}
	}

	public boolean updateExpRowFilter(ExpRowDataFilter expRowFilter) {
		UDOLinkTransaction trans = null;
		try {
			trans = getTransaction();
			trans.beginTran();
			DataFilterAppLogic.getInstance().updateExpRowFilter(expRowFilter);
			trans.commitTran();
			return true;
		} catch (Exception e) {
			if (trans != null)
				trans.rollbackTran();
			e.printStackTrace();
			return false;
		}
	}

	public boolean updateColFilter(ColDataFilter colFilter) {
		UDOLinkTransaction trans = null;
		try {
			trans = getTransaction();
			trans.beginTran();
			DataFilterAppLogic.getInstance().updateColFilter(colFilter);
			trans.commitTran();
			return true;
		} catch (Exception e) {
			if (trans != null)
				trans.rollbackTran();
			e.printStackTrace();
			return false;
		}
	}

	/** 以下为删除数据的方法* */

	public boolean removeRowFilter(String filterID) {
		UDOLinkTransaction trans = null;
		try {
			trans = getTransaction();
			trans.beginTran();
			DataFilterAppLogic.getInstance().removeRowFilter(filterID);
			trans.commitTran();
			return true;
		} catch (Exception e) {
			if (trans != null)
				trans.rollbackTran();
			e.printStackTrace();
			return false;
		}
	}

	public boolean removeExpRowFilter(String filterID) {
		UDOLinkTransaction trans = null;
		try {
			trans = getTransaction();
			trans.beginTran();
			DataFilterAppLogic.getInstance().removeExpRowFilter(filterID);
			trans.commitTran();
			return true;
		} catch (Exception e) {
			if (trans != null)
				trans.rollbackTran();
			e.printStackTrace();
			return false;
		}
	}

	public boolean removeColFilter(String filterID) {
		UDOLinkTransaction trans = null;
		try {
			trans = getTransaction();
			trans.beginTran();
			DataFilterAppLogic.getInstance().removeColFilter(filterID);
			trans.commitTran();
			return true;
		} catch (Exception e) {
			if (trans != null)
				trans.rollbackTran();
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Deletes a single person-to-filter link.
	 */
	public boolean removePsnFilterMap(String psnID, String filterID) {
		UDOLinkTransaction trans = null;
		try {
			trans = getTransaction();
			trans.beginTran();
			DataFilterAppLogic.getInstance().removePsnFilterMap(psnID, filterID);
			trans.commitTran();
			return true;
		} catch (Exception e) {
			if (trans != null)
				trans.rollbackTran();
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Deletes a single role-to-filter link, leaving the role's other links in place.
	 */
	public boolean removeRoleFilterMap(String roleID, String filterID) {
		UDOLinkTransaction trans = null;
		try {
			trans = getTransaction();
			trans.beginTran();
			DataFilterAppLogic.getInstance().removeRoleFilterMap(roleID,
					filterID);
			trans.commitTran();
			return true;
		} catch (Exception e) {
			if (trans != null)
				trans.rollbackTran();
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Deletes every link of the role; this is the first step of createRoleFilterMap without the
	 * re-creation.
	 */
	public boolean removeRoleFilterMapByRoleID(String roleID) {
		UDOLinkTransaction trans = null;
		try {
			trans = getTransaction();
			trans.beginTran();
			DataFilterAppLogic.getInstance().removeRoleFilterMapByRoleID(roleID);
			trans.commitTran();
			return true;
		} catch (Exception e) {
			if (trans != null)
				trans.rollbackTran();
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Clears all plain row filters in one transaction; expression and column filters have their
	 * own methods.
	 */
	public boolean removeAllRowFilters() {
		UDOLinkTransaction trans = null;
		try {
			trans = getTransaction();
			trans.beginTran();
			DataFilterAppLogic.getInstance().removeAllRowFilters();
			trans.commitTran();
			return true;
		} catch (Exception e) {
			if (trans != null)
				trans.rollbackTran();
			e.printStackTrace();
			return false;
		}
	}

	public boolean removeAllExpRowFilters() {
		UDOLinkTransaction trans = null;
		try {
			trans = getTransaction();
			trans.beginTran();
			DataFilterAppLogic.getInstance().removeAllExpRowFilters();
			trans.commitTran();
			return true;
		} catch (Exception e) {
			if (trans != null)
				trans.rollbackTran();
			e.printStackTrace();
			return false;
		}
	}

	public boolean removeAllColFilters() {
		UDOLinkTransaction trans = null;
		try {
			trans = getTransaction();
			trans.beginTran();
			DataFilterAppLogic.getInstance().removeAllColFilters();
			trans.commitTran();
			return true;
		} catch (Exception e) {
			if (trans != null)
				trans.rollbackTran();
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 取内存数据的方法***********************
	 */

	public HashMap getAllRowFilters() {
		// Builds a map from filter ID to RowDataFilter by listing every key in the ROWGROUP group
		// of the region and peeking each one.
		ICacheManager manager = CacheConfig.manager;
		Set keySet = new HashSet();
		HashMap rowFilters = new HashMap();
		try {
			keySet = manager.listCacheKeys(DataFilterRepository.ROWGROUP,DataFilterRepository.REGION);
			// Returns null, not an empty map, when the group has no keys, so callers must check
			// for null; a CachingException also yields null.
			if (keySet == null || keySet.size() == 0)
				return null;
			Iterator iterKey = keySet.iterator();
			RowDataFilter rowDataFilter = null;
			String filterID = null;
			while (iterKey.hasNext()) {
				filterID = iterKey.next().toString();
				// peek reads by key, group and region; the cast matches what
				// DataFilterRepository.addRowFilterToMemory puts in this group.
				rowDataFilter = (RowDataFilter) manager.peek(filterID,DataFilterRepository.ROWGROUP,DataFilterRepository.REGION);
				rowFilters.put(filterID, rowDataFilter);
			}
			return rowFilters;
		} catch (CachingException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Same key listing and peeking as getAllRowFilters, over the expression-filter group
	 * EXP_ROWGROUP.
	 */
	public HashMap getAllExpRowFilters() {
		ICacheManager manager = CacheConfig.manager;
		Set keySet = new HashSet();
		HashMap expRowFilters = new HashMap();
		try {
			keySet = manager.listCacheKeys(DataFilterRepository.EXP_ROWGROUP,DataFilterRepository.REGION);
			if (keySet == null || keySet.size() == 0)
				return null;
			Iterator iterKey = keySet.iterator();
			ExpRowDataFilter expRowDataFilter = null;
			String filterID = null;
			while (iterKey.hasNext()) {
				filterID = iterKey.next().toString();
				expRowDataFilter = (ExpRowDataFilter) manager.peek(filterID,DataFilterRepository.EXP_ROWGROUP,DataFilterRepository.REGION);
				expRowFilters.put(filterID, expRowDataFilter);
			}
			return expRowFilters;
		} catch (CachingException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Same key listing and peeking, over the column-filter group COLGROUP.
	 */
	public HashMap getAllColFilters() {
		ICacheManager manager = CacheConfig.manager;
		Set keySet = new HashSet();
		HashMap colFilters = new HashMap();
		try {
			keySet = manager.listCacheKeys(DataFilterRepository.COLGROUP,DataFilterRepository.REGION);
			if (keySet == null || keySet.size() == 0)
				return null;
			Iterator iterKey = keySet.iterator();
			ColDataFilter colDataFilter = null;
			String filterID = null;
			while (iterKey.hasNext()) {
				filterID = iterKey.next().toString();
				colDataFilter = (ColDataFilter) manager.peek(filterID,DataFilterRepository.COLGROUP,DataFilterRepository.REGION);
				colFilters.put(filterID, colDataFilter);
			}
			return colFilters;
		} catch (CachingException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Returns the whole person-to-filter-set map cached under key psnFilterMaps, or null on a
	 * cache error.
	 */
	public HashMap getAllPsnFilterMaps() {
		ICacheManager manager = CacheConfig.manager;
		try {
			return (HashMap) manager.peek("psnFilterMaps","DataSecurity");
		} catch (CachingException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The role map read here is the one DataFilterRepository.init caches under key roleFilterMaps.
	 */
	public HashMap getAllRoleFilterMaps() {
		ICacheManager manager = CacheConfig.manager;
		try {
			return (HashMap) manager.peek("roleFilterMaps","DataSecurity");
		} catch (CachingException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Precondition: the psnFilterMaps map must already be in the cache, because the peeked value
	 * is used without a null check. A cache error gives null.
	 */
	public Set getFiltersByPsnID(String psnID) {
		ICacheManager manager = CacheConfig.manager;
		HashMap psnFilterMaps = null;
		try {
			psnFilterMaps = (HashMap) manager.peek("psnFilterMaps", "DataSecurity");
			Object obj = psnFilterMaps.get(psnID);
			// An ID with no entry yields a fresh empty set rather than null, so callers can
			// iterate directly; that set is not stored back into the map.
			if(obj == null)
				return new HashSet();
			return (Set) obj;
		} catch (CachingException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Same lookup as getFiltersByPsnID against the cached role map: an unknown roleID gives an
	 * empty set, a cache error gives null.
	 */
	public Set getFiltersByRoleID(String roleID) {
		ICacheManager manager = CacheConfig.manager;
		HashMap roleFilterMaps = null;
		try {
			roleFilterMaps = (HashMap) manager.peek("roleFilterMaps","DataSecurity");
			Object obj = roleFilterMaps.get(roleID);
			if(obj == null)
				return new HashSet();
			return (Set) obj;
		} catch (CachingException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Lists the names of the data sources readAllDataSources returns, in its order; any failure
	 * propagates to the caller.
	 */
	public Vector getAllDataSources() throws Exception {
		DRMToolOperatorFactory toolFactory = DRMToolOperatorFactory.getInstance();
		DataSourceOperator dsOperator;
		// The factory looks the operator up by the fully qualified class name, and the result is
		// cast back to DataSourceOperator.
		dsOperator = (DataSourceOperator) toolFactory
				.getOperator(DataSourceOperator.class.getName());
		List dsList = dsOperator.readAllDataSources();
		DataSourceInfoBean dsib = null;
		Vector vec = new Vector();
		for (int i = 0; i < dsList.size(); i++) {
			dsib = (DataSourceInfoBean) dsList.get(i);
			vec.add(dsib.getDSName());
		}
		return vec;
	}

	/**
	 * Returns the table map DBServer builds for the named data source; a new DBServer is created
	 * on each call.
	 */
	public HashMap getAllTablesByDSName(String dsName) {
		HashMap hm = new HashMap();
		DBServer dbserver = new DBServer(dsName);
		hm = dbserver.getTables();
		return hm;
	}
	
	/**
	 * Column details for one table, read through a fresh DBServer bound to the data source.
	 */
	public HashMap getColumns(String dsName, String tableName) {
		DBServer dbserver = new DBServer(dsName);
		return dbserver.getColumns(tableName);
	}

	/**
	 * Looks up a UDOLinkTransaction by the JNDI name java:comb/UDOLinkTransaction in the initial
	 * context from DrmSysManager's service. A NamingException reaches the caller, which in the
	 * write methods becomes a false result with no rollback.
	 */
	public UDOLinkTransaction getTransaction() throws NamingException {
		DrmService uls = DrmSysManager.getService();
		Context ctx = uls.getInitialContext();
		UDOLinkTransaction tx = (UDOLinkTransaction) ctx.lookup("java:comb/UDOLinkTransaction");
		return tx;
	}
}
