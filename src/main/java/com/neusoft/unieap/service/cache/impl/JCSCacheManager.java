/*
 * Wraps Apache JCS regions behind the ICacheManager interface. On a miss it reads through
 * caller-supplied loaders, and it writes entries with an optional group, lifetime, eternal flag
 * and element event handler. Most operations first resolve their region through getCacheForRegion,
 * which creates a JCS instance on first use and keeps it in cacheList for later calls. The many
 * overloads fill in defaults (fromCache true, region "default") and funnel into a few full forms
 * for get, put, peek, remove and clear. Keys that implement ICacheKey are unwrapped to their
 * getCacheKey() value before lookup or storage. Two shared counters record cache lookups and
 * loader loads; they feed getHitRate until clear(region) resets them.
 */
package com.neusoft.unieap.service.cache.impl;

import com.neusoft.unieap.dtd.spring.Beans;
import com.neusoft.unieap.service.cache.ICacheElementEventHandler;
import com.neusoft.unieap.service.cache.ICacheKey;
import com.neusoft.unieap.service.cache.ICacheLoader;
import com.neusoft.unieap.service.cache.ICacheLoaders;
import com.neusoft.unieap.service.cache.ICacheManager;
import com.neusoft.unieap.service.cache.ICacheServletLoader;
import com.neusoft.unieap.service.cache.ICacheServletLoaders;
import com.neusoft.unieap.service.cache.exception.CachingException;

import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServlet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.jcs.JCS;
import org.apache.jcs.engine.ElementAttributes;
import org.apache.jcs.engine.behavior.IElementAttributes;
import org.apache.jcs.engine.control.CompositeCache;
import org.apache.jcs.engine.control.CompositeCacheManager;

/**
 * Jakarta JCS Cache Manager Implementation.
 */

public class JCSCacheManager implements ICacheManager {
	
	/**
	 * Logger named by a plain string rather than by the class; every diagnostic in this class is
	 * written at debug level.
	 */
	private Log log = LogFactory.getLog("JCSCacheManager");
	/**
	 * Holds one JCS handle per region name once getCacheForRegion has created it, so later
	 * requests for that region reuse the stored handle instead of asking JCS again.
	 */
	private CacheList cacheList = CacheList.getInstance();
    private int checkedOut = 0;
    /**
     * Created lazily by getInstance; the constructor is public, so instances made with new can
     * exist alongside this one, each with its own counters.
     */
    private static JCSCacheManager instance = null;
    /**
     * The region from which to get elements.
     */
    private String regionName;
    
    /**
     * Region used by every overload that takes no regionName, including the argument-free clear,
     * listCacheKeys, peek and isPresent forms.
     */
    private String DEFAULT_REGION = "default";
    
    /**
     * Incremented on each cache lookup made with fromCache true, whether or not the lookup finds
     * an entry; getHitRate reads it and clear(region) zeroes it. Updates in the get methods happen
     * under this object's lock.
     */
    private double readFromCache = 0.0;
    /**
     * Incremented each time a single-object loader returns a non-null value that is then stored;
     * the bulk-loader get methods never change it.
     */
    private double readFromDataSource = 0.0;
    
    public JCSCacheManager() {
        try { 
            this.regionName = DEFAULT_REGION;
            // Sets the JCS configuration file before any region is requested through
            // getCacheForRegion, so regions obtained afterwards are configured from this path.
            setConfigFile("EAPDomain\\WEB-INF\\conf\\unieap\\cache\\EAPCache.xml");
        }
        catch (Exception e) {
        	// A failure is only logged at debug level; the instance is still built, with the
        	// default region name already set.
        	log.debug("Error in creating JCS instance.");
        }
    }
    
	/**
	 * Synchronized so that concurrent first calls share a single instance rather than each
	 * creating one.
	 */
	public static synchronized ICacheManager getInstance() {
        if (instance == null) {
            instance = new JCSCacheManager();
        }    	
        return instance;
	}
	
	/**
	 * Returns the JCS handle for regionName. On the first request for a name it creates the handle
	 * with JCS.getInstance and stores it in cacheList; later calls return the stored object. Any
	 * exception, including one raised by JCS while creating the region, is logged and rethrown
	 * wrapped in a CachingException.
	 */
	private JCS getCacheForRegion(String regionName) throws CachingException {
		try {
			if (cacheList.getCache(regionName) == null) {
				log.debug(new StringBuffer("Cache does not exist for region ")
											.append(regionName)
											.append(". So create a new cache object.")
											.toString());
				JCS cache = JCS.getInstance(regionName);
				log.debug(new StringBuffer("getCacheForRegion() - cache 1: ")
							.append(cache)
							.toString());
				this.cacheList.putCache(regionName, cache);
				log.debug(new StringBuffer("getCacheForRegion() - cache 2: ")
							.append(cache)
							.toString());
				return cache;
			}
			else {
				log.debug(new StringBuffer("Cache exists for region ")
										.append(regionName)
										.toString());
				return (JCS)cacheList.getCache(regionName);
			}
		}
		catch (Exception e) {
			log.debug(new StringBuffer("Exception in getCacheForRegion(): ")
					.append(e.toString()).toString());
			throw new CachingException(e);
		}
	}
	
	/**
	 * Computes readFromCache / (readFromCache + readFromDataSource) and formats the result with at
	 * most two decimals. Example: 8 lookups, 2 of which missed and were loaded, give 8/(8+2)=0.8,
	 * shown as "0.8". Two lookups and one load give 0.666…, shown as "0.67". With both counters at
	 * zero the quotient is NaN, which DecimalFormat renders with its NaN symbol.
	 */
	public String getHitRate() {
		double value=this.readFromCache/(this.readFromCache+this.readFromDataSource);
		String pattern = "###.##"; 
		DecimalFormat formatter = new DecimalFormat(pattern);
		String hitRate = formatter.format(value);
		return hitRate;
	}
	
	/**
	 * Passes the path straight to JCS; it affects only regions that JCS configures after this
	 * call.
	 */
	public void setConfigFile(String confFilePath){
		JCS.setConfigFilename(confFilePath);
	}
	
	public String getConfigFile(){		
		return null;
	}
	
	/**
	 * Defaults fromCache to true and the region to "default", then delegates to the four-argument
	 * form.
	 */
	public Object getCacheObject(Object cacheKey, ICacheLoader cacheLoader) throws CachingException {
		return getCacheObject(cacheKey, true, cacheLoader);
	}
	
	public Object getCacheObject(Object cacheKey, ICacheLoader cacheLoader, ICacheElementEventHandler cacheElementEventHandler) throws CachingException {
		return getCacheObject(cacheKey, true, cacheLoader, cacheElementEventHandler);
	}
	
	/**
	 * Keeps the caller's fromCache flag and fills in only the default region; the handler form
	 * stores the loaded value through putCacheObject.
	 */
	public Object getCacheObject(Object cacheKey, boolean fromCache, ICacheLoader cacheLoader, ICacheElementEventHandler cacheElementEventHandler) throws CachingException {
		return getCacheObject(cacheKey, fromCache, cacheLoader, DEFAULT_REGION, cacheElementEventHandler);
	}

	public Object getCacheObject( Object cacheKey, boolean fromCache, ICacheLoader cacheLoader) throws CachingException {
		return getCacheObject(cacheKey, fromCache, cacheLoader, DEFAULT_REGION);
	}

	/**
	 * Defaults fromCache to true for an explicit region.
	 */
	public Object getCacheObject( Object cacheKey, ICacheLoader cacheLoader, String regionName) throws CachingException {
			return getCacheObject(cacheKey, true, cacheLoader, regionName);
	}
	
	public Object getCacheObject( Object cacheKey, ICacheLoader cacheLoader, String regionName, ICacheElementEventHandler  cacheElementEventHandler) throws CachingException {
			return getCacheObject(cacheKey, true, cacheLoader, regionName, cacheElementEventHandler);
	}

	/**
	 * Read-through get for one key. It optionally looks the key up, calls the loader on a miss,
	 * stores any non-null loaded value, and returns it. The ICacheKey unwrapping means two
	 * ICacheKey objects with equal getCacheKey() values share one entry.
	 */
	public Object getCacheObject( Object cacheKey, boolean fromCache, ICacheLoader cacheLoader, String regionName) throws CachingException {
		
		Object cacheObject=null;
		Object cacheObjectKey=null;
		// The region is resolved before the try block, so a CachingException from it reaches the
		// caller directly and is not wrapped again.
		JCS cache = getCacheForRegion(regionName);
		
		long t1 = System.currentTimeMillis();

		if (cacheKey instanceof ICacheKey) {
			cacheObjectKey = ((ICacheKey) cacheKey).getCacheKey();
		}
		else {
			cacheObjectKey = cacheKey;
		}
		
		try {
			// With fromCache false the lookup is skipped and cacheObject stays null. The loader is
			// therefore always called, and its result replaces whatever the region held.
			if (fromCache) {
				cacheObject = cache.get(cacheObjectKey);
				// Counted as a cache read even when the lookup returns null; a miss later also
				// counts as a data-source read, so it adds to both counters.
				synchronized (this) { this.readFromCache++; }
			}
			if (cacheObject == null) {
				// With a null cacheLoader and a miss, this getClass call throws
				// NullPointerException, which the generic catch turns into a CachingException.
				String cacheLoaderClassName = cacheLoader.getClass().getName();
				log.debug(new StringBuffer("Could not find the object in cache for key ").append(cacheObjectKey).toString());
				log.debug(new StringBuffer("Calling loadCacheObject() in CacheLoader : ").append(cacheLoaderClassName).toString());
				cacheObject = cacheLoader.loadCacheObject(cacheObjectKey);
				// A null load returns at once. Nothing is cached, readFromDataSource is unchanged
				// and no timing is logged, so the next call for this key runs the loader again.
				if (cacheObject == null){
					return null;
				}
				log.debug(new StringBuffer().append(cacheObjectKey).append(" is putting into the ").append(regionName).append(" cache...").toString());
				cache.put(cacheObjectKey, cacheObject);
				synchronized (this) { this.readFromDataSource++; }
			}
			else {
			log.debug(new StringBuffer("Found the object in cache for cacheKey ").append(cacheKey.toString()).toString());
			}
			
			long t2 = System.currentTimeMillis();
			log.debug(new StringBuffer("Time taken to get cached object is : ").append(t2-t1).append(" milli-seconds.").toString());
			return cacheObject;
		}
		catch(CachingException ce){
			// Rethrown unchanged so CachingExceptions from the loader keep their own message; any
			// other exception is wrapped below with the original as cause.
			throw ce;
		}
		catch(Exception e) {
			throw new CachingException("Exception in getCacheObject()",e);
		}
			
	}

	
	/**
	 * Same flow as the four-argument form, except that a loaded value is stored through
	 * putCacheObject with the handler, so the event handler is attached to the new element.
	 */
	public Object getCacheObject( Object cacheKey, boolean fromCache, ICacheLoader cacheLoader, String regionName, ICacheElementEventHandler cacheElementEventHandler) throws CachingException {

		Object cacheObject=null;
		Object cacheObjectKey=null;
		JCS cache = getCacheForRegion(regionName);

		long t1 = System.currentTimeMillis();

		if (cacheKey instanceof ICacheKey) {
			cacheObjectKey = ((ICacheKey) cacheKey).getCacheKey();
		}
		else {
			cacheObjectKey = cacheKey;
		}

		try {
			if (fromCache) {
				cacheObject = cache.get(cacheObjectKey);
				synchronized (this) { this.readFromCache++; }
			}
			if (cacheObject == null) {
				String cacheLoaderClassName = cacheLoader.getClass().getName();
				log.debug(new StringBuffer("Could not find the object in cache for key ").append(cacheObjectKey).toString());
				log.debug(new StringBuffer("Calling loadCacheObject() in CacheLoader : ").append(cacheLoaderClassName).toString());
				cacheObject = cacheLoader.loadCacheObject(cacheObjectKey);
				if (cacheObject == null){
					return null;
				}
				log.debug(new StringBuffer().append(cacheObjectKey).append(" is putting into the ").append(regionName).append(" cache...").toString());
				// putCacheObject resolves the region again and removes any old entry before
				// storing. Its failures arrive here as CachingException and pass through the first
				// catch unchanged.
				putCacheObject(cacheObjectKey, cacheObject, regionName, cacheElementEventHandler);
				synchronized (this) { this.readFromDataSource++; }
			}
			else {
			log.debug(new StringBuffer("Found the object in cache for cacheKey ").append(cacheKey.toString()).toString());
			}

			long t2 = System.currentTimeMillis();
			log.debug(new StringBuffer("Time taken to get cached object is : ").append(t2-t1).append(" milli-seconds.").toString());
			return cacheObject;
		}
		catch(CachingException ce){
			throw ce;
		}
		catch(Exception e) {
			throw new CachingException("Exception in getCacheObject()",e);
		}

	}

	/**
	 * Group form with fromCache defaulted to true.
	 */
	public Object getCacheObject( Object cacheKey, ICacheLoader cacheLoader, String groupName, String regionName) throws CachingException {
		return getCacheObject(cacheKey, true, cacheLoader, groupName, regionName);
	}
	
	public Object getCacheObject( Object cacheKey, ICacheLoader cacheLoader, String groupName, String regionName, ICacheElementEventHandler cacheElementEventHandler) throws CachingException {
		return getCacheObject(cacheKey, true, cacheLoader, groupName, regionName, cacheElementEventHandler);
	}
	

	/**
	 * Group variant: reads and writes happen inside groupName of the region through getFromGroup
	 * and putInGroup, so an entry stored without a group is not found here.
	 */
	public Object getCacheObject( Object cacheKey, boolean fromCache, ICacheLoader cacheLoader, String groupName, String regionName) throws CachingException {

		Object cacheObject=null;
		Object cacheObjectKey=null;
		JCS cache = getCacheForRegion(regionName);

		long t1 = System.currentTimeMillis();

		if (cacheKey instanceof ICacheKey) {
			cacheObjectKey = ((ICacheKey) cacheKey).getCacheKey();
		}
		else {
			cacheObjectKey = cacheKey;
		}

		try {
			if (fromCache) {
				cacheObject = cache.getFromGroup(cacheObjectKey, groupName);
				synchronized (this) { this.readFromCache++; }
			}
			if (cacheObject == null) {
				String cacheLoaderClassName = cacheLoader.getClass().getName();
				log.debug(new StringBuffer("Could not find the object in cache for key ").append(cacheObjectKey).toString());
				log.debug(new StringBuffer("Calling loadCacheObject() in CacheLoader : ").append(cacheLoaderClassName).toString());
				cacheObject = cacheLoader.loadCacheObject(cacheObjectKey);
				if (cacheObject == null){
					return null;
				}
				log.debug(new StringBuffer().append(cacheObjectKey).append(" is putting into the group: ").append(groupName).append(" region:").append(regionName).append(" cache...").toString());
				// Stored with the region's default element attributes, since no attributes are
				// passed.
				cache.putInGroup(cacheObjectKey, groupName, cacheObject);
				synchronized (this) { this.readFromDataSource++; }
			}
			else {
			log.debug(new StringBuffer("Found the object in cache for cacheKey ").append(cacheKey.toString()).toString());
			}

			long t2 = System.currentTimeMillis();
			log.debug(new StringBuffer("Time taken to get cached object is : ").append(t2-t1).append(" milli-seconds.").toString());
			return cacheObject;
		}
		catch(CachingException ce){
			throw ce;
		}
		catch(Exception e) {
			throw new CachingException("Exception in getCacheObject()",e);
		}

	}
	
	/**
	 * Group variant with a handler: a loaded value goes through the group form of putCacheObject,
	 * which attaches the handler to the new element.
	 */
	public Object getCacheObject( Object cacheKey, boolean fromCache, ICacheLoader cacheLoader, String groupName , String regionName , ICacheElementEventHandler cacheElementEventHandler) throws CachingException {

		Object cacheObject=null;
		Object cacheObjectKey=null;
		JCS cache = getCacheForRegion(regionName);

		long t1 = System.currentTimeMillis();

		if (cacheKey instanceof ICacheKey) {
			cacheObjectKey = ((ICacheKey) cacheKey).getCacheKey();
		}
		else {
			cacheObjectKey = cacheKey;
		}

		try {
			if (fromCache) {
				cacheObject = cache.getFromGroup(cacheObjectKey, groupName);
				synchronized (this) { this.readFromCache++; }
			}
			if (cacheObject == null) {
				String cacheLoaderClassName = cacheLoader.getClass().getName();
				log.debug(new StringBuffer("Could not find the object in cache for key ").append(cacheObjectKey).toString());
				log.debug(new StringBuffer("Calling loadCacheObject() in CacheLoader : ").append(cacheLoaderClassName).toString());
				cacheObject = cacheLoader.loadCacheObject(cacheObjectKey);
				if (cacheObject == null){
					return null;
				}
				log.debug(new StringBuffer().append(cacheObjectKey).append(" is putting into the group: ").append(groupName).append(" region: ").append(regionName).append(" cache...").toString());
				putCacheObject(cacheObjectKey, cacheObject, groupName, regionName, cacheElementEventHandler);
				synchronized (this) { this.readFromDataSource++; }
			}
			else {
				log.debug(new StringBuffer("Found the object in cache for cacheKey ").append(cacheKey.toString()).toString());
			}

			long t2 = System.currentTimeMillis();
			log.debug(new StringBuffer("Time taken to get cached object is : ").append(t2-t1).append(" milli-seconds.").toString());
			return cacheObject;
		}
		catch(CachingException ce){
			throw ce;
		}
		catch(Exception e) {
			throw new CachingException("Exception in getCacheObject()",e);
		}

	}

	/**
	 * Bulk-loader forms default fromCache to true and the region to "default" where those are not
	 * given.
	 */
	public Object getCacheObject( Object cacheKey, ICacheLoaders cacheLoaders, String groupName ) throws CachingException {
			return getCacheObject(cacheKey, true, cacheLoaders, groupName, DEFAULT_REGION);
	}
	
	public Object getCacheObject( Object cacheKey, ICacheLoaders cacheLoaders, String groupName, ICacheElementEventHandler cacheElementEventHandler ) throws CachingException {
			return getCacheObject(cacheKey, cacheLoaders, groupName, DEFAULT_REGION, cacheElementEventHandler);
	}

	public Object getCacheObject( Object cacheKey, boolean fromCache, ICacheLoaders cacheLoaders, String groupName , ICacheElementEventHandler cacheElementEventHandler) throws CachingException {
		return getCacheObject(cacheKey, fromCache, cacheLoaders, groupName, DEFAULT_REGION, cacheElementEventHandler);
	}

	public Object getCacheObject( Object cacheKey, boolean fromCache, ICacheLoaders cacheLoaders, String groupName) throws CachingException {

		return getCacheObject(cacheKey, fromCache, cacheLoaders, groupName, DEFAULT_REGION);
	}

	/**
	 * Explicit region; fromCache defaults to true.
	 */
	public Object getCacheObject( Object cacheKey, ICacheLoaders cacheLoaders, String groupName, String regionName) throws CachingException {

		return getCacheObject(cacheKey, true, cacheLoaders,groupName, regionName);
	}
	
	public Object getCacheObject( Object cacheKey, ICacheLoaders cacheLoaders, String groupName, String regionName, ICacheElementEventHandler cacheElementEventHandler) throws CachingException {

		return getCacheObject(cacheKey, true, cacheLoaders,groupName, regionName, cacheElementEventHandler);
	}
	

	/**
	 * Bulk read-through: on a miss the loaders supply a whole map of entries, all of which are
	 * stored in the group before the requested key is read back.
	 */
	public Object getCacheObject( Object cacheKey, boolean fromCache, ICacheLoaders cacheLoaders, String groupName, String regionName ) throws CachingException {

		Object cacheObject=null;
		Object cacheObjectKey=null;
		JCS cache = getCacheForRegion(regionName);
		long t1 = System.currentTimeMillis();

		if (cacheKey instanceof ICacheKey) {
			cacheObjectKey = ((ICacheKey) cacheKey).getCacheKey();
		}
		else {
			cacheObjectKey = cacheKey;
		}

		try {
			if (fromCache) {
				cacheObject = cache.getFromGroup(cacheObjectKey, groupName);
				synchronized (this) { this.readFromCache++; }
			}
			if (cacheObject == null) {
				String cacheLoadersClassName = cacheLoaders.getClass().getName();
				log.debug(new StringBuffer("Could not find the object in cache for key ").append(cacheObjectKey).toString());
				log.debug(new StringBuffer("Calling loadCacheObjects() in CacheLoaders : ").append(cacheLoadersClassName).toString());
				// The loaders return the whole data set in one call; a result that is not a Map
				// fails this cast, and the generic catch wraps the failure as a CachingException.
				Map cacheObjects = (Map) cacheLoaders.loadCacheObjects();

				if (cacheObjects == null){
					return null;
				}
				Set cacheObjectKeys = cacheObjects.keySet();

				// The keys are copied to an array so that the index loop can address them; the
				// loop bound is the map's size, which equals the array length.
				Object[] array=cacheObjectKeys.toArray();

				for (int i=0 ;i<cacheObjects.size(); i++){
					log.debug(new StringBuffer(array[i].toString()).append(" is putting into the ").append(groupName).append(" group and the ").append(regionName).append(" region cache...").toString());
					// Each entry is stored under its key's toString() in groupName. Example: from
					// the map {"A"→x, "B"→y} both elements go into the group, and a request for
					// key "B" then finds y by the re-read below.
					cache.putInGroup(array[i].toString(), groupName,  cacheObjects.get(array[i]));
				}
				// The result is read back from the group rather than taken from the map, so it is
				// null when no stored string key matches the requested key; the null is returned
				// as is.
				cacheObject=cache.getFromGroup(cacheObjectKey, groupName);
			}
			else {
			log.debug(new StringBuffer("Found the object in cache for cacheKey ").append(cacheKey.toString()).toString());
			}

			long t2 = System.currentTimeMillis();
			log.debug(new StringBuffer("Time taken to get cached object is : ").append(t2-t1).append(" milli-seconds.").toString());
			return cacheObject;
		}
		catch(CachingException ce){
			throw ce;
		}
		catch(Exception e) {
			throw new CachingException("Exception in getCacheObject()",e);
		}
	}

	/**
	 * Same as the bulk form above, except that each entry is stored through putCacheObject with
	 * the handler, which first removes that key from the group and then attaches the handler to
	 * the element.
	 */
	public Object getCacheObject( Object cacheKey, boolean fromCache, ICacheLoaders cacheLoaders, String groupName, String regionName, ICacheElementEventHandler cacheElementEventHandler) throws CachingException {

		Object cacheObject=null;
		Object cacheObjectKey=null;
		JCS cache = getCacheForRegion(regionName);
		long t1 = System.currentTimeMillis();

		if (cacheKey instanceof ICacheKey) {
			cacheObjectKey = ((ICacheKey) cacheKey).getCacheKey();
		}
		else {
			cacheObjectKey = cacheKey;
		}

		try {
			if (fromCache) {
				cacheObject = cache.getFromGroup(cacheObjectKey, groupName);
				synchronized (this) { this.readFromCache++; }
			}
			if (cacheObject == null) {
				String cacheLoadersClassName = cacheLoaders.getClass().getName();
				log.debug(new StringBuffer("Could not find the object in cache for key ").append(cacheObjectKey).toString());
				log.debug(new StringBuffer("Calling loadCacheObjects() in CacheLoaders : ").append(cacheLoadersClassName).toString());
				Map cacheObjects = (Map) cacheLoaders.loadCacheObjects();

				if (cacheObjects == null){
					return null;
				}
				Set cacheObjectKeys = cacheObjects.keySet();

				Object[] array=cacheObjectKeys.toArray();

				for (int i=0 ;i<cacheObjects.size(); i++){
					log.debug(new StringBuffer(array[i].toString()).append(" is putting into the ").append(groupName).append(" group and the ").append(regionName).append(" region cache...").toString());
					putCacheObject(array[i].toString(), cacheObjects.get(array[i]), groupName, regionName, cacheElementEventHandler);
				}
				// As in the handler-less form, the returned value comes from the group, not from
				// the loaded map.
				cacheObject=cache.getFromGroup(cacheObjectKey, groupName);
			}
			else {
			log.debug(new StringBuffer("Found the object in cache for cacheKey ").append(cacheKey.toString()).toString());
			}

			long t2 = System.currentTimeMillis();
			log.debug(new StringBuffer("Time taken to get cached object is : ").append(t2-t1).append(" milli-seconds.").toString());
			return cacheObject;
		}
		catch(CachingException ce){
			throw ce;
		}
		catch(Exception e) {
			throw new CachingException("Exception in getCacheObject()",e);
		}
	}

	/**
	 * Servlet loader forms: the loader is handed the servlet, the rest goes as in the forms above.
	 */
	public Object getCacheObject( Object cacheKey, boolean fromCache, final ICacheServletLoader cacheLoader, final HttpServlet servlet, String regionName) throws CachingException {
		// The anonymous ICacheLoader captures the final servlet and loader and passes the servlet
		// with every key, so the servlet loader goes through the ordinary single-object flow.
		return getCacheObject(cacheKey, fromCache, new ICacheLoader() {
			public Object loadCacheObject(Object param) throws CachingException {
				return cacheLoader.loadCacheObject(servlet, param);
			}
		}, regionName);
	}

	public Object getCacheObject( Object cacheKey, boolean fromCache, ICacheServletLoaders cacheLoaders, HttpServlet servlet, String groupName) throws CachingException {
		// Default region for the servlet bulk form.
		return getCacheObject(cacheKey, fromCache, cacheLoaders, servlet, groupName, DEFAULT_REGION);
	}

	public Object getCacheObject( Object cacheKey, boolean fromCache, final ICacheServletLoaders cacheLoaders, final HttpServlet servlet, String groupName, String regionName) throws CachingException {
		// The anonymous ICacheLoaders adapter calls loadCacheObjects with the captured servlet and
		// then follows the bulk flow with its string-keyed group storage.
		return getCacheObject(cacheKey, fromCache, new ICacheLoaders() {
			public Object loadCacheObjects() throws CachingException {
				return cacheLoaders.loadCacheObjects(servlet);
			}
		}, groupName, regionName);
	}

	/**
	 * Default-region put with the region's default element attributes.
	 */
	public void putCacheObject(Object cacheKey, Object cacheObject) throws CachingException {
		putCacheObject(cacheKey, cacheObject, DEFAULT_REGION);
	}
	
	public void putCacheObject(Object cacheKey, Object cacheObject, ICacheElementEventHandler cacheElementEventHandler) throws CachingException {
		putCacheObject(cacheKey, cacheObject, DEFAULT_REGION, cacheElementEventHandler);
	}
	
	/**
	 * Clears any existing group entry for cacheKey, then stores the value under the unwrapped key
	 * with the region's default attributes.
	 */
	public void putCacheObject( Object cacheKey, Object cacheObject, String groupName , String regionName) throws CachingException {
		Object cacheObjectKey=null;
	try
	{	
		JCS cache = getCacheForRegion(regionName);
		cache.remove(cacheKey, groupName);
				
		if ( cacheKey instanceof ICacheKey ) {
			cacheObjectKey = ((ICacheKey) cacheKey).getCacheKey();
		}
		else {
			cacheObjectKey = cacheKey;
		}
		
		cache.putInGroup(cacheObjectKey,groupName,cacheObject);
	}
	catch(Exception e){
		// The stack trace is printed, and the CachingException thrown carries only a message
		// without the original exception.
		e.printStackTrace();
		log.debug("Error in putting object into cache");
		throw new CachingException("Error in putting object into cache");
	}
	}

	/**
	 * Region-level put without a group: remove, unwrap, then a plain put.
	 */
	public void putCacheObject(Object cacheKey, Object cacheObject, String regionName) throws CachingException {
		Object cacheObjectKey=null;
		try{	
			JCS cache = getCacheForRegion(regionName);
			cache.remove(cacheKey);
			
			if ( cacheKey instanceof ICacheKey ){
				cacheObjectKey = ((ICacheKey) cacheKey).getCacheKey();
			}
			else {
				cacheObjectKey = cacheKey;
			}
			cache.put(cacheObjectKey, cacheObject);
		}
		catch(Exception e){
			e.printStackTrace();
			log.debug("Error in putting object into cache");
			throw new CachingException("Error in putting object into cache");
		}
	}
	
	/**
	 * The element attributes come from cache.getElementAttributes(), have the handler added, and
	 * are passed with the put, so the handler is registered for this element's events.
	 */
	public void putCacheObject( Object cacheKey, Object cacheObject, String regionName , ICacheElementEventHandler cacheElementEventHandler) throws CachingException {
		Object cacheObjectKey=null;
		try{	
			JCS cache = getCacheForRegion(regionName);
			cache.remove(cacheKey);
			
			if ( cacheKey instanceof ICacheKey ) {
				cacheObjectKey = ((ICacheKey) cacheKey).getCacheKey();
			}
			else {
				cacheObjectKey = cacheKey;
			}
			
			IElementAttributes attrp = cache.getElementAttributes();
			attrp.addElementEventHandler(cacheElementEventHandler);
			cache.put(cacheObjectKey, cacheObject, attrp);
		}
		catch(Exception e){
			e.printStackTrace();
			log.debug("Error in putting object into cache");
			throw new CachingException("Error in putting object into cache");
		}
	}

	/**
	 * Group form of the handler put; apart from using putInGroup it works the same as the region
	 * form.
	 */
	public void putCacheObject( Object cacheKey, Object cacheObject, String groupName, String regionName, ICacheElementEventHandler cacheElementEventHandler) throws CachingException {
		Object cacheObjectKey=null;
		try{	
			JCS cache = getCacheForRegion(regionName);
			cache.remove(cacheKey, groupName);
			
			if ( cacheKey instanceof ICacheKey ){
				cacheObjectKey = ((ICacheKey) cacheKey).getCacheKey();
			}
			else {
				cacheObjectKey = cacheKey;
			}
			
			IElementAttributes attrp = cache.getElementAttributes();
			attrp.addElementEventHandler(cacheElementEventHandler);
			cache.putInGroup(cacheObjectKey, groupName, cacheObject, attrp);
		}
		catch(Exception e){
			e.printStackTrace();
			log.debug("Error in putting object into cache");
			throw new CachingException("Error in putting object into cache");
		}
	}


	/**
	 * Timed puts go to the default region when none is given.
	 */
	public void putCacheObject(Object cacheKey, Object cacheObject, long timeToLive) throws CachingException {
		putCacheObject(cacheKey, cacheObject, timeToLive, DEFAULT_REGION);
	}

	public void putCacheObject(Object cacheKey, Object cacheObject, long timeToLive, ICacheElementEventHandler cacheElementEventHandler) throws CachingException {
		putCacheObject(cacheKey, cacheObject, timeToLive, DEFAULT_REGION, cacheElementEventHandler);
	}

	/**
	 * Builds new ElementAttributes rather than starting from the region's, sets a maximum life of
	 * timeToLive seconds, and turns eternal off so that the limit applies. Example: a timeToLive
	 * of 300 lets the element live at most 300 seconds after it is stored.
	 */
	public void putCacheObject( Object cacheKey, Object cacheObject, long timeToLive, String regionName) throws CachingException {
		
		Object cacheObjectKey=null;
		try{
		JCS cache = getCacheForRegion(regionName);
		cache.remove(cacheKey);
		ElementAttributes attr = new ElementAttributes();
		attr.setMaxLifeSeconds(timeToLive); 
		attr.setIsEternal(false);
		if ( cacheKey instanceof ICacheKey ) {
			cacheObjectKey = ((ICacheKey) cacheKey).getCacheKey();
		}
		else {
			cacheObjectKey = cacheKey;
		}
		cache.put(cacheObjectKey, cacheObject, attr );
		}
		catch(Exception e){
			// Any failure, whether in resolving the region, removing or putting, becomes a
			// CachingException with a fixed message and no cause.
			log.debug("Error in removing object or putting object to cache");
			throw new CachingException("Error in removing object or putting object to cache");
		}
	}

	/**
	 * Group form of the timed put, also built on new ElementAttributes.
	 */
	public void putCacheObject( Object cacheKey, Object cacheObject, long timeToLive, String groupName, String regionName) throws CachingException {
		Object cacheObjectKey=null;
		try{
			JCS cache = getCacheForRegion(regionName);
			cache.remove(cacheKey,groupName);
			ElementAttributes attr = new ElementAttributes();
			attr.setMaxLifeSeconds(timeToLive);
			attr.setIsEternal(false);
			if ( cacheKey instanceof ICacheKey ) {
				cacheObjectKey = ((ICacheKey) cacheKey).getCacheKey();
			}
			else {
				cacheObjectKey = cacheKey;
			}
			
			cache.putInGroup(cacheObjectKey, groupName, cacheObject, attr);
		}
		catch(Exception e){
			log.debug("Error in removing object or putting object to cache");
			throw new CachingException("Error in removing object or putting object to cache");
		}
	}
	
	/**
	 * Unlike the plain timed put, this starts from the region's element attributes, adds the
	 * lifetime and handler, and stores with those.
	 */
	public void putCacheObject( Object cacheKey, Object cacheObject, long timeToLive, String regionName, ICacheElementEventHandler cacheElementEventHandler) throws CachingException {
		Object cacheObjectKey=null;
		try{
		JCS cache = getCacheForRegion(regionName);
		cache.remove(cacheKey);
		IElementAttributes attr = cache.getElementAttributes();
		attr.setMaxLifeSeconds(timeToLive); 
		attr.setIsEternal(false);
		if ( cacheKey instanceof ICacheKey ) {
			cacheObjectKey = ((ICacheKey) cacheKey).getCacheKey();
		}
		else {
			cacheObjectKey = cacheKey;
		}
		attr.addElementEventHandler(cacheElementEventHandler);
		cache.put(cacheObjectKey, cacheObject, attr );
		}
		catch(Exception e){
			log.debug("Error in removing object or putting object to cache");
			throw new CachingException("Error in removing object or putting object to cache");
		}
	}

	/**
	 * Group form of the timed put with a handler.
	 */
	public void putCacheObject( Object cacheKey, Object cacheObject, long timeToLive, String groupName, String regionName, ICacheElementEventHandler cacheElementEventHandler) throws CachingException {
		Object cacheObjectKey=null;
		try{
			JCS cache = getCacheForRegion(regionName);
			cache.remove(cacheKey,groupName);
			IElementAttributes attr = cache.getElementAttributes();
			attr.setMaxLifeSeconds(timeToLive);
			attr.setIsEternal(false);
			if ( cacheKey instanceof ICacheKey ) {
				cacheObjectKey = ((ICacheKey) cacheKey).getCacheKey();
			}
			else {
				cacheObjectKey = cacheKey;
			}
			attr.addElementEventHandler(cacheElementEventHandler);
			cache.putInGroup(cacheObjectKey, groupName, cacheObject, attr);
		}
		catch(Exception e){
			log.debug("Error in removing object or putting object to cache");
			throw new CachingException("Error in removing object or putting object to cache");
		}
	}

	/**
	 * The eternal-flag puts default to the "default" region.
	 */
	public void putCacheObject( Object cacheKey, Object cacheObject, boolean expireSchedule) throws CachingException {
		putCacheObject(cacheKey, cacheObject, expireSchedule, DEFAULT_REGION);
	}
	
	public void putCacheObject( Object cacheKey, Object cacheObject, boolean expireSchedule, ICacheElementEventHandler cacheElementEventHandler) throws CachingException {
		putCacheObject(cacheKey, cacheObject, expireSchedule, DEFAULT_REGION, cacheElementEventHandler);
	}

	/**
	 * expireSchedule is passed to setIsEternal. True makes the element eternal, so JCS's life and
	 * idle limits do not expire it; false lets the limits in the attributes apply.
	 */
	public void putCacheObject( Object cacheKey, Object cacheObject, boolean expireSchedule, String regionName) throws CachingException {
		Object cacheObjectKey=null;
		try{
		JCS cache = getCacheForRegion(regionName);						
		cache.remove(cacheKey);
		if ( cacheKey instanceof ICacheKey ) {
			cacheObjectKey = ((ICacheKey) cacheKey).getCacheKey();
		}
		else {
			cacheObjectKey = cacheKey;
		}
		IElementAttributes attrp = cache.getElementAttributes();
		attrp.setIsEternal(expireSchedule);
		cache.put(cacheObjectKey, cacheObject,attrp);
		}
		catch(Exception e){
			log.debug("Error in removing object or putting object to cache");
			throw new CachingException("Error in removing object or putting object to cache");
		}
	}
	/**
	 * Group form of the eternal-flag put.
	 */
	public void putCacheObject( Object cacheKey, Object cacheObject, boolean expireSchedule, String groupName, String regionName) throws CachingException {
		Object cacheObjectKey=null;
		try{
			JCS cache = getCacheForRegion(regionName);			
			cache.remove(cacheKey,groupName);
			if ( cacheKey instanceof ICacheKey ) {
				cacheObjectKey = ((ICacheKey) cacheKey).getCacheKey();
			}
			else {
				cacheObjectKey = cacheKey;
			}
			IElementAttributes attrp = cache.getElementAttributes();
			attrp.setIsEternal(expireSchedule);
			cache.putInGroup(cacheObjectKey, groupName, cacheObject, attrp);
		}
		catch(Exception e){
			log.debug("Error in removing object or putting object to cache");
			throw new CachingException("Error in removing object or putting object to cache");
		}
	}
	
	/**
	 * Eternal flag and handler are both set on the region's attributes before the put.
	 */
	public void putCacheObject( Object cacheKey, Object cacheObject, boolean expireSchedule, String regionName, ICacheElementEventHandler cacheElementEventHandler) throws CachingException {
		Object cacheObjectKey=null;
		try{
		JCS cache = getCacheForRegion(regionName);						
		cache.remove(cacheKey);
		if ( cacheKey instanceof ICacheKey ) {
			cacheObjectKey = ((ICacheKey) cacheKey).getCacheKey();
		}
		else {
			cacheObjectKey = cacheKey;
		}
		IElementAttributes attrp = cache.getElementAttributes();
		attrp.setIsEternal(expireSchedule);
		attrp.addElementEventHandler(cacheElementEventHandler);
		cache.put(cacheObjectKey, cacheObject,attrp);
		}
		catch(Exception e){
			log.debug("Error in removing object or putting object to cache");
			throw new CachingException("Error in removing object or putting object to cache");
		}
	}
	/**
	 * Group form with eternal flag and handler.
	 */
	public void putCacheObject( Object cacheKey, Object cacheObject, boolean expireSchedule, String groupName, String regionName, ICacheElementEventHandler cacheElementEventHandler) throws CachingException {
		Object cacheObjectKey=null;
		try{
			JCS cache = getCacheForRegion(regionName);			
			cache.remove(cacheKey,groupName);
			if ( cacheKey instanceof ICacheKey ) {
				cacheObjectKey = ((ICacheKey) cacheKey).getCacheKey();
			}
			else {
				cacheObjectKey = cacheKey;
			}
			IElementAttributes attrp = cache.getElementAttributes();
			attrp.setIsEternal(expireSchedule);
			attrp.addElementEventHandler(cacheElementEventHandler);
			cache.putInGroup(cacheObjectKey, groupName, cacheObject, attrp);
		}
		catch(Exception e){
			log.debug("Error in removing object or putting object to cache");
			throw new CachingException("Error in removing object or putting object to cache");
		}
	}
	
	/**
	 * Checks the default region.
	 */
	public Object peek(Object cacheKey) throws CachingException{
		
		return peek(cacheKey,DEFAULT_REGION);
	}

	/**
	 * Reads without loading and without touching the hit counters. The log message reflects the
	 * first get, while the returned value comes from a second get.
	 */
	public Object peek(Object cacheKey, String regionName) throws CachingException {
		JCS cache =getCacheForRegion(regionName);
		Object cacheObjectKey=null;
		
		if ( cacheKey instanceof ICacheKey ) {
			cacheObjectKey = ((ICacheKey) cacheKey).getCacheKey();
		}
		else {
			cacheObjectKey = cacheKey;
		}
		
		if (cache.get(cacheObjectKey) == null) {
			log.debug(new StringBuffer("Object does not exist in ").append(regionName).append(" region.").toString());
		}
		else {
			log.debug(new StringBuffer("Object exists in the cache in ").append(regionName).append(" region.").toString());
		}
		
		return cache.get(cacheObjectKey);
	}

	/**
	 * Group form of peek; like the region form, it calls getFromGroup twice.
	 */
	public Object peek(Object cacheKey, String groupName, String regionName) throws CachingException{
		JCS cache =getCacheForRegion(regionName);
		Object cacheObjectKey=null;
		
		if ( cacheKey instanceof ICacheKey ) {
			cacheObjectKey = ((ICacheKey) cacheKey).getCacheKey();
		}
		else {
			cacheObjectKey = cacheKey;
		}
		if (cache.getFromGroup(cacheObjectKey, groupName) == null) {
			log.debug(new StringBuffer("Object does not exist in ").append(groupName).append(" group ").append(regionName).append(" region.").toString());
		}
		else {
			log.debug(new StringBuffer("Object exists in the cache in ").append(groupName).append(" group ").append(regionName).append(" region.").toString());
		}
		
		return cache.getFromGroup(cacheObjectKey, groupName);
	}

	public boolean isPresent(Object cacheKey) throws CachingException{
		String regionName=DEFAULT_REGION;
		return isPresent(cacheKey, regionName);
	}
	
	/**
	 * True only for a non-null cached value; it goes through peek and so never calls a loader.
	 */
	public boolean isPresent(Object cacheKey, String regionName) throws CachingException{

		if ( peek(cacheKey, regionName) != null) {
			return true;
		}
		return false;
	}

	/**
	 * Group form, delegating to the group peek.
	 */
	public boolean isPresent(Object cacheKey, String groupName, String regionName) throws CachingException{

		if ( peek(cacheKey, groupName, regionName) != null){
			return true;
		}
		return false;
	}
	
	public void removeCacheObject(Object cacheKey) throws CachingException {
			removeCacheObject(cacheKey,DEFAULT_REGION);
	}

	/**
	 * Unwraps an ICacheKey inline before removing. Any failure becomes a CachingException that
	 * names the region but drops the original cause.
	 */
	public void removeCacheObject(Object cacheKey, String regionName) throws CachingException {
		try {
				JCS cache = getCacheForRegion(regionName);
				cache.remove(cacheKey instanceof ICacheKey ? ((ICacheKey) cacheKey).getCacheKey() : cacheKey);
			}
		catch (Exception e){
				log.debug(new StringBuffer("Error in removing CacheObject from region : "). append(regionName).toString());
				throw new CachingException( new StringBuffer("Error in removing CacheObject : "). append(regionName).toString());
			}
	}

	/**
	 * Group form: removes the unwrapped key from groupName only.
	 */
	public void removeCacheObject(Object cacheKey, String groupName, String regionName ) throws CachingException {
		try {
			JCS cache = getCacheForRegion(regionName);
			cache.remove(cacheKey instanceof ICacheKey ? ((ICacheKey) cacheKey).getCacheKey() : cacheKey, groupName);
		}
		catch (Exception e){
			log.debug(new StringBuffer("Error in removing CacheObject from group : "). append(groupName).toString());
			throw new CachingException( new StringBuffer("Error in removing CacheObject : "). append(groupName).toString());
		}
	}
	
	public void clear() throws CachingException{
		clear(DEFAULT_REGION);
	}

	/**
	 * Empties the whole region through JCS remove() and then zeroes both counters. Because the
	 * counters are shared by all regions, clearing any one region restarts getHitRate for all of
	 * them.
	 */
	public void clear(String regionName) throws CachingException{
		log.debug(new StringBuffer("Removing all elements from cache region : ").append(regionName).toString());
		try{
			JCS cache = getCacheForRegion(regionName);				
			cache.remove();
			this.readFromCache=0;
			this.readFromDataSource=0;
		}
		catch(Exception e){
			log.debug("Error in clearing the cache.");
			throw new CachingException("Error in clearing the cache.");
		}
		
	}

	/**
	 * Removes each key listed for the group one at a time. The keys are copied into an array
	 * first, so the loop does not walk the set while entries are being removed.
	 */
	public void clear(String groupName, String regionName) throws CachingException{
		HashSet groupKeys= new HashSet();
		log.debug(new StringBuffer("Removing all elements from cache group : ").append(groupName).append(" region: ").append(regionName).toString());

		try{
			JCS cache = getCacheForRegion(regionName);
			// The cast requires listCacheKeys to return a HashSet; any other Set fails here, and
			// that failure becomes a CachingException.
			groupKeys = (HashSet)listCacheKeys(groupName, regionName);
			Object[] keys=groupKeys.toArray();
			for (int i=0;i<keys.length;i++) {
				cache.remove(keys[i], groupName);
			}
		}
		catch(Exception e){
			log.debug("Error in clearing the cache.");
			throw new CachingException("Error in clearing the cache.");
		}
	}

	
	public Set listCacheKeys() throws CachingException{
		String regionName=DEFAULT_REGION;
		return  listCacheKeys(regionName);
	}

	/**
	 * Reads keys directly from the region's memory cache through CompositeCacheManager, bypassing
	 * getCacheForRegion. Only keys held in memory are listed, and runtime exceptions are not
	 * wrapped in CachingException.
	 */
	public Set listCacheKeys(String regionName) throws CachingException{
		
		HashSet allKeys = new HashSet();
		CompositeCache cache = CompositeCacheManager.getInstance().getCache(regionName);
		Object[] keys=cache.getMemoryCache().getKeyArray();
		for (int i=0;i<keys.length;i++) {
			allKeys.add(keys[i]);
		}
		return allKeys;
	}

	/**
	 * Returns whatever set JCS reports for the group's keys, with the region resolved through
	 * getCacheForRegion.
	 */
	public Set listCacheKeys(String groupName, String regionName) throws CachingException{
		JCS cache = getCacheForRegion(regionName);
		return  cache.getGroupKeys(groupName);
	}

	public String[] getRegionNames() throws CachingException{
		
		return null;
	}
	
	public String[] getGroupNames() throws CachingException{
		
		return null;
	}

	public String[] getGroupNames(String regionName) throws CachingException{
		
		return null;
	}
	
	/**
	 * The job file is written by its DAO on this node; nothing is kept for it in JCS.
	 */
	public void updateJobXml(Beans beans) throws CachingException {
	}

}
