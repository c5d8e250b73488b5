/*
 * Holds static caches of data-filter configuration, which TableListApplogicImpl both fills and
 * reads. For each flag it keeps the filtered tables and a filter-to-table map, and it also keeps a
 * filter-to-person map and a row-filter value map. init rebuilds the row caches, then the column
 * caches, then the person map, while initTableList rebuilds the caches for one flag. Getters
 * return the live collections, so all callers share them.
 */
package com.neusoft.unieap.service.security.data;

import com.neusoft.drm.DrmSysManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class TableRepository {
	/**
	 * TableList entries for tables with row filters, with names in lowercase.
	 */
	private static Vector rowTables = new Vector();	
		
	/**
	 * Maps each lowercase table name to its Vector of FilterCols for column filters.
	 */
	private static HashMap colTables = new HashMap();
	
	/**
	 * Compared with s_data_filter.filter_flag; any flag other than ROW_FILTER takes the
	 * column-filter path.
	 */
	public static String ROW_FILTER = "0";
	public static String COL_FILTER = "1";
	
	//key:filterID Value:Vector(List of userID)
	private static HashMap filterPsnsMap = new HashMap();
	//key:filterID ,Value:tableName
	private static HashMap rowFilterTableMap = new HashMap();
	
	private static HashMap colFilterTableMap = new HashMap();
	//key:filterID,tableName ,Value:RowColValues
	private static HashMap rowFilterValueMap = new HashMap();	
	
	private static TableRepository instance = null;
	
	public static void init() throws Exception{
		//行级权限cache初始化
				
		initTableList(ROW_FILTER);
		//列级权限cache初始化
		initTableList(COL_FILTER);
		//过滤条件ID与psn的映射初始化
		TableListApplogicImpl dptApplogic = TableListApplogicImpl.getInstance();
		filterPsnsMap.clear();		
		Vector vecFilter = new Vector();
		vecFilter = dptApplogic.getAllFilters();
		String filterID = null;
		Vector vecPsns = new Vector();
		//根据过滤条件ID返回手工配置及角色配置相关的所有用户ID
		if(vecFilter !=null)
		{
			for (int j=0;j<vecFilter.size();j++){
				if(vecFilter.get(j)!=null)
				{
					filterID = vecFilter.get(j).toString();
					// Null is stored for a filter with no persons, and readers treat a null list
					// as empty.
					vecPsns = dptApplogic.getPsnsByFilterID(filterID);
					filterPsnsMap.put(filterID,vecPsns);			
				}
			}			
	    }
	}
	
	/**
	 * 单表编码权限元素初始化
	 *
	 */
	public static void initTableList(String flag)throws Exception{
		//保存当前用户
		Object obj = DrmSysManager.getUserObject();
		// The user object is cleared while the caches load and is restored in finally, even when a
		// query throws.
		DrmSysManager.setUserObject(null);
		try {
		
		if (flag.equals(ROW_FILTER)){
			rowTables.clear();
		}
		else{
			colTables.clear();
		}
		
		Vector tabListVector = new Vector();
		
		TableListApplogicImpl dptApplogic = TableListApplogicImpl.getInstance();
		//获得表清单
		tabListVector = dptApplogic.getTableList(tabListVector,flag);
		//获得filterid与表名的映射
		dptApplogic.getFilterTableMap(flag);	

		for (int i=0;i<tabListVector.size();i++){
			String tabName = (String)tabListVector.elementAt(i);
			if (flag.equals(ROW_FILTER)){
				rowTables.add(new TableList(tabName.toLowerCase(),dptApplogic.getColList(tabName.toLowerCase(), flag), false));
				// Refreshed on every pass of the loop, then the row value map is rebuilt from it;
				// when no tables are found, neither is refreshed.
				rowFilterTableMap = dptApplogic.getFilterTableMap(flag);
				initRowFilterValueMap();
			}else{
				colTables.put(tabName.toLowerCase(),dptApplogic.getFiltersByTabName(tabName.toLowerCase(),flag));
				colFilterTableMap = dptApplogic.getFilterTableMap(flag);
			}
		}
		} finally {
		//恢复用户
		DrmSysManager.setUserObject(obj);
		}
	}
	
	public static void initFilterMap()
	{
	  
	}
	
	private static void initRowFilterValueMap(){
		Iterator iter = rowFilterTableMap.keySet().iterator();
		String filterID = null;
		RowColValues rowColValues = null;
		String tableName = null;
		while(iter.hasNext()){
			filterID = iter.next().toString();		
			tableName = rowFilterTableMap.get(filterID).toString();
			rowColValues = TableListApplogicImpl.getInstance().getRowColValuesByFilterID(filterID);
			// The key has the form filterID,tableName, which getOperTypes splits on the first
			// comma.
			rowFilterValueMap.put(filterID.concat(",").concat(tableName),rowColValues);
		}		
	}
	
	public static Vector getRowTables()
	{
		return rowTables;
	}
	
	public static void setRowTables(Vector tmpVector){
		rowTables = tmpVector;
	}
	
	public static HashMap getColTables(){
		return colTables;
	}
	
	public static void setColTables(HashMap tmpVector){
		colTables = tmpVector;
	} 

	public static HashMap getFilterPsnsMap() {
		return filterPsnsMap;
	}
	
	public static void setFilterPsnsMap(HashMap map) {
		filterPsnsMap = map;	
		
	}
	
	public static HashMap getRowFilterValueMap() {
		return rowFilterValueMap;
	}
	
	/**
	 * Any flag other than ROW_FILTER returns the column map.
	 */
	public static HashMap getFilterTableMap(String flag) {
		if (flag.equals(ROW_FILTER))
			return rowFilterTableMap;
		else
			return colFilterTableMap;
	}
	
	/**
	 * Replaces only the two table collections; the filter maps keep their contents.
	 */
	public static void clear(){
		rowTables = new Vector();	
		colTables = new HashMap();
	}
	
}
