/*
 * Declares the persistence operations for monitor data: loading and saving run parameters, storing
 * and searching records, clearing the table, paged and ordered complex search, and relation-tree
 * lookup by id.
 */
package com.neusoft.unieap.service.monitor.data.access;

import com.neusoft.unieap.service.monitor.data.search.ComplexSearchResult;

import java.util.Map;
import java.util.Vector;

public interface DataAccess {

	public Map loadRunParams();
	public void saveRunParams(Map maps);
	
	public void saveStoreInfoSet(String sql, Map complexParams);
	public Vector search(String id, String sql);
	
    public void clearTable();
    
	public ComplexSearchResult complexSearch(String sql,String params,int page, int pagesize,
            String order,boolean isAscending);
	public void save();
	
	public Map searchRelationTreeData(String id,String sql);
    
}
