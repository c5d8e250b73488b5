package com.neusoft.unieap.service.cache;

import com.neusoft.unieap.dtd.spring.Beans;
import com.neusoft.unieap.service.cache.exception.CachingException;

import java.util.Set;

import javax.servlet.http.HttpServlet;

public interface ICacheManager{
	String getConfigFile();
	void setConfigFile(String configFile);
	
	//===== getCacheObject ====
	/**
	 * 
	 * @param key the cache key
	 * @return the cached object
	 * @throws CachingException
	 */
	public Object getCacheObject(Object key,ICacheLoader loader)throws CachingException;
	/**
	 * @param key the cache key
	 * @param distributed Specify if object should be distributed
	 * @return the cached/distributed object
	 * @throws CachingException
	 */
	public Object getCacheObject(Object key,boolean distributed,ICacheLoader loader)throws CachingException;
	/**
	 * @param key the cache key
	 * @param region name of the cache region
	 * @return the cached/loaded object
	 * @throws CachingException
	 */
	public Object getCacheObject(Object key,ICacheLoader loader,String region)throws CachingException;
	/**
	 * @param key the cache key
	 * @param distributed Specify if object should be distributed
	 * @param region name of the cache region
	 * @return the cached/distributed object
	 * @throws CachingException
	 */
	public Object getCacheObject(Object key,boolean distributed,ICacheLoader loader,String region)throws CachingException;
	/**
	 * @param key the cache key
	 * @param group name of the cache group
	 * @param region name of the cache region
	 * @return the cached/loaded object
	 * @throws CachingException
	 */
	public Object getCacheObject(Object key,ICacheLoader loader,String region,String group)throws CachingException;
	/**
	 * @param key the cache key
	 * @param distributed Specify if object should be distributed 
	 * @param group name of the cache group
	 * @param region name of the cache region
	 * @return the cached/ distributed object
	 * @throws CachingException
	 */
	public Object getCacheObject(Object key,boolean distributed,ICacheLoader loader,String region,String group)throws CachingException;
	/**
	 * @param key the cache key
	 * @param loaders loader set by someone
	 * @param region name of the cache region
	 * @return cached/ loaded object
	 * @throws CachingException
	 */
	public Object getCacheObject(Object key,ICacheLoaders loaders,String region)throws CachingException;
	public Object getCacheObject(Object key,boolean distributed,ICacheLoaders loaders,String region)throws CachingException;	
	public Object getCacheObject(Object key,ICacheLoaders loaders,String region,String group)throws CachingException;
	public Object getCacheObject(Object key,boolean distributed,ICacheLoaders loaders,String region,String group)throws CachingException;
	/**
	 * Servlet loader forms: the servlet is handed on to the loader; a single loader takes a region,
	 * a loader set a group (in the default region) or a group and a region, as the forms above.
	 */
	public Object getCacheObject(Object key,boolean distributed,ICacheServletLoader loader,HttpServlet servlet,String region)throws CachingException;
	public Object getCacheObject(Object key,boolean distributed,ICacheServletLoaders loaders,HttpServlet servlet,String group)throws CachingException;
	public Object getCacheObject(Object key,boolean distributed,ICacheServletLoaders loaders,HttpServlet servlet,String group,String region)throws CachingException;
	
	//===== otherCaching ====
	public void putCacheObject(Object key,Object value)throws CachingException;
	public void putCacheObject(Object key,Object value,String region,String group)throws CachingException;
	public void putCacheObject(Object key,Object value,String region)throws CachingException;
	
	public Object peek(Object key)throws CachingException;
	public Object peek(Object key,String region)throws CachingException;
	public Object peek(Object key,String region,String group)throws CachingException;
	
	public boolean isPresent(Object key)throws CachingException;
	public boolean isPresent(Object key,String region)throws CachingException;
	public boolean isPresent(Object key,String region,String group)throws CachingException;
	public void removeCacheObject(Object key)throws CachingException;
	public void removeCacheObject(Object key,String region)throws CachingException;
	public void removeCacheObject(Object key,String region,String group)throws CachingException;
	
	public void clear()throws CachingException;
	public void clear(String region)throws CachingException;
	public void clear(String region,String group)throws CachingException;
	
	public Set listCacheKeys()throws CachingException;
	public Set listCacheKeys(String region)throws CachingException;
	public Set listCacheKeys(String region,String group)throws CachingException;
	
	public String[] getRegionNames()throws CachingException;
	
	public String[] getGroupNames()throws CachingException;
	public String[] getGroupNames(String region)throws CachingException;

	void updateJobXml(Beans beans) throws CachingException;
}
