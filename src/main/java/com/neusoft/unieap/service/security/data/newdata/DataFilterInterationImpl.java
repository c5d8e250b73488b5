/*
 * Manages data-security filters (row, expression-row and column filters) and their links to roles
 * and persons, and looks up data sources, tables and columns for building them. Each write method
 * follows the same sequence. It looks up a transaction through JNDI, begins it, and hands the
 * change to DataFilterAppLogic. When cache synchronization is switched on, it asks CacheTaskUtil
 * to refresh the "datasecurity" cache, then commits. Any exception rolls the work back, is logged,
 * and becomes a false return. Read methods never touch the transaction; they pull filters and
 * mappings from the shared cache manager in CacheConfig.
 */
package com.neusoft.unieap.service.security.data.newdata;

import com.neusoft.drm.DrmService;
import com.neusoft.drm.DrmSysManager;
import com.neusoft.drm.buildtime.DRMToolOperatorFactory;
import com.neusoft.drm.buildtime.DataSourceInfoBean;
import com.neusoft.drm.buildtime.DataSourceOperator;
import com.neusoft.udolink.OPSysManager;
import com.neusoft.udolink.UDOLinkTransaction;
import com.neusoft.unieap.comp.cacheSynchronize.CacheTaskUtil;
import com.neusoft.unieap.config.CacheConfig;
import com.neusoft.unieap.config.CacheSynchronizeConfig;
import com.neusoft.unieap.config.SystemConfig;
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

import org.apache.commons.logging.LogFactory;

public class DataFilterInterationImpl {
	
	/**
	 * Shared instance, created the first time getInstance is called and reused afterwards. The
	 * class keeps no other state, so all methods on it act on the same cache and logic singletons.
	 */
	private static DataFilterInterationImpl instance= null;
	
	public static DataFilterInterationImpl getInstance(){
		if(instance==null){
			instance= new DataFilterInterationImpl();
		}
		return instance;
	}
	
	/**
	 * Returns true only if the insert, the optional cache refresh and the commit all succeed. The
	 * refresh runs before the commit, so if it throws, the insert is rolled back as well.
	 */
	public boolean createRowFilter(RowDataFilter rowDataFilter){	
		 UDOLinkTransaction trans =null;		
		try {		
			trans=getTransaction();	
			// The transaction must be begun before DataFilterAppLogic runs so that its database
			// work joins this unit and can be committed or undone as one.
			trans.beginTran();
				
			DataFilterAppLogic.getInstance().createRowFilter(rowDataFilter);
			
			// The flag is compared case-insensitively, so "TRUE" or "True" also enables the
			// refresh. Any other value skips the refresh, and the write still commits.
			if(CacheSynchronizeConfig.isEnabled.equalsIgnoreCase("true")){
				CacheTaskUtil.updateCache("datasecurity");
			}
			
			trans.commitTran();			
			return true;			
		} catch (Exception e) {	
			// trans stays null when getTransaction itself failed. In that case there is nothing to
			// roll back, and the method only logs and returns false.
			if (trans != null)
				trans.rollbackTran();
			// Errors are logged with an empty message under the configured log category; the stack
			// trace is the only detail kept.
			LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
			return false;	
		}	 
	}
	
	
	/**
	 * Same transaction-and-refresh sequence as createRowFilter, applied to an expression-based row
	 * filter.
	 */
	public boolean createExpRowFilter(ExpRowDataFilter expRowDataFilter){	
		 UDOLinkTransaction trans =null;		
		try {		
			trans=getTransaction();	
			trans.beginTran();		
			DataFilterAppLogic.getInstance().createExpRowFilter(expRowDataFilter);		
			if(CacheSynchronizeConfig.isEnabled.equalsIgnoreCase("true")){
				CacheTaskUtil.updateCache("datasecurity");
			}		
			trans.commitTran();			
			return true;			
		} catch (Exception e) {	
			if (trans != null)
				trans.rollbackTran();
			LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
			return false;	
		}	 
	}
	
	/**
	 * Same sequence as createRowFilter, applied to a column filter.
	 */
	public boolean createColFilter(ColDataFilter colDataFilter){	
		 UDOLinkTransaction trans =null;		
		try {		
			trans=getTransaction();	
			trans.beginTran();
			DataFilterAppLogic.getInstance().createColFilter(colDataFilter);
			if(CacheSynchronizeConfig.isEnabled.equalsIgnoreCase("true")){
				CacheTaskUtil.updateCache("datasecurity");
			}
			trans.commitTran();			
			return true;			
		} catch (Exception e) {	
			if (trans != null)
				trans.rollbackTran();
			LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
			return false;	
		}	 
	}
	/**
	 * Replaces a role's whole filter set rather than adding to it. Existing mappings are deleted
	 * first, then one mapping is inserted per list entry, all in one transaction. For example, a
	 * role linked to {A, B} and called with [B, C] ends up linked to {B, C}. A failure partway
	 * through restores {A, B}, and an empty list leaves the role with no filters.
	 */
	public boolean createRoleFilterMap(String roleID,List filterIDs){	
		 UDOLinkTransaction trans =null;		
		try {		
			String filterID=null;
			trans=getTransaction();	
			trans.beginTran();
			DataFilterAppLogic.getInstance().removeRoleFilterMapByRoleID(roleID);
			for(int i=0;i<filterIDs.size();i++){
				// Entries are converted with toString, so the list may hold IDs of any type whose
				// string form is the filter ID.
				filterID=filterIDs.get(i).toString();
				DataFilterAppLogic.getInstance().createRoleFilterMap(roleID, filterID);
			}
			if(CacheSynchronizeConfig.isEnabled.equalsIgnoreCase("true")){
				CacheTaskUtil.updateCache("datasecurity");
			}
			trans.commitTran();			
			return true;			
		} catch (Exception e) {	
			if (trans != null)
				trans.rollbackTran();
			LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
			return false;	
		}	 
	}
	
	/**
	 * Update follows the same sequence as the create methods.
	 */
	public boolean updateRowFilter(RowDataFilter rowFilter){	
		UDOLinkTransaction trans =null;			
		try {		
			trans=getTransaction();	
			trans.beginTran();
			DataFilterAppLogic.getInstance().updateRowFilter(rowFilter);
			if(CacheSynchronizeConfig.isEnabled.equalsIgnoreCase("true")){
				// Unlike the other writers, this one calls the two-argument form of updateCache
				// with null as the second argument.
				CacheTaskUtil.updateCache("datasecurity",null);
			}
			trans.commitTran();			
			return true;			
		} catch (Exception e) {	
			if (trans != null)
				trans.rollbackTran();
			LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
			return false;	
		}	 
	}
	
	
	/**
	 * Update of an expression row filter, committed only after the optional cache refresh
	 * succeeds.
	 */
	public boolean updateExpRowFilter(ExpRowDataFilter expRowFilter){
		UDOLinkTransaction trans =null;			
		try {		
			trans=getTransaction();	
			trans.beginTran();
			DataFilterAppLogic.getInstance().updateExpRowFilter(expRowFilter);
			if(CacheSynchronizeConfig.isEnabled.equalsIgnoreCase("true")){
				CacheTaskUtil.updateCache("datasecurity");
			}
			trans.commitTran();			
			return true;			
		} catch (Exception e) {	
			if (trans != null)
				trans.rollbackTran();
			LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
			return false;	
		}	
	}
	
	/**
	 * Update of a column filter using the same transaction sequence.
	 */
	public boolean updateColFilter(ColDataFilter colFilter){	
		UDOLinkTransaction trans =null;			
		try {		
			trans=getTransaction();	
			trans.beginTran();
			DataFilterAppLogic.getInstance().updateColFilter(colFilter);
			if(CacheSynchronizeConfig.isEnabled.equalsIgnoreCase("true")){
				CacheTaskUtil.updateCache("datasecurity");
			}
			trans.commitTran();			
			return true;			
		} catch (Exception e) {	
			if (trans != null)
				trans.rollbackTran();
			LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
			return false;	
		}	 
	}
	
	/**
	 * Deletes one row filter by its ID inside a transaction, then refreshes the cache if
	 * synchronization is on.
	 */
	public boolean removeRowFilter(String filterID){	 
		 UDOLinkTransaction trans =null;		
		try {		
			trans=getTransaction();	
			trans.beginTran();
			DataFilterAppLogic.getInstance().removeRowFilter(filterID);
			if(CacheSynchronizeConfig.isEnabled.equalsIgnoreCase("true")){
				CacheTaskUtil.updateCache("datasecurity");
			}
			trans.commitTran();			
			return true;			
		} catch (Exception e) {	
			if (trans != null)
				trans.rollbackTran();
			LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
			return false;	
		}	 
	}
	/**
	 * Deletes one expression row filter by its ID using the same sequence.
	 */
	public boolean removeExpRowFilter(String filterID){	 
		 UDOLinkTransaction trans =null;		
		try {		
			trans=getTransaction();	
			trans.beginTran();
			DataFilterAppLogic.getInstance().removeExpRowFilter(filterID);
			if(CacheSynchronizeConfig.isEnabled.equalsIgnoreCase("true")){
				CacheTaskUtil.updateCache("datasecurity");
			}
			trans.commitTran();			
			return true;			
		} catch (Exception e) {	
			if (trans != null)
				trans.rollbackTran();
			LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
			return false;	
		}	 
	}
	/**
	 * Deletes one column filter by its ID using the same sequence.
	 */
	public boolean removeColFilter(String filterID){	
		 UDOLinkTransaction trans =null;		
		try {		
			trans=getTransaction();	
			trans.beginTran();
			DataFilterAppLogic.getInstance().removeColFilter(filterID);
			if(CacheSynchronizeConfig.isEnabled.equalsIgnoreCase("true")){
				CacheTaskUtil.updateCache("datasecurity");
			}
			trans.commitTran();			
			return true;			
		} catch (Exception e) {	
			if (trans != null)
				trans.rollbackTran();
			LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
			return false;	
		}	 
	}
	
	/**
	 * Removes the single link between one person and one filter. The filter itself is left in
	 * place.
	 */
	public boolean removePsnFilterMap(String psnID,String filterID){	
		 UDOLinkTransaction trans =null;		
		try {		
			trans=getTransaction();	
			trans.beginTran();
			DataFilterAppLogic.getInstance().removePsnFilterMap(psnID,filterID);
			if(CacheSynchronizeConfig.isEnabled.equalsIgnoreCase("true")){
				CacheTaskUtil.updateCache("datasecurity");
			}
			trans.commitTran();			
			return true;			
		} catch (Exception e) {	
			if (trans != null)
				trans.rollbackTran();
			LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
			return false;	
		}	 
	}
	
	/**
	 * Removes the single link between one role and one filter. Other filters of the role are
	 * untouched.
	 */
	public boolean removeRoleFilterMap(String roleID,String filterID){	
		 UDOLinkTransaction trans =null;			
		try {		
			trans=getTransaction();	
			trans.beginTran();
			DataFilterAppLogic.getInstance().removeRoleFilterMap(roleID, filterID);
			if(CacheSynchronizeConfig.isEnabled.equalsIgnoreCase("true")){
				CacheTaskUtil.updateCache("datasecurity");
			}
			trans.commitTran();			
			return true;			
		} catch (Exception e) {	
			if (trans != null)
				trans.rollbackTran();
			LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
			return false;	
		}	 
	}
	
	/**
	 * Removes every filter link of the role in its own transaction. createRoleFilterMap performs
	 * this same deletion as its first step.
	 */
	public boolean removeRoleFilterMapByRoleID(String roleID){	
		 UDOLinkTransaction trans =null;			
		try {		
			trans=getTransaction();	
			trans.beginTran();
			DataFilterAppLogic.getInstance().removeRoleFilterMapByRoleID(roleID);
			if(CacheSynchronizeConfig.isEnabled.equalsIgnoreCase("true")){
				CacheTaskUtil.updateCache("datasecurity");
			}
			trans.commitTran();			
			return true;			
		} catch (Exception e) {	
			if (trans != null)
				trans.rollbackTran();
			LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
			return false;	
		}	 
	}
	
	/**
	 * Deletes all row filters in one transaction, so either all are removed or, on failure, none
	 * are.
	 */
	public boolean removeAllRowFilters(){	
		 UDOLinkTransaction trans =null;				
		try {		
			trans=getTransaction();	
			trans.beginTran();
			DataFilterAppLogic.getInstance().removeAllRowFilters();
			if(CacheSynchronizeConfig.isEnabled.equalsIgnoreCase("true")){
				CacheTaskUtil.updateCache("datasecurity");
			}
			trans.commitTran();			
			return true;			
		} catch (Exception e) {	
			if (trans != null)
				trans.rollbackTran();
			LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
			return false;	
		}	 
	}
	
	/**
	 * Deletes all expression row filters in one transaction.
	 */
	public boolean removeAllExpRowFilters(){	
		 UDOLinkTransaction trans =null;				
		try {		
			trans=getTransaction();	
			trans.beginTran();			
			DataFilterAppLogic.getInstance().removeAllExpRowFilters();
			if(CacheSynchronizeConfig.isEnabled.equalsIgnoreCase("true")){
				CacheTaskUtil.updateCache("datasecurity");
			}
			trans.commitTran();			
			return true;			
		} catch (Exception e) {	
			if (trans != null)
				trans.rollbackTran();
			LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
			return false;	
		}	 
	}
	

	
	/**
	 * Deletes all column filters in one transaction.
	 */
	public boolean removeAllColFilters(){			
		 UDOLinkTransaction trans =null;				
		try {		
			trans=getTransaction();	
			trans.beginTran();
			DataFilterAppLogic.getInstance().removeAllColFilters();
			if(CacheSynchronizeConfig.isEnabled.equalsIgnoreCase("true")){
				CacheTaskUtil.updateCache("datasecurity");
			}
			trans.commitTran();			
			return true;			
		} catch (Exception e) {	
			if (trans != null)
				trans.rollbackTran();
			LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
			return false;	
		}
	}	
	
	/**
	 * Builds a map from filter ID to RowDataFilter from the cache's row group, not from the
	 * database. With onlySelect set, filters whose operator key does not match the select key
	 * (ignoring case) are skipped. For example, keys {f1, f2} where only f1 uses the select key
	 * give {f1 → filter}. It returns null both when the group has no keys and on a
	 * CachingException, but an empty map when every filter is skipped.
	 */
	public HashMap getAllRowFilters(boolean onlySelect){		
		ICacheManager manager = CacheConfig.manager;		
		Set keySet = new HashSet();
		HashMap rowFilters= new HashMap();		
		try {		
			keySet = manager.listCacheKeys(DataFilterRepository.ROWGROUP,DataFilterRepository.REGION);			
			if(keySet!=null&&keySet.size()!=0){	
				Iterator iterKey = keySet.iterator();
				RowDataFilter rowDataFilter=null;
				String filterID=null;
				while (iterKey.hasNext()) {
					filterID=iterKey.next().toString();
					rowDataFilter=(RowDataFilter)manager.peek(filterID,DataFilterRepository.ROWGROUP,DataFilterRepository.REGION);
					// The operator check applies only when onlySelect is true; otherwise every
					// cached filter is returned.
					if(onlySelect&&(!rowDataFilter.getOperatorKey().equalsIgnoreCase(DataFilterRepository.DATA_FILTER_OPERATOR_KEY_SELECT))){
						continue;
					}
					rowFilters.put(filterID, rowDataFilter);
				}
				return rowFilters;			
			}			
			return null;
		} catch (CachingException e) {			
			LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
			return null;					
		}		
	}
	
	
	/**
	 * Same cache walk as getAllRowFilters, over the expression row group.
	 */
	public HashMap getAllExpRowFilters(boolean onlySelect){
		ICacheManager manager = CacheConfig.manager;		
		Set keySet = new HashSet();
		HashMap expRowFilters= new HashMap();		
		try {		
			keySet = manager.listCacheKeys(DataFilterRepository.EXP_ROWGROUP,DataFilterRepository.REGION);			
			if(keySet!=null&&keySet.size()!=0){	
				Iterator iterKey = keySet.iterator();
				ExpRowDataFilter expRowDataFilter=null;
				String filterID=null;
				while (iterKey.hasNext()) {
					filterID=iterKey.next().toString();
					expRowDataFilter=(ExpRowDataFilter)manager.peek(filterID,DataFilterRepository.EXP_ROWGROUP,DataFilterRepository.REGION);
					if(onlySelect&&(!expRowDataFilter.getOperatorKey().equalsIgnoreCase(DataFilterRepository.DATA_FILTER_OPERATOR_KEY_SELECT))){
						continue;
					}
					expRowFilters.put(filterID, expRowDataFilter);
				}
				return expRowFilters;			
			}			
			return null;
		} catch (CachingException e) {			
			LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
			return null;					
		}		
	}
	
	/**
	 * Column filters have no operator filtering. Every key in the column group is returned, or
	 * null if the group is empty or the cache fails.
	 */
	public HashMap getAllColFilters(){		
		ICacheManager manager = CacheConfig.manager;		
		Set keySet = new HashSet();
		HashMap colFilters= new HashMap();		
		try {		
			keySet = manager.listCacheKeys(DataFilterRepository.COLGROUP,DataFilterRepository.REGION);		
			if(keySet!=null&&keySet.size()!=0){	
				Iterator iterKey = keySet.iterator();
				ColDataFilter colDataFilter=null;
				String filterID=null;
				while (iterKey.hasNext()) {
					filterID=iterKey.next().toString();
					colDataFilter=(ColDataFilter)manager.peek(filterID,DataFilterRepository.COLGROUP,DataFilterRepository.REGION);
					colFilters.put(filterID, colDataFilter);
				}
				return colFilters;			
			}			
			return null;
		} catch (CachingException e) {			
			LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
			return null;					
		}		
	}
	
	/**
	 * The whole person-to-filters map is stored in the cache as one entry, under the key
	 * "psnFilterMaps" in "DataSecurity". This method returns that entry, or null on a
	 * CachingException.
	 */
	public HashMap getAllPsnFilterMaps(){		
		ICacheManager manager = CacheConfig.manager;
		try {		
			return (HashMap)manager.peek("psnFilterMaps","DataSecurity");			
		} catch (CachingException e) {			
			LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
			return null;					
		}		
	}
	
	/**
	 * Returns the cached role-to-filters map stored under "roleFilterMaps" in "DataSecurity", or
	 * null on a CachingException.
	 */
	public HashMap getAllRoleFilterMaps(){		
		ICacheManager manager = CacheConfig.manager;
		try {				
			return (HashMap)manager.peek("roleFilterMaps","DataSecurity");
		} catch (CachingException e) {			
			LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
			return null;					
		}		
	}
	
	/**
	 * Looks the person up in the cached person map. A person with no entry gets a new empty set,
	 * while a cache error gives null, so callers can tell "no filters" apart from "lookup failed".
	 */
	public Set getFiltersByPsnID(String psnID){		
		ICacheManager manager = CacheConfig.manager;
		HashMap psnFilterMaps=null;
		try {	
			psnFilterMaps= (HashMap)manager.peek("psnFilterMaps","DataSecurity");	
			Object obj=psnFilterMaps.get(psnID);
			if(obj==null){
				return new HashSet();
			} else{
				return (Set)obj;
			}
		} catch (CachingException e) {			
			LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
			return null;					
		}		
	}
	
	/**
	 * Role counterpart of getFiltersByPsnID. It returns an empty set for an unknown role and null
	 * on a CachingException.
	 */
	public Set getFiltersByRoleID(String roleID){		
		ICacheManager manager = CacheConfig.manager;
		HashMap roleFilterMaps=null;
		try {	
			roleFilterMaps= (HashMap)manager.peek("roleFilterMaps","DataSecurity");	
			Object obj=roleFilterMaps.get(roleID);
			if(obj==null){
				return new HashSet();
			} else{
				return (Set)obj;
			}
		} catch (CachingException e) {			
			LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
			return null;					
		}		
	}
	
		
	/**
	 * Lists data source names for the pool provider reported by OPSysManager. A null or blank
	 * provider returns an empty Vector without asking the data source operator. Otherwise names
	 * are added in the order readDataSources returns them. Unlike the filter methods, failures
	 * here are thrown to the caller instead of logged.
	 */
	public Vector getAllDataSources() throws Exception{
		DRMToolOperatorFactory toolFactory = DRMToolOperatorFactory
		.getInstance();
		DataSourceOperator dsOperator = (DataSourceOperator) toolFactory
				.getOperator("com.neusoft.drm.buildtime.DataSourceOperator");
		DataSourceInfoBean dsib = null;
		
		Vector vec = new Vector();
		
		String poolProvider = OPSysManager.getInstance().getXTMProvider();
		
		if(poolProvider==null || poolProvider.trim().length()==0) return vec;
		
		// The first argument is passed as null, so the provider is the only criterion handed to
		// the operator.
		List dsList = dsOperator.readDataSources(null, poolProvider);
 
		for(int i=0;i<dsList.size();i++){
			dsib = (DataSourceInfoBean)dsList.get(i);
			vec.add(dsib.getDSName());
		}
		
		 
		return vec;
 	
	}
	
	
	/**
	 * A new DBServer is built for the named data source on every call, and its table map is
	 * returned as given. The empty HashMap created first is simply replaced.
	 */
	public HashMap getAllTablesByDSName(String dsName){
		HashMap hm = new HashMap();
		
		DBServer dbserver = new DBServer(dsName);
		
		hm=dbserver.getTables();
		
		return hm;
	}
	
	/**
	 * Also builds a fresh DBServer per call and returns its column map for the given table.
	 */
	public HashMap getColumns(String dsName,String tableName){
		DBServer dbserver = new DBServer(dsName);
		
		return  dbserver.getColumns(tableName);
		
	} 

	
	/**
	 * Every write method obtains its transaction here, by looking up the
	 * "java:comb/UDOLinkTransaction" name in the DRM service's initial context. A NamingException
	 * thrown here is caught by those methods and turned into a false return.
	 */
	public UDOLinkTransaction getTransaction() throws NamingException {
		DrmService uls = DrmSysManager.getService();
		Context ctx = uls.getInitialContext();
		UDOLinkTransaction tx = (UDOLinkTransaction) ctx
				.lookup("java:comb/UDOLinkTransaction");
		return tx;
	}

}
