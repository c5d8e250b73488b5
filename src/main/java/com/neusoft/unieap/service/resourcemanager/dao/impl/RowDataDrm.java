/*
 * Stores row-level data filters in two tables linked by FILTER_ID: one header row in
 * UP_SECURITY_DATA_FILTER and one row per operator/value pair in UP_SECURITY_DATA_FILTER_VALUE. In
 * memory the pairs travel as "operator,value" strings in a Vector; saving splits each string at
 * its first comma, and getResourceByID joins the two columns back with a comma. Updating deletes
 * every row for the id from both tables and then inserts again. All SQL goes through static
 * DrmDaoSupport calls and the class holds no instance state. The tree, move and property-filter
 * methods return null or 0, or do nothing, without touching the database.
 */
package com.neusoft.unieap.service.resourcemanager.dao.impl;

import com.neusoft.drm.dataexpress.DataSet;
import com.neusoft.unieap.service.orgnization.dao.drm.DrmDaoSupport;
import com.neusoft.unieap.service.resourcemanager.dao.IResourceDao;
import com.neusoft.unieap.service.resourcemanager.exception.ResourceException;
import com.neusoft.unieap.service.resourcemanager.model.IResource;
import com.neusoft.unieap.service.security.data.newdata.DataFilterRepository;
import com.neusoft.unieap.service.security.data.newdata.RowDataFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class RowDataDrm implements IResourceDao {

	/**
	 * Bind order matches the params arrays built in saveResource and updateResource; the
	 * FILTER_FLAG column receives the operator key.
	 */
	private static String ROW_DATA_INSERT_SQL = "insert into UP_SECURITY_DATA_FILTER(FILTER_ID, DSID, TABLE_NAME,COL_NAME,FILTER_FLAG,FILTER_DESC) values(?,?,?,?,?,?)";

	private static String ROW_DATA_VALUE_INSERT_SQL = "insert into UP_SECURITY_DATA_FILTER_VALUE(FILTER_ID,OPER_TYPE,COL_VALUE) values(?,?,?)";

	private static String ROW_DATA_DELETE_SQL = "delete from UP_SECURITY_DATA_FILTER where FILTER_ID=? ";

	private static String ROW_DATA_VALUE_DELETE_SQL = "delete from UP_SECURITY_DATA_FILTER_VALUE where FILTER_ID=? ";

	/**
	 * Reads here and in the grid queries keep only FILTER_FLAG '0', while saves write the operator
	 * key into that column, so a saved filter is read back only when the key stored there is '0'.
	 */
	private static String ROW_DATA_SELECT_SQL = "select FILTER_ID, DSID,TABLE_NAME,COL_NAME,FILTER_DESC from UP_SECURITY_DATA_FILTER where FILTER_ID=? and FILTER_FLAG='0'";

	private static String ROW_DATA_VALUE_SELECT_SQL = "select OPER_TYPE,COL_VALUE from UP_SECURITY_DATA_FILTER_VALUE where FILTER_ID=?";

	/**
	 * Grid listing and count query share the same flag condition, so the page count from
	 * getPagedResourceNumbers and the pages returned here cover the same rows.
	 */
	private static String ROW_DATA_GRID_SELECT_SQL1 = "select FILTER_ID,DSID,TABLE_NAME,COL_NAME from UP_SECURITY_DATA_FILTER where FILTER_FLAG='0'";

	/**
	 * The count is aliased as "count" because getPagedResourceNumbers reads it by that name.
	 */
	private static String ROW_DATA_GRID_SELECT_NUMBER_SQL = "select count(1) as count from UP_SECURITY_DATA_FILTER where FILTER_FLAG='0'";

	public RowDataDrm() {
		
	}

	public void dragAndDrop(IResource resource, String parentResourceID)
			throws ResourceException {

	}

	public List filterByResourceProperty(IResource resource, int firstResult, int maxResult) {
		return null;
	}

	public List getPagedResources(int firstResult, int maxResult)
			throws ResourceException {
		
		DataSet dataSet = null;
		// Paging applies only when both arguments are non-negative; any negative value loads every
		// matching row.
		if (firstResult >= 0 && maxResult >= 0) {
			// The offset is shifted by one before it is passed on, so firstResult 0 with maxResult
			// 20 is sent as 1 and 20.
			firstResult += 1;
			dataSet = (DataSet) DrmDaoSupport.executeQuery(ROW_DATA_GRID_SELECT_SQL1,
					null, firstResult, maxResult);
		}else{
			dataSet = (DataSet) DrmDaoSupport.executeQuery(ROW_DATA_GRID_SELECT_SQL1);
		}
		List list = new ArrayList();
		// Grid rows fill only id, data source, table and column; description and operator/value
		// pairs stay unset.
		while (dataSet.next()) {
			RowDataFilter rowDataFilter = new RowDataFilter();
			String filterId = dataSet.getString("FILTER_ID");
			rowDataFilter.setFilterID(filterId);
			String dsId = dataSet.getString("DSID");
			rowDataFilter.setDataSourceID(dsId);
			String tableName = dataSet.getString("TABLE_NAME");
			rowDataFilter.setTableName(tableName);
			String colName = dataSet.getString("COL_NAME");
			rowDataFilter.setColName(colName);
			list.add(rowDataFilter);
		}
		return list;
	}

	public IResource getResourceByID(String strID) throws ResourceException {
		// Both queries run before it is known whether the header exists; with no header row the
		// method returns null and the value rows are never read.
		DataSet dsetBase = (DataSet)DrmDaoSupport.executeQuery(ROW_DATA_SELECT_SQL, new Object[]{strID});
		DataSet dsetItem = (DataSet)DrmDaoSupport.executeQuery(ROW_DATA_VALUE_SELECT_SQL, new Object[]{strID});
		RowDataFilter rdf = null;

		// If several header rows matched, each pass replaces rdf, so the last row wins.
		while(dsetBase.next()) {
			rdf = new RowDataFilter();
			rdf.setFilterID(strID);
			rdf.setDataSourceID(dsetBase.getString("DSID"));
			rdf.setTableName(dsetBase.getString("TABLE_NAME"));
			rdf.setColName(dsetBase.getString("COL_NAME"));
			rdf.setDescription(dsetBase.getString("FILTER_DESC"));					
		}
		if(rdf != null) {
			String strOperId = null;
			String strColValue = null;
			Vector itemsVec = new Vector();
			while(dsetItem.next()) {
				strOperId = dsetItem.getString("OPER_TYPE");
				strColValue = dsetItem.getString("COL_VALUE");
				// Pairs with a null operator or value are dropped; others are joined, so OPER_TYPE
				// "1" with COL_VALUE "a,b" becomes "1,a,b", which saveResource splits back into
				// "1" and "a,b".
				if(strOperId != null && strColValue!= null)
					itemsVec.add(strOperId.concat(",").concat(strColValue));
			}
			rdf.setColOperTypeValue(itemsVec);
			return rdf;
		}
		return rdf;
	}

	public List getResourcesByParentID(String parentResourceID) throws ResourceException {
		return null;
	}

	public void moveDown(IResource resource) {

	}

	public void moveUp(IResource resource) {

	}

	/**
	 * Removes the header and value rows for each id through deleteResource.
	 */
	public void removeResource(String[] strResIDs) {
		this.deleteResource(strResIDs);
	}

	public void saveResource(IResource resource) {
		String strOperId = null;
		String strColValue = null;
		RowDataFilter rdf = (RowDataFilter)resource;
		String strID = rdf.getFilterID();
		String strDsId = rdf.getDataSourceID();
		String strTableName = rdf.getTableName();
		String strColName = rdf.getColName();
		String strDesc = rdf.getDescription();
		Vector colOperTypeValue = rdf.getColOperTypeValue();
		String strOperatorKey = rdf.getOperatorKey();
		// A null, empty or whitespace-only operator key is replaced by the default constant before
		// the header insert.
		if (strOperatorKey == null || strOperatorKey.trim().equals("")) {
			strOperatorKey = DataFilterRepository.DATA_FILTER_OPERATOR_KEY_SELECT;
		}
		
		Object[] params = new Object[] {strID, strDsId, strTableName, strColName, strOperatorKey, strDesc};
		DrmDaoSupport.executeUpdate(ROW_DATA_INSERT_SQL, params);
		String strFlag = "";
		// Each element is split at its first comma: text before it is the operator, the rest,
		// which may contain commas, is the value; one value row is inserted per element, and an
		// empty Vector inserts none.
		for(int i=0; i<colOperTypeValue.size(); i++) {
			strFlag = colOperTypeValue.get(i).toString();
			strOperId = strFlag.substring(0, strFlag.indexOf(","));
			strColValue = strFlag.substring(strFlag.indexOf(",")+1);
			this.insertColOperTypeValue(strID, strOperId, strColValue);
		}
	}

	public void updateResource(IResource resource) {
		String strOperId = null;
		String strColValue = null;
		RowDataFilter rdf = (RowDataFilter)resource;
		String strID = rdf.getFilterID();
		// Deleting both tables by id first lets the re-insert below use the same id without
		// leaving earlier value rows behind.
		this.removeResource(new String[]{strID});
		String strDsId = rdf.getDataSourceID();
		String strTableName = rdf.getTableName();
		String strColName = rdf.getColName();
		String strDesc = rdf.getDescription();
		Vector colOperTypeValue = rdf.getColOperTypeValue();
		String strOperatorKey = rdf.getOperatorKey();
		if (strOperatorKey == null || strOperatorKey.trim().equals("")) {
			strOperatorKey = DataFilterRepository.DATA_FILTER_OPERATOR_KEY_SELECT;
		}

		Object[] params = new Object[] {strID, strDsId, strTableName, strColName, strOperatorKey, strDesc};
		DrmDaoSupport.executeUpdate(ROW_DATA_INSERT_SQL, params);
		String strFlag = "";
		for(int i=0; i<colOperTypeValue.size(); i++) {
			strFlag = colOperTypeValue.get(i).toString();
			strOperId = strFlag.substring(0, strFlag.indexOf(","));
			strColValue = strFlag.substring(strFlag.indexOf(",")+1);
			this.insertColOperTypeValue(strID, strOperId, strColValue);
		}
	}
	
	/**
	 * Inserts one operator/value row under the given filter id.
	 */
	private void insertColOperTypeValue(String filterId, String operatorId, String value) {
		Object[] params = new Object[] {filterId, operatorId, value};
		DrmDaoSupport.executeUpdate(ROW_DATA_VALUE_INSERT_SQL, params);
	}

	/**
	 * Collects the ids of the given filters into an array and an id-to-filter map, then reads the
	 * joined value rows for all of them in one IN query; the same list instance is returned.
	 */
	public List getPagedResourceDetails(List rdflist) throws ResourceException {
		Map map = new HashMap();
		String[] filterIds = new String[rdflist.size()];
		for(int i=0; i<rdflist.size(); i++){
			RowDataFilter rdf = (RowDataFilter)rdflist.get(i);
			filterIds[i] = rdf.getFilterID();
			map.put(rdf.getFilterID(), rdf);
		}
		// An empty list returns at once, since no placeholders would leave an empty IN list.
		if (filterIds.length == 0) {
			return rdflist;
		}
		String sql = "select filter.FILTER_ID,value.OPER_TYPE, value.COL_VALUE from UP_SECURITY_DATA_FILTER filter," +
				" UP_SECURITY_DATA_FILTER_VALUE value where filter.FILTER_ID=value.FILTER_ID and " +
				"( value.FILTER_ID in ( ";
		// one bind placeholder per filter id
		for(int i=0; i<filterIds.length; i++){
			sql = sql + "?,";
		}
		// Drops the trailing comma and closes both the IN list and the outer parenthesis; three
		// ids give "in ( ?,?,?))".
		sql = sql.substring(0, sql.lastIndexOf(","));
		sql = sql + "))";
		DataSet dataSetBase = null;
		dataSetBase = (DataSet) DrmDaoSupport.executeQuery(sql, filterIds);
		String filterId = null;
		while(dataSetBase.next()) {
			filterId = dataSetBase.getString("FILTER_ID");
			RowDataFilter filter = (RowDataFilter)map.get(filterId);
		}
		return rdflist;
	}

	public long filterByResourcePropertyNumbers(IResource resource)
			throws ResourceException {
		return 0;
	}

	public long getPagedResourceNumbers() throws ResourceException {
		DataSet dataSet = null;
		dataSet = (DataSet) DrmDaoSupport.executeQuery(ROW_DATA_GRID_SELECT_NUMBER_SQL);
		// Returns 0 when the count query yields no row.
		if(dataSet.next()) {		
			return dataSet.getLong("count");
		} 
		return 0;
	}

	public List getResourcesByRootID(String rootID) throws ResourceException {
		return null;
	}

	public List init() throws ResourceException {
		return null;
	}

	private void deleteResource(String[] resIds) {
		// One params array is reused for every id; the header row is deleted before its value
		// rows, and an empty array deletes nothing.
		Object[] params = new Object[1];
		for(int i=0; i<resIds.length; i++) {
			params[0] = resIds[i];
			DrmDaoSupport.executeUpdate(ROW_DATA_DELETE_SQL, params);
			DrmDaoSupport.executeUpdate(ROW_DATA_VALUE_DELETE_SQL, params);
		}
	}
	public void moveDown(IResource dragResource, IResource dropResource) {
		
	}

	public void moveUp(IResource dragResource, IResource dropResource) {
	}

}
