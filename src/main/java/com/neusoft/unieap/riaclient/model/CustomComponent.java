/*
 * Reads and writes per-user component settings, cached per user and path. getJSONObject builds the
 * key user_id + "_" + path; on a cache miss it queries "custom" and maps each cmp_id to its
 * content in a JSONObject, which it then caches. On a hit it takes the cached object instead.
 * Inserts, updates and deletes go through persistCustomInfo in a transaction and then drop the
 * same key, so the next read reloads. updateOrInsert tells the caller which write fits a cmp_id.
 */
package com.neusoft.unieap.riaclient.model;

import com.neusoft.drm.DBPersistenceManager;
import com.neusoft.drm.DrmException;
import com.neusoft.drm.Query;
import com.neusoft.drm.Transaction;
import com.neusoft.drm.dataexpress.DataSet;
import com.neusoft.unieap.config.CacheConfig;
import com.neusoft.unieap.service.cache.ICacheManager;
import com.neusoft.unieap.service.cache.exception.CachingException;
import com.neusoft.unieap.util.DBAccessHelper;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomComponent {

	private ICacheManager cacheManager;
	private Log logger;
	/**
	 * Returned by updateOrInsert: 1 when cmp_id has no content stored, 2 when it has.
	 */
	public static int CUSTOMINFO_INSERT = 1;
	public static int CUSTOMINFO_UPDATE = 2;

	public CustomComponent() {
		cacheManager = CacheConfig.manager;
		logger = LogFactory.getLog(getClass());
	}

	private DBPersistenceManager getPM() {
		return DBAccessHelper.getPM();
	}

	/**
	 * 根据user_id和path获取用户自定义的组件的信息。
	 * 
	 * @param user_id 用户ID
	 * @param path 路径
	 * @return
	 */
	private JSONObject getJSONObject(String user_id, String path) {
		JSONObject json = new JSONObject();
		// For user "u1" and path "/a/b" the key is "u1_/a/b"; a null user gives "null_/a/b".
		// persistCustomInfo composes the key the same way, and the two must match or writes would
		// not clear the cached entry.
		String key = new StringBuffer(String.valueOf(user_id)).append("_")
				.append(path).toString();
		try {
			if (!cacheManager.isPresent(key)) {
				DBPersistenceManager manager = getPM();
				try {
					Query query = manager.newQuery("custom");
					// Doubling single quotes keeps a value inside its quotes; path O'Neil becomes
					// path='O''Neil'.
					query.setFilter(new StringBuffer("user_id='").append(escapeFilterValue(user_id))
							.append("' and path='").append(escapeFilterValue(path)).append("'")
							.toString());
					DataSet ds = (DataSet) query.execute();
					while (ds.next()) {
						// If a cmp_id appears in more than one row, the later row's content
						// replaces the earlier one.
						json.put(ds.getString("cmp_id"), ds.getString("content"));
					}
					// An empty result is cached too, so a user with no rows is not queried again
					// until a write removes the key.
					cacheManager.putCacheObject(key, json);
				} finally {
					manager.close();
				}
			} else {
				json = (JSONObject) cacheManager.peek(key);
			}
		} catch (CachingException ex) {
			logger.error(ex.getMessage());
			// Each of the three failures is logged and rethrown unchecked, so callers never get a
			// half-filled object.
			throw new IllegalStateException(ex);
		} catch (DrmException ex) {
			logger.error(ex.getMessage());
			throw new IllegalStateException(ex);
		} catch (JSONException ex) {
			logger.error(ex.getMessage());
			throw new IllegalStateException(ex);
		}
		return json;
	}

	// 过滤条件中的单引号加倍转义
	private static String escapeFilterValue(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	public JSONObject getCustomInfo(String user_id, String path) {
		return getJSONObject(user_id, path);
	}

	public int updateOrInsert(String user_id, String path, String cmp_id) {

		JSONObject json = getCustomInfo(user_id, path);
		int result = 0;
		// isNull is true both for an absent cmp_id and for one stored as JSON null.
		if (json.isNull(cmp_id)) {
			result = CUSTOMINFO_INSERT; // 添加
		} else {
			result = CUSTOMINFO_UPDATE; // 更新
		}
		return result;
	}

	public int insertCustomInfo(String user_id, String path, String cmp_id,
			String content) {
		String sql_insert = "insert into up_ria_custom(user_id,path,cmp_id,content) values(?,?,?,?)";
		Object[] conditionObject = { user_id, path, cmp_id, content };
		return persistCustomInfo(user_id, path, sql_insert, conditionObject);
	}

	public int updateCustomInfo(String user_id, String path, String cmp_id,
			String content) {
		String sql_update = "update up_ria_custom set content=? where user_id=? and path=? and cmp_id=? ";
		// The array order follows the placeholders, so content comes first for the update.
		Object[] conditionObject = { content, user_id, path, cmp_id };
		return persistCustomInfo(user_id, path, sql_update, conditionObject);
	}

	public int deleteCustomInfo(String user_id, String path, String cmp_id) {
		String sql_delete = "delete from up_ria_custom where user_id=? and path=? and cmp_id=? ";
		Object[] conditionObject = { user_id, path, cmp_id };
		return persistCustomInfo(user_id, path, sql_delete, conditionObject);
	}

	/**
	 * Returns the affected row count. On DrmException it rolls back, logs and returns 0. On
	 * CachingException the change is already committed but the cached entry stays in place.
	 */
	private int persistCustomInfo(String user_id, String path, String sql,
			Object[] conditionObject) {
		int result = 0;
		String key = new StringBuffer(String.valueOf(user_id)).append("_")
				.append(path).toString();
		DBPersistenceManager manager = getPM();
		Transaction tran = manager.currentTransaction();
		try {
			tran.begin();
			result = manager.executeUpdate(sql, conditionObject);
			// Committing before removing the key means a failed write leaves the cache as it was.
			tran.commit();
			// Every change drops the key, so the next read reloads the rows that remain.
			cacheManager.removeCacheObject(key);
		} catch (DrmException ex) {
			tran.rollback();
			logger.error(ex.getMessage());
		} catch (CachingException ex) {
			logger.error(ex.getMessage());
		} finally {
			manager.close();
		}
		return result;
	}
}
