/*
 * Stores custom SQL strings in a shared cache region under an ID derived from the SQL's hash, and
 * records that ID in the DataStore's context under "uni_customsql_cache_id". loadCachedSQL can
 * restore a store's SQL only after setCachedSQL has put the ID into that store's context. All
 * static state is set once in the static block, with cacheManager taken from CacheConfig.manager
 * when the class loads.
 */
package com.neusoft.unieap.riaclient.util;

import com.neusoft.unieap.config.CacheConfig;
import com.neusoft.unieap.service.cache.ICacheManager;
import com.neusoft.unieap.service.cache.exception.CachingException;
import com.neusoft.unieap.util.datastore.DataStore;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * SQL缓存工具类
 */
public class SQLCacheUtil {
	/**
	 * logger
	 */
	private static Logger logger;
	
	/**
	 * 保存SQL缓存ID在DataStore中的Context Attribute
	 */
	public static String SQL_CACHEID;
	
	/**
	 * 缓存
	 * key - 自定义SQL HashCode
	 * value - 自定义SQL
	 */
	private static Map cachedSQL;
	
	/**
	 * cacheManager
	 */
	private static ICacheManager cacheManager;
	
	/**
	 * 缓存区域(alias)
	 */
	public static String cacheRegion;
	
	
	static {
		logger = Logger.getLogger(SQLCacheUtil.class);
		
		SQL_CACHEID = "uni_customsql_cache_id";
		cachedSQL = new HashMap();
		cacheManager = CacheConfig.manager;
		cacheRegion = "SQLCacheRegion";
	}
	
	/**
	 * 缓存自定义SQL对应的key和SQL信息
	 * @param store DataStore类型
	 * @return cacheID
	 */
	public static String setCachedSQL(DataStore store) {
		String sql = store.getSql();

		if (sql == null || "".equals(sql.trim())) {
			logger.error("指定DataStore中并没有设置自定义SQL，无法设置缓存！");
			return null;
		}
		
		// The ID is the decimal text of String.hashCode, e.g. "ab" gives 97*31+98 = 3105; negative
		// hashes keep their sign. Different SQL with equal hashes get a numbered suffix ("_1", "_2", ...).
		Integer hashcode = Integer.valueOf(sql.hashCode());
		String cacheID = hashcode.toString();
		
		try {
			// Probes IDs until one is free or already holds this exact SQL, so identical SQL
			// reuses its existing entry instead of storing a copy.
			for (int n = 1; cacheManager.isPresent( cacheID, cacheRegion )
					&& !sql.equals( cacheManager.peek( cacheID, cacheRegion ) ); n++) {
				cacheID = hashcode.toString() + "_" + n;
			}
			if(!cacheManager.isPresent( cacheID, cacheRegion )){
				cacheManager.putCacheObject( cacheID, sql, cacheRegion );
			}
			store.setContext( SQL_CACHEID, cacheID );
		}
		catch (CachingException e) {
			e.printStackTrace();
		}

		return cacheID;
	}
	
	/**
	 * 通过得到的缓存key及SQL信息生成自定义SQL，并将该自定义SQL设置到DataStore中
	 * @param store DataStore类型
	 * @return sql
	 */
	public static String loadCachedSQL(DataStore store) {
		// The ID is read only from the store's context, so a store never passed to setCachedSQL
		// yields null.
		String cacheID = (String) store.getContext( SQL_CACHEID );
		
		if (cacheID == null || "".equals(cacheID.trim())) {
			return null;
		}
		
		String sql = null;
		
		try {
			sql = (String) cacheManager.peek( cacheID, cacheRegion );
			// Missing or blank cached SQL leaves the store's SQL unchanged and returns null.
			if (sql == null || "".equals(sql.trim())) {
				logger.error("未缓存指定的自定义SQL，无法加载到DataStore中！");
				return null;
			}
			store.setSql( sql );
		}
		catch (CachingException e) {
			e.printStackTrace();
		}
		

		return sql;
	}
	
	/**
	 * In-process variant backed by the cachedSQL HashMap. It does no collision probing, so a
	 * different SQL with the same hash gets that ID while the map keeps the first SQL.
	 */
	private static String _setCachedSQL(DataStore store) {
		String sql = store.getSql();

		if (sql == null || "".equals(sql.trim())) {
			logger.error("指定DataStore中并没有设置自定义SQL，无法设置缓存！");
			return null;
		}
		
		Integer hashcode = Integer.valueOf(sql.hashCode());
		String cacheID = hashcode.toString();

		if (!cachedSQL.containsKey(cacheID)) {
			cachedSQL.put(cacheID.toString(), sql);
		}
		
		store.setContext(SQL_CACHEID, cacheID);

		return cacheID;
	}
	
	private static String _loadCachedSQL(DataStore store) {
		String cacheID = (String) store.getContext( SQL_CACHEID );
		
		if (cacheID == null || "".equals(cacheID.trim())) {
			return null;
		}
		
		// An ID absent from the map yields null, which is still set on the store as its SQL.
		String sql = (String) cachedSQL.get(cacheID);
		
		store.setSql( sql );

		return sql;
	}
}
