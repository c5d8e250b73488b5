/*
 * Stores row, expression and column data filters in the UP_SECURITY_DATA_FILTER tables and keeps a
 * copy of each in the cache. Copies go under DataFilterRepository.REGION in the ROWGROUP,
 * EXP_ROWGROUP or COLGROUP groups, keyed by filter ID. A second cache entry, "roleFilterMaps",
 * maps each role ID to a HashSet of filter IDs, and it is kept in step with "access" grants on
 * "data" resources made through the permission manager. Every statement is built by string
 * concatenation, with values passed through escapeLiteral, and run through the shared
 * CommonDataAccessApplogic agent. The init methods load the tables into memory through
 * DataFilterRepository. Methods that touch "roleFilterMaps" peek the map and use it without a null
 * check, so it must already be cached.
 */
package com.neusoft.unieap.service.security.data.newdata;

import com.neusoft.unieap.config.CacheConfig;
import com.neusoft.unieap.config.OrgnizationConfig;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.misc.StrTool;
import com.neusoft.unieap.service.cache.exception.CachingException;
import com.neusoft.unieap.service.exception.EAPException;
import com.neusoft.unieap.service.org.db.DBOrg;
import com.neusoft.unieap.service.security.SecurityFactory;
import com.neusoft.unieap.service.security.authorization.Permission;
import com.neusoft.unieap.service.security.providers.dao.SecurityRole;
import com.neusoft.unieap.service.security.providers.dao.SecurityRoleImpl;
import com.neusoft.unieap.service.security.resource.SecurityResource;
import com.neusoft.unieap.service.security.resource.impl.SecurityResourceImpl;
import com.neusoft.unieap.util.datastore.SQLQueryPara;
import com.neusoft.unieap.util.datastore.ValueDataSet;
import com.neusoft.unieap.util.datastore.applogic.CommonDataAccessApplogic;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import org.apache.commons.logging.LogFactory;

public class DataFilterAppLogic{
	/**
	 * Row filters and column filters share this table. Column filter rows carry FILTER_FLAG '1',
	 * while row filter rows carry their operator key.
	 */
	private static final String DATA_FILTER = "UP_SECURITY_DATA_FILTER";
	private static final String DATA_FILTER_EXP = "UP_SECURITY_DATA_FILTER_EXP";
	private static final String DATA_FILTER_VALUE = "UP_SECURITY_DATA_FILTER_VALUE";
	private static final String TABLE_RESOURCE_PERMISSION = "UP_SECURITY_PERMISSION";
	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static DataFilterAppLogic applogic= null;
	private DataFilterAppLogic(){
	}
	public static DataFilterAppLogic getInstance(){
		if(applogic==null)
			applogic=new DataFilterAppLogic();
		return applogic;
	}
	/**
	 * Inserts one header row with the operator key as FILTER_FLAG, then one value row per entry of
	 * colOperTypeValue. It then caches a new RowDataFilter copy, which is what it returns, not the
	 * argument.
	 */
	public RowDataFilter createRowFilter(RowDataFilter rowDataFilter)
			throws Exception {
		String filterID = rowDataFilter.getFilterID();
		String colName = rowDataFilter.getColName();
        String tableName = rowDataFilter.getTableName();
        String description = rowDataFilter.getDescription();
        String dsID = rowDataFilter.getDataSourceID();
        java.util.Vector colOperTypeValue = rowDataFilter.getColOperTypeValue();
        String convertTableName = rowDataFilter.getConvertTableName();
        String convertColName = rowDataFilter.getConvertColName();
        String colType = rowDataFilter.getColType();
        String operatorKey = rowDataFilter.getOperatorKey();
        // A missing or empty operator key is stored as "0".
        if(operatorKey == null || operatorKey.equalsIgnoreCase(""))
            operatorKey = "0";
        if(operatorKey == null || operatorKey.trim().equals(""))
        	operatorKey = DataFilterRepository.DATA_FILTER_OPERATOR_KEY_SELECT;
		StringBuffer buf = new StringBuffer(   );
      buf.append("insert into ");
        buf.append(DATA_FILTER);
        buf.append("(FILTER_ID,COL_NAME,TABLE_NAME,FILTER_FLAG,FILTER_DESC,DSID) values('");
        buf.append(escapeLiteral(filterID));
        buf.append("','");
        buf.append(escapeLiteral(colName));
        buf.append("','");
        buf.append(escapeLiteral(tableName));
        buf.append("','");
        buf.append(escapeLiteral(operatorKey));
        buf.append("','");
        buf.append(escapeLiteral(description));
        buf.append("','");
        buf.append(escapeLiteral(dsID));
        buf.append("')");
       RowDataFilter rowFilter = new RowDataFilter(  );

        rowFilter.setFilterID(filterID);
        rowFilter.setColName(colName);
        rowFilter.setConvertColName(convertColName);
        rowFilter.setTableName(tableName);
        rowFilter.setConvertTableName(convertTableName);
        rowFilter.setDataSourceID(dsID);
        rowFilter.setDescription(description);
        rowFilter.setColOperTypeValue(colOperTypeValue);
        rowFilter.setColType(colType);
        rowFilter.setOperatorKey(operatorKey);
		// The header row goes in before its value rows. A failure on a later value row leaves the
		// header and earlier rows in place, and nothing is cached.
		getAgent().executeUpdate(DataFilterRepository.DATASOURCE_ID, buf.toString());
		String value=null;
		String colValue=null;
		String operType=null;
// each entry has the form "operType,colValue"
for(int i=0;i<colOperTypeValue.size();i++){
	value=colOperTypeValue.get(i).toString();
	// Splits on the first comma only, e.g. "1,A,B" gives operType "1" and colValue "A,B". An entry
	// with no comma makes indexOf return -1, and substring then throws.
	operType=value.substring(0,value.indexOf(","));
	colValue=value.substring(value.indexOf(",")+1);
	insertColOperTypeValue (filterID, operType, colValue);
}
		CacheConfig.manager.putCacheObject(filterID, rowFilter,
		DataFilterRepository.ROWGROUP, DataFilterRepository.REGION);
		return rowFilter;
}
	/**
	 * Stores the expression as SQL text and caches a copy under EXP_ROWGROUP. filterExp must be
	 * non-null, because its indexOf is called before the insert.
	 */
	public ExpRowDataFilter createExpRowFilter(ExpRowDataFilter expRowDataFilter)
	throws Exception {
		String filterID = expRowDataFilter.getFilterID();
		String tableName = expRowDataFilter.getTableName();
		String filterExp = expRowDataFilter.getFilterExp();
		String description = expRowDataFilter.getDescription();
		String dsID = expRowDataFilter.getDataSourceID();		
		String operatorKey = expRowDataFilter.getOperatorKey();
		String convertTableName = expRowDataFilter.getConvertTableName();
		ExpRowDataFilter expRowFilter = new ExpRowDataFilter(  );
		expRowFilter.setFilterID(filterID);
		expRowFilter.setTableName(tableName);
		expRowFilter.setConvertTableName(convertTableName);
		expRowFilter.setFilterExp(filterExp);
		expRowFilter.setDataSourceID(dsID);
		expRowFilter.setDescription(description);
		expRowFilter.setOperatorKey(operatorKey);
		// Quotes in the expression are doubled by hand, which is the same effect escapeLiteral has
		// on the other values. The cached copy keeps the original text.
		if (filterExp.indexOf("'")>=0)
			filterExp =StrTool.replace(filterExp,"'","''");
		StringBuffer buf = new StringBuffer(   );
        buf.append("insert into ");
        buf.append(DATA_FILTER_EXP);
        // Column order here puts FILTER_FLAG last, unlike the row filter insert.
        buf.append("(FILTER_ID,TABLE_NAME,FILTER_EXP,FILTER_DESC,DSID,FILTER_FLAG) values('");
        buf.append(escapeLiteral(filterID));
        buf.append("','");
        buf.append(escapeLiteral(tableName));
        buf.append("','");
        buf.append(filterExp);
        buf.append("','");
        buf.append(escapeLiteral(description));
        buf.append("','");
        buf.append(escapeLiteral(dsID));
        buf.append("','");
        buf.append(escapeLiteral(operatorKey));
        buf.append("'");
        buf.append("   )");
		getAgent().executeUpdate(DataFilterRepository.DATASOURCE_ID, buf.toString());
		CacheConfig.manager.putCacheObject(filterID, expRowFilter,
		DataFilterRepository.EXP_ROWGROUP, DataFilterRepository.REGION);
		return expRowFilter;
	
}
	/**
	 * Writes one operator/value pair of a row filter; FILTER_ID ties it to the header row.
	 */
	private void insertColOperTypeValue(	String filterID,
			String operType,
			String colValue) throws Exception{
		StringBuffer buf = new StringBuffer(   );
        buf.append("insert into ");
        buf.append(DATA_FILTER_VALUE);
        buf.append("(FILTER_ID,COL_VALUE,OPER_TYPE) values('");
        buf.append(escapeLiteral(filterID));
        buf.append("','");
        buf.append(escapeLiteral(colValue));
        buf.append("','");
        buf.append(escapeLiteral(operType));
        buf.append("')");
getAgent().executeUpdate(DataFilterRepository.DATASOURCE_ID, buf.toString());		
		
	}
	/**
	 * Writes one row per key of colNames, all sharing the filter ID and carrying FILTER_FLAG '1'.
	 * Only the keys (column names) reach the table; the map values stay only in the cached object.
	 * An empty map inserts nothing but still caches the filter.
	 */
	public ColDataFilter createColFilter(ColDataFilter colDataFilter)
			throws Exception {
		String filterID = colDataFilter.getFilterID();
		String tableName = colDataFilter.getTableName();
		HashMap colNames = colDataFilter.getColNames();
		String description = colDataFilter.getDescription();
		String dsID = colDataFilter.getDataSourceID();
		String converTableName = colDataFilter.getConvertTableName();
		StringBuffer buf =null;
		String sql = null;
		Iterator iter = colNames.keySet().iterator();
		while(iter.hasNext()){
			buf =new StringBuffer(   );
			buf.append("insert into ");
            buf.append(DATA_FILTER);
            buf.append("(FILTER_ID,COL_NAME,TABLE_NAME,FILTER_FLAG,FILTER_DESC,DSID) values('");
            buf.append(escapeLiteral(filterID));
            buf.append("','");
            buf.append(escapeLiteral(iter.next().toString( )));
            buf.append("','");
            buf.append(escapeLiteral(tableName));
            buf.append("','1','");
            buf.append(escapeLiteral(description));
            buf.append("','");
            buf.append(escapeLiteral(dsID));
            buf.append("')");
			sql=buf.toString();
		 getAgent().executeUpdate(DataFilterRepository.DATASOURCE_ID, sql);
		}
				 
	   ColDataFilter colFilter = new ColDataFilter(   );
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
	 * Grants the "data" adapter's "access" permission to the role on the filter resource. It then
	 * adds the filter ID to the role's set in "roleFilterMaps" and writes the map back. Because it
	 * is a set, granting the same filter twice leaves one entry.
	 */
	public void createRoleFilterMap(String roleID, String filterID) throws Exception {
		SecurityRole srole=null;
		SecurityResource rs=null;
		Permission ps=null;
		srole = new SecurityRoleImpl(roleID);
		rs= new SecurityResourceImpl(filterID, "", "");
		ps = SecurityFactory.getInstance().getResourceAdapterFactory().getAdapter("data").getPermissionByID("access");
SecurityFactory.getInstance().getPermissionManager().grant(srole, rs, ps, "");
 HashMap roleFilterMaps=null;
 roleFilterMaps = (HashMap)CacheConfig.manager.peek("roleFilterMaps",DataFilterRepository.REGION);
 HashSet filterIDSet=null;
      filterIDSet = (HashSet) roleFilterMaps.get(roleID);
      if (filterIDSet == null) 
        filterIDSet = new HashSet(   );
      filterIDSet.add(filterID);
      roleFilterMaps.put(roleID, filterIDSet);
      CacheConfig.manager.putCacheObject("roleFilterMaps",
    		  roleFilterMaps, DataFilterRepository.REGION);
}
/**
 * Requires a cached copy of the filter. If the data source, table or column changed (ignoring
 * case), the filter is deleted and recreated, and the argument is returned. Otherwise the header
 * row keyed by FILTER_ID and COL_NAME is updated, the value rows are replaced, and the updated
 * cached copy is returned. Role grants are kept on both paths.
 */
public RowDataFilter updateRowFilter(RowDataFilter rowFilter) throws Exception {

    String filterID = rowFilter.getFilterID();
    RowDataFilter rowFilterBak =
        (RowDataFilter) CacheConfig.manager.peek(
            rowFilter.getFilterID(),
            DataFilterRepository.ROWGROUP,
            DataFilterRepository.REGION);
    DBServer dbServer = new DBServer(rowFilter.getDataSourceID());
    if (!rowFilter.getDataSourceID().equalsIgnoreCase(rowFilterBak.getDataSourceID())
        || !rowFilter.getTableName().equalsIgnoreCase(rowFilterBak.getTableName())
        || !rowFilter.getColName().equalsIgnoreCase(rowFilterBak.getColName())) {
        delRowFilter(filterID);
        createRowFilter(rowFilter);
        return rowFilter;
    }
    StringBuffer buf = new StringBuffer(   );
    // Each optional clause begins with "', " to close the previous literal. A full result reads,
    // for example: update ... set FILTER_FLAG='0',FILTER_ID='F1', TABLE_NAME='T', FILTER_DESC='d',
    // DSID='ds' where FILTER_ID='F1' and COL_NAME='C'.
    buf.append(
        new StringBuffer(   ).append(
            "update UP_SECURITY_DATA_FILTER set FILTER_FLAG='").append(
                escapeLiteral(rowFilter.getOperatorKey())).append(
                    "',FILTER_ID='").toString());
    buf.append(escapeLiteral(rowFilter.getFilterID()));
    if (rowFilter.getTableName() != null
        && !rowFilter.getTableName().equals("")) {
        buf.append("', TABLE_NAME='");
        buf.append(escapeLiteral(rowFilter.getTableName()));
        rowFilterBak.setTableName(rowFilter.getTableName());
    }
    // Display names live only in the cached copy; no column of the table holds them.
    if (rowFilter.getConvertColName() != null
        && !rowFilter.getConvertColName().equals("")) {
        rowFilterBak.setConvertColName(rowFilter.getConvertColName());
    }
    if (rowFilter.getConvertTableName() != null
        && !rowFilter.getConvertTableName().equals("")) {
        rowFilterBak.setConvertTableName(rowFilter.getConvertTableName());
    }

    // A null description leaves the stored one alone, while an empty string overwrites it.
    if (rowFilter.getDescription() != null) {
        buf.append("', FILTER_DESC='");
        buf.append(escapeLiteral(rowFilter.getDescription()));
        rowFilterBak.setDescription(rowFilter.getDescription());
    }

    if (rowFilter.getDataSourceID() != null) {
        buf.append("', DSID='");
        buf.append(escapeLiteral(rowFilter.getDataSourceID()));
        rowFilterBak.setDataSourceID(rowFilter.getDataSourceID());
    }
    buf.append("' where FILTER_ID='");
    buf.append(escapeLiteral(rowFilter.getFilterID()));
    buf.append("' and COL_NAME='");
    buf.append(escapeLiteral(rowFilter.getColName()));
    buf.append("'");
    getAgent().executeUpdate(DataFilterRepository.DATASOURCE_ID, buf.toString());
	// Value rows are replaced wholesale: all are deleted, then the new list is inserted using the
	// same "operType,colValue" split as createRowFilter.
	removeColOperTypeValue (filterID);
    Vector  colOperTypeValue = rowFilter.getColOperTypeValue();
    String value=null;
String colValue=null;
String operType=null;
for(int i=0;i<colOperTypeValue.size();i++)
{
	buf =new StringBuffer(   );
	value=colOperTypeValue.get(i).toString();
	operType=value.substring(0,value.indexOf(","));
	colValue=value.substring(value.indexOf(",")+1);
	insertColOperTypeValue (filterID, operType, colValue);
}
	// The cached copy takes the caller's Vector itself, so later changes to that Vector show up in
	// the cache.
	rowFilterBak.setColOperTypeValue(colOperTypeValue);    
	rowFilterBak.setOperatorKey(rowFilter.getOperatorKey());
        CacheConfig.manager.putCacheObject(rowFilter.getFilterID(), rowFilterBak,
                DataFilterRepository.ROWGROUP, DataFilterRepository.REGION);
        return rowFilterBak;
    }
	/**
	 * Updates in place keyed only by FILTER_ID, with no delete-and-recreate path. The cached copy
	 * must exist. The ExpRowDataFilter returned must be a RowDataFilter for this signature to
	 * compile.
	 */
	public RowDataFilter updateExpRowFilter(ExpRowDataFilter expRowFilter) throws Exception {
		String filterID = expRowFilter.getFilterID();
		ExpRowDataFilter expRowFilterBak = (ExpRowDataFilter) CacheConfig.manager.peek(expRowFilter.getFilterID(),
						DataFilterRepository.EXP_ROWGROUP,DataFilterRepository.REGION);
		DBServer dbServer = new DBServer(expRowFilter.getDataSourceID());	
		StringBuffer buf = new StringBuffer(   );
        buf.append(
            new StringBuffer(   ).append(
                "update ").append(DataFilterAppLogic.DATA_FILTER_EXP).append(
                    " set FILTER_FLAG='").append(
                        escapeLiteral(expRowFilter.getOperatorKey())).append(
                        "', FILTER_ID='").toString());
        buf.append(escapeLiteral(expRowFilter.getFilterID()));
        if (expRowFilter.getTableName() != null
            && !expRowFilter.getTableName().equals("")) {
            buf.append("', TABLE_NAME='");
            buf.append(escapeLiteral(expRowFilter.getTableName()));
            expRowFilterBak.setTableName(expRowFilter.getTableName());
        }
        if (expRowFilter.getConvertTableName() != null
           && !expRowFilter.getConvertTableName().equals("")) {
            expRowFilterBak.setConvertTableName(expRowFilter.getConvertTableName());
        }
        // The cached copy gets the text before the quotes are doubled, so the cache holds the
        // expression as written.
        if (expRowFilter.getFilterExp() != null) {
            buf.append("', FILTER_EXP='");
            String filterExp =expRowFilter.getFilterExp();
            expRowFilterBak.setFilterExp(filterExp);
            if (filterExp.indexOf("'")>=0)
                filterExp =StrTool.replace(filterExp,"'","''");
            buf.append(filterExp);
        }
        if (expRowFilter.getDescription() != null) {
            buf.append("', FILTER_DESC='");
            buf.append(escapeLiteral(expRowFilter.getDescription()));
            expRowFilterBak.setDescription(expRowFilter.getDescription());
        }
        if (expRowFilter.getDataSourceID() != null) {
            buf.append("', DSID='");
            buf.append(escapeLiteral(expRowFilter.getDataSourceID()));
            expRowFilterBak.setDataSourceID(expRowFilter.getDataSourceID());
        }
        buf.append("' where FILTER_ID='");
        buf.append(escapeLiteral(expRowFilter.getFilterID()));
        buf.append("'");
    getAgent().executeUpdate(DataFilterRepository.DATASOURCE_ID, buf.toString());
	expRowFilterBak.setOperatorKey(expRowFilter.getOperatorKey());
    CacheConfig.manager.putCacheObject(expRowFilter.getFilterID(), expRowFilterBak,
                DataFilterRepository.EXP_ROWGROUP, DataFilterRepository.REGION);
        return expRowFilterBak;
    }
/**
 * Deletes the filter's column rows and inserts the new set under the same ID, leaving grants and
 * role maps intact. createColFilter caches a fresh object, which is then replaced by the old
 * cached copy updated with the new fields.
 */
public ColDataFilter updateColFilter(ColDataFilter colFilter)
throws Exception {
String filterID = colFilter.getFilterID();
ColDataFilter colFilterBak = (ColDataFilter) CacheConfig.manager.peek(colFilter.getFilterID(), 
DataFilterRepository.COLGROUP, DataFilterRepository.REGION);
delColFilter(filterID);
createColFilter(colFilter);
colFilterBak.setColNames(colFilter.getColNames());
colFilterBak.setTableName(colFilter.getTableName());
colFilterBak.setDescription(colFilter.getDescription());
colFilterBak.setDataSourceID(colFilter.getDataSourceID());
colFilterBak.setConvertTableName(colFilter.getConvertTableName());
CacheConfig.manager.putCacheObject(colFilter.getFilterID(), colFilterBak, 
DataFilterRepository.COLGROUP, DataFilterRepository.REGION);
return colFilterBak;
}
    /**
     * Deletes the header and value rows, revokes every "access" grant on the filter resource, and
     * deletes org authority rows when OrgnizationConfig is enabled. It then evicts the cache entry
     * and removes the filter ID from every role's set in "roleFilterMaps".
     */
    public void removeRowFilter(String filterID) throws Exception {
        String sql = new StringBuffer(   ).append(
                "delete from UP_SECURITY_DATA_FILTER").append(
                        " where FILTER_ID='".concat(escapeLiteral(filterID)).concat("'")).toString();
        String sqlValue = new StringBuffer(   ).append(
                "delete from UP_SECURITY_DATA_FILTER_VALUE").append(
                        " where FILTER_ID='".concat(escapeLiteral(filterID)).concat("'")).toString();
        getAgent().executeUpdate(DataFilterRepository.DATASOURCE_ID, sql);
        getAgent().executeUpdate(DataFilterRepository.DATASOURCE_ID, sqlValue);
		
		String menuName = escapeLiteral(filterID);
        String TYPE = "data";
        String dele = new StringBuffer(   )
            .append("delete from UP_ORG_RESOURCE_AUTHORITY where RESOURCE_TYPE = '")
            .append(TYPE).append("' and RESOURCE_ID='").append(menuName).append("'").toString();
        SecurityResource rs=null;
		Permission ps=null;
		rs= new SecurityResourceImpl(filterID, "", "");
		ps = SecurityFactory.getInstance().getResourceAdapterFactory().getAdapter("data").getPermissionByID("access");
		SecurityFactory.getInstance().getPermissionManager().revokeAllByResource(rs, ps);
        if(OrgnizationConfig.isEnabled)
            getAgent().executeUpdate(DataFilterRepository.DATASOURCE_ID,dele);
       CacheConfig.manager.removeCacheObject(filterID, DataFilterRepository.ROWGROUP,
                DataFilterRepository.REGION);
      HashMap roleFilterMaps=null;
      roleFilterMaps = (HashMap)CacheConfig.manager.peek("roleFilterMaps",DataFilterRepository.REGION);
      Iterator iterRole = roleFilterMaps.keySet().iterator();
      String roleID = null;
      // Removal goes through the set's iterator; removing from the set directly while iterating
      // would throw ConcurrentModificationException.
      while (iterRole.hasNext()) {
          roleID=iterRole.next().toString();
          HashSet roleFilterSet = (HashSet)roleFilterMaps.get(roleID);
          if (roleFilterSet!=null&&roleFilterSet.size()!=0) {
              Iterator iter = roleFilterSet.iterator();
              while (iter.hasNext()) {
                  if (iter.next().toString().equals(filterID))
                      iter.remove();
              }
          }
      }           
      // The edited map is put back so the cache holds the pruned sets.
      CacheConfig.manager.putCacheObject("roleFilterMaps", roleFilterMaps, 

              DataFilterRepository.REGION);
   
    }

	/**
	 * Same teardown as removeRowFilter, but for an expression filter, which has no value rows.
	 */
	public void removeExpRowFilter(String filterID) throws Exception {
        String sql = new StringBuffer(   ).append(
                "delete from UP_SECURITY_DATA_FILTER_EXP").append(
                        " where FILTER_ID='".concat(escapeLiteral(filterID)).concat("'")).toString();
        getAgent().executeUpdate(DataFilterRepository.DATASOURCE_ID, sql);
                
       
		
			String menuName = escapeLiteral(filterID);
	        String TYPE = "data";
	        String dele = new StringBuffer(   )
	            .append("delete from UP_ORG_RESOURCE_AUTHORITY where RESOURCE_TYPE = '")
	            .append(TYPE).append("' and RESOURCE_ID='").append(menuName).append("'").toString();
	        SecurityResource rs=null;
			Permission ps=null;
			rs= new SecurityResourceImpl(filterID, "", "");
			ps = SecurityFactory.getInstance().getResourceAdapterFactory().getAdapter("data").getPermissionByID("access");
			SecurityFactory.getInstance().getPermissionManager().revokeAllByResource(rs, ps);
        if(OrgnizationConfig.isEnabled)
            getAgent().executeUpdate(DataFilterRepository.DATASOURCE_ID,dele);
        CacheConfig.manager.removeCacheObject(filterID, DataFilterRepository.EXP_ROWGROUP,
	                DataFilterRepository.REGION);
	      HashMap roleFilterMaps=null;
	      roleFilterMaps = (HashMap)CacheConfig.manager.peek("roleFilterMaps",DataFilterRepository.REGION);
	      Iterator iterRole = roleFilterMaps.keySet().iterator();
	      String roleID = null;
	      while (iterRole.hasNext()) {
	          roleID=iterRole.next().toString();
	          HashSet roleFilterSet = (HashSet)roleFilterMaps.get(roleID);
	          if (roleFilterSet!=null&&roleFilterSet.size()!=0) {
	              Iterator iter = roleFilterSet.iterator();
	              while (iter.hasNext()) {
	                  if (iter.next().toString().equals(filterID))
	                      iter.remove();
	              }
	          }
	      }           
	      CacheConfig.manager.putCacheObject("roleFilterMaps", roleFilterMaps, 

	              DataFilterRepository.REGION);
	        
    }    
    
    /**
     * Removes only the table rows and the cache entry. Grants and role maps stay, so
     * updateRowFilter can recreate the filter under the same ID.
     */
    private void delRowFilter(String filterID) throws Exception {
        String sql = new StringBuffer(   ).append(
                "delete from UP_SECURITY_DATA_FILTER").append(
                        " where FILTER_ID='".concat(escapeLiteral(filterID)).concat("'")).toString();
        String sqlValue = new StringBuffer(   ).append(
                "delete from UP_SECURITY_DATA_FILTER_VALUE").append(
                        " where FILTER_ID='".concat(escapeLiteral(filterID)).concat("'")).toString();
        getAgent().executeUpdate(DataFilterRepository.DATASOURCE_ID, sql);
		getAgent().executeUpdate(DataFilterRepository.DATASOURCE_ID, sqlValue);
        CacheConfig.manager.removeCacheObject(filterID, DataFilterRepository.ROWGROUP,
                DataFilterRepository.REGION);
    }
 private void removeColOperTypeValue(String filterID) throws Exception {
        String sql = new StringBuffer(   ).append(
                "delete from UP_SECURITY_DATA_FILTER_VALUE").append(
                        " where FILTER_ID='".concat(escapeLiteral(filterID)).concat("'")).toString();
        getAgent().executeUpdate(DataFilterRepository.DATASOURCE_ID, sql);
    }
    /**
     * Revokes grants and deletes the filter's rows and its org authority rows; here the authority
     * delete runs whatever OrgnizationConfig says. It then evicts the cache entry and prunes the
     * filter ID from every role set.
     */
    public void removeColFilter(String filterID) throws Exception {
        String sql = new StringBuffer(   ).append(
                "delete from UP_SECURITY_DATA_FILTER").append(
                        " where FILTER_ID='".concat(escapeLiteral(filterID)).concat("'")).toString();
		String roleMapSql = "delete from S_DATA_FILTER_ROLE_MAP".concat(" where FILTER_ID='".concat(escapeLiteral(filterID)).concat("'"));
		//tear down the relationship of the mapping of the role and the resource	
		
		String menuName = escapeLiteral(filterID);
        String TYPE = "data";
        String dele = new StringBuffer(   )
            .append("delete from UP_ORG_RESOURCE_AUTHORITY where RESOURCE_TYPE = '")
            .append(TYPE).append("' and RESOURCE_ID='").append(menuName).append("'").toString();
        SecurityResource rs=null;
		Permission ps=null;
		rs= new SecurityResourceImpl(filterID, "", "");
		ps = SecurityFactory.getInstance().getResourceAdapterFactory().getAdapter("data").getPermissionByID("access");
		SecurityFactory.getInstance().getPermissionManager().revokeAllByResource(rs, ps);

		
		
		
		
        getAgent().executeUpdate(DataFilterRepository.DATASOURCE_ID, sql);
				
		getAgent().executeUpdate(DataFilterRepository.DATASOURCE_ID,dele);
        CacheConfig.manager.removeCacheObject(filterID, DataFilterRepository.COLGROUP,
                DataFilterRepository.REGION);
        HashMap roleFilterMaps=null;
		roleFilterMaps = (HashMap)CacheConfig.manager.peek("roleFilterMaps",DataFilterRepository.REGION);
		Iterator iterRole = roleFilterMaps.keySet().iterator();
		String roleID = null;
		while (iterRole.hasNext()) {
			roleID=iterRole.next().toString();
			
			HashSet roleFilterSet = (HashSet)roleFilterMaps.get(roleID);
			if (roleFilterSet!=null&&roleFilterSet.size()!=0) {
				Iterator iter = roleFilterSet.iterator();
				while (iter.hasNext()) {
					if (iter.next().toString().equals(filterID))
						iter.remove();
				}
			}
		}			
		CacheConfig.manager.putCacheObject("roleFilterMaps", roleFilterMaps, 
		DataFilterRepository.REGION);
        
    }
/**
 * Table rows and cache entry only; grants and role maps are kept for updateColFilter.
 */
private void delColFilter(String filterID) throws Exception {
        String sql = new StringBuffer(   ).append(
                "delete from UP_SECURITY_DATA_FILTER").append(
                        " where FILTER_ID='".concat(escapeLiteral(filterID)).concat("'")).toString();
		getAgent().executeUpdate(DataFilterRepository.DATASOURCE_ID, sql);
        CacheConfig.manager.removeCacheObject(filterID, DataFilterRepository.COLGROUP,
                DataFilterRepository.REGION);
    }
    /**
     * Deletes the person mapping row, then drops the filter ID from the set stored under psnID in
     * "roleFilterMaps". If there is no such set, it returns without writing the map back.
     */
    public void removePsnFilterMap(String psnID,String filterID)
    	throws Exception {
    HashMap roleFilterMaps=null;
    roleFilterMaps = (HashMap)CacheConfig.manager.peek("roleFilterMaps",DataFilterRepository.REGION);
    String sql = "delete from S_DATA_FILTER_PSN_MAP".concat(" where FILTER_ID='".concat(escapeLiteral(filterID)).concat("' and PSN_ID='").concat(escapeLiteral(psnID))
    				.concat("'"));
    getAgent().executeUpdate(DataFilterRepository.DATASOURCE_ID, sql);
    HashSet psnFilterSet = (HashSet)roleFilterMaps.get(psnID);
    if (psnFilterSet == null)
    	return;
	Iterator iter = psnFilterSet.iterator();
	while (iter.hasNext()) {
		if (iter.next().toString().equals(filterID)) {
			iter.remove();
			break;
		
		}
	}		
	CacheConfig.manager.putCacheObject("roleFilterMaps", roleFilterMaps, 
	DataFilterRepository.REGION);
}
/**
 * Revokes the role's grant on the filter, then removes the ID from the role's set. The role must
 * already have a set in the map.
 */
public void removeRoleFilterMap(String roleID,String filterID)
	throws Exception {
	HashMap roleFilterMaps=null;
	try {
			roleFilterMaps = (HashMap)CacheConfig.manager.peek("roleFilterMaps",DataFilterRepository.REGION);
		} catch (CachingException e1) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("",e1);
			throw e1;
		}
	SecurityRole srole=null;
	SecurityResource rs=null;
	Permission ps=null;
	srole = new SecurityRoleImpl(roleID);
	rs= new SecurityResourceImpl(filterID, "", "");
	ps = SecurityFactory.getInstance().getResourceAdapterFactory().getAdapter("data").getPermissionByID("access");
	SecurityFactory.getInstance().getPermissionManager().revoke(srole, rs, ps);
	HashSet roleFilterSet = (HashSet)roleFilterMaps.get(roleID);
	Iterator iter = roleFilterSet.iterator();
	while (iter.hasNext()) {
		if (iter.next().toString().equals(filterID)) {
			iter.remove();
			break;
		
		}
	}		
	CacheConfig.manager.putCacheObject("roleFilterMaps", roleFilterMaps, 
	DataFilterRepository.REGION);
}    

/**
 * Revokes all "data" grants for the role and drops its entry. An absent or empty cached map
 * returns before any grant is revoked.
 */
public void removeRoleFilterMapByRoleID(String roleID) throws Exception {
		HashMap roleFilterMaps=null;
		roleFilterMaps = (HashMap)CacheConfig.manager.peek("roleFilterMaps",DataFilterRepository.REGION);
		if (roleFilterMaps==null||roleFilterMaps.size()<=0)
			return;
		SecurityRole srole=null;
		srole = new SecurityRoleImpl(roleID);
	SecurityFactory.getInstance().getPermissionManager().revokeAllByResourceType(srole,"data");
	
		roleFilterMaps.remove(roleID);
		CacheConfig.manager.putCacheObject("roleFilterMaps", roleFilterMaps, 
		DataFilterRepository.REGION);

}  
    /**
     * Value rows are deleted in full first, then every header whose flag is not COL_FILTER. Grants
     * and "roleFilterMaps" are left as they are.
     */
    public void removeAllRowFilters() throws Exception {
	String sql = null;
    sql = "delete from UP_SECURITY_DATA_FILTER_VALUE";
    try{
        getAgent().executeUpdate(DataFilterRepository.DATASOURCE_ID, sql);
    } catch (EAPException e) {
		LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
		throw e;
		}
   		sql = new StringBuffer(   )
    			.append("delete from UP_SECURITY_DATA_FILTER").append(" where FILTER_FLAG!='"
                .concat(DataFilterRepository.COL_FILTER).concat("'")).toString();
        getAgent().executeUpdate(DataFilterRepository.DATASOURCE_ID, sql);
        CacheConfig.manager.clear(
			DataFilterRepository.ROWGROUP, DataFilterRepository.REGION);
    }
	public void removeAllExpRowFilters() throws Exception {
		String sql = null;
		sql = "delete from UP_SECURITY_DATA_FILTER_EXP";
		try{
			getAgent().executeUpdate(DataFilterRepository.DATASOURCE_ID, sql);
		} catch (EAPException e) {
		LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
		throw e;
		}
		CacheConfig.manager.clear(
		DataFilterRepository.EXP_ROWGROUP, DataFilterRepository.REGION);
	}
    public void removeAllColFilters() throws Exception {
        String sql = new StringBuffer(   ).append(
                "delete from UP_SECURITY_DATA_FILTER").append(
                        " where FILTER_FLAG='".concat(DataFilterRepository.COL_FILTER).concat("'")).toString();
        getAgent().executeUpdate(DataFilterRepository.DATASOURCE_ID, sql);
        CacheConfig.manager.clear(
                DataFilterRepository.COLGROUP, DataFilterRepository.REGION);
    }
/**
 * Deletes every "data" permission row straight from the permission table and empties the cached
 * role map in place.
 */
public void removeAllRoleFilterMaps() throws Exception {
	 HashMap roleFilterMaps = null;
	roleFilterMaps = (HashMap)CacheConfig.manager.peek("roleFilterMaps",DataFilterRepository.REGION);
	String sql = "delete from "+DataFilterAppLogic.TABLE_RESOURCE_PERMISSION+" where resourcetype_id='data'";
	getAgent().executeUpdate(DataFilterRepository.DATASOURCE_ID, sql);
   roleFilterMaps.clear();
   CacheConfig.manager.putCacheObject("roleFilterMaps", roleFilterMaps, 
   DataFilterRepository.REGION);

}    
	/**
	 * Loads each row filter header in FILTER_ID order, queries its value rows, and rebuilds the
	 * "operType,colValue" strings that createRowFilter parses, e.g. OPER_TYPE "1" and COL_VALUE
	 * "A" give "1,A". Expression filters are loaded afterwards.
	 */
	public void initRowFilters() throws Exception {
        String sql = new StringBuffer(   ).append(
                "select * from UP_SECURITY_DATA_FILTER where FILTER_FLAG!='").append(
                        DataFilterRepository.COL_FILTER).append("' order by FILTER_ID").toString();
        com.neusoft.unieap.util.datastore.ValueDataSet dset = null;
        SQLQueryPara para = new SQLQueryPara(   );
        para.setSQL(sql);

        para.setBegin(1);
        para.setCounts(-1);
        dset = getAgent().executeQuery(para);  
		String colValue=null;
		String operType=null;
		ValueDataSet dsetValues=null;
		Vector vecValue=null;
		String key =null;
        dset.moveFirst();
        while (dset.next()) {
			dsetValues =getFilterValues(dset.getString("FILTER_ID"));
			dsetValues.moveFirst();
			vecValue=new Vector();
				while (dsetValues.next()) {
					operType=dsetValues.getString("OPER_TYPE");
					colValue=dsetValues.getString("COL_VALUE");
					vecValue.add(operType+","+colValue);
				}
            DataFilterRepository.addRowFilterToMemory(dset.getString(
                    "FILTER_ID"), dset.getString("COL_NAME"),
                    dset.getString("FILTER_DESC"), dset.getString(
                            "TABLE_NAME"), dset.getString("DSID"),vecValue, dset.getString("FILTER_FLAG"));
        }
		// The same query parameters are reused; only the SQL changes.
		sql =  "select * from UP_SECURITY_DATA_FILTER_EXP "+ " order by FILTER_ID";
		para.setSQL(sql);
		dset = getAgent().executeQuery(para);
		dset.moveFirst();
		while (dset.next()) {
			DataFilterRepository.addExpRowFilterToMemory(dset.getString(
						"FILTER_ID"), dset.getString("FILTER_DESC"), dset.getString(
							"TABLE_NAME"),dset.getString("FILTER_EXP"),dset.getString("DSID"),
								 dset.getString("FILTER_FLAG"));
		}		
        
   }
 private ValueDataSet getFilterValues(String filterID) throws Exception {
     String sql = new StringBuffer(   ).append(
             "select COL_VALUE,OPER_TYPE from UP_SECURITY_DATA_FILTER_VALUE where FILTER_ID='").append(
                     escapeLiteral(filterID)).append(
                             "'").toString();
     com.neusoft.unieap.util.datastore.ValueDataSet dset = null;
     SQLQueryPara para = new SQLQueryPara(   );
     para.setSQL(sql);

     para.setBegin(1);
     para.setCounts(-1);
     dset = getAgent().executeQuery(para);
	 return dset;
}
 /**
  * Reads one row per distinct filter header with flag '1', then queries that filter's COL_NAME
  * rows. Display names for the table and each column are resolved through a new DBServer for the
  * filter's data source. The outer query uses the DBOrg agent, while the inner one uses getAgent.
  */
 public void initColFilters() throws Exception {
	String sql = "select distinct FILTER_ID,TABLE_NAME,FILTER_DESC,DSID from UP_SECURITY_DATA_FILTER where FILTER_FLAG='1' order by FILTER_ID";
	com.neusoft.unieap.util.datastore.ValueDataSet dset = null;
	SQLQueryPara para = null;
    para = new SQLQueryPara();
    para.setSQL(sql);
    para.setBegin(1);
    para.setCounts(-1);
    dset = DBOrg.getInstance(  ).getAgent().executeQuery(para);
	String filterID=null;
	String dsID=null;
	String tableName=null;
	String colName=null;
	HashMap colNames=null;
	String convertTableName=null;
	String convertColName=null;
	DBServer dbServer = null;
	
	dset.moveFirst(  );
	while (dset.next(  ) ){
		dsID = dset.getString("DSID");
		tableName = dset.getString( "TABLE_NAME");
		
		dbServer = new DBServer(dsID);
		convertTableName = dbServer.getConvertTableName(tableName);
	filterID=dset.getString("FILTER_ID");
	sql = new StringBuffer(   ).append(
			"select COL_NAME from UP_SECURITY_DATA_FILTER where FILTER_ID='").append(
					escapeLiteral(filterID)).append("'").toString();
	ValueDataSet dsetColName = null;
	para = new SQLQueryPara();
    para.setSQL(sql);
    para.setBegin(1);
    para.setCounts(-1);
	dsetColName = getAgent().executeQuery(para);
	colNames = new HashMap();
	dsetColName.moveFirst(  );
	while (dsetColName.next(  ) ){
	colName= dsetColName.getString("COL_NAME");
	convertColName = dbServer.getConvertFieldName(tableName,colName);
	colNames.put(colName,convertColName);
	}
	DataFilterRepository.addColFilterToMemory(dset.getString(
			"FILTER_ID"), colNames, dset.getString("FILTER_DESC"), dset.getString(
				"TABLE_NAME"),convertTableName,dset.getString("DSID"));
	}
	
		}

/**
 * Builds a set of resource IDs for each role holding "data" permissions and hands it to
 * DataFilterRepository. This is the data behind the role map that the grant and revoke methods
 * edit.
 */
public void initRoleFilterMaps() throws Exception {
        String sql = "select distinct ROLE_ID from "+DataFilterAppLogic.TABLE_RESOURCE_PERMISSION+" where resourcetype_id='data'";
        com.neusoft.unieap.util.datastore.ValueDataSet dset = null;
        SQLQueryPara para = new SQLQueryPara(   );
        para.setSQL(sql);

        para.setBegin(1);
        para.setCounts(-1);
        dset = getAgent().executeQuery(para);		
		String filterID = null;
		ValueDataSet dsetValues = null;
        HashSet filterIDSet = null;
        dset.moveFirst();
        while (dset.next()) {
			dsetValues = getFilterIDsByRoleID(dset.getString(
			"ROLE_ID"));
			filterIDSet = new HashSet(   );
			dsetValues.moveFirst();
			while (dsetValues.next()) {
					filterID= dsetValues.getString(
					"resource_id");	
					filterIDSet.add(filterID);		
			}
        DataFilterRepository.addRoleFilterMapToMemory(dset.getString(
			"ROLE_ID"), filterIDSet);
        }

}


 private ValueDataSet getFilterIDsByRoleID(String roleID) throws Exception {
     String sql = new StringBuffer(   ).append(
             "select resource_id from "+DataFilterAppLogic.TABLE_RESOURCE_PERMISSION+" where ROLE_ID='").append(
                     escapeLiteral(roleID)).append(
                             "' and resourcetype_id='data' order by resource_id").toString();
     com.neusoft.unieap.util.datastore.ValueDataSet dset = null;
     SQLQueryPara para = new SQLQueryPara(   );
     para.setSQL(sql);

     para.setBegin(1);
     para.setCounts(-1);
     dset = getAgent().executeQuery(para);
	 return dset;
}
	/**
	 * Each call asks for the shared instance again; no agent is kept in this class.
	 */
	public CommonDataAccessApplogic getAgent() throws Exception {
        return CommonDataAccessApplogic.getInstance();
    }
	/**
	 * Doubles single quotes so a value stays inside its SQL literal, e.g. O'Neil becomes O''Neil.
	 * A null is returned as null, which StringBuffer.append writes as the text "null".
	 */
	private static String escapeLiteral(String value) {
		if (value == null || value.indexOf("'") < 0)
			return value;
		return StrTool.replace(value, "'", "''");
	}
}
