package com.neusoft.unieap.ria.individual;

import com.neusoft.drm.DBPersistenceManager;
import com.neusoft.drm.DrmException;
import com.neusoft.drm.Transaction;
import com.neusoft.drm.dataexpress.DataSet;
import com.neusoft.unieap.config.CacheConfig;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.service.cache.ICacheManager;
import com.neusoft.unieap.service.cache.exception.CachingException;
import com.neusoft.unieap.util.DBAccessHelper;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.apache.commons.logging.LogFactory;

/**
 * Stores per-user settings in up_ria_custom and caches each user and path pair as one JSON object
 * mapping cmp_id to content.
 */
public class IndividualMgr {

	private ICacheManager cacheManager = CacheConfig.manager;
	

	private static final String INDIVIDUAL_TABLE = "up_ria_custom";


	public static final int INDIVIDUAL_INSERT=1;
	
	public static final int INDIVIDUAL_UPDATE=2;
	
	private DBPersistenceManager getPM() {
		return DBAccessHelper.getPM();
	}

	private JSONObject getJSONObject(String user_id, String path) {
		JSONObject json = new JSONObject();
		// The key joins user id and path with "_", so user "u1" and path "v1" give "u1_v1".
		// persistCustomInfo must build the same key.
		String key = user_id + "_" + path;
		DBPersistenceManager manager = getPM();
		try {
			// On a cache miss, every row for the user and path is loaded and cached. When there
			// are no rows, an empty object is cached, so later reads skip the query.
			if (!cacheManager.isPresent(key)) {
				Object resultObj = manager
						.executeQuery("select * from " + INDIVIDUAL_TABLE
								+ " where user_id=? and path =?",
								new Object[] { user_id, path });
				DataSet ds = (DataSet) resultObj;
				while (ds.next()) {
					json.put(ds.getString("cmp_id"), ds.getString("content"));
				}
				cacheManager.putCacheObject(key, json);
				return json;
			}
			json = (JSONObject) cacheManager.peek(key);
		} catch (CachingException ex) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("", ex);
			throw new IllegalStateException(ex);
		} catch (DrmException ex) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("", ex);
			throw new IllegalStateException(ex);
		} catch (JSONException ex) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("", ex);
			throw new IllegalStateException(ex);
		} finally {
			// Runs on every path, including the early return after loading.
			manager.close();
		}
		return json;
	}

	/**
	 * 获得个人化设置,没有则返回{}
	 * 
	 * @param user_id
	 *            用户ID
	 * @param path
	 *            组合视图ID
	 * @return JSONObject 个人化设置
	 */
	public JSONObject getIndividualInfo(String user_id, String path) {
		return getJSONObject(user_id, path);
	}

	/**
	 * update or insert
	 * @param user_id 用户id
	 * @param path 组件id
	 * @param cmp_id 实际组件id
	 * @return INDIVIDUAL_INSERT（尚无个人化设置）或INDIVIDUAL_UPDATE
	 */
	public int updateOrInsert(String user_id, String path, String cmp_id){
		JSONObject json=getIndividualInfo(user_id, path);
		int result=0;
		if(!json.containsKey(cmp_id)){
			result=IndividualMgr.INDIVIDUAL_INSERT;
		}else{
		  result=IndividualMgr.INDIVIDUAL_UPDATE;	
		}
		return result;
	}
	
	/**
	 * 新增个人化设置
	 * 
	 * @param user_id
	 *            用户ID
	 * @param path
	 *            组合视图ID
	 * @param cmp_id
	 *            实际组件ID
	 * @param content
	 *            用户个性化设置
	 * @return int 影响的行数
	 */
	public int insertIndividualInfo(String user_id, String path, String cmp_id,
			String content) {
		String sql_insert = "insert into " + INDIVIDUAL_TABLE
				+ "(user_id,path,cmp_id,content) values(?,?,?,?)";
		Object[] conditionObject = { user_id, path, cmp_id, content };
		return persistCustomInfo(user_id, path, sql_insert, conditionObject);
	}

	/**
	 * 更新个人化设置
	 * 
	 * @param user_id
	 *            用户ID
	 * @param path
	 *            组合视图ID
	 * @param cmp_id
	 *            实际组件ID
	 * @param content
	 *            用户个性化设置
	 * @return int 影响的行数
	 */
	public int updateIndividualInfo(String user_id, String path, String cmp_id,
			String content) {
		String sql_update = "update " + INDIVIDUAL_TABLE
				+ " set content=? where user_id=? and path=? and cmp_id=? ";
		Object[] conditionObject = { content, user_id, path, cmp_id };
		return persistCustomInfo(user_id, path, sql_update, conditionObject);
	}

	/**
	 * 删除个人化设置
	 * 
	 * @param user_id
	 *            用户ID
	 * @param path
	 *            组合视图ID
	 * @param cmp_id
	 *            实际组件ID
	 * @return int 影响的行数
	 */
	public int deleteIndividualInfo(String user_id, String path, String cmp_id) {
		String sql_delete = "delete from " + INDIVIDUAL_TABLE
				+ " where user_id=? and path=? and cmp_id=? ";
		Object[] conditionObject = { user_id, path, cmp_id };
		return persistCustomInfo(user_id, path, sql_delete, conditionObject);
	}

	private int persistCustomInfo(String user_id, String path, String sql,
			Object[] conditionObject) {
		int result = 0;
		String key = user_id + "_" + path;
		DBPersistenceManager manager = getPM();
		Transaction tran = manager.currentTransaction();
		try {
			tran.begin();
			result = manager.executeUpdate(sql, conditionObject);
			tran.commit();
			// The cache is touched only after commit. Every change drops the key, so the next read
			// reloads the rows that remain from the table.
			cacheManager.removeCacheObject(key);
		} catch (DrmException ex) {
			// Errors are logged, not thrown. The method returns 0 when executeUpdate failed,
			// otherwise the count already set.
			tran.rollback();
			LogFactory.getLog(SystemConfig.logCatagroy).error("", ex);
		} catch (CachingException ex) {
			tran.rollback();
			LogFactory.getLog(SystemConfig.logCatagroy).error("", ex);
		} finally {
			manager.close();
		}
		return result;
	}

}
