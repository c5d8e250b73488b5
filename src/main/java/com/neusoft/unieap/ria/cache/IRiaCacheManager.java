/*
 * Cache of code lists keyed by code kind, offering timestamps, lookup, insertion, loading and a
 * list of every entry.
 */
package com.neusoft.unieap.ria.cache;

import java.util.List;

public interface IRiaCacheManager {
	public void init();
	public long getTimeStamp(String codeKind);
	public void updateTimeStamp(String codeKind);
	public Object getCacheObject(String id); 
	public void addCacheObject(String id, List cacheObj);
	public void load(String codekind);
	public List getAllCacheObject();
}
