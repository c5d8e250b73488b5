/*
 * Keeps objects in Ehcache caches, called regions here, either under their own key or inside a
 * group, which is one Map stored under the group prefix plus the group name. Reads go through the
 * getCacheObject overloads: they check the cache first when asked, otherwise call a loader and
 * store what it returns if it is not null. The shorter overloads pass fromCache as true and the
 * default region. The CacheManager is a static field set only in afterPropertiesSet, so that call
 * must come first, and every instance shares that manager.
 */
package com.neusoft.unieap.service.cache.impl;

import com.neusoft.unieap.config.CacheConfig;
import com.neusoft.unieap.service.cache.ICacheLoader;
import com.neusoft.unieap.service.cache.ICacheLoaders;
import com.neusoft.unieap.service.cache.ICacheManager;
import com.neusoft.unieap.service.cache.exception.CachingException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheException;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;

import org.springframework.beans.factory.InitializingBean;

/**
 * ProjName：unieap<br>
 * ClassName：EhCacheManager<br>
 * Description： 数据缓存管理实现<br>
 */

public class EhCacheManager implements ICacheManager,InitializingBean{

	/**
	 * When this is still null at afterPropertiesSet, CacheConfig.CONFIG_FILE is used instead.
	 */
	private String configFile = null;
	/**
	 * Static, so all instances share the manager most recently created by afterPropertiesSet.
	 */
	private static CacheManager manager = null;
	/**
	 * Region used by every overload that takes no regionName.
	 */
	private static String DEFAULT_REGION = "eapDefault";
	/**
	 * Prefix of every group key, so group "users" is stored under "eapGroup:users"; getGroupNames
	 * recognises groups by this prefix and strips it.
	 */
	private static String DEFAULT_GROUP = "eapGroup:";
	
	/**
	 * get 配置文件路径
	 * @return
	 */
	public String getConfigFile() {
		return configFile;
	}

	
	/**
	 * set 配置文件路径
	 * @param configFile
	 */
	public void setConfigFile(String configFile) {
		this.configFile = configFile;
	}

	
	public void clear() throws CachingException {
		this.clear(DEFAULT_REGION);
	}

	
	/**
	 * Drops the whole group map in one step, not single entries inside it.
	 */
	public void clear(String groupName, String regionName)throws CachingException {
		Cache cache = manager.getCache(regionName);
		cache.remove(DEFAULT_GROUP + groupName);
	}

	
	public void clear(String regionName) throws CachingException {
		Cache cache = manager.getCache(regionName);
		cache.removeAll();
	}

	
	/**
	 * If fromCache is true and the group element exists, the map's value for the key is returned,
	 * which is null when the key is absent, and the loader is not called.
	 */
	public Object getCacheObject(Object cacheKey, boolean fromCache,
			ICacheLoader cacheLoader, String groupName, String regionName)
			throws CachingException {
		Object cacheObject = null;
		Cache cache = manager.getCache(regionName);
		if(fromCache){
			Element element = cache.get(DEFAULT_GROUP+groupName);
			if(element!=null){
				return ((Map)element.getObjectValue()).get(cacheKey);
			}
		}
	    cacheObject = cacheLoader.loadCacheObject(cacheKey);
		if(cacheObject!=null){
			// Locking on the Cache makes the read, change and re-put of the group map one step for
			// every caller here that locks the same Cache, as putCacheObject does.
			synchronized (cache) {
			Element element = cache.get(DEFAULT_GROUP+groupName);
			if(element!=null){
				Map groupObject = (Map)element.getObjectValue();
				groupObject.put(cacheKey,cacheObject);
				// The changed map is put again under the same key so the cache holds a fresh
				// Element for the group.
				cache.put(new Element(DEFAULT_GROUP+groupName,groupObject));
			}else{
				Map groupObject = new HashMap();
				groupObject.put(cacheKey,cacheObject);
				cache.put(new Element(DEFAULT_GROUP+groupName,groupObject));
			}	
			}
		}
		return cacheObject;
	}

	
	/**
	 * Plain-key form: the value is stored directly under cacheKey with no group map.
	 */
	public Object getCacheObject(Object cacheKey, boolean fromCache,
			ICacheLoader cacheLoader, String regionName) throws CachingException {
		Object cacheObject = null;
		Cache cache = manager.getCache(regionName);
		if(fromCache){
			Element element = cache.get(cacheKey);
			if(element!=null){
				return element.getObjectValue();
			}
		}
		cacheObject = cacheLoader.loadCacheObject(cacheKey);
		if(cacheObject!=null){
			cache.put(new Element(cacheKey,cacheObject));
		}
		return cacheObject;
	}

	
	public Object getCacheObject(Object cacheKey, boolean fromCache,
			ICacheLoader cacheLoader) throws CachingException {
		return getCacheObject( cacheKey,  fromCache,
				 cacheLoader,  DEFAULT_REGION);
	}

	
	/**
	 * A cache miss replaces the whole group with the Map from loadCacheObjects, and only then
	 * reads the key from it. If the loader returns null, nothing is stored and null is returned.
	 */
	public Object getCacheObject(Object cacheKey, boolean fromCache,
			ICacheLoaders cacheLoaders, String groupName, String regionName)
			throws CachingException {
		Map cacheObjects = null;
		Object cacheObject = null;
		Cache cache = manager.getCache(regionName);
		
		if(fromCache){
			Element element = cache.get(DEFAULT_GROUP+groupName);
			if(element!=null){
				return ((Map)element.getObjectValue()).get(cacheKey);
			}
		}
		
		cacheObjects = (Map)cacheLoaders.loadCacheObjects();
		if(cacheObjects!=null){
			cache.put(new Element(DEFAULT_GROUP+groupName,cacheObjects));
			cacheObject = cacheObjects.get(cacheKey);
		}
		return cacheObject;
	}

	
	public Object getCacheObject(Object cacheKey, boolean fromCache,
			ICacheLoaders cacheLoaders, String groupName)
			throws CachingException {
		return getCacheObject( cacheKey,  fromCache,
				 cacheLoaders,  groupName, DEFAULT_REGION);
	}

	
	public Object getCacheObject(Object cacheKey, ICacheLoader cacheLoader,
			String groupName, String regionName) throws CachingException {
		return getCacheObject( cacheKey,  true,
				 cacheLoader,  groupName,  regionName);
	}

	
	public Object getCacheObject(Object cacheKey, ICacheLoader cacheLoader,
			String regionName) throws CachingException {
		return getCacheObject( cacheKey,  true, cacheLoader, regionName);
	}

	
	public Object getCacheObject(Object cacheKey, ICacheLoader cacheLoader)
			throws CachingException {
		return getCacheObject( cacheKey,  true,
				 cacheLoader, DEFAULT_REGION);
	}

	
	public Object getCacheObject(Object cacheKey, ICacheLoaders cacheLoaders,
			String groupName, String regionName) throws CachingException {
		return getCacheObject( cacheKey,  true,
				 cacheLoaders,groupName, regionName);
	}

	
	public Object getCacheObject(Object cacheKey, ICacheLoaders cacheLoaders,
			String groupName) throws CachingException {
		return getCacheObject( cacheKey,  true,
				 cacheLoaders,groupName, DEFAULT_REGION);
	}

	
	/**
	 * Returns false when the group element is missing, otherwise whether its map holds the key.
	 */
	public boolean isPresent(Object cacheKey, String groupName,String regionName) throws CachingException {
		Cache cache = manager.getCache(regionName);
		Element element = cache.get(DEFAULT_GROUP+groupName);
		if(element==null){
			return false;
		}
		return ((Map)element.getObjectValue()).containsKey(cacheKey);
	}

	
	public boolean isPresent(Object cacheKey, String regionName) throws CachingException {
		Cache cache = manager.getCache(regionName);
		// True if the key is found in either the memory store or the disk store.
		if(!cache.isElementInMemory(cacheKey)&&!cache.isElementOnDisk(cacheKey)){
			return false;
		}
		return true;
	}

	
	public boolean isPresent(Object cacheKey) throws CachingException {
		return isPresent(cacheKey, DEFAULT_REGION);
	}

	
	public Set listCacheKeys() throws CachingException {
		return this.listCacheKeys(DEFAULT_REGION);
	}

	
	/**
	 * Gives the key set of the stored group map, or a new empty set when the group is absent.
	 */
	public Set listCacheKeys(String groupName, String regionName)throws CachingException {
		Cache cache = manager.getCache(regionName);
		Element element = cache.get(DEFAULT_GROUP+groupName);
		if(element!=null){
			return ((Map)element.getObjectValue()).keySet();
		}
		return new HashSet();
	}

	/**
	 * The result mixes plain keys with group keys, which carry the "eapGroup:" prefix.
	 */
	public Set listCacheKeys(String regionName) throws CachingException {
		Cache cache = manager.getCache(regionName);
		HashSet allKeys = new HashSet();
		List keysList = cache.getKeys();
		for(int i=0;i<keysList.size();i++){
			allKeys.add(keysList.get(i));
		}
		return allKeys;
	}

	/**
	 * Unlike getCacheObject, never calls a loader; it returns null when the group or the key is
	 * absent.
	 */
	public Object peek(Object cacheKey, String groupName, String regionName)throws CachingException {
		Cache cache = manager.getCache(regionName);
		Element element = cache.get(DEFAULT_GROUP+groupName);
		if(element!=null){
			return ((Map)element.getObjectValue()).get(cacheKey);
		}
		return null;
	}

	public Object peek(Object cacheKey, String regionName) throws CachingException {
		Cache cache = manager.getCache(regionName);
		Element element = cache.get(cacheKey);
		if(element==null){
			return null;
		}
		return element.getObjectValue();
	}

	public Object peek(Object cacheKey) throws CachingException {
		return this.peek(cacheKey,DEFAULT_REGION);
	}

	public void putCacheObject(Object cacheKey, Object cacheObject,String groupName, String regionName) throws CachingException {
		Cache cache = manager.getCache(regionName);
		// Same lock as the group branch of getCacheObject, so the two do not interleave their
		// read, change and re-put of one group map.
		synchronized (cache) {
			Map groupObject = null;
			Element element = cache.get(DEFAULT_GROUP+groupName);
			if(element==null){
				groupObject = new HashMap();
				groupObject.put(cacheKey, cacheObject);
			}else{
				groupObject = (Map)element.getObjectValue();
				groupObject.put(cacheKey, cacheObject);
			}
			Element groupElement = new Element(DEFAULT_GROUP+groupName,groupObject);
			cache.put(groupElement);
		}
	}

	/**
	 * Replaces any element already stored under cacheKey in that region.
	 */
	public void putCacheObject(Object cacheKey, Object cacheObject,String regionName) throws CachingException {
		Cache cache = manager.getCache(regionName);
		Element element = new Element(cacheKey,cacheObject);
		cache.put(element);
	}

	public void putCacheObject(Object cacheKey, Object cacheObject)throws CachingException {
		this.putCacheObject(cacheKey, cacheObject, DEFAULT_REGION);
	}
	/**
	 * Removes the key from the stored map in place, without putting the element again. Does
	 * nothing when the group is missing or its map is empty.
	 */
	public void removeCacheObject(Object cacheKey, String groupName, String regionName)throws CachingException {
		Cache cache = manager.getCache(regionName);
		Element element = cache.get(DEFAULT_GROUP+groupName);
		if(element!=null&&((Map)element.getObjectValue()).size()!=0){
			Map groupObject = (Map)element.getObjectValue();
			groupObject.remove(cacheKey);
		}
	}

	public void removeCacheObject(Object cacheKey, String regionName)throws CachingException {
		Cache cache = manager.getCache(regionName);
		cache.remove(cacheKey);
	}

	public void removeCacheObject(Object cacheKey) throws CachingException {
		this.removeCacheObject(cacheKey, DEFAULT_REGION);
	}

	/**
	 * Spring calls this once properties are set. A CacheException is printed and rethrown so the
	 * bean fails to initialise.
	 */
	public void afterPropertiesSet() throws Exception {
		try {
			manager = CacheManager.create(configFile != null ? configFile : CacheConfig.CONFIG_FILE);
		} catch (CacheException e) {
			e.printStackTrace();
			throw e;
		}
	}

	public String[] getGroupNames() throws CachingException {
		return getGroupNames(DEFAULT_REGION);
	}

	/**
	 * Joins the group names after their prefix with ":", drops the last colon, then splits.
	 * Example: keys "eapGroup:a", "x", "eapGroup:b" give "a:b:", then "a:b", then ["a","b"].
	 * Returns null, not an empty array, when the region has no groups.
	 */
	public String[] getGroupNames(String regionName) throws CachingException {
		Cache cache = manager.getCache(regionName);
		List allKeys = cache.getKeys();
		String groupKeys = "";
		for(int i=0;i<allKeys.size();i++){
			if(allKeys.get(i).toString().startsWith(DEFAULT_GROUP)){
				groupKeys = groupKeys + allKeys.get(i).toString().substring(DEFAULT_GROUP.length())+":";
			}
		}
		String[] groupNames = null;
		if(!groupKeys.equalsIgnoreCase("")){
			groupNames = groupKeys.substring(0, groupKeys.length()-1).split(":");
		}
		return groupNames;
	}

	/**
	 * Names of all caches the manager knows, so every value here is a valid regionName for the
	 * other methods.
	 */
	public String[] getRegionNames() throws CachingException {
		return manager.getCacheNames();
	}

}
