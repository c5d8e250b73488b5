/*
 * Keeps data-filter definitions and filter maps in static HashMaps and mirrors them into the
 * CacheConfig cache manager under region DataSecurity, with one group per filter kind. init clears
 * the row, column and role maps and has DataFilterAppLogic reload row filters, column filters and
 * role maps. It then caches the role map and runs mergePsnRoleFilterMaps. The merge expands each
 * role entry to the persons it covers, unions the filter IDs per person, and splits them into row
 * and column sets cached as psnFilterMapsRow and psnFilterMapsCol. isInRowFilters and
 * isInColFilters decide a filter's kind by probing the cache groups.
 */
package com.neusoft.unieap.service.security.data.newdata;

import com.neusoft.unieap.config.CacheConfig;
import com.neusoft.unieap.service.cache.ICacheManager;
import com.neusoft.unieap.service.cache.exception.CachingException;
import com.neusoft.unieap.service.org.Org;
import com.neusoft.unieap.service.org.OrgFactory;
import com.neusoft.unieap.service.org.Person;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DataFilterRepository {

	/**
	 * Filter ID to RowDataFilter; expression filters are stored in this same map.
	 */
	public static HashMap rowFilters = new HashMap();

	public static HashMap colFilters = new HashMap();

	/**
	 * Person ID to filter ID set, filled only by addPsnFilterMapToMemory.
	 */
	private static HashMap psnFilterMaps = new HashMap();

	/**
	 * Role ID to filter ID set; init caches this map object under key roleFilterMaps.
	 */
	private static HashMap roleFilterMaps = new HashMap();

	/**
	 * Merge output: person ID to row and expression filter IDs, cleared and rebuilt on every
	 * merge.
	 */
	public static HashMap psnFilterMapsRow = new HashMap();

	/**
	 * Merge output: person ID to every remaining filter ID.
	 */
	public static HashMap psnFilterMapsCol = new HashMap();

	public static String ROW_FILTER = "0";

	public static String COL_FILTER = "1";

	public static String DATASOURCE_ID = "UNIEAP";

	public static String REGION = "DataSecurity";

	/**
	 * addColFilterToMemory, isInRowFilters and isInColFilters spell these group names as literals,
	 * so changing a constant means changing those literals too.
	 */
	public static String ROWGROUP = "rowFilterID";

	public static String EXP_ROWGROUP = "expRowFilterID";

	public static String COLGROUP = "colFilterID";
	
	/**
	 * Counter appended to each expression filter's placeholder column name; init does not reset
	 * it.
	 */
	private static int seed = 0;
	
	private DataFilterRepository() {}

	/**
	 * Builds a RowDataFilter, resolving the column type and the converted table and column names
	 * through DBServer. It then stores the filter in rowFilters and in the ROWGROUP cache group.
	 * If the field details cannot be read, the error is logged and the filter is skipped, so
	 * neither the map nor the cache gets it.
	 */
	public static void addRowFilterToMemory(String filterID, String colName,String description, String tableName, String dataSourceID,Vector colOperTypeValue) {
		Log log = LogFactory.getLog("com.neusoft.unieap.service.security.data.newdata");
		DBServer dbServer = new DBServer(dataSourceID);
		String colType;
		try {
			HashMap hmDetails = dbServer.getFieldDetails(tableName, colName);
			// The details map must contain a fieldType entry; a missing one throws here and takes
			// the same skip path.
			colType = hmDetails.get("fieldType").toString();
		} catch (Exception e1) {
			log.error("数据权限初始化异常");
			e1.printStackTrace();
			return;
		}
		RowDataFilter rowFilter = new RowDataFilter();
		rowFilter.setFilterID(filterID);
		rowFilter.setColName(colName);
		rowFilter.setConvertColName(dbServer.getConvertFieldName(tableName, colName));
		rowFilter.setDescription(description);
		rowFilter.setTableName(tableName);
		rowFilter.setConvertTableName(dbServer.getConvertTableName(tableName));
		rowFilter.setDataSourceID(dataSourceID);
		rowFilter.setColOperTypeValue(colOperTypeValue);
		rowFilter.setColType(colType);	
		rowFilters.put(filterID, rowFilter);
		
		ICacheManager manager = CacheConfig.manager;
		try {
			// A cache failure is only printed, so rowFilters can then hold a filter that the cache
			// lacks.
			manager.putCacheObject(filterID,rowFilter,ROWGROUP,REGION);
		} catch (CachingException e) {
			e.printStackTrace();
		} 
	}

	/**
	 * Expression filters have no real column, so each gets a distinct placeholder column name from
	 * seed, e.g. CUSTOM_NULL0 and then CUSTOM_NULL1. No field lookup or column type is done. The
	 * filter goes into rowFilters and the EXP_ROWGROUP group.
	 */
	public static void addExpRowFilterToMemory(String filterID,String description, String tableName, String filterExp, String dataSourceID) {
		DBServer dbServer = new DBServer(dataSourceID);
		ExpRowDataFilter expRowFilter = new ExpRowDataFilter();
		expRowFilter.setFilterID(filterID);
		expRowFilter.setColName(new StringBuffer("CUSTOM_NULL").append(seed++).toString());
		expRowFilter.setDescription(description);
		expRowFilter.setTableName(tableName);
		expRowFilter.setConvertTableName(dbServer.getConvertTableName(tableName));
		expRowFilter.setDataSourceID(dataSourceID);
		expRowFilter.setFilterExp(filterExp);
		rowFilters.put(filterID, expRowFilter);
		
		ICacheManager manager = CacheConfig.manager;
		try {
			manager.putCacheObject(filterID,expRowFilter,EXP_ROWGROUP,REGION);
		} catch (CachingException e) {
			e.printStackTrace();
		} 
	}
	
	/**
	 * tableName为表面名；convertTableName为模型中对象名
	 */
	public static void addColFilterToMemory(String filterID, HashMap colNames,
			String description, String tableName, String convertTableName,
			String dataSourceID) {
		// Unlike the row variants, the converted table name comes from the caller instead of being
		// resolved through DBServer.
		DBServer dbServer = new DBServer(dataSourceID);
		ColDataFilter colFilter = new ColDataFilter();
		colFilter.setFilterID(filterID);
		colFilter.setColNames(colNames);
		colFilter.setDescription(description);
		colFilter.setTableName(tableName);
		colFilter.setConvertTableName(convertTableName);
		colFilter.setDataSourceID(dataSourceID);
		colFilters.put(filterID, colFilter);
		
		ICacheManager manager = CacheConfig.manager;
		try {
			manager.putCacheObject(filterID,colFilter,"colFilterID", "DataSecurity");
		} catch (CachingException e) {
			e.printStackTrace();
		} 
	}

	public static void addPsnFilterMapToMemory(String psnID,
			HashSet filterIDSet) {
		// Stores the set by reference and replaces any earlier set for the same person.
		psnFilterMaps.put(psnID, filterIDSet);
	}

	public static void addRoleFilterMapToMemory(String roleID,
			HashSet filterIDSet) {
		roleFilterMaps.put(roleID, filterIDSet);
	}
	
	/**
	 * The order is fixed: clear, load, cache the role map, then merge. The merge reads
	 * roleFilterMaps back from the cache, so the put must come first. Cache errors are rethrown.
	 */
	public static void init() throws Exception {	
		rowFilters.clear();
		colFilters.clear();	
		roleFilterMaps.clear();
		DataFilterAppLogic.getInstance().initRowFilters();
		DataFilterAppLogic.getInstance().initColFilters();
		DataFilterAppLogic.getInstance().initRoleFilterMaps();
		
		ICacheManager manager = CacheConfig.manager;
		try {	
			manager.putCacheObject("roleFilterMaps",roleFilterMaps,"DataSecurity");
			mergePsnRoleFilterMaps();
		} catch (CachingException e) {
			e.printStackTrace();
			throw e;
		} 
	}
	
	/**
	 * 如果是人，直接把FilterID加进去就OK
	 * 如果是角色，必须全路往下走，直到有人，然后把FilterID加进去
	 */
	public static void mergePsnRoleFilterMaps() {
		// Each role-map key is first tried as a person ID; a person gets the key's filter IDs
		// directly. Any other key is treated as a role, and its IDs go to every person
		// org.getPsnsByRoleID returns. Sets are unioned, so a person holding {A} directly and {B}
		// through a role ends with {A, B}.
		ICacheManager manager = CacheConfig.manager;
		HashMap roleFilterMaps = null;
		HashMap psnFilterMapsAll = new HashMap();
		// Clearing happens before any read, so if reading the role map or the Org throws, both
		// merge maps are left empty.
		psnFilterMapsRow.clear();
		psnFilterMapsCol.clear();
		try {	
			roleFilterMaps = (HashMap)CacheConfig.manager.peek("roleFilterMaps",DataFilterRepository.REGION);	
		} catch (CachingException e1) {
			e1.printStackTrace();
			throw new RuntimeException("roleFilterMaps could not be read from the cache", e1);
		}
		Org org = null;
		try {
			org = OrgFactory.getOrgFactory().getOrg();
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("Org could not be obtained", e);
		}
		Iterator iterRoleIDs = roleFilterMaps.keySet().iterator();
		Vector vecPsns = null;
		Person psn = null;
		HashSet psnFilterIDSet = null;
		String roleID = null;
		HashSet roleFilterIDSet = null;
		while(iterRoleIDs.hasNext()){	
			psnFilterIDSet = new HashSet();
			roleID = iterRoleIDs.next().toString();
			roleFilterIDSet = (HashSet)roleFilterMaps.get(roleID);
			// Keys mapped to a null set are skipped.
			if(roleFilterIDSet == null) continue;
			// 如果是人，直接把FilterID加进去就OK
			if(org.getPsnByID(roleID) != null){
				if(psnFilterMapsAll != null)
					psnFilterIDSet = (HashSet)psnFilterMapsAll.get(roleID);
				if(psnFilterIDSet == null)
					psnFilterIDSet = new HashSet();
				// The role's IDs are copied into a set owned by the person, so later unions never
				// alter roleFilterMaps.
				psnFilterIDSet.addAll(roleFilterIDSet);
				psnFilterMapsAll.put(roleID, psnFilterIDSet);
			}
			// 如果是角色，必须全路往下走，直到有人，然后把FilterID加进去
			else{
				// Every person reached through the role receives the same filter IDs, merged into
				// that person's own set.
				vecPsns = org.getPsnsByRoleID(roleID);
				for(int i = 0; i < vecPsns.size(); i++){
					psn = (Person)vecPsns.get(i);
					if(psnFilterMapsAll != null)
						psnFilterIDSet = (HashSet)psnFilterMapsAll.get(psn.getID());
					if(psnFilterIDSet == null)
						psnFilterIDSet = new HashSet();
					psnFilterIDSet.addAll(roleFilterIDSet);
					psnFilterMapsAll.put(psn.getID(), psnFilterIDSet);
				}
			}
		}
		// 把全部的PsnFilterMap合并,并放到两个CacheKey里面去
		HashSet rowSet = null;
		HashSet colSet = null;
		if(psnFilterMapsAll != null){
			Object psnID = null;
			HashSet value = null;
			Iterator iterValue = null;
			String filterID = null;
			Iterator iter = psnFilterMapsAll.keySet().iterator();
			while(iter.hasNext()){	
				rowSet = new HashSet();
				colSet = new HashSet();
				psnID = iter.next();
				value = (HashSet)psnFilterMapsAll.get(psnID);
				iterValue = value.iterator();
				while(iterValue.hasNext()){
					filterID = iterValue.next().toString();
					// Any filter ID not found in the row or expression group goes to the column
					// set, including IDs that are in no cache group at all.
					if(DataFilterRepository.isInRowFilters(filterID))
						rowSet.add(filterID);
					else
						colSet.add(filterID);
				}
				if(rowSet != null)
					psnFilterMapsRow.put(psnID, rowSet);
				if(colSet != null)
					psnFilterMapsCol.put(psnID, colSet);
			}
		}		
		try {	
			// A cache error here is only printed, unlike in init.
			manager.putCacheObject("psnFilterMapsRow",psnFilterMapsRow,"DataSecurity");
			manager.putCacheObject("psnFilterMapsCol",psnFilterMapsCol,"DataSecurity");
		} catch (CachingException e2) {
			e2.printStackTrace();
		}
	}

	/**
	 * 判断是否在行过滤条件中
	 */
	public static boolean isInRowFilters(String filterID){
		// Probes the row group first, then the expression group. A hit is cast to RowDataFilter,
		// which also accepts ExpRowDataFilter as its subclass. A cache error leaves the result
		// false.
		ICacheManager manager = CacheConfig.manager;
		HashMap rowFilters = null;
		RowDataFilter rowDataFilter = null;
		Object obj;
		try {	
			obj = CacheConfig.manager.peek(filterID,"rowFilterID",REGION);
			if(obj == null)
				obj = CacheConfig.manager.peek(filterID,"expRowFilterID",REGION);
			if(obj == null)
				return false;
			rowDataFilter = (RowDataFilter)obj;	
		} catch (CachingException e1) {
			e1.printStackTrace();
		}
		if(rowDataFilter != null)
			return true;
		return false;
	}
	
	/**
	 * 判断是否在列过滤条件中
	 */
	public static boolean isInColFilters(String filterID){
		// True only when the column group has an entry for filterID; a cache error counts as
		// false.
		ICacheManager manager = CacheConfig.manager;
		HashMap colFilters = null;
		ColDataFilter colDataFilter = null;
		try {	
			colDataFilter = (ColDataFilter)CacheConfig.manager.peek(filterID,"colFilterID",REGION);		
		} catch (CachingException e1) {
			e1.printStackTrace();
		}
		if(colDataFilter != null)
			return true;
		return false;
	}
}
