/*
 * Keeps the codes of each code kind in a shared cache, under one fixed group and region and keyed
 * by the bare kind name, and records when each kind last changed. Writes that reach persistent
 * storage go through an agent class named in configuration and are then mirrored into the cache.
 * Each change also refreshes two stamps keyed by the name with the "codelist_" prefix: a row in
 * the status table, written by updateTimeStamp, and a millisecond value in this instance's map,
 * which getTimeStamp reads.
 */
package com.neusoft.unieap.comp.codelist.impl;

import com.neusoft.drm.DBPersistenceManager;
import com.neusoft.drm.dataexpress.DataSet;
import com.neusoft.unieap.comp.codelist.Code;
import com.neusoft.unieap.comp.codelist.CodeList;
import com.neusoft.unieap.comp.codelist.CodeListCacheAgent;
import com.neusoft.unieap.comp.codelist.OneKindCodes;
import com.neusoft.unieap.config.CacheConfig;
import com.neusoft.unieap.config.CodeListConfig;
import com.neusoft.unieap.service.cache.ICacheManager;
import com.neusoft.unieap.util.DBAccessHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CodeListImpl implements CodeList{

	private static final long serialVersionUID = 6282351444985823795L;

	// 通过配置文件获取使用的CACHE的类
	private static final ICacheManager manager = CacheConfig.manager;

	private static final String REGION_NAME = "RiaCacheRegion";
	
	private static final String GROUP_NAME = "defalutCodelistGroup";
	
	private static final String CODELIST_PREFIX = "codelist_";
	
	private static final String TABLE_CACHE_STATUS = "UP_CACHEOBJECT_TIMESTAMP";
	
	/**
	 * Maps a prefixed kind name to a Long of epoch milliseconds. It belongs to one instance, so a
	 * new instance reports 0 for every kind until it makes a change itself.
	 */
	private Map timeStamp = new HashMap();
	
	private Date date = new Date();
	
	private String name = null;
	private String comment = null;

	/**
	 * 初始化实例，构造函数
	 *
	 */
	public CodeListImpl()
	{
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getComment() {
		return comment;
	}
	
	/**
	 * 返回codelist在CACHE中OBJECT的前缀
	 * @return
	 */
	public static String getCodeListPrefix(){
		return CODELIST_PREFIX;
	}


	/**
	 * Every key in the codelist group is a bare kind name, so the list holds kind codes in
	 * whatever order the manager's set iterates.
	 */
	public List getAllKind() throws Exception {
		List kindList = new ArrayList();
		Set cacheKeys = manager.listCacheKeys(GROUP_NAME,REGION_NAME);
        Iterator iter = cacheKeys.iterator();
        while (iter.hasNext()) {
            kindList.add(iter.next());
        }
		return kindList;
	}
	
	public String[] getAllKindArray() throws Exception {
		// The cache keys are listed twice, once to size the array and once to fill it.
		String[] r = new String[getAllKind().size()];
		getAllKind().toArray(r);
		return r;
	}

	public void addCode(Code code) throws Exception {
		String codeKind = code.getCodeKind();
		OneKindCodes oneKindCodes;
		// Reuses the cached set for this kind if there is one, else starts a new one. The kind is
		// set first, so OneKindCodesImpl.addCode accepts codes of that kind and rejects others.
		if (manager.isPresent(codeKind,GROUP_NAME,REGION_NAME)) {
			oneKindCodes = (OneKindCodes)manager.peek(codeKind,GROUP_NAME,REGION_NAME);
		} else {
			oneKindCodes = new OneKindCodesImpl();
			oneKindCodes.setCodeKind(code.getCodeKind());
		}
		oneKindCodes.addCode(code);
        manager.putCacheObject(codeKind, oneKindCodes,GROUP_NAME,REGION_NAME);
        // Only the in-memory stamp is refreshed here; the status table row is left as it was.
        updateRIATimeStamp(codeKind);
	}

	public void removeCode(String codeKind,String codeValue) throws Exception {
		// The agent deletes the code first. If the kind is not cached or codeValue is null, the
		// method then returns without touching the cache or either stamp.
		getCodeListCacheAgent().deleteCode(codeKind, codeValue);
		OneKindCodes oneKindCodes = (OneKindCodes) manager.peek(codeKind, GROUP_NAME, REGION_NAME);
		if(oneKindCodes==null||codeValue==null){
			return ;
		}
        oneKindCodes.remove(codeValue);
        manager.putCacheObject(codeKind, oneKindCodes,GROUP_NAME,REGION_NAME);
        // Passes the bare kind; updateTimeStamp adds the prefix, writes the table row, then
        // refreshes the in-memory stamp.
        updateTimeStamp(codeKind);
	}
	
	public OneKindCodes getOneKindCodes(String codeKind) throws Exception {
        return (OneKindCodes)manager.peek(codeKind,GROUP_NAME,REGION_NAME);
	}

	public void addOneKindCodes(OneKindCodes oneKindCodes) throws Exception {
		String codeKind =  oneKindCodes.getCodeKind();
		// The name is prefixed here, so both stamp methods find the prefix and use it unchanged,
		// e.g. kind "sex" gives "codelist_sex".
		String cacheObjName = new StringBuffer(CODELIST_PREFIX).append(codeKind).toString();
		addOneKindCodesToCache(oneKindCodes);
        updateTimeStamp(cacheObjName);
        // updateTimeStamp has already set this in-memory stamp, so it is written a second time a
        // moment later.
        updateRIATimeStamp(cacheObjName);
	}

	public void insertOneKindCodes(OneKindCodes oneKindCodes) throws Exception {
		// The agent is called before the cache, so if it throws, nothing is cached and no stamp
		// changes.
		getCodeListCacheAgent().addOneKindCodes(oneKindCodes);
		this.addOneKindCodes(oneKindCodes);
	}

	public void removeOneKindCodes(String codeKind) throws Exception {
		getCodeListCacheAgent().deleteOneKindCodes(codeKind);
		String deleteTimeStamp = "delete from "+ TABLE_CACHE_STATUS +" where type = ?";
		removeOneKindCodesFromCache(codeKind);
		// Deletes the kind's status row by its prefixed name. The in-memory stamp is kept, so
		// getTimeStamp still returns the last time for the removed kind.
		DBAccessHelper.getPM().executeUpdate(deleteTimeStamp, new Object[]{new StringBuffer(CODELIST_PREFIX).append(codeKind).toString()});
	}
	public void reloadOneKindCodes(String codeKind) throws Exception {
		// Only delegates to the agent; the cache and both stamps are left unchanged here.
		getCodeListCacheAgent().reloadOneKindCodes(codeKind);
	}
	
	/**
	 * 将一种code加到cache中
	 * @param oneKindCodes
	 * @throws Exception
	 */
	public void addOneKindCodesToCache(OneKindCodes oneKindCodes) throws Exception{
		String codeKind =  oneKindCodes.getCodeKind();
		manager.putCacheObject(codeKind, oneKindCodes, GROUP_NAME, REGION_NAME);
	}
	
	private void removeOneKindCodesFromCache(String codeKind) throws Exception{
		if (manager.isPresent(codeKind,GROUP_NAME,REGION_NAME)) {
			manager.removeCacheObject(codeKind,GROUP_NAME,REGION_NAME);
		}
	}

	private CodeListCacheAgent getCodeListCacheAgent() throws Exception {
		// A new agent is created on every call. The class needs a public no-argument constructor
		// and must implement CodeListCacheAgent, or the cast fails.
		Class tmpCls = Class.forName(getClsName());
		CodeListCacheAgent tmpAgent = (CodeListCacheAgent)tmpCls.newInstance();
		return tmpAgent;
	}

	private String getClsName() throws Exception {
		String clsName = CodeListConfig.codeCacheClassName;
		// A null or blank class name fails every agent-backed operation with this exception.
		if(clsName == null || clsName.trim().length() == 0)
			throw new Exception("CODECACHE_CLASS excepted in EAPConfig.xml");
		return clsName;
	}
	
	private void updateTimeStamp(String cacheObjName) throws Exception{
		// The check finds the prefix anywhere in the name: "sex" becomes "codelist_sex", but
		// "my_codelist_x" is kept as it is.
		if(cacheObjName.indexOf(CODELIST_PREFIX)<0){
			cacheObjName = new StringBuffer(CODELIST_PREFIX).append(cacheObjName).toString();
		}
		String selectSQL= "select count(*) totalcount from "+TABLE_CACHE_STATUS+" where type = ?";
		DataSet dset = (DataSet)DBAccessHelper.getPM().executeQuery(selectSQL,new Object[]{cacheObjName});
		// count(*) returns one row; the cursor is moved onto it before totalcount is read.
		dset.moveFirst();
		dset.next();
		DBPersistenceManager pm = DBAccessHelper.getPM();
		String updateSQL;
		Object[] params;
		java.sql.Date now = new java.sql.Date(System.currentTimeMillis());
		// No row for the name means an insert; otherwise the existing row's time is updated. Each
		// parameter array follows its statement's placeholder order.
		if(dset.getInt("totalcount")==0){
			updateSQL = "insert into "+TABLE_CACHE_STATUS+" (type,update_time) values( ?, ? ) ";
			params = new Object[]{cacheObjName, now};
		}else{
			updateSQL = "update "+TABLE_CACHE_STATUS+" set update_time = ? where type = ?";
			params = new Object[]{now, cacheObjName};
		}
		try{
			pm.executeUpdate(updateSQL,params);

		}catch (Exception e){
			e.printStackTrace();
			// The error is printed and rethrown, and the connection is closed in finally. The
			// in-memory stamp below is then not refreshed.
			throw new IllegalArgumentException("when deleteInfoById,some exception has occur");
		}finally{
			pm.close();
		}
		updateRIATimeStamp(cacheObjName);
	}
	
	public long getTimeStamp(String codeKind){
		// Prefixes the given kind before the lookup, so callers pass a bare kind. 0 means no
		// change has been recorded by this instance.
		if(timeStamp.containsKey(new StringBuffer(CODELIST_PREFIX).append(codeKind).toString())){
			return ((Long) timeStamp.get(new StringBuffer(CODELIST_PREFIX).append(codeKind).toString()))
					.longValue();
		}else{
			return 0;
		}
	}
	
	/**
	 * Stores the current time under the prefixed name.
	 */
	private void updateRIATimeStamp(String cacheObjName){
		if(cacheObjName.indexOf(CODELIST_PREFIX)<0){
			cacheObjName = new StringBuffer(CODELIST_PREFIX).append(cacheObjName).toString();
		}
		long time = System.currentTimeMillis();
		timeStamp.put(cacheObjName, new Long(time));
	}

	
}
