/*
 * Declares a string-keyed cache: callers init it, read one entry or all entries, ask for an entry
 * to be loaded, and read or bump a long time stamp for each id.
 */
package com.neusoft.unieap.riaclient.cache;

import java.util.Map;

public interface IRiaCacheManager {

	public void  init() throws Exception;

	public long getTimeStamp(String id);
	
	public void updateTimeStamp(String id);

	/**
	 * 获得缓存
	 * 
	 * @throws Exception
	 */
	public Object getCacheObject(String id) throws Exception;
	
	/**
	 * 加载缓存
	 * 
	 * @throws Exception
	 */
	public void load(String id) throws Exception;
	
	/**
	 * 获得所有缓存
	 * 
	 * @throws Exception
	 */
	public Map getAllCacheObj() throws Exception;

}
