/*
 * Keeps data-filter definitions in step between the filter tables and a shared cache region. The
 * create, update and remove methods write SQL through the common data-access agent and then mirror
 * the change in the cache. Row, expression and column filters are cached under separate groups,
 * keyed by filter ID, and role and person links are cached as HashMaps of filter-ID sets under
 * fixed keys. Whenever those link maps change, the repository's merge of person and role maps is
 * run again. The init methods read the tables back and pass each record to the repository's
 * add-to-memory methods, and caller-supplied strings are inlined into SQL with single quotes
 * doubled.
 */
package com.neusoft.unieap.service.security.data.newdata;

import com.neusoft.unieap.config.CacheConfig;
import com.neusoft.unieap.misc.StrTool;
import com.neusoft.unieap.service.cache.exception.CachingException;
import com.neusoft.unieap.service.exception.EAPException;
import com.neusoft.unieap.service.org.db.DBOrg;
import com.neusoft.unieap.util.datastore.SQLQueryPara;
import com.neusoft.unieap.util.datastore.ValueDataSet;
import com.neusoft.unieap.util.datastore.applogic.CommonDataAccessApplogic;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

/**
 * 数据过滤
 */

public class DataFilterAppLogic {

	/**
	 * The one shared instance; null until the first getInstance call creates it.
	 */
	private static DataFilterAppLogic applogic = null;

	private DataFilterAppLogic() {
	}

	/**
	 * Returns the shared instance, creating it on the first call; later calls return that same
	 * object.
	 */
	public static DataFilterAppLogic getInstance() {
		if (applogic == null)
			applogic = new DataFilterAppLogic();
		return applogic;
	}

	/**
	 * Stores a new row filter: one S_DATA_FILTER row flagged '0', then one S_DATA_FILTER_VALUE row
	 * per entry of the operator/value list, then a fresh RowDataFilter copy cached under ROWGROUP
	 * by filter ID, which is also returned. The argument itself is not cached. The list must be
	 * non-null and every entry must contain a comma.
	 */
	public RowDataFilter createRowFilter(RowDataFilter rowDataFilter)
			throws Exception {

		String filterID = rowDataFilter.getFilterID();
		String colName = rowDataFilter.getColName();
		String tableName = rowDataFilter.getTableName();
		String description = rowDataFilter.getDescription();
		String dsID = rowDataFilter.getDataSourceID();
		Vector colOperTypeValue = rowDataFilter.getColOperTypeValue();
		String convertTableName = rowDataFilter.getConvertTableName();
		String convertColName = rowDataFilter.getConvertColName();
		String colType = rowDataFilter.getColType();

		// FILTER_FLAG '0' marks the row as a row filter, and initRowFilters selects on that same
		// literal. Converted names and column type are not written, so they live only in the
		// cached object.
		String sql = new StringBuffer()
				.append(
						"insert into S_DATA_FILTER(FILTER_ID,COL_NAME,TABLE_NAME,FILTER_FLAG,FILTER_DESC,DSID) values('")
				.append(escape(filterID)).append("','").append(escape(colName)).append("','")
				.append(escape(tableName)).append("','0','").append(
						escape(description)).append("','").append(escape(dsID)).append("')")
				.toString();

		RowDataFilter rowFilter = new RowDataFilter();
		rowFilter.setFilterID(filterID);
		rowFilter.setColName(colName);
		rowFilter.setConvertColName(convertColName);
		rowFilter.setTableName(tableName);
		rowFilter.setConvertTableName(convertTableName);
		rowFilter.setDataSourceID(dsID);
		rowFilter.setDescription(description);
		rowFilter.setColOperTypeValue(colOperTypeValue);
		rowFilter.setColType(colType);

		// The filter row is inserted before any value row, so a failure while inserting values
		// leaves the filter row in the table with no cache entry.
		getAgent().executeUpdate(DataFilterRepository.DATASOURCE_ID, sql);

		// 筛选值列表
		String value = null;
		String colValue = null;
		String operType = null;

		// Each entry is split at its first comma into operator and value, so "=,A,B" gives
		// operator "=" and value "A,B". An entry with no comma makes indexOf return -1 and
		// substring(0, -1) throw, stopping the loop part-way.
		for (int i = 0; i < colOperTypeValue.size(); i++) {
			value = colOperTypeValue.get(i).toString();
			operType = value.substring(0, value.indexOf(","));
			colValue = value.substring(value.indexOf(",") + 1);
			insertColOperTypeValue(filterID, operType, colValue);
		}

		// Caching comes last, so the cache only receives a filter after all of its rows were
		// written.
		CacheConfig.manager.putCacheObject(filterID, rowFilter,
				DataFilterRepository.ROWGROUP, DataFilterRepository.REGION);
		return rowFilter;
	}
	
	/**
	 * Stores an expression filter: one S_DATA_FILTER_EXP row and a fresh ExpRowDataFilter cached
	 * under EXP_ROWGROUP. The copy is built before the quotes in the expression are doubled, so
	 * the cache holds the expression as given while the table gets the escaped text.
	 */
	public ExpRowDataFilter createExpRowFilter(ExpRowDataFilter expRowDataFilter)
	throws Exception {

		String filterID = expRowDataFilter.getFilterID();		
		String tableName = expRowDataFilter.getTableName();
		String filterExp = expRowDataFilter.getFilterExp();
		String description = expRowDataFilter.getDescription();
		String dsID = expRowDataFilter.getDataSourceID();		
		String convertTableName = expRowDataFilter.getConvertTableName();		
		
		ExpRowDataFilter expRowFilter = new ExpRowDataFilter();
		expRowFilter.setFilterID(filterID);
		expRowFilter.setTableName(tableName);
		expRowFilter.setConvertTableName(convertTableName);
		expRowFilter.setFilterExp(filterExp);		
		expRowFilter.setDataSourceID(dsID);
		expRowFilter.setDescription(description);		
		//增加对传递参数进行单引号的转换,因为在匹配的是在值的前后加单引号,
//		而在值的中间的引号还在后台数据库中在加一个配对的单引号
		if (filterExp.indexOf("'")>=0) {
			filterExp = StrTool.replace(filterExp, "'", "''");}
	
		// The expression is appended without escape because its quotes were already doubled above;
		// passing it through escape as well would double them twice, turning one quote into four.
		String sql = new StringBuffer()
		.append("insert into S_DATA_FILTER_EXP(FILTER_ID,TABLE_NAME,FILTER_EXP,FILTER_DESC,DSID) values('")
		.append(escape(filterID)).append("','").append(escape(tableName)).append("','")
		.append(filterExp).append("','").append(escape(description)).append("','")		
		.append(escape(dsID)).append("')")
		.toString();

		getAgent().executeUpdate(DataFilterRepository.DATASOURCE_ID, sql);

		CacheConfig.manager.putCacheObject(filterID,
				expRowFilter, DataFilterRepository.EXP_ROWGROUP, DataFilterRepository.REGION);
		return expRowFilter;
	}
	

	/**
	 * 插入行数据过滤的值列表 该公共方法为单独的方法,因为在创建行数据过滤和更新行数据过滤时都用到
	 * 
	 * @param filterID
	 * @throws Exception
	 */
	private void insertColOperTypeValue(String filterID, String operType,
			String colValue) throws Exception {
		// Writes one value row with operator and value in separate columns; initRowFilters joins
		// them back into "operType,colValue".
		StringBuffer buf = new StringBuffer();
		buf
				.append("insert into S_DATA_FILTER_VALUE(FILTER_ID,COL_VALUE,OPER_TYPE) values('");
		buf.append(escape(filterID));
		buf.append("','");
		buf.append(escape(colValue));
		buf.append("','");
		buf.append(escape(operType));
		buf.append("')");

		getAgent().executeUpdate(DataFilterRepository.DATASOURCE_ID,
				buf.toString());
	}

	/**
	 * Stores a column filter as one S_DATA_FILTER row per key of colNames, all flagged '1' and
	 * sharing the filter ID, table, description and data source. Only the keys reach the table,
	 * and the map's values stay in the cached copy. An empty map writes no rows but still caches
	 * the filter.
	 */
	public ColDataFilter createColFilter(ColDataFilter colDataFilter)
			throws Exception {
		String filterID = colDataFilter.getFilterID();
		String tableName = colDataFilter.getTableName();
		HashMap colNames = colDataFilter.getColNames();

		String description = colDataFilter.getDescription();
		String dsID = colDataFilter.getDataSourceID();
		String converTableName = colDataFilter.getConvertTableName();

		String sql = null;
		// HashMap key order is unspecified, so the rows are inserted in no fixed order.
		Iterator iter = colNames.keySet().iterator();
		while (iter.hasNext()) {
			sql = new StringBuffer()
					.append(
							"insert into S_DATA_FILTER(FILTER_ID,COL_NAME,TABLE_NAME,FILTER_FLAG,FILTER_DESC,DSID) values('")
					.append(escape(filterID)).append("','").append(
							escape(iter.next().toString())).append("','").append(
							escape(tableName)).append("','1','")
					.append(escape(description)).append("','").append(escape(dsID)).append(
							"')").toString();

			getAgent().executeUpdate(DataFilterRepository.DATASOURCE_ID, sql);

		}

		ColDataFilter colFilter = new ColDataFilter();
		colFilter.setFilterID(filterID);
		colFilter.setColNames(colNames);
		colFilter.setTableName(tableName);
		colFilter.setConvertTableName(converTableName);

		colFilter.setDataSourceID(dsID);
		colFilter.setDescription(description);

		CacheConfig.manager.putCacheObject(filterID, colFilter,
				DataFilterRepository.COLGROUP, DataFilterRepository.REGION);
		return colFilter;
	}

	/**
	 * Links a role to a filter by inserting the link row and adding the filter ID to the role's
	 * set in the cached roleFilterMaps, creating the set on first use. The map must already be
	 * cached, as it is dereferenced without a check. A duplicate link adds nothing to the set,
	 * since a HashSet keeps one copy.
	 */
	public void createRoleFilterMap(String roleID, String filterID)
			throws Exception {
		String sql = new StringBuffer().append(
				"insert into S_DATA_FILTER_ROLE_MAP(ROLE_ID,FILTER_ID) values('")
				.append(escape(roleID)).append("','").append(escape(filterID)).append("')")
				.toString();
		getAgent().executeUpdate(DataFilterRepository.DATASOURCE_ID, sql);

		HashMap roleFilterMaps = null;
		roleFilterMaps = (HashMap) CacheConfig.manager.peek("roleFilterMaps",
				DataFilterRepository.REGION);

		HashSet filterIDSet = null;
		filterIDSet = (HashSet) roleFilterMaps.get(roleID);

		if (filterIDSet == null)
			filterIDSet = new HashSet();

		filterIDSet.add(filterID);

		// The map is put back after being changed in place so the cache stores the updated object;
		// the merge then recomputes the combined person and role view.
		roleFilterMaps.put(roleID, filterIDSet);
		CacheConfig.manager.putCacheObject("roleFilterMaps", roleFilterMaps,
				DataFilterRepository.REGION);

		DataFilterRepository.mergePsnRoleFilterMaps();
	}

	/**
	 * Changes a row filter. When data source, table and column all match the cached copy, ignoring
	 * case, the filter row is updated in place and its value rows are replaced; otherwise the old
	 * filter is deleted and recreated. A cached copy must exist, since its fields are read first.
	 */
	public RowDataFilter updateRowFilter(RowDataFilter rowFilter)
			throws Exception {
		String filterID = rowFilter.getFilterID();
		RowDataFilter rowFilterBak = null;
		rowFilterBak = (RowDataFilter) CacheConfig.manager.peek(rowFilter
				.getFilterID(), DataFilterRepository.ROWGROUP,
				DataFilterRepository.REGION);

		new DBServer(rowFilter.getDataSourceID());

		if (rowFilter.getDataSourceID().equalsIgnoreCase(
				rowFilterBak.getDataSourceID())
				&& rowFilter.getTableName().equalsIgnoreCase(
						rowFilterBak.getTableName())
				&& rowFilter.getColName().equalsIgnoreCase(
						rowFilterBak.getColName())) {
			StringBuffer buf = new StringBuffer();

			// FILTER_ID is set to itself so the SET list is never empty and each optional clause
			// can open with "', ". With table "T", a null description and data source "D", the
			// statement reads: update S_DATA_FILTER set FILTER_ID='f', TABLE_NAME='T', DSID='D'
			// where FILTER_ID='f' and COL_NAME='c'.
			buf.append("update S_DATA_FILTER set FILTER_ID='");

			buf.append(escape(rowFilter.getFilterID()));

			if (rowFilter.getTableName() != null
					&& !rowFilter.getTableName().equals("")) {
				buf.append("', TABLE_NAME='");
				buf.append(escape(rowFilter.getTableName()));
				rowFilterBak.setTableName(rowFilter.getTableName());
			}

			// Converted names have no column in S_DATA_FILTER, so they are only copied onto the
			// cached object, and only when non-empty.
			if (rowFilter.getConvertColName() != null
					&& !rowFilter.getConvertColName().equals("")) {
				rowFilterBak.setConvertColName(rowFilter.getConvertColName());
			}
			if (rowFilter.getConvertTableName() != null
					&& !rowFilter.getConvertTableName().equals("")) {
				rowFilterBak.setConvertTableName(rowFilter
						.getConvertTableName());
			}

			// Unlike the table name, an empty description or data source is still written; only
			// null skips the clause.
			if (rowFilter.getDescription() != null) {
				buf.append("', FILTER_DESC='");
				buf.append(escape(rowFilter.getDescription()));
				rowFilterBak.setDescription(rowFilter.getDescription());
			}
			if (rowFilter.getDataSourceID() != null) {
				buf.append("', DSID='");
				buf.append(escape(rowFilter.getDataSourceID()));
				rowFilterBak.setDataSourceID(rowFilter.getDataSourceID());
			}

			buf.append("' where FILTER_ID='");
			buf.append(escape(rowFilter.getFilterID()));
			// COL_NAME narrows the update to this filter's one row, as createRowFilter writes a
			// single row per row filter.
			buf.append("' and COL_NAME='");
			buf.append(escape(rowFilter.getColName()));
			buf.append("'");

			getAgent().executeUpdate(DataFilterRepository.DATASOURCE_ID,
					buf.toString());

			// 筛选值
			removeColOperTypeValue(filterID);
			// All value rows were deleted just before, so the new list fully replaces the old one.
			// The same comma rule as in createRowFilter applies to each entry.
			Vector colOperTypeValue = rowFilter.getColOperTypeValue();

			String value = null;
			String colValue = null;
			String operType = null;

			for (int i = 0; i < colOperTypeValue.size(); i++) {
				buf = new StringBuffer();
				value = colOperTypeValue.get(i).toString();
				operType = value.substring(0, value.indexOf(","));
				colValue = value.substring(value.indexOf(",") + 1);
				insertColOperTypeValue(filterID, operType, colValue);
			}
			// The patched cached copy, not the argument, is cached again and returned.
			rowFilterBak.setColOperTypeValue(colOperTypeValue);

			CacheConfig.manager.putCacheObject(rowFilter.getFilterID(),
					rowFilterBak, DataFilterRepository.ROWGROUP,
					DataFilterRepository.REGION);
			return rowFilterBak;
		} else {

			// delRowFilter removes the filter row, its values and its cache entry but keeps role
			// links, so roles stay linked to the same filter ID after it is recreated. The
			// argument, not the newly cached copy, is returned.
			delRowFilter(filterID);
			createRowFilter(rowFilter);
			return rowFilter;
		}

	}
	
	/**
	 * Updates an expression filter in place and returns the patched cached copy, which must exist.
	 * The declared return type RowDataFilter compiles only because ExpRowDataFilter is a subtype
	 * of it. As in updateRowFilter, FILTER_ID is set to itself so every optional clause can begin
	 * with "', ".
	 */
	public RowDataFilter updateExpRowFilter(ExpRowDataFilter expRowFilter)
	throws Exception {
		ExpRowDataFilter expRowFilterBak = null;
		expRowFilterBak = (ExpRowDataFilter) CacheConfig.manager.peek(expRowFilter.getFilterID(),
				DataFilterRepository.EXP_ROWGROUP,
				DataFilterRepository.REGION);

		new DBServer(expRowFilter.getDataSourceID());

		StringBuffer buf = new StringBuffer();

		buf.append("update S_DATA_FILTER_EXP set FILTER_ID='");

		buf.append(escape(expRowFilter.getFilterID()));

		if (expRowFilter.getTableName() != null
				&& !expRowFilter.getTableName().equals("")) {
			buf.append("', TABLE_NAME='");
			buf.append(escape(expRowFilter.getTableName()));
			expRowFilterBak.setTableName(expRowFilter.getTableName());
		}
		 if (expRowFilter.getConvertTableName() != null
				 && !expRowFilter.getConvertTableName().equals("")) {
			 expRowFilterBak.setConvertTableName(expRowFilter
					 .getConvertTableName());
		 }

		 if (expRowFilter.getFilterExp() != null) {
				buf.append("', FILTER_EXP='");
				 String filterExp = expRowFilter.getFilterExp();
				 // The cached copy gets the expression before its quotes are doubled; only the SQL
				 // text carries the doubled form.
				 expRowFilterBak.setFilterExp(filterExp);
				 //增加对传递参数进行单引号的转换,因为在匹配的是在值的前后加单引号,
					// 而在值的中间的引号还在后台数据库中在加一个配对的单引号
				 if (filterExp.indexOf("'")>=0) {
					 filterExp = StrTool.replace(filterExp, "'", "''");
					 }								
				 buf.append(filterExp);				
			}

		if (expRowFilter.getDescription() != null) {
			buf.append("', FILTER_DESC='");
			buf.append(escape(expRowFilter.getDescription()));
			expRowFilterBak.setDescription(expRowFilter.getDescription());
		}
		if (expRowFilter.getDataSourceID() != null) {
			buf.append("', DSID='");
			buf.append(escape(expRowFilter.getDataSourceID()));
			expRowFilterBak.setDataSourceID(expRowFilter.getDataSourceID());
		}

		// The where clause matches on filter ID alone, because an expression filter has one row.
		buf.append("' where FILTER_ID='");
		buf.append(escape(expRowFilter.getFilterID()));
		buf.append("'");

		getAgent().executeUpdate(DataFilterRepository.DATASOURCE_ID,
				buf.toString());

		
		CacheConfig.manager.putCacheObject(expRowFilter.getFilterID(),
				expRowFilterBak, DataFilterRepository.EXP_ROWGROUP,
				DataFilterRepository.REGION);
		return expRowFilterBak;

	}

	/**
	 * Replaces a column filter by deleting all its S_DATA_FILTER rows and inserting the new set.
	 * The cached copy is read first because delColFilter drops it from the cache; it must exist,
	 * or setColNames fails after the table was already rewritten. The old object is then patched
	 * and put back, replacing the one createColFilter just cached. Role links stay as they are.
	 */
	public ColDataFilter updateColFilter(ColDataFilter colFilter)
			throws Exception {
		String filterID = colFilter.getFilterID();
		ColDataFilter colFilterBak = null;
		colFilterBak = (ColDataFilter) CacheConfig.manager.peek(colFilter
				.getFilterID(), DataFilterRepository.COLGROUP,
				DataFilterRepository.REGION);

		delColFilter(filterID);
		createColFilter(colFilter);

		colFilterBak.setColNames(colFilter.getColNames());
		colFilterBak.setTableName(colFilter.getTableName());
		colFilterBak.setDescription(colFilter.getDescription());
		colFilterBak.setDataSourceID(colFilter.getDataSourceID());
		colFilterBak.setConvertTableName(colFilter.getConvertTableName());

		CacheConfig.manager.putCacheObject(colFilter.getFilterID(),
				colFilterBak, DataFilterRepository.COLGROUP,
				DataFilterRepository.REGION);
		return colFilterBak;
	}

	/**
	 * Removes a row filter everywhere: its filter row, value rows and role links, then its cache
	 * entry, then its ID from every role's set in roleFilterMaps, followed by the merge. Person
	 * links are not deleted here.
	 */
	public void removeRowFilter(String filterID) throws Exception {
		String sql = "delete from S_DATA_FILTER where FILTER_ID='".concat(
				escape(filterID)).concat("'");		
		String sqlValue = "delete from S_DATA_FILTER_VALUE where FILTER_ID='"
				.concat(escape(filterID)).concat("'");		
		String sqlRoleMap = "delete from S_DATA_FILTER_ROLE_MAP where FILTER_ID='"
				.concat(escape(filterID)).concat("'");
		getAgent().executeUpdate(DataFilterRepository.DATASOURCE_ID, sql);			
		getAgent().executeUpdate(DataFilterRepository.DATASOURCE_ID, sqlValue);
		getAgent().executeUpdate(DataFilterRepository.DATASOURCE_ID,
				sqlRoleMap);

		CacheConfig.manager.removeCacheObject(filterID,
				DataFilterRepository.ROWGROUP, DataFilterRepository.REGION);

		HashMap roleFilterMaps = null;
		roleFilterMaps = (HashMap) CacheConfig.manager.peek("roleFilterMaps",
				DataFilterRepository.REGION);
		// The filter ID may sit under any number of roles, so every non-empty role set is scanned;
		// sets emptied this way stay in the map.
		Iterator iterRole = roleFilterMaps.keySet().iterator();
		String roleID = null;
		while (iterRole.hasNext()) {
			roleID = iterRole.next().toString();

			HashSet roleFilterSet = (HashSet) roleFilterMaps.get(roleID);
			if (roleFilterSet == null || roleFilterSet.size() == 0)
				continue;

			Iterator iter = roleFilterSet.iterator();
			while (iter.hasNext()) {
				if (iter.next().toString().equals(filterID)) {
					iter.remove();
				}
			}
		}
		CacheConfig.manager.putCacheObject("roleFilterMaps", roleFilterMaps,
				DataFilterRepository.REGION);
		DataFilterRepository.mergePsnRoleFilterMaps();

	}
	
	/**
	 * Same steps as removeRowFilter for an expression filter, which has no value rows: its
	 * S_DATA_FILTER_EXP row and role links go, then its EXP_ROWGROUP entry and its ID in every
	 * role set.
	 */
	public void removeExpRowFilter(String filterID) throws Exception {
		String sql = "delete from S_DATA_FILTER_EXP where FILTER_ID='".concat(
				escape(filterID)).concat("'");		

		String sqlRoleMap = "delete from S_DATA_FILTER_ROLE_MAP where FILTER_ID='"
				.concat(escape(filterID)).concat("'");
		getAgent().executeUpdate(DataFilterRepository.DATASOURCE_ID, sql);					
		getAgent().executeUpdate(DataFilterRepository.DATASOURCE_ID,
				sqlRoleMap);

		CacheConfig.manager.removeCacheObject(filterID,
				DataFilterRepository.EXP_ROWGROUP, DataFilterRepository.REGION);

		HashMap roleFilterMaps = null;
		roleFilterMaps = (HashMap) CacheConfig.manager.peek("roleFilterMaps",
				DataFilterRepository.REGION);
		Iterator iterRole = roleFilterMaps.keySet().iterator();
		String roleID = null;
		while (iterRole.hasNext()) {
			roleID = iterRole.next().toString();

			HashSet roleFilterSet = (HashSet) roleFilterMaps.get(roleID);
			if (roleFilterSet == null || roleFilterSet.size() == 0)
				continue;

			Iterator iter = roleFilterSet.iterator();
			while (iter.hasNext()) {
				if (iter.next().toString().equals(filterID)) {
					iter.remove();
				}
			}
		}
		CacheConfig.manager.putCacheObject("roleFilterMaps", roleFilterMaps,
				DataFilterRepository.REGION);
		DataFilterRepository.mergePsnRoleFilterMaps();

	}

	/**
	 * Deletes the filter and value rows and the cache entry but leaves role links, so
	 * updateRowFilter can recreate the filter under the same ID without losing them.
	 */
	private void delRowFilter(String filterID) throws Exception {
		String sql = "delete from S_DATA_FILTER where FILTER_ID='".concat(
				escape(filterID)).concat("'");		
		String sqlValue = "delete from S_DATA_FILTER_VALUE where FILTER_ID='"
				.concat(escape(filterID)).concat("'");		
		getAgent().executeUpdate(DataFilterRepository.DATASOURCE_ID, sql);		
		getAgent().executeUpdate(DataFilterRepository.DATASOURCE_ID, sqlValue);
		
		CacheConfig.manager.removeCacheObject(filterID,
				DataFilterRepository.ROWGROUP, DataFilterRepository.REGION);
	}
	
	/**
	 * 删除行数据过滤值列表
	 * 在更新行数据过滤时使用
	 * @param filterID
	 * @throws Exception
	 */
	private void removeColOperTypeValue(String filterID) throws Exception {
		String sql = "delete from S_DATA_FILTER_VALUE where FILTER_ID='".concat(
		escape(filterID)).concat("'");		
		getAgent().executeUpdate(DataFilterRepository.DATASOURCE_ID, sql);
	}

	/**
	 * Removes a column filter: role links first, then all its S_DATA_FILTER rows, which share the
	 * ID, then its COLGROUP entry and its ID in every cached role set, followed by the merge.
	 */
	public void removeColFilter(String filterID) throws Exception {
		String sql = "delete from S_DATA_FILTER where FILTER_ID='".concat(
				escape(filterID)).concat("'");

		String sqlRoleMap = "delete from S_DATA_FILTER_ROLE_MAP where FILTER_ID='"
				.concat(escape(filterID)).concat("'");
		getAgent().executeUpdate(DataFilterRepository.DATASOURCE_ID,
				sqlRoleMap);

		getAgent().executeUpdate(DataFilterRepository.DATASOURCE_ID, sql);

		CacheConfig.manager.removeCacheObject(filterID,
				DataFilterRepository.COLGROUP, DataFilterRepository.REGION);

		HashMap roleFilterMaps = null;
		roleFilterMaps = (HashMap) CacheConfig.manager.peek("roleFilterMaps",
				DataFilterRepository.REGION);
		Iterator iterRole = roleFilterMaps.keySet().iterator();
		String roleID = null;
		while (iterRole.hasNext()) {
			roleID = iterRole.next().toString();
			HashSet roleFilterSet = (HashSet) roleFilterMaps.get(roleID);

			if (roleFilterSet == null || roleFilterSet.size() == 0)
				continue;

			Iterator iter = roleFilterSet.iterator();
			while (iter.hasNext()) {
				if (iter.next().toString().equals(filterID)) {
					iter.remove();
				}
			}
		}
		CacheConfig.manager.putCacheObject("roleFilterMaps", roleFilterMaps,
				DataFilterRepository.REGION);
		DataFilterRepository.mergePsnRoleFilterMaps();
	}

	/**
	 * Deletes every S_DATA_FILTER row of the column filter and its cache entry, keeping role
	 * links; updateColFilter calls it before recreating the filter.
	 */
	private void delColFilter(String filterID) throws Exception {
		String sql = "delete from S_DATA_FILTER where FILTER_ID='".concat(
				escape(filterID)).concat("'");
		getAgent().executeUpdate(DataFilterRepository.DATASOURCE_ID, sql);
		CacheConfig.manager.removeCacheObject(filterID,
				DataFilterRepository.COLGROUP, DataFilterRepository.REGION);
	}

	/**
	 * Unlinks a person from a filter in the table and in the cached psnFilterMaps, then reruns the
	 * merge. The person must already have a set in the cached map, which is used unchecked. The
	 * loop stops at the first match, since a set holds each ID once.
	 */
	public void removePsnFilterMap(String psnID, String filterID)
			throws Exception {

		HashMap psnFilterMaps = null;
		psnFilterMaps = (HashMap) CacheConfig.manager.peek("psnFilterMaps",
				DataFilterRepository.REGION);

		String sql = "delete from S_DATA_FILTER_PSN_MAP where FILTER_ID='"
				.concat(escape(filterID)).concat("' and PSN_ID='").concat(escape(psnID))
				.concat("'");
		getAgent().executeUpdate(DataFilterRepository.DATASOURCE_ID, sql);

		HashSet psnFilterSet = (HashSet) psnFilterMaps.get(psnID);

		Iterator iter = psnFilterSet.iterator();
		while (iter.hasNext()) {
			if (iter.next().toString().equals(filterID)) {
				iter.remove();
				break;
			}
		}
		CacheConfig.manager.putCacheObject("psnFilterMaps", psnFilterMaps,
				DataFilterRepository.REGION);
		DataFilterRepository.mergePsnRoleFilterMaps();
	}

	/**
	 * Unlinks one role from one filter in the table and in that role's cached set, then reruns the
	 * merge. The role must already have a set in the cached map.
	 */
	public void removeRoleFilterMap(String roleID, String filterID)
			throws Exception {

		HashMap roleFilterMaps = null;
		// A caching failure is rethrown before the database row is deleted.
		try {
			roleFilterMaps = (HashMap) CacheConfig.manager.peek(
					"roleFilterMaps", DataFilterRepository.REGION);
		} catch (CachingException e1) {

			throw e1;
		}
		String sql = "delete from S_DATA_FILTER_ROLE_MAP where FILTER_ID='"
				.concat(escape(filterID)).concat("' and ROLE_ID='").concat(escape(roleID))
				.concat("'");
		getAgent().executeUpdate(DataFilterRepository.DATASOURCE_ID, sql);

		HashSet roleFilterSet = (HashSet) roleFilterMaps.get(roleID);

		Iterator iter = roleFilterSet.iterator();
		while (iter.hasNext()) {
			if (iter.next().toString().equals(filterID)) {
				iter.remove();
				break;
			}
		}
		CacheConfig.manager.putCacheObject("roleFilterMaps", roleFilterMaps,
				DataFilterRepository.REGION);
		DataFilterRepository.mergePsnRoleFilterMaps();
	}

	/**
	 * Drops all links of one role. The table delete runs only when the cached map is non-null and
	 * non-empty, so with an empty cache nothing is deleted from S_DATA_FILTER_ROLE_MAP either.
	 */
	public void removeRoleFilterMapByRoleID(String roleID) throws Exception {
		HashMap roleFilterMaps = null;
		roleFilterMaps = (HashMap) CacheConfig.manager.peek("roleFilterMaps",
				DataFilterRepository.REGION);

		if (roleFilterMaps != null && roleFilterMaps.size() > 0) {
			String sql = "delete from S_DATA_FILTER_ROLE_MAP where ROLE_ID='".concat(
					escape(roleID)).concat("'");
			getAgent().executeUpdate(DataFilterRepository.DATASOURCE_ID, sql);
			roleFilterMaps.remove(roleID);
			CacheConfig.manager.putCacheObject("roleFilterMaps",
					roleFilterMaps, DataFilterRepository.REGION);
			DataFilterRepository.mergePsnRoleFilterMaps();		
		}
	}

	/**
	 * Empties all row filters and the ROWGROUP cache group; role links to those filters are not
	 * deleted.
	 */
	public void removeAllRowFilters() throws Exception {				
		String sql = null;
		// Deletes every value row, as values belong only to row filters; a failure here is rethrown
		// and the row filter rows are kept.
		sql = "delete from S_DATA_FILTER_VALUE";		
		try {
			getAgent().executeUpdate(DataFilterRepository.DATASOURCE_ID, sql);
		} catch (EAPException e) {		
			throw e;
		}		
		sql = "delete from S_DATA_FILTER where FILTER_FLAG='".concat(
				DataFilterRepository.ROW_FILTER).concat("'");		
		getAgent().executeUpdate(DataFilterRepository.DATASOURCE_ID, sql);

		CacheConfig.manager.clear(DataFilterRepository.ROWGROUP,
				DataFilterRepository.REGION);
	}

	/**
	 * Deletes every expression filter and clears EXP_ROWGROUP; role links are kept.
	 */
	public void removeAllExpRowFilters() throws Exception {				
		String sql = null;
		sql = "delete from S_DATA_FILTER_EXP";		
		try {
			// A failure here is rethrown, and the cached expression filters are then left
			// untouched.
			getAgent().executeUpdate(DataFilterRepository.DATASOURCE_ID, sql);
		} catch (EAPException e) {		
			throw e;
		}
		
		CacheConfig.manager.clear(DataFilterRepository.EXP_ROWGROUP,
				DataFilterRepository.REGION);
	}
	
	/**
	 * Deletes every column filter row, selected by the COL_FILTER flag, and clears COLGROUP; role
	 * links are kept.
	 */
	public void removeAllColFilters() throws Exception {

		String sql = "delete from S_DATA_FILTER where FILTER_FLAG='".concat(
				DataFilterRepository.COL_FILTER).concat("'");
		getAgent().executeUpdate(DataFilterRepository.DATASOURCE_ID, sql);

		CacheConfig.manager.clear(DataFilterRepository.COLGROUP,
				DataFilterRepository.REGION);
	}

	/**
	 * Deletes every role link and clears the cached map in place before putting it back and
	 * merging; the map must already be cached.
	 */
	public void removeAllRoleFilterMaps() throws Exception {

		HashMap roleFilterMaps = null;
		roleFilterMaps = (HashMap) CacheConfig.manager.peek("roleFilterMaps",
				DataFilterRepository.REGION);

		String sql = "delete from S_DATA_FILTER_ROLE_MAP";
		getAgent().executeUpdate(DataFilterRepository.DATASOURCE_ID, sql);

		roleFilterMaps.clear();

		CacheConfig.manager.putCacheObject("roleFilterMaps", roleFilterMaps,
				DataFilterRepository.REGION);
		DataFilterRepository.mergePsnRoleFilterMaps();

	}

	/**
	 * Loads all row and expression filters from the tables into memory through the repository. For
	 * row filters, each FILTER_ID costs one extra query for its values, which are rebuilt into the
	 * "operType,colValue" strings that createRowFilter and updateRowFilter split.
	 */
	public void initRowFilters() throws Exception {

		// 处理自定义行数据过滤
		String sql = "select * from S_DATA_FILTER where FILTER_FLAG='0' order by FILTER_ID";

		ValueDataSet dset = null;
		SQLQueryPara para = new SQLQueryPara();
		para.setSQL(sql);
		para.setBegin(1);
		para.setCounts(-1);
		dset = getAgent().executeQuery(para);

		String colValue = null;
		String operType = null;

		ValueDataSet dsetValues = null;
		Vector vecValue = null;

		dset.moveFirst();
		while (dset.next()) {

			dsetValues = getFilterValues(dset.getString("FILTER_ID"));
			dsetValues.moveFirst();

			vecValue = new Vector();
			while (dsetValues.next()) {
				colValue = dsetValues.getString("COL_VALUE");
				operType = dsetValues.getString("OPER_TYPE");
				// String.valueOf turns a null OPER_TYPE into "null", so the entry still has a
				// comma; StringBuffer likewise appends a null COL_VALUE as "null".
				vecValue.add(new StringBuffer(String.valueOf(operType))
						.append(",").append(colValue).toString());
			}

			DataFilterRepository.addRowFilterToMemory(dset
					.getString("FILTER_ID"), dset.getString("COL_NAME"), dset
					.getString("FILTER_DESC"), dset.getString("TABLE_NAME"),
					dset.getString("DSID"), vecValue);
		}
		// 处理表达式行数据过滤
		sql = "select * from S_DATA_FILTER_EXP  order by FILTER_ID";
		// The query object is reused and only its SQL changes, so begin and count stay as set
		// above.
		para.setSQL(sql);
		dset = getAgent().executeQuery(para);
		dset.moveFirst();

		while (dset.next()) {

		DataFilterRepository.addExpRowFilterToMemory(dset.getString(
		"FILTER_ID"), dset.getString("FILTER_DESC"),
		dset.getString("TABLE_NAME"), dset.getString("FILTER_EXP"),
		dset.getString("DSID"));
		}
	}

	private ValueDataSet getFilterValues(String filterID) throws Exception {

		// 处理自定义字段筛选值
		String sql = new StringBuffer().append(
				"select COL_VALUE,OPER_TYPE from S_DATA_FILTER_VALUE where FILTER_ID='")
				.append(escape(filterID)).append("'").toString();
		ValueDataSet dset = null;
		SQLQueryPara para = new SQLQueryPara();
		para.setSQL(sql);
		para.setBegin(1);
		para.setCounts(-1);
		dset = getAgent().executeQuery(para);

		return dset;

	}

	/**
	 * Loads column filters. The distinct query gives one row per filter ID, table, description and
	 * data source. For each row, a DBServer for its data source converts the table name and every
	 * column name, and colNames maps each stored column name to its converted form. A filter whose
	 * rows differed in any of those fields would come back more than once and be added once per
	 * row.
	 */
	public void initColFilters() throws Exception {

		String sql = "select distinct FILTER_ID,TABLE_NAME,FILTER_DESC,DSID from S_DATA_FILTER where FILTER_FLAG='1' order by FILTER_ID";
		ValueDataSet dset = null;
		SQLQueryPara para = null;

		para = new SQLQueryPara();
		para.setSQL(sql);
		para.setBegin(1);
		para.setCounts(-1);
		dset = DBOrg.getInstance().getAgent().executeQuery(para);

		String filterID = null;
		String dsID = null;
		String tableName = null;
		String colName = null;
		HashMap colNames = null;
		String convertTableName = null;
		String convertColName = null;
		DBServer dbServer = null;

		dset.moveFirst();
		while (dset.next()) {
			dsID = dset.getString("DSID");
			tableName = dset.getString("TABLE_NAME");
			dbServer = new DBServer(dsID);
			convertTableName = dbServer.getConvertTableName(tableName);
			filterID = dset.getString("FILTER_ID");
			// Reads all S_DATA_FILTER rows with this ID, one per column of the filter.
			sql = new StringBuffer().append(
					"select COL_NAME from S_DATA_FILTER where FILTER_ID='")
					.append(escape(filterID)).append("'").toString();
			ValueDataSet dsetColName = null;
			para = new SQLQueryPara();
			para.setSQL(sql);
			para.setBegin(1);
			para.setCounts(-1);
			dsetColName = getAgent().executeQuery(para);

			colNames = new HashMap();
			dsetColName.moveFirst();
			while (dsetColName.next()) {
				colName = dsetColName.getString("COL_NAME");
				convertColName = dbServer
						.getConvertFieldName(tableName, colName);
				colNames.put(colName, convertColName);
			}

			DataFilterRepository.addColFilterToMemory(dset
					.getString("FILTER_ID"), colNames, dset
					.getString("FILTER_DESC"), dset.getString("TABLE_NAME"),
					convertTableName, dset.getString("DSID"));
		}
	}

	/**
	 * Loads role links with one query for the distinct roles, then one query per role for its
	 * filter IDs, each collected into a fresh set handed to the repository.
	 */
	public void initRoleFilterMaps() throws Exception {
		String sql = "select distinct ROLE_ID from S_DATA_FILTER_ROLE_MAP";

		ValueDataSet dset = null;
		SQLQueryPara para = new SQLQueryPara();
		para.setSQL(sql);
		para.setBegin(1);
		para.setCounts(-1);
		dset = getAgent().executeQuery(para);

		String filterID = null;
		ValueDataSet dsetValues = null;
		HashSet filterIDSet = null;

		dset.moveFirst();
		while (dset.next()) {
			dsetValues = getFilterIDsByRoleID(dset.getString("ROLE_ID"));
			filterIDSet = new HashSet();

			dsetValues.moveFirst();
			while (dsetValues.next()) {
				filterID = dsetValues.getString("FILTER_ID");
				filterIDSet.add(filterID);
			}
			DataFilterRepository.addRoleFilterMapToMemory(dset
					.getString("ROLE_ID"), filterIDSet);
		}
	}

	/**
	 * Returns the link rows of one role, with the role ID quoted through escape like the other
	 * inlined values.
	 */
	private ValueDataSet getFilterIDsByRoleID(String roleID) throws Exception {

		String sql = new StringBuffer().append(
				"select FILTER_ID from S_DATA_FILTER_ROLE_MAP where ROLE_ID='")
				.append(escape(roleID)).append("' order by FILTER_ID").toString();
		ValueDataSet dset = null;
		SQLQueryPara para = new SQLQueryPara();
		para.setSQL(sql);
		para.setBegin(1);
		para.setCounts(-1);
		dset = getAgent().executeQuery(para);

		return dset;
	}

	/**
	 * Fetches the shared data-access object through its getInstance on every call rather than
	 * holding it in a field.
	 */
	public CommonDataAccessApplogic getAgent() throws Exception {
		return CommonDataAccessApplogic.getInstance();
	}

	/**
	 * Doubles each single quote so the value can sit inside a quoted SQL literal: "it's" becomes
	 * "it''s". Null and quote-free strings are returned unchanged. StringBuffer then appends a
	 * null as the text "null", while String.concat throws on it.
	 */
	private static String escape(String value) {
		if (value == null || value.indexOf("'") < 0)
			return value;
		return StrTool.replace(value, "'", "''");
	}

}
