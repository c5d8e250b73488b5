package com.neusoft.unieap.service.cache.impl;

import com.neusoft.unieap.config.CacheConfig;
import com.neusoft.unieap.config.SchedulingConfig;
import com.neusoft.unieap.config.ServletConfig;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.dtd.spring.Beans;
import com.neusoft.unieap.dtd.spring.BeansUnmarshaller;
import com.neusoft.unieap.service.cache.ICacheLoader;
import com.neusoft.unieap.service.cache.ICacheLoaders;
import com.neusoft.unieap.service.cache.ICacheManager;
import com.neusoft.unieap.service.cache.ICacheServletLoader;
import com.neusoft.unieap.service.cache.ICacheServletLoaders;
import com.neusoft.unieap.service.cache.exception.CachingException;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.servlet.http.HttpServlet;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheException;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;

import org.apache.commons.logging.LogFactory;
import org.jgroups.Address;
import org.jgroups.Channel;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.xml.BeansDtdResolver;
import org.springframework.web.context.support.XmlWebApplicationContext;

/**
 * Grouped entries share one region element keyed DEFAULT_GROUP plus the group name, whose value is
 * a Map from cache key to object. For example, group "users" is stored under "eapGroup:users". The
 * group methods read, change and re-put that map, while the region methods store each key as its
 * own element.
 */
public class EhCacheManager implements ICacheManager, InitializingBean {

	private String configFile = null;

	public CacheManager manager = null;
	/** define default region*/
	private static String DEFAULT_REGION = "eapDefault";
	/** define default group*/
	private static String DEFAULT_GROUP = "eapGroup:";

	/**
	 * @return Returns the cache manager.
	 */
	public CacheManager getManager() {
		return manager;
	}

	public String getConfigFile() {
		return configFile;
	}

	/**
	 * @param configFile The configFile to set.
	 */
	public void setConfigFile(String configFile) {
		this.configFile = configFile;
	}

	/**
	 * This is clean default region(eapDefault).
	 */
	public void clear() throws CachingException {
		clear(DEFAULT_REGION);
	}

	/**
	 * This is clean a group of a region.
	 * @param groupName
	 * @param regionName
	 */
	public void clear(String groupName, String regionName) throws CachingException {
		// Removing the single group element drops every key of the group in one call.
		Cache cache = manager.getCache(regionName);
		cache.remove(new StringBuffer(DEFAULT_GROUP).append(groupName).toString());
	}

	/**
	 * This is clean region.
	 * @param regionName
	 * see method com.neusoft.unieap.service.cache.ICacheManager#clear(java.lang.String)
	 */
	public void clear(String regionName) throws CachingException {
		Cache cache = manager.getCache(regionName);
		cache.removeAll();
	}

	/**
	 * this method is getting cacheObject
	 * @param cacheKey we need object's key.
	 * @param cacheLoader this is real class,class load cache's object.
	 * @param fromCache from cache or from java class,if it is true is from cache.
	 * @return Object cacheObject
	 */
	public Object getCacheObject(Object cacheKey, boolean fromCache, ICacheLoader cacheLoader, String groupName, String regionName)
			throws CachingException {
		Object cacheObject = null;
		// The loader runs when fromCache is false or the group map lacks the key. A null result is
		// never cached, so the next call loads again.
		Cache cache = manager.getCache(regionName);
		//getting object from cache
		if (fromCache) {
			Element element = cache.get(new StringBuffer(DEFAULT_GROUP).append(groupName).toString());
			if (element != null) {
				cacheObject = ((Map) element.getObjectValue()).get(cacheKey);
			}
			if (cacheObject != null) {
				return cacheObject;
			}
		}
		//getting object from system java class
		cacheObject = cacheLoader.loadCacheObject(cacheKey);
		if (cacheObject != null) {
			synchronized (cache) {
			Element element = cache.get(new StringBuffer(DEFAULT_GROUP).append(groupName).toString());
			//adding the objec to cache
			if (element != null) {
				// The map is updated in place and then put back under the same key, so the element
				// reflects the new entry.
				Map groupObject = (Map) element.getObjectValue();
				groupObject.put(cacheKey, cacheObject);
				cache.put(new Element(new StringBuffer(DEFAULT_GROUP).append(groupName).toString(), groupObject));
			} else {
				// On the first load for a group, a new map holding only this key starts the group
				// element.
				Map groupObject = new HashMap();
				groupObject.put(cacheKey, cacheObject);
				cache.put(new Element(new StringBuffer(DEFAULT_GROUP).append(groupName).toString(), groupObject));
			}
			}
		}
		return cacheObject;
	}

	/**
	 * this method is getting cacheObject from the given region.
	 * @param cacheKey we need object's key.
	 * @param cacheLoader this is real class,class load cache's object.
	 * @param fromCache from cache or from java class,if it is true is from cache.
	 * @return Object cacheObject
	 */
	public Object getCacheObject(Object cacheKey, boolean fromCache, ICacheLoader cacheLoader, String regionName) throws CachingException {
		Object cacheObject = null;
		Cache cache = manager.getCache(regionName);
		//getting object from cache
		if (fromCache) {
			// This overload keys the element by cacheKey itself, with no group prefix. So an
			// object stored here is not visible to the group overloads, and the reverse holds too.
			Element element = cache.get(cacheKey);
			if (element != null) {
				return element.getObjectValue();
			}
		}
		//getting object from system java class
		cacheObject = cacheLoader.loadCacheObject(cacheKey);
		if (cacheObject != null) {
			//adding the object to cache
			cache.put(new Element(cacheKey, cacheObject));
		}
		return cacheObject;
	}

	/**
	 * this method is getting cacheObject from default region.
	 * @param cacheKey we need object's key.
	 * @param cacheLoader this is real class,class load cache's object.
	 * @param fromCache from cache or from java class,if it is true is from cache.
	 * @return Object cacheObject
	 */
	public Object getCacheObject(Object cacheKey, boolean fromCache, ICacheLoader cacheLoader) throws CachingException {
		return getCacheObject(cacheKey, fromCache, cacheLoader, DEFAULT_REGION);
	}

	/**
	 * this method is getting cacheObject
	 * @param cacheKey we need object's key.
	 * @param cacheLoaders this is real class,class load cache's objects.
	 * @param fromCache from cache or from java class,if it is true is from cache.
	 * @return Object cacheObject
	 */
	public Object getCacheObject(Object cacheKey, boolean fromCache, ICacheLoaders cacheLoaders, String groupName, String regionName)
			throws CachingException {
		Map cacheObjects = null;
		Object cacheObject = null;
		Cache cache = manager.getCache(regionName);
		//getting object from cache
		if (fromCache) {
			Element element = cache.get(new StringBuffer(DEFAULT_GROUP).append(groupName).toString());
			if (element != null) {
				Object returnObject = ((Map) element.getObjectValue()).get(cacheKey);
				if (returnObject != null) {
					return returnObject;
				}
				getCacheObject(cacheKey, false, cacheLoaders, groupName, regionName);
			}
		}
		//getting objects from system java class and adding objects to cache
		cacheObjects = (Map) cacheLoaders.loadCacheObjects();
		if (cacheObjects != null) {
			cache.put(new Element(new StringBuffer(DEFAULT_GROUP).append(groupName).toString(), cacheObjects));
			cacheObject = cacheObjects.get(cacheKey);
		}
		return cacheObject;
	}

	/**
	 * this method is getting cacheObject from default region.
	 * @param cacheKey we need object's key.
	 * @param cacheLoaders this is real class,class load cache's objects.
	 * @param fromCache from cache or from java class,if it is true is from cache.
	 * @return Object cacheObject
	 */
	public Object getCacheObject(Object cacheKey, boolean fromCache, ICacheLoaders cacheLoaders, String groupName) throws CachingException {
		return getCacheObject(cacheKey, fromCache, cacheLoaders, groupName, DEFAULT_REGION);
	}

	/**
	 * this method is getting cacheObject from cache.
	 * @param cacheKey we need object's key.
	 * @param cacheLoader this is real class,class load cache's object.
	 * @return Object cacheObject
	 */
	public Object getCacheObject(Object cacheKey, ICacheLoader cacheLoader, String groupName, String regionName) throws CachingException {
		return getCacheObject(cacheKey, true, cacheLoader, groupName, regionName);
	}

	/**
	 * this method is getting cacheObject from cache.
	 * @param cacheKey we need object's key.
	 * @param cacheLoader this is real class,class load cache's object.
	 * @return Object cacheObject
	 */
	public Object getCacheObject(Object cacheKey, ICacheLoader cacheLoader, String regionName) throws CachingException {
		return getCacheObject(cacheKey, true, cacheLoader, regionName);
	}

	/**
	 * this method is getting cacheObject from cache.
	 * @param cacheKey we need object's key.
	 * @param cacheLoader this is real class,class load cache's object.
	 * @return Object cacheObject
	 */
	public Object getCacheObject(Object cacheKey, ICacheLoader cacheLoader) throws CachingException {
		return getCacheObject(cacheKey, true, cacheLoader, DEFAULT_REGION);
	}

	/**
	 * this method is getting cacheObject from cache.
	 * @param cacheKey we need object's key.
	 * @param cacheLoaders this is real class,class load cache's objects.
	 * @return Object cacheObject
	 */
	public Object getCacheObject(Object cacheKey, ICacheLoaders cacheLoaders, String groupName, String regionName) throws CachingException {
		return getCacheObject(cacheKey, true, cacheLoaders, groupName, regionName);
	}

	/**
	 * this method is getting cacheObject from cache.
	 * @param cacheKey we need object's key.
	 * @param cacheLoaders this is real class,class load cache's objects.
	 * @return Object cacheObject
	 */
	public Object getCacheObject(Object cacheKey, ICacheLoaders cacheLoaders, String groupName) throws CachingException {
		return getCacheObject(cacheKey, true, cacheLoaders, groupName, DEFAULT_REGION);
	}

	/**
	 * Servlet loader forms: the loader is handed the servlet, the rest goes as in the forms above.
	 */
	public Object getCacheObject(Object cacheKey, boolean fromCache, final ICacheServletLoader cacheLoader, final HttpServlet servlet, String regionName)
			throws CachingException {
		return getCacheObject(cacheKey, fromCache, new ICacheLoader() {
			public Object loadCacheObject(Object param) throws CachingException {
				return cacheLoader.loadCacheObject(servlet, param);
			}
		}, regionName);
	}

	public Object getCacheObject(Object cacheKey, boolean fromCache, ICacheServletLoaders cacheLoaders, HttpServlet servlet, String groupName)
			throws CachingException {
		return getCacheObject(cacheKey, fromCache, cacheLoaders, servlet, groupName, DEFAULT_REGION);
	}

	public Object getCacheObject(Object cacheKey, boolean fromCache, final ICacheServletLoaders cacheLoaders, final HttpServlet servlet, String groupName,
			String regionName) throws CachingException {
		return getCacheObject(cacheKey, fromCache, new ICacheLoaders() {
			public Object loadCacheObjects() throws CachingException {
				return cacheLoaders.loadCacheObjects(servlet);
			}
		}, groupName, regionName);
	}

	/**
	 * this method is judged whether exist cacheObject in cache.
	 * @param cacheKey we need object's key.
	 * @return boolean isPresent
	 */
	public boolean isPresent(Object cacheKey, String groupName, String regionName) throws CachingException {
		Cache cache = manager.getCache(regionName);
		Element element = cache.get(new StringBuffer(DEFAULT_GROUP).append(groupName).toString());
		if (element == null) {
			return false;
		}
		return ((Map) element.getObjectValue()).containsKey(cacheKey);
	}

	/**
	 * this method is judged whether exist cacheObject in cache.
	 * @param cacheKey we need object's key.
	 * @return boolean isPresent
	 */
	public boolean isPresent(Object cacheKey, String regionName) throws CachingException {
		Cache cache = manager.getCache(regionName);
		// Checks the memory and disk stores for the key directly instead of fetching the element.
		if ((!cache.isElementInMemory(cacheKey)) && (!cache.isElementOnDisk(cacheKey))) {
			return false;
		}
		return true;
	}

	/**
	 * this method is judged whether exist cacheObject in cache.
	 * @param cacheKey we need object's key.
	 * @return boolean isPresent
	 */
	public boolean isPresent(Object cacheKey) throws CachingException {
		return isPresent(cacheKey, DEFAULT_REGION);
	}

	/**
	 * this method is list cacheKeys of default region.
	 * @return Set cacheKeys
	 */
	public Set listCacheKeys() throws CachingException {
		return listCacheKeys(DEFAULT_REGION);
	}

	/**
	 * this method is list cacheKeys from cache's group and region.
	 * @return Set cacheKeys
	 */
	public Set listCacheKeys(String groupName, String regionName) throws CachingException {
		Cache cache = manager.getCache(regionName);
		Element element = cache.get(new StringBuffer(DEFAULT_GROUP).append(groupName).toString());
		// A missing group gives an empty set rather than null.
		if (element != null) {
			return ((Map) element.getObjectValue()).keySet();
		} else {
			return new HashSet();
		}
	}

	/**
	 * this method is list cacheKeys of region.
	 * @return Set cacheKeys
	 */
	public Set listCacheKeys(String regionName) throws CachingException {
		Cache cache = manager.getCache(regionName);
		HashSet allKeys = new HashSet();
		List keysList = cache.getKeys();
		// Copies the region's keys into a set, so duplicates collapse and the caller gets a
		// separate collection.
		for (int i = 0; i < keysList.size(); i++) {
			allKeys.add(keysList.get(i));
		}
		return allKeys;
	}

	/**
	 * this method is get cacheObject from cache without loading it.
	 * @param cacheKey
	 * @return Object cacheObject
	 */
	public Object peek(Object cacheKey, String groupName, String regionName) throws CachingException {
		Cache cache = manager.getCache(regionName);
		Element element = cache.get(new StringBuffer(DEFAULT_GROUP).append(groupName).toString());
		// Unlike getCacheObject, no loader is ever called. A missing group or key gives null.
		if (element != null) return ((Map) element.getObjectValue()).get(cacheKey);
		return null;
	}

	/**
	 * this method is get cacheObject from cache without loading it.
	 * @param cacheKey
	 * @return Object cacheObject
	 */
	public Object peek(Object cacheKey, String regionName) throws CachingException {
		Cache cache = manager.getCache(regionName);
		Element element = cache.get(cacheKey);
		if (element == null) {
			return null;
		} else {
			return element.getObjectValue();
		}
	}

	/**
	 * this method is get cacheObject from cache without loading it.
	 * @param cacheKey
	 * @return Object cacheObject
	 */
	public Object peek(Object cacheKey) throws CachingException {
		return peek(cacheKey, DEFAULT_REGION);
	}

	/**
	 * this method is put cacheObject to cache of the group and region.
	 * @param cacheKey
	 * @param cacheObject
	 */
	public void putCacheObject(Object cacheKey, Object cacheObject, String groupName, String regionName) throws CachingException {
		Cache cache = manager.getCache(regionName);
		synchronized (cache) {
			Map groupObject;
			Element element = cache.get(new StringBuffer(DEFAULT_GROUP).append(groupName).toString());
			// Re-putting the element below is what stores a newly created map for the group.
			if (element == null) {
				groupObject = new HashMap();
				groupObject.put(cacheKey, cacheObject);
			} else {
				groupObject = (Map) element.getObjectValue();
				groupObject.put(cacheKey, cacheObject);
			}
			Element groupElement = new Element(new StringBuffer(DEFAULT_GROUP).append(groupName).toString(), groupObject);
			cache.put(groupElement);
		}
	}

	/**
	 * this method is put cacheObject to cache of the region.
	 * @param cacheKey
	 * @param cacheObject
	 */
	public void putCacheObject(Object cacheKey, Object cacheObject, String regionName) throws CachingException {
		Cache cache = manager.getCache(regionName);
		Element element = new Element(cacheKey, cacheObject);
		cache.put(element);
	}

	/**
	 * this method is put cacheObject to cache of default region.
	 * @param cacheKey
	 * @param cacheObject
	 */
	public void putCacheObject(Object cacheKey, Object cacheObject) throws CachingException {
		putCacheObject(cacheKey, cacheObject, DEFAULT_REGION);
	}

	/**
	 * this method is remove cacheObject from cache of group or region.
	 * @param cacheKey
	 * @param groupName
	 * @param regionName
	 */
	public void removeCacheObject(Object cacheKey, String groupName, String regionName) throws CachingException {
		Cache cache = manager.getCache(regionName);
		Element element = cache.get(new StringBuffer(DEFAULT_GROUP).append(groupName).toString());
		// A missing or empty group is a no-op.
		if (element == null || ((Map) element.getObjectValue()).size() == 0) {
			return;
		} else {
			Map groupObject = (Map) element.getObjectValue();
			// The map is changed in place and not put back, unlike putCacheObject.
			groupObject.remove(cacheKey);
		}
	}

	/**
	 * this method is remove cacheObject from cache of region.
	 * @param cacheKey
	 * @param regionName
	 */
	public void removeCacheObject(Object cacheKey, String regionName) throws CachingException {
		Cache cache = manager.getCache(regionName);
		cache.remove(cacheKey);
	}

	/**
	 * this method is remove cacheObject from default region.
	 * @param cacheKey
	 */
	public void removeCacheObject(Object cacheKey) throws CachingException {
		removeCacheObject(cacheKey, DEFAULT_REGION);
	}

	public void afterPropertiesSet() throws Exception {
		try {
			manager = CacheManager.create(configFile != null ? configFile : CacheConfig.CONFIG_FILE);
		} catch (CacheException e) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
			throw e;
		}
	}

	/* (non-Javadoc)
	 * @see com.neusoft.unieap.service.cache.ICacheManager#getGroupNames()
	 */
	public String[] getGroupNames() throws CachingException {
		return getGroupNames(DEFAULT_REGION);
	}

	/* (non-Javadoc)
	 * @see com.neusoft.unieap.service.cache.ICacheManager#getGroupNames(java.lang.String)
	 */
	public String[] getGroupNames(String regionName) throws CachingException {
		Cache cache = manager.getCache(regionName);
		List allKeys = cache.getKeys();
		// Collects group names as "name:" pieces and strips the DEFAULT_GROUP prefix from each.
		// For example, keys "eapGroup:a", "eapGroup:b" and "x" give "a:b:", then {"a","b"} after
		// trimming the final ":" and splitting.
		String groupKeys = "";
		for (int i = 0; i < allKeys.size(); i++) {
			if (allKeys.get(i).toString().startsWith(DEFAULT_GROUP)) groupKeys = new StringBuffer(groupKeys).append(allKeys.get(i).toString()
					.substring(DEFAULT_GROUP.length())).append(":").toString();
		}
		String[] groupNames = null;
		// With no group keys the result is null, not an empty array. A group name that itself
		// contains ":" comes back as several names.
		if (!groupKeys.equalsIgnoreCase("")) {
			groupNames = groupKeys.substring(0, groupKeys.length() - 1).split(":");
		}
		return groupNames;
	}

	/* (non-Javadoc)
	 * @see com.neusoft.unieap.service.cache.ICacheManager#getRegionNames()
	 */
	public String[] getRegionNames() throws CachingException {
		return manager.getCacheNames();
	}

	/**
	 * @throws CachingException
	 * update job.xml
	 */
	public void updateJobXml(Beans beans) throws CachingException {
		try {
			Channel channel = CacheConfig.getChannel();
			Address localAddress = channel.getLocalAddress();
			Vector addresses = channel.getView().getMembers();
			//the job file is left unchanged when the local address is a member of the view
			for (int i = 0; i < addresses.size(); i++) {
				if (localAddress.equals((Address) addresses.get(i))) {
					return;
				}
			}
			// The old file is fully read and closed before it is reopened for output, because
			// opening a FileOutputStream truncates the file. Only the bean list is replaced; the
			// rest of the parsed document is written back as read.
			FileInputStream input = new FileInputStream(SchedulingConfig.JOB_FILE);
			Beans oldBeans;
			try {
				BeansUnmarshaller.setEntityResolver(new BeansDtdResolver());
				oldBeans = BeansUnmarshaller.unmarshal(input, false);
			} finally {
				input.close();
			}
			FileOutputStream output = new FileOutputStream(SchedulingConfig.JOB_FILE);
			try {
				oldBeans.setBeanList(beans.getBeanList());
				oldBeans.marshal(output);
			} finally {
				output.close();
			}
			// A fresh Spring context over the scheduling config is refreshed so the rewritten job
			// definitions are loaded.
			XmlWebApplicationContext ctx = new XmlWebApplicationContext();
			ctx.setServletContext(ServletConfig.servlet.getServletContext());
			ctx.setConfigLocations(new String[] { SchedulingConfig.CONFIG_FILE });
			ctx.refresh();
			return;
		} catch (Exception e) {
			// Any failure is logged and swallowed, so callers never see a CachingException from
			// this method.
			LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
		}
	}
}
