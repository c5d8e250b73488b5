/*
 * Keeps one registry for the whole process, keyed by region name. Each entry holds a cache object
 * and a scheduled-expiry flag. putCache and putScheduleExpiry create an entry the first time a
 * region is used and afterwards update it in place, so one entry can carry both values. A count of
 * marked regions is kept next to the map, and getScheduleExpiryList rebuilds the marked list by
 * scanning every entry.
 */
package com.neusoft.unieap.service.cache.impl;

import com.neusoft.unieap.config.SystemConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CacheList {
	private Log log = LogFactory.getLog(SystemConfig.logCatagroy);
	private static CacheList instance = null;
	private Map cacheMap = new HashMap();
	/**
	 * Number of distinct regions marked through putScheduleExpiry; no method here ever decrements
	 * it.
	 */
	private int scheduleExpiryItemCount = 0;

	private CacheList() {

	}

	/**
	 * 
	 * @return CacheList instance
	 */
	public static CacheList getInstance() {
		// Created lazily on the first call; later calls return the same instance, so all callers
		// share one map.
		if (instance == null) {
			instance = new CacheList();
		}
		return instance;
	}

	/**
	 * @param regionName
	 * @return cache object in region
	 */
	public Object getCache(String regionName) {
		CacheTable cacheTable = (CacheTable) cacheMap.get(regionName);
		// An entry made only by putScheduleExpiry has a null cache, so it reads as absent and null
		// is returned.
		if (cacheTable != null && cacheTable.getCache() != null) {
			log.debug(new StringBuffer("JCS Cache for ").append(regionName).append(" : ").append(cacheTable.getCache().toString()).toString());
			return cacheTable.cache;
		} else {
			return null;
		}
	}

	/**
	 * @param regionName
	 * @param cache put into cache object of region
	 */
	public void putCache(String regionName, Object cache) {
		CacheTable cacheTable = (CacheTable) cacheMap.get(regionName);
		// An existing entry is updated in place and keeps its expiry flag.
		if (cacheTable != null) {
			cacheTable.cache = cache;
		} else {
			cacheTable = new CacheTable();
			cacheTable.regionName = regionName;
			cacheTable.cache = cache;
			cacheMap.put(regionName, cacheTable);
		}
	}

	/**
	 * @param regionName
	 * @return whether the region is marked for scheduled expiry
	 */
	public boolean getScheduleExpiry(String regionName) {
		CacheTable cacheTable = (CacheTable) cacheMap.get(regionName);
		// The region must already have an entry; otherwise cacheTable is null and this call throws
		// NullPointerException.
		return cacheTable.getScheduleExpiry();
	}

	/**
	 * @param regionName
	 */
	public void putScheduleExpiry(String regionName) {
		CacheTable cacheTable = (CacheTable) cacheMap.get(regionName);
		if (cacheTable != null) {
			if (!cacheTable.scheduleExpiry) {
				cacheTable.scheduleExpiry = true;
				// Counts distinct regions. Marking an already marked region adds nothing.
				scheduleExpiryItemCount++;
			}
		} else {
			// A region marked before any cache is put gets an entry with a null cache, which a
			// later putCache fills in without clearing the flag.
			cacheTable = new CacheTable();
			cacheTable.regionName = regionName;
			cacheTable.scheduleExpiry = true;
			scheduleExpiryItemCount++;
			cacheMap.put(regionName, cacheTable);
		}
	}

	/**
	 * @return number of regions marked for scheduled expiry
	 */
	public int getScheduleExpiryListCount() {
		return scheduleExpiryItemCount;
	}

	/**
	 * @return entries marked for scheduled expiry
	 */
	public List getScheduleExpiryList() {
		// Entries come back in the map's unspecified iteration order.
		List list = new ArrayList();
		Collection values = cacheMap.values();
		Iterator it = values.iterator();
		while (it.hasNext()) {
			CacheTable item = (CacheTable) it.next();
			if (item.getScheduleExpiry()) {
				list.add(item);
			}
		}
		return list;
	}

	/**
	 * Holds one region's entry; the outer class reads and writes its fields directly.
	 */
	private class CacheTable {

		String regionName;
		Object cache;
		Object cacheLoader;
		boolean scheduleExpiry;

		public CacheTable(String regionName, Object cache, Object cacheLoader, boolean scheduleExpiry) {
			this.regionName = regionName;
			this.cache = cache;
			this.cacheLoader = cacheLoader;
			this.scheduleExpiry = scheduleExpiry;
		}

		public CacheTable() {
		}

		public Object getCache() {
			return cache;
		}

		public void setCache(Object cache) {
			this.cache = cache;
		}

		public Object getCacheLoader() {
			return cacheLoader;
		}

		public void setCacheLoader(Object cacheLoader) {
			this.cacheLoader = cacheLoader;
		}

		public boolean getScheduleExpiry() {
			return scheduleExpiry;
		}

		public void setScheduleExpiry(boolean scheduleExpiry) {
			this.scheduleExpiry = scheduleExpiry;
		}
	}

}
