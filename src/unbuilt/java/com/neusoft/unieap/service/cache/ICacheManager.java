/*
 * Contract for a cache addressed by key, optionally narrowed by region and by group within a
 * region. Reads come in pairs of overloads with and without a refresh flag, taking either an
 * ICacheLoader or an ICacheLoaders. Other operations put, peek, test presence, remove, clear and
 * list keys at the same three scopes, and region and group names can be listed.
 */
package com.neusoft.unieap.service.cache;

import com.neusoft.unieap.service.cache.exception.CachingException;

import java.util.Set;


public interface ICacheManager {

	/**
	 * Configuration file name, as a string, with a matching setter.
	 */
	public String getConfigFile();

	public void setConfigFile(String configFile);

	/**
	 * Lookups take a loader for producing the value; failures surface as CachingException.
	 */
	public Object getCacheObject(Object key, ICacheLoader loader)
			throws CachingException;

	public Object getCacheObject(Object key, boolean refresh,
			ICacheLoader loader) throws CachingException;

	public Object getCacheObject(Object key, ICacheLoader loader, String region)
			throws CachingException;

	public Object getCacheObject(Object key, boolean refresh,
			ICacheLoader loader, String region) throws CachingException;

	public Object getCacheObject(Object key, ICacheLoader loader,
			String region, String group) throws CachingException;

	public Object getCacheObject(Object key, boolean refresh,
			ICacheLoader loader, String region, String group)
			throws CachingException;

	/**
	 * These overloads take an ICacheLoaders, whose load method takes no parameter, instead of an
	 * ICacheLoader.
	 */
	public Object getCacheObject(Object key, ICacheLoaders loaders,
			String region) throws CachingException;

	public Object getCacheObject(Object key, boolean refresh,
			ICacheLoaders loader, String region) throws CachingException;

	public Object getCacheObject(Object key, ICacheLoaders loader,
			String region, String group) throws CachingException;

	public Object getCacheObject(Object key, boolean refresh,
			ICacheLoaders loader, String region, String group)
			throws CachingException;

	public void putCacheObject(Object key, Object obj) throws CachingException;

	public void putCacheObject(Object key, Object obj, String region,
			String group) throws CachingException;

	public void putCacheObject(Object key, Object obj, String region)
			throws CachingException;

	/**
	 * peek and isPresent take no loader, unlike getCacheObject.
	 */
	public Object peek(Object key) throws CachingException;

	public Object peek(Object key, String region) throws CachingException;

	public Object peek(Object key, String region, String group)
			throws CachingException;

	public boolean isPresent(Object key) throws CachingException;

	public boolean isPresent(Object key, String region) throws CachingException;

	public boolean isPresent(Object key, String region, String group)
			throws CachingException;

	public void removeCacheObject(Object key) throws CachingException;

	public void removeCacheObject(Object key, String region)
			throws CachingException;

	public void removeCacheObject(Object key, String region, String group)
			throws CachingException;

	public void clear() throws CachingException;

	public void clear(String region) throws CachingException;

	public void clear(String region, String group) throws CachingException;

	/**
	 * Key listings come back as an untyped Set at each scope.
	 */
	public Set listCacheKeys() throws CachingException;

	public Set listCacheKeys(String region) throws CachingException;

	public Set listCacheKeys(String region, String group)
			throws CachingException;

	public String[] getRegionNames() throws CachingException;

	/**
	 * Group names can be asked for across the manager or within one region.
	 */
	public String[] getGroupNames() throws CachingException;

	public String[] getGroupNames(String region) throws CachingException;

}
