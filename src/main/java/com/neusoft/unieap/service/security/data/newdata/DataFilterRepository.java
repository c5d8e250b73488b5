/*
 * Holds data-permission filters in static maps and copies each one into the cache region
 * "DataSecurity", where other lookups find them by filter ID. init clears the maps, has
 * DataFilterAppLogic refill row filters, column filters and role mappings, caches roleFilterMaps,
 * and loads "data" permissions. mergePsnRoleFilterMaps then spreads role grants to people and
 * splits each person's filter IDs into row and column sets, using the cache groups to tell which
 * is which. getPersonFiltersRow and getPersonFiltersCol answer per-person queries, either from the
 * authority manager or from the role mappings, and keep only IDs still cached as the right filter
 * kind.
 */
package com.neusoft.unieap.service.security.data.newdata;

import com.neusoft.unieap.config.CacheConfig;
import com.neusoft.unieap.config.OrgnizationConfig;
import com.neusoft.unieap.config.SecurityConfig;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.service.cache.ICacheManager;
import com.neusoft.unieap.service.cache.exception.CachingException;
import com.neusoft.unieap.service.org.Org;
import com.neusoft.unieap.service.org.OrgFactory;
import com.neusoft.unieap.service.org.Person;
import com.neusoft.unieap.service.org.Role;
import com.neusoft.unieap.service.security.SecurityFactory;
import com.neusoft.unieap.util.DBAccessHelper;
import com.neusoft.unieap.util.I18nUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DataFilterRepository {
	/**
	 * Keyed by filter ID; holds both RowDataFilter and ExpRowDataFilter objects, since both row
	 * add methods write here, so an expression filter with the same ID replaces a plain one and
	 * vice versa.
	 */
	public static HashMap rowFilters = new HashMap();// row过滤器的内存库
	public static HashMap colFilters = new HashMap();// 过滤器的内存库
	/**
	 * Person ID to the set of filter IDs, as passed to addPsnFilterMapToMemory.
	 */
	private static HashMap psnFilterMaps = new HashMap();// 权限控制人员映射库
	/**
	 * Keys may be role IDs or person IDs; mergePsnRoleFilterMaps and the getPersonFilters methods
	 * use this map when the cache has no "roleFilterMaps" entry.
	 */
	private static HashMap roleFilterMaps = new HashMap();// 角色过滤器权限映射库
	/**
	 * Person ID to row filter IDs; rebuilt from scratch by each mergePsnRoleFilterMaps call and
	 * cached as "psnFilterMapsRow", with the column map kept the same way as "psnFilterMapsCol".
	 */
	public static HashMap psnFilterMapsRow = new HashMap();// 处理后的行人员过滤器映射库
	public static HashMap psnFilterMapsCol = new HashMap();// 处理后的列人员过滤器映射库
	public static String ROW_FILTER = "0"; // 业务过滤器 ： 行过滤器标识
	public static String COL_FILTER = "1"; // 主题过滤器 ： 列过滤器标识

	/**
	 * Same value as ROW_FILTER, so a select-type row filter carries the key "0".
	 */
	public static final String DATA_FILTER_OPERATOR_KEY_SELECT = DataFilterRepository.ROW_FILTER; // 行过滤器
	                                                   						 // KEY_SELECT
																			 // 应用于select语法
	public static final String DATA_FILTER_OPERATOR_KEY_UPDATE = "2"; // 行过滤器
																	  // KEY_UPDATE
																	  // 应用于update语法
	public static final String DATA_FILTER_OPERATOR_KEY_DELETE = "3"; // 行过滤器
																	  // KEY_DELETE
																	  // 应用于delete语法
	public static final String DATA_FILTER_OPERATOR_KEY_INSERT = "4"; // 行过滤器
                															  // KEY_INSERT
                     														  // 应用于insert语法
	
	public static String DATASOURCE_ID = DBAccessHelper.EAPSourceName; // 实体libname的数据源名
	/**
	 * Filters of different kinds share this region; the ROWGROUP, EXP_ROWGROUP and COLGROUP groups
	 * keep a row, expression and column filter with the same ID apart.
	 */
	public static String REGION = "DataSecurity"; // 全局权限缓存region组区分
	public static String ROWGROUP = "rowFilterID"; // 全局权限缓存region下Group分类用于区分行权限
	public static String EXP_ROWGROUP = "expRowFilterID"; // 同上，用于区分行表达
															// 式权限
	public static String COLGROUP = "colFilterID"; // 全局权限缓存region下Group分类用于区分列权限
	/**
	 * Counter appended to "CUSTOM_NULL" so each expression filter gets its own placeholder column
	 * name, e.g. CUSTOM_NULL0 then CUSTOM_NULL1; it is static and grows by one on every
	 * addExpRowFilterToMemory call.
	 */
	private static int seed = 0;

	/**
	 * 私有无参构造方法
	 */
	private DataFilterRepository() {
	}

	/**
	 * 添加行过滤器到内存中
	 * 
	 * @param filterID
	 *            过滤器ID
	 * @param colName
	 *            列名
	 * @param description
	 *            描述信息
	 * @param tableName
	 *            描述信息表名
	 * @param dataSourceID
	 *            数据源ID
	 * @param colOperTypeValue
	 *            操作符-列值链表
	 */
	public static void addRowFilterToMemory(String filterID, String colName,
			String description, String tableName, String dataSourceID,
			Vector colOperTypeValue, String operatorKey) {
		Log log = LogFactory.getLog("com.neusoft.unieap.service.security.data.newdata");

		// The DBServer for the given data source supplies the column's metadata and the converted
		// table and column names.
		DBServer dbServer = new DBServer(dataSourceID);
		String colType = null;
		HashMap hmDetails;
		try {
			// If the metadata lookup throws, the error is logged and the filter is stored neither
			// in memory nor in the cache.
			hmDetails = dbServer.getFieldDetails(tableName, colName);
		} catch (Exception e) {
			log.error(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.security.data.newdata.DataFilterRepository.addRowFilterToMemory"));
			LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
			return;
		}

		// The column type comes from the "fieldType" entry; when no metadata comes back the filter
		// is skipped without any log.
		colType = hmDetails != null ? hmDetails.get("fieldType").toString()
				: null;
		if (colType != null) {
			RowDataFilter rowFilter = new RowDataFilter();
			rowFilter.setFilterID(filterID);
			rowFilter.setColName(colName);
			rowFilter.setConvertColName(dbServer.getConvertFieldName(
					tableName, colName));
			rowFilter.setDescription(description);
			rowFilter.setTableName(tableName);
			rowFilter.setConvertTableName(dbServer
					.getConvertTableName(tableName));
			rowFilter.setDataSourceID(dataSourceID);
			rowFilter.setColOperTypeValue(colOperTypeValue);
			rowFilter.setColType(colType);
			rowFilter.setOperatorKey(operatorKey);
			// Stored in memory before the cache; a cache failure below is only logged, so the
			// memory copy remains.
			rowFilters.put(filterID, rowFilter);
			
			ICacheManager manager = CacheConfig.manager;
			try {
				// Cached under ROWGROUP, the first group isInRowFilters checks.
				manager.putCacheObject(filterID, rowFilter, ROWGROUP, REGION);

			} catch (CachingException e) {
				LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
			}
		}
	}

	/**
	 * 添加行表达式过滤器到内存中
	 * @param filterID 过滤器ID
	 * @param description 描述信息
	 * @param tableName 描述信息表名
	 * @param filterExp 授权的过滤表达式
	 * @param dataSourceID 数据源ID
	 * @param operatorKey 行过滤器标识
	 */
	public static void addExpRowFilterToMemory(String filterID,
			String description, String tableName, String filterExp,
			String dataSourceID, String operatorKey) {
		// Used only to convert the table name; unlike plain row filters, no column metadata is
		// checked, so the filter is always stored.
		DBServer dbServer = new DBServer(dataSourceID);
		// 产生表达式过滤器
		ExpRowDataFilter expRowFilter = new ExpRowDataFilter();
		expRowFilter.setFilterID(filterID);
		// colName字段只是系统生成的一个字段，与内容无涉。
		expRowFilter.setColName(new StringBuffer("CUSTOM_NULL").append(
				seed++).toString());
		expRowFilter.setDescription(description);
		expRowFilter.setTableName(tableName);
		expRowFilter.setConvertTableName(dbServer
				.getConvertTableName(tableName));
		expRowFilter.setDataSourceID(dataSourceID);
		expRowFilter.setFilterExp(filterExp);
		expRowFilter.setOperatorKey(operatorKey);
		
		// Shares rowFilters with plain row filters, keyed by the same filter ID.
		rowFilters.put(filterID, expRowFilter);
		
		ICacheManager manager = CacheConfig.manager;
		try {
			// Cached under EXP_ROWGROUP, which isInRowFilters checks when ROWGROUP has no entry
			// for the ID.
			manager.putCacheObject(filterID, expRowFilter, EXP_ROWGROUP,
					REGION);
		} catch (CachingException e) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("", e);

		}
	}

	/**
	 * 添加列过滤器到内存中
	 * 
	 * @param filterID
	 *            过滤器ID
	 * @param colNames
	 * @param description
	 *            描述信息
	 * @param tableName
	 *            描述信息表名
	 * @param convertTableName
	 * @param dataSourceID
	 *            数据源ID
	 * 
	 */
	public static void addColFilterToMemory(String filterID, HashMap colNames,
			String description, String tableName, String convertTableName,
			String dataSourceID) {
		new DBServer(dataSourceID);

		ColDataFilter colFilter = new ColDataFilter();
		colFilter.setFilterID(filterID);

		colFilter.setColNames(colNames);

		colFilter.setDescription(description);
		colFilter.setTableName(tableName);
		// The converted table name is taken as passed in rather than worked out by DBServer as the
		// row methods do.
		colFilter.setConvertTableName(convertTableName);
		colFilter.setDataSourceID(dataSourceID);
		
		colFilters.put(filterID, colFilter);
		
		ICacheManager manager = CacheConfig.manager;
		try {
			// These literals equal COLGROUP and REGION, the group and region isInColFilters reads.
			manager.putCacheObject(filterID, colFilter, "colFilterID", "DataSecurity");
		} catch (CachingException e) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
		}
	}

	/**
	 * 添加人员过滤器映射库
	 * 
	 * @param psnID
	 *            人员ID
	 * @param filterIDSet
	 *            人员所拥有的全部过滤器
	 */
	public static void addPsnFilterMapToMemory(String psnID, HashSet filterIDSet) {
		// Replaces any earlier set for the person; the set object itself is stored, so later
		// changes to it show here.
		psnFilterMaps.put(psnID, filterIDSet);
	}

	/**
	 * 添加角色过滤器映射库
	 * 
	 * @param roleID
	 *            角色ID
	 * @param filterIDSet
	 *            角色所拥有的全部过滤器
	 */
	public static void addRoleFilterMapToMemory(String roleID,
			HashSet filterIDSet) {
		roleFilterMaps.put(roleID, filterIDSet);

	}

	/**
	 * 导入元数据库中的过滤器信息和映射信息
	 * @throws Exception
	 */
	public static void init() throws Exception {
		// 重新初始化行列过滤器
		rowFilters.clear();
		// Only the filter maps and roleFilterMaps are reset here; the merged person maps are reset
		// by mergePsnRoleFilterMaps.
		colFilters.clear();
		roleFilterMaps.clear();
		
		// Between the clears above and these calls the maps are empty, so lookups made meanwhile
		// find no filters.
		DataFilterAppLogic.getInstance().initRowFilters();
		DataFilterAppLogic.getInstance().initColFilters();
		DataFilterAppLogic.getInstance().initRoleFilterMaps();
		// 将roleFilterMaps放入缓存。
		ICacheManager manager = CacheConfig.manager;
		try {
			// A cache failure here is rethrown and ends init, while a failure in loading
			// permissions below is only logged.
			manager.putCacheObject("roleFilterMaps", roleFilterMaps, "DataSecurity");
		} catch (CachingException e) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
			throw e;
		}
		// 导入权限.
		try {
			SecurityConfig.loadPermission("data", null);
		} catch (Exception e) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
		}

	}

	/**
	 * 合并行或列人员过滤器映射库
	 * 合并人员角色过滤器映射库*/
	public static void mergePsnRoleFilterMaps() {
		// 此方法为合并行或列过滤器映射库,得到人员角色最终的映射库
		// 该方法的合法性思路为：org类中是通过角色ID，得到了所包含的人员集；当然也可以通过人员ID得到所包含的角色ID集合，此时还是需要得到角色ID，作为最后映射的key;
		ICacheManager manager = CacheConfig.manager;
		// This local variable shadows the static field and is filled from the cache, or from
		// memory when the cache holds no map.
		HashMap roleFilterMaps = null;
		// Gathers each person's row and column filter IDs together before they are split.
		HashMap psnFilterMapsAll = new HashMap();// 人员所有过滤器映射库
		// Cleared at the start, so if reading the cache or the Org fails below, the merged maps
		// stay empty.
		DataFilterRepository.psnFilterMapsRow.clear();// 初始化人员行过滤器映射库
		DataFilterRepository.psnFilterMapsCol.clear();// 初始化人员列过滤器映射库

		try {
			// A cache error becomes a RuntimeException; a plain miss returns null and is handled
			// below.
			roleFilterMaps = (HashMap) CacheConfig.manager.peek(
					"roleFilterMaps", REGION);// 从缓存中，得到角色过滤器映射库
		} catch (CachingException e) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
			throw new RuntimeException("roleFilterMaps could not be read from the cache", e);
		}
		Org org = null;
		try {
			org = OrgFactory.getOrgFactory().getOrg();

		} catch (Exception e) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
			throw new RuntimeException("Org could not be obtained", e);
		}
		// On a cache miss the static map filled by init is used instead.
		if (roleFilterMaps == null)
			roleFilterMaps = DataFilterRepository.roleFilterMaps;

		// A key naming a person grants its filters to that person; any other key is treated as a
		// role and grants them to every person holding it.
		Iterator iterRoleIDs = roleFilterMaps.keySet().iterator();// 用于迭代取得各个角色ID
		Vector vecPsns = null;
		Person psn = null;
		HashSet psnFilterIDSet = null;
		String roleID = null;
		HashSet roleFilterIDSet = null;

		while (iterRoleIDs.hasNext()) // 大循环，开始将人员过滤器加入roleFilterMaps中来
		{
			psnFilterIDSet = new HashSet();// 用来存放人员过滤器ID，用于存放
			roleID = iterRoleIDs.next().toString();// 取得当前迭代的ID
			roleFilterIDSet = (HashSet) roleFilterMaps.get(roleID);// 取得当前迭代的角色ID拥有过滤器集合
			if (roleFilterIDSet == null) {
				continue;
			}
			// 如果是人ID，则不去查对应的人员集
			if (org.getPsnByID(roleID) != null) // 如果roleID对应为人ID，则直接增加映射
			{
				// 取出这个ID的所有权限，整理
				if (psnFilterMapsAll != null) {
					// The existing set is fetched so a person reached directly and through several
					// roles keeps the union; e.g. roles R1 {f1,f2} and R2 {f2,f3} give {f1,f2,f3}.
					psnFilterIDSet = (HashSet) psnFilterMapsAll.get(roleID);// 区分是否为第一次取得这个人的权限，
				}
				if (psnFilterIDSet == null) {
					psnFilterIDSet = new HashSet();// 用来存放人员过滤器ID，用于存放
				}
				psnFilterIDSet.addAll(roleFilterIDSet);// 生成新的人员过滤器representation
				psnFilterMapsAll.put(roleID, psnFilterIDSet);
			} else // 角色ID，则需要去人员集里，一个个set
			{
				// Each person in the role gets the role's filters added to the same accumulating
				// set.
				vecPsns = org.getPsnsByRoleID(roleID);
				for (int i = 0; i < vecPsns.size(); i++) {
					psn = (Person) vecPsns.get(i);
					// 取出这个ID的所有权限，整理
					if (psnFilterMapsAll != null) {
						psnFilterIDSet = (HashSet) psnFilterMapsAll.get(psn
								.getID());// 区分是否为第一次取得这个人的权限，
					}
					if (psnFilterIDSet == null) {
						psnFilterIDSet = new HashSet();// 用来存放人员过滤器ID，用于存放
					}
					psnFilterIDSet.addAll(roleFilterIDSet);// 生产新的人员过滤器representation
					psnFilterMapsAll.put(psn.getID(), psnFilterIDSet);// 先取得key，然后放入新的record;最终表现全部的权限
				}
			}
		}// 大循环结束，到达完成把过滤器信息，逐步压入映射库psnFilterMapsAll的效果.此库包含行和列所有过滤器的集合

		// 将映射库里的过滤器依次读出，认位放入rowSet和ColSet....
		HashSet rowSet = null;
		HashSet colSet = null;
		if (psnFilterMapsAll != null) {
			Object psnID = null;
			HashSet value = null;
			Iterator iterValue = null;
			String filterID = null;
			Iterator iter = psnFilterMapsAll.keySet().iterator(); // 得到保存了所有人id的集合
			while (iter.hasNext()) { // 此循环用于对每个人员的过滤器信息，进行行列分类
				rowSet = new HashSet();
				colSet = new HashSet();
				psnID = iter.next();// 得到id
				value = (HashSet) psnFilterMapsAll.get(psnID);// 该人员的所有过滤器集合
				iterValue = value.iterator();
				while (iterValue.hasNext()) { // 循环用于对每个人对于过滤器id分类
					filterID = iterValue.next().toString();
					// isInRowFilters asks the cache; any ID not found there as a row filter goes
					// to the column set, even one unknown to every group, e.g. f1 cached as row
					// and f9 unknown give rowSet {f1} and colSet {f9}.
					if (isInRowFilters(filterID)) { // 如果是行过滤器,放入行集合
						rowSet.add(filterID);
					} else {
						// 否则放入列过滤器映射库中
						colSet.add(filterID);
					}
				}
				if (rowSet != null) {
					// Every person gets an entry in both merged maps, possibly an empty set.
					DataFilterRepository.psnFilterMapsRow.put(psnID, rowSet);
				}
				if (colSet != null) {
					DataFilterRepository.psnFilterMapsCol.put(psnID, colSet);
				}
			}
		}
		// 生成了行集合后，放入缓冲库
		try {
			// A cache failure is only logged; the static merged maps still hold the result.
			manager.putCacheObject("psnFilterMapsRow",
					DataFilterRepository.psnFilterMapsRow, "DataSecurity");
			manager.putCacheObject("psnFilterMapsCol",
					DataFilterRepository.psnFilterMapsCol, "DataSecurity");

		} catch (CachingException e) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("", e);

		}

	}

	/**
	 * Returns true when the ID is cached under "rowFilterID" or "expRowFilterID" in REGION; the
	 * rowFilters map is not consulted, and a cache error is logged and gives false.
	 */
	public static boolean isInRowFilters(String filterID) {
		// 利用缓冲机制详细判断filterID
		boolean flag = false;
		HashMap rowFilters = null;
		RowDataFilter rowDataFilter = null;
		try {
			Object obj = CacheConfig.manager.peek(filterID, "rowFilterID", REGION);
			if (obj == null) {
				obj = CacheConfig.manager.peek(filterID, "expRowFilterID", REGION);
			}
			if (obj == null) {
				return flag;
			} else {
				// The cast also accepts expression filters, since ExpRowDataFilter extends
				// RowDataFilter.
				rowDataFilter = (RowDataFilter) obj;
			}

		} catch (CachingException e) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
		}
		if (rowDataFilter != null) {
			flag = true;
		}
		return flag;
	}

	/**
	 * Returns true only when the ID is cached under "colFilterID" in REGION; a cache error is
	 * logged and gives false.
	 */
	public static boolean isInColFilters(String filterID) {
		// 利用缓冲机制详细判断filterID
		boolean flag = false;
		HashMap colFilters = null;
		ColDataFilter colDataFilter = null;
		try {
			colDataFilter = (ColDataFilter) CacheConfig.manager.peek(filterID,
					"colFilterID", REGION);
		} catch (CachingException e) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("", e);

		}

		if (colDataFilter != null) {
			flag = true;
		}

		return flag;
	}

	/**
	 * With OrgnizationConfig.isEnabled the IDs come from the authority manager's
	 * "data"/"available" resources, a call that does not take personID; otherwise they come from
	 * the person's own key and each of the person's roles in the role map.
	 */
	public static HashSet getPersonFiltersCol(String personID) {
		// 首先看人员是否拥有自己本身的列权限
		HashSet personFiltersCol = new HashSet();
		// 取得用户所对应的列过滤器集合，包括角色的列权限
		if (OrgnizationConfig.isEnabled) {
			// 用户权限
			String[] resIDs = SecurityFactory.getInstance().getAuthorityManager()
					.getResourceIDs("data", "available");
			for (int i = 0; i < resIDs.length; i++) {
				if (isInColFilters(resIDs[i])) {
					personFiltersCol.add(resIDs[i]);
				}
			}
		} else {
			HashSet personFiltersSet = null;
			HashSet roleFiltersSet = null;
			HashMap roleFiltersMap = new HashMap();
			ICacheManager manager = CacheConfig.manager;
			try {
				roleFiltersMap = (HashMap) manager.peek("roleFilterMaps",
						REGION);
			} catch (CachingException e) {
				e.printStackTrace();
				throw new RuntimeException("roleFilterMaps could not be read from the cache", e);
			}
			if (roleFiltersMap == null)
				roleFiltersMap = roleFilterMaps;
			// The person's own ID is looked up because the role map can hold person IDs as keys.
			personFiltersSet = (HashSet) roleFiltersMap.get(personID);
			if (personFiltersSet != null && personFiltersSet.size() > 0) {
				personFiltersCol.addAll(personFiltersSet);
			}
			Org org = null;
			try {
				org = OrgFactory.getOrgFactory().getOrg();
			} catch (Exception e) {
				LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
				throw new RuntimeException("Org could not be obtained", e);
			}
			Vector roles = org.getRolesByPsnID(personID);
			Role role = null;
			for (int i = 0; i < roles.size(); i++) {
				role = (Role) roles.get(i);
				roleFiltersSet = (HashSet) roleFiltersMap.get(role.getID());
				if (roleFiltersSet != null && roleFiltersSet.size() > 0) {
					personFiltersCol.addAll(roleFiltersSet);
				}
			}
		}

		// 清理无效的列权限信息
		Iterator iter = personFiltersCol.iterator();
		while (iter.hasNext()) {
			String filterID = iter.next().toString();
			if (!isInColFilters(filterID)) {
				iter.remove();
			}
		}
		return personFiltersCol;
	}

	/**
	 * Same steps as getPersonFiltersCol, but keeps IDs that isInRowFilters finds, including
	 * expression filters.
	 */
	public static HashSet getPersonFiltersRow(String personID) {
		HashSet personFiltersRow = new HashSet();
		// 取得用户所对应的行过滤器集合，包括角色的行权限
		if (OrgnizationConfig.isEnabled) {
			// 用户权限
			String[] resIDs = SecurityFactory.getInstance().getAuthorityManager()
					.getResourceIDs("data", "available");
			for (int i = 0; i < resIDs.length; i++) {
				if (isInRowFilters(resIDs[i])) {
					personFiltersRow.add(resIDs[i]);
				}
			}
		} else {
			HashSet personFiltersSet = null;
			HashSet roleFiltersSet = null;
			HashMap roleFiltersMap = new HashMap();
			ICacheManager manager = CacheConfig.manager;
			try {
				roleFiltersMap = (HashMap) manager.peek("roleFilterMaps",
						REGION);
			} catch (CachingException e) {
				e.printStackTrace();
				throw new RuntimeException("roleFilterMaps could not be read from the cache", e);
			}
			if (roleFiltersMap == null)
				roleFiltersMap = roleFilterMaps;
			// As in the column method, the person's own key and then each role's key add to one
			// set, so duplicates collapse.
			personFiltersSet = (HashSet) roleFiltersMap.get(personID);
			if (personFiltersSet != null && personFiltersSet.size() > 0) {
				personFiltersRow.addAll(personFiltersSet);
			}
			Org org = null;
			try {
				org = OrgFactory.getOrgFactory().getOrg();
			} catch (Exception e) {
				LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
				throw new RuntimeException("Org could not be obtained", e);
			}
			Vector roles = org.getRolesByPsnID(personID);
			Role role = null;
			for (int i = 0; i < roles.size(); i++) {
				role = (Role) roles.get(i);
				roleFiltersSet = (HashSet) roleFiltersMap.get(role.getID());
				if (roleFiltersSet != null && roleFiltersSet.size() > 0) {
					personFiltersRow.addAll(roleFiltersSet);
				}
			}
		}
		// 清理无效的行权限信息
		Iterator iter = personFiltersRow.iterator();
		while (iter.hasNext()) {
			String filterID = iter.next().toString();
			if (!isInRowFilters(filterID)) {
				iter.remove();
			}
		}
		return personFiltersRow;
	}
}
