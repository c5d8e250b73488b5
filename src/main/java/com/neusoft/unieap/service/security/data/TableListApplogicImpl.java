/*
 * Reads data-filter configuration from the database and answers permission questions for row and
 * column filters. Each method that runs SQL first takes the person out of the application context,
 * builds its SQL with escapeSql, and puts the person back before returning a result; when no rows
 * come back it returns an empty Vector or null. TableRepository calls getTableList,
 * getFilterTableMap, getColList, getFiltersByTabName, getAllFilters, getPsnsByFilterID and
 * getRowColValuesByFilterID to fill its static caches. getOperTypes, chkPsnRowAuths and
 * chkPsnRowAuth then read only those caches, so they see the data loaded by the last
 * TableRepository.init or initTableList.
 */
package com.neusoft.unieap.service.security.data;

import com.neusoft.unieap.bl.context.AppContext;
import com.neusoft.unieap.bl.context.AppContextContainer;
import com.neusoft.unieap.service.exception.EAPException;
import com.neusoft.unieap.service.org.Person;
import com.neusoft.unieap.util.datastore.SQLQueryPara;
import com.neusoft.unieap.util.datastore.ValueDataSet;
import com.neusoft.unieap.util.datastore.applogic.CommonDataAccessApplogic;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

public class TableListApplogicImpl implements TableListApplogic{
	/**
	 * Shared instance, created on the first getInstance call and returned unchanged on every later
	 * call.
	 */
	private static TableListApplogicImpl instance = null;
	
	public static TableListApplogicImpl getInstance() {
		if (instance==null)
			instance = new TableListApplogicImpl();
		return instance;		
	}
	
	public CommonDataAccessApplogic getAgent() {
		return CommonDataAccessApplogic.getInstance();
	}	
	
	/**
	 * Queries the distinct operation types set for the context person on column colName of table
	 * tableName, joining the person's filter values with the filter's table list. Returns an empty
	 * Vector when the context has no person, when the query fails (the EAPException is only
	 * printed) or when nothing matches.
	 */
	public Vector getOperType(String colName, String tableName) {
		Person userObj = null;
		if(this.getContext() != null) {
			userObj = this.getContext().getPerson();
			// The person ID is already held in userObj, so the context person can be cleared while
			// the query runs; it is restored below.
			this.getContext().setPerson(null);
		}
		Vector subOperType = new Vector();
		if (userObj == null) {
			return subOperType;
		}
		ValueDataSet dset = null;
		String strSQL = new StringBuffer("SELECT distinct a.oper_type as oper_type ")
		.append("FROM v_psn_data_filter_value a,s_data_filter_tab_list b WHERE a.col_name='")
		.append(escapeSql(colName)).append("'")
		.append(" and a.psn_id='").append(escapeSql(userObj.getID()))
		.append("'")
		.append(" and b.table_name='")
		.append(escapeSql(tableName))
		.append("'")
		.append(" and b.filter_id=a.filter_id").toString();
		
		try {		
			dset = this.getAgent().executeQuery(new SQLQueryPara(strSQL));
		} catch (EAPException e) {
			e.printStackTrace();
		}
		if(this.getContext() != null){
			this.getContext().setPerson(userObj);
		}
		if(dset == null || dset.getRowCount() == 0){
			return subOperType;
		}else{	
			if (dset.getRowCount()>2){
				//操作类型过多时给出警告信息
				System.out.println(new StringBuffer("行级waring:").append(colName).append("列名存在多个操作类型！").toString());
			}
			String operType = null;
			for (int i=0;i<dset.getRowCount();i++){
				// ValueDataSet rows are numbered from 1, so index i maps to row i+1; column 1 is
				// oper_type.
				dset.moveTo(i+1);
				operType = dset.getString(1);
				subOperType.add(operType);
			}
			return subOperType;
		}	
	}
	
	/**
	 * Works like getOperType but reads the TableRepository caches instead of the database. For
	 * each cached key whose table matches tableName, ignoring case, and whose filter's person list
	 * holds the context person's ID, it collects the operation types of entries whose column
	 * matches colName, also ignoring case. The HashSet drops duplicates, so each type appears once
	 * in the result, in no defined order.
	 */
	public Vector getOperTypes(String colName, String tableName) {
		Person userObj = null;
		if(this.getContext() != null) {
			userObj = this.getContext().getPerson();
			this.getContext().setPerson(null);
		}
		Vector subOperType = new Vector();
		//cache中取数据
		HashMap rowFilterValueMap = TableRepository.getRowFilterValueMap();
		HashMap filterPsnsMap = TableRepository.getFilterPsnsMap();
		String strKey = null;
		RowColValues rowColValues = null;		
		Iterator iterValue = rowFilterValueMap.keySet().iterator();
		String tableName1 = null;
		Vector vec = new Vector();
		RowColValue rowColValue = null;
		String filterID = null;
		HashSet operTypeSet = new HashSet();
		
		while (iterValue.hasNext()){
			strKey = iterValue.next().toString();
			rowColValues = (RowColValues)rowFilterValueMap.get(strKey);
			// The text after the first comma is the table name; for example, key F01,emp gives
			// emp.
			tableName1 = strKey.substring(strKey.indexOf(",")+1);
			//判断表名
			if (tableName.equalsIgnoreCase(tableName1)){
				vec = rowColValues.getColValues();
				filterID = rowColValues.getFilterID();
				Vector vecPsns = (Vector)filterPsnsMap.get(filterID);
				//判断用户ID
				for (int j=0;vecPsns != null && j<vecPsns.size();j++){
					// With no context person nothing is added, so the result is empty.
					if (userObj != null && userObj.getID().equals(vecPsns.get(j).toString())){
						//判断列名
						for (int i=0;i<vec.size();i++){
							rowColValue = (RowColValue)vec.get(i);
							if (rowColValue.getColName().equalsIgnoreCase(colName)){
								operTypeSet.add(rowColValue.getOperType());
							}
						}
					}
				}
			}
		}		
		if(this.getContext() != null){
			this.getContext().setPerson(userObj);
		}
		if(operTypeSet == null || operTypeSet.size() == 0){
			return subOperType;
		}else{	
			Iterator iter = operTypeSet.iterator();
			while (iter.hasNext()){
				subOperType.add(iter.next().toString());
			}
			return subOperType;
		}	
	}
	
	/**
	 * Loads every value, operation type and column row of one filter into a RowColValues, tagged
	 * with the filter ID and the table name of the first row read. Returns null when the query
	 * fails or finds no rows; TableRepository stores that null under the filter's key as it is.
	 */
	public RowColValues getRowColValuesByFilterID(String filterID) {
		Person userObj = null;
		if(this.getContext() != null) {
			userObj = this.getContext().getPerson();
			this.getContext().setPerson(null);
		}
		Vector subPsnIDs = new Vector();
		ValueDataSet dset = null;
		String strSQL = new StringBuffer("SELECT a.col_value as col_value,a.oper_type as oper_type,c.col_name as col_name,b.table_name as table_name ")
			.append("FROM s_data_filter_value a,s_data_filter_tab_list b,s_data_filter c WHERE b.filter_id=a.filter_id and b.filter_id=c.filter_id and a.filter_id='").append(escapeSql(filterID)).append("'").toString();
		try {
			dset = this.getAgent().executeQuery(new SQLQueryPara(strSQL));
		} catch (EAPException e1) {
			e1.printStackTrace();
		}
		if(this.getContext() != null){
			this.getContext().setPerson(userObj);
		}
		if(dset == null || dset.getRowCount() == 0){
			return null;
		}else{		
			RowColValues rowColValues = new RowColValues();
			RowColValue rowColValue = null;
			String tableName = null;
			dset.moveFirst();
			while (dset.next()) {
				rowColValue = new RowColValue(dset.getString("col_value"),dset.getString("oper_type"),dset.getString("col_name"));
				rowColValues.addColValue(rowColValue);
				// Only the first table name is kept; later rows do not change it.
				if (tableName == null){
					tableName = dset.getString("table_name");
				}
			}
			rowColValues.setFilterID(filterID);
			rowColValues.setTableName(tableName);
			return rowColValues;
		}
	}
		
	/**
	 * Returns true as soon as the person has a row filter on any table in the vector, checked
	 * against the cached row-filter maps; null or empty input returns false. psnObj must be a
	 * Person.
	 */
	public boolean chkPsnRowAuths(Vector tableListVector, Object psnObj) {
		boolean authFlag = false;
		if (tableListVector == null || tableListVector.size() == 0) {
			//返回没有权限
			return authFlag;
		}else{
			Person psn = (Person)psnObj;
			ValueDataSet dset = null;
			String strSQL = null;
			TableList tableList = null;
			String tableName = null;
			for (int i=0;i<tableListVector.size();i++){
				//判断该用户对tableListVector中的每一个表是否具有行级权限
				tableList = (TableList)tableListVector.get(i);
				tableName = tableList.getTableName();
				if (this.chkPsnRowAuth(psn.getID(), tableName,TableRepository.ROW_FILTER)){
					//只要有一个表具有行级权限，即返回true
					authFlag = true;
					break;
				}
			}			
			return authFlag;
		}
	}
	
	/**
	 * Walks the cached filter-to-table map for flag. For each filter on tableName, compared
	 * without case, it scans the filter's cached person IDs for an exact match. Filters with a
	 * null or empty person list are skipped.
	 */
	public boolean chkPsnRowAuth(String psnID, String tableName, String flag){
		HashMap filterPsnsMap = TableRepository.getFilterPsnsMap();
		HashMap filterTableMap = TableRepository.getFilterTableMap(flag);
		Iterator iterFilter = filterTableMap.keySet().iterator();
		String tableName1 = null;
		String filterID = null;
		Vector vecPsns = new Vector();
		
		while (iterFilter.hasNext()){
			filterID = iterFilter.next().toString();
			tableName1 = filterTableMap.get(filterID).toString();
			if (tableName.equalsIgnoreCase(tableName1)){
				vecPsns = (Vector)filterPsnsMap.get(filterID);
				if (vecPsns == null || vecPsns.size() == 0){
					continue;
				}else{
					for (int i=0;i<vecPsns.size();i++){
						if (vecPsns.get(i).toString().equals(psnID)){
							return true;
						}
					}
					
				}
			}
		}
		return false;
	}
	/**
	 * Maps filter_id to table_name for all filters with the given flag, or returns null when there
	 * are none. Each put replaces the value stored under the same key, so a filter listed for
	 * several tables keeps only the table from its last row.
	 */
	public HashMap getFilterTableMap(String flag) throws Exception{
		Person userObj = null;
		if(this.getContext() != null) {
			userObj = this.getContext().getPerson();
			this.getContext().setPerson(null);
		}
		Vector rowTableList = new Vector();
		String strSQL = new StringBuffer("SELECT s_data_filter_tab_list.filter_id,table_name FROM s_data_filter_tab_list,s_data_filter where s_data_filter.filter_id = s_data_filter_tab_list.filter_id and s_data_filter.filter_flag = '")
			.append(escapeSql(flag)).append("'").toString();
		SQLQueryPara queryPara = new SQLQueryPara(strSQL);
		ValueDataSet dset = this.getAgent().executeQuery(queryPara);
		if(dset == null || dset.getRowCount() == 0){
			if(this.getContext() != null){
				this.getContext().setPerson(userObj);
			}
			return null;
		}else{
			HashMap hm = new HashMap();
		    for (int i = 0; i < dset.getRowCount(); i++){
		   		           dset.moveTo(i + 1);		                  
		           hm.put(dset.getString("filter_id"),dset.getString("table_name"));		                      
		    }
		    if(this.getContext() != null){
				this.getContext().setPerson(userObj);
			}
		    return hm;
		    
		}
	}
	
	/**
	 * Returns, in a new Vector, the distinct table names (grouped by table_name) that have filters
	 * with the given flag. When there are none it returns tabListVectorArg unchanged.
	 */
	public Vector getTableList(Vector tabListVectorArg, String flag) throws Exception{
		Person userObj = null;
		if(this.getContext() != null) {
			userObj = this.getContext().getPerson();
			this.getContext().setPerson(null);
		}
		Vector tabList = new Vector();
		
		String strSQL = new StringBuffer("SELECT table_name FROM s_data_filter_tab_list,s_data_filter where s_data_filter.filter_id = s_data_filter_tab_list.filter_id and s_data_filter.filter_flag = '")
			.append(escapeSql(flag)).append("'").append(" group by table_name").toString();
		SQLQueryPara queryPara = new SQLQueryPara(strSQL);
		ValueDataSet dset = this.getAgent().executeQuery(queryPara);
		if(dset == null || dset.getRowCount() == 0){
			if(this.getContext() != null){
				this.getContext().setPerson(userObj);
			}
			return tabListVectorArg;
		}else{			    
		    for (int i = 0; i < dset.getRowCount(); i++){
		   		           dset.moveTo(i + 1);
		                  tabList.add(dset.getString(1));
		    }
		    
		    if(this.getContext() != null){
				this.getContext().setPerson(userObj);
			}
		    return tabList;   
		}
	}
	
	/**
	 * Returns the distinct column names, sorted, of the filters with the given flag on tableName,
	 * or an empty Vector when there are none.
	 */
	public Vector getColList(String tableName,String flag) throws Exception{
		Person userObj = null;
		if(this.getContext() != null) {
			userObj = this.getContext().getPerson();
			this.getContext().setPerson(null);
		}
		String strSQL = new StringBuffer("SELECT distinct col_name FROM s_data_filter,s_data_filter_tab_list WHERE s_data_filter.filter_id = s_data_filter_tab_list.filter_id and s_data_filter.filter_flag = '")
		.append(escapeSql(flag)).append("' ") 
		.append("and s_data_filter_tab_list.table_name= '").append(escapeSql(tableName)).append("'")
		.append(" ORDER BY col_name").toString();
		Vector colListVector = new Vector();
		SQLQueryPara queryPara = new SQLQueryPara(strSQL);
		ValueDataSet dset = this.getAgent().executeQuery(queryPara); 
		if(dset == null || dset.getRowCount() == 0){
			if(this.getContext() != null){
				this.getContext().setPerson(userObj);
			}
			return colListVector;
		}else{
		    for (int i = 0; i < dset.getRowCount(); i++){
                dset.moveTo(i + 1);
		        colListVector.add(dset.getString(1));				
		    }
		    
		    if(this.getContext() != null){
				this.getContext().setPerson(userObj);
			}
		    return colListVector;
		}
	}
	
	/**
	 * The context may be null, so every caller checks it before use.
	 */
	private AppContext getContext(){
		return AppContextContainer.getAppContext();
	}
	
	/**
	 * Groups the filter_id/col_name rows for tableName into one FilterCols per filter, in order of
	 * first appearance, using hmFilters as an index by filter ID. Example: rows (F1,a), (F2,b),
	 * (F1,c) give [F1 with a,c; F2 with b].
	 */
	public Vector getFiltersByTabName(String tableName, String flag) throws Exception{
		Person userObj = null;
		if(this.getContext() != null) {
			userObj = this.getContext().getPerson();
			this.getContext().setPerson(null);
		}
		String strSQL = new StringBuffer("SELECT s_data_filter.filter_id,s_data_filter.col_name FROM s_data_filter_tab_list,s_data_filter where s_data_filter.filter_id = s_data_filter_tab_list.filter_id and s_data_filter.filter_flag = '")
			.append(escapeSql(flag)).append("'").append(" and s_data_filter_tab_list.table_name = '").append(escapeSql(tableName)).append("'").toString();
		Vector filterVec = new Vector();
		SQLQueryPara queryPara = new SQLQueryPara(strSQL);
		ValueDataSet dset = this.getAgent().executeQuery(queryPara);
		if(dset == null || dset.getRowCount() == 0){
			if(this.getContext() != null){
				this.getContext().setPerson(userObj);
			}
			return filterVec;
		}else{
			FilterCols filterCols = null;
			Vector vecCols = new Vector();
			HashMap hmFilters = new HashMap();
		    Vector vecColNames = null;	
		    for (int i = 0; i < dset.getRowCount(); i++){
		    	          
		                  dset.moveTo(i + 1);
		                  vecColNames = new Vector();
		                  String filterID = dset.getString("filter_id");
		                  if(filterID != null)
		                  { if(hmFilters.get(filterID) != null)
		                  	  filterCols = (FilterCols)hmFilters.get(filterID);
		                  }
		                  
		                  if(filterCols != null)
		                  { vecColNames = filterCols.getCols();		                  
		                    vecColNames.add(dset.getString("col_name"));
		                    filterCols.setCols(vecColNames);
		                  
		                  }else{                  
		                          filterCols = new FilterCols();
		                          filterCols.setFilterID(dset.getString("filter_id"));
		                          filterCols.setTableName(tableName);
		                          vecColNames.add(dset.getString("col_name"));
		                          filterCols.setCols(vecColNames);                  
		                          filterVec.add(filterCols);
		                          hmFilters.put(filterID,filterCols);
		                      }
		              // Reset on each row, so a row with a null filter_id never reuses the
		              // previous row's FilterCols and starts a new entry instead.
		              filterCols = null;  
		    }
		    if(this.getContext() != null){
				this.getContext().setPerson(userObj);
			}
		    return filterVec;   
		}
	}
	
	/**
	 * Collects the person IDs mapped to a filter directly, plus those holding a role mapped to it;
	 * UNION removes duplicates. Returns null, not an empty Vector, when there are none.
	 */
	public Vector getPsnsByFilterID(String filterID) throws Exception{
		Person userObj = null;
		if(this.getContext() != null) {
			userObj = this.getContext().getPerson();
			this.getContext().setPerson(null);
		}
		String strSQL = new StringBuffer("SELECT psn_id FROM s_data_filter_psn_map where filter_id ='")
			.append(escapeSql(filterID)).append("'").append(" union")
			.append(" SELECT b.psn_id FROM s_data_filter_role_map a, org_role_psn_map b")
			.append(" where a.role_id = b.role_id ").append(" and a.filter_id ='")
			.append(escapeSql(filterID)).append("'").toString();
		
		Vector psnsVec = new Vector();
		SQLQueryPara queryPara = new SQLQueryPara(strSQL);
		ValueDataSet dset = this.getAgent().executeQuery(queryPara);
		if(dset == null || dset.getRowCount() == 0){
			if(this.getContext() != null){
				this.getContext().setPerson(userObj);
			}
			return null;
		}else{
		    for (int i = 0; i < dset.getRowCount(); i++){
		                   dset.moveTo(i + 1);
		                   psnsVec.add(dset.getString("psn_id"));
		    }
		    
		    if(this.getContext() != null){
				this.getContext().setPerson(userObj);
			}
		    return psnsVec;   
		}
		
	}
	
	/**
	 * Returns every filter ID in s_data_filter, or null when that table is empty.
	 */
	public Vector getAllFilters() throws Exception{
		Person userObj = null;
		if(this.getContext() != null) {
			userObj = this.getContext().getPerson();
			this.getContext().setPerson(null);
		}
		String strSQL = "SELECT filter_id FROM s_data_filter"; 
		Vector filterVec = new Vector();
		SQLQueryPara queryPara = new SQLQueryPara(strSQL);
		ValueDataSet dset = this.getAgent().executeQuery(queryPara);
		if(dset == null || dset.getRowCount() == 0){
			if(this.getContext() != null){
				this.getContext().setPerson(userObj);
			}
			return null;
		}else{
		    for (int i = 0; i < dset.getRowCount(); i++){
		                   dset.moveTo(i + 1);
		                   filterVec.add(dset.getString("filter_id"));
		    }
		    if(this.getContext() != null){
				this.getContext().setPerson(userObj);
			}
		    return filterVec;   
		}
	}
	
	/**
	 * Splits inStr on symbol into trimmed pieces, appends them to vec and returns vec. Only a
	 * match after position 0 splits, and the scan resumes one character past the match, so symbol
	 * is treated as a single character. Example: "a, b,c" with a comma gives a, b, c; a remainder
	 * that starts with the symbol is added whole.
	 */
	private Vector separateBySymbol(String inStr, String symbol, Vector vec) {
		while (inStr.length()>0){
			int posSymbol = inStr.indexOf(symbol);
			if ( posSymbol>0 ){
				vec.add(inStr.substring(0,posSymbol).trim());
				inStr = inStr.substring(posSymbol+1);
			}else{
				vec.add(inStr.trim());
				inStr = "";
			}		
		}
		return vec;
	}
	
	//SQL字符串常量中的单引号转义
	private static String escapeSql(String value) {
		// A null value passes through, and StringBuffer.append then writes the text null into the
		// SQL.
		if (value == null) {
			return null;
		}
		// Doubling each single quote keeps the value inside its quoted literal; for example, a'b
		// becomes a''b.
		return value.replace("'", "''");
	}
	
}
