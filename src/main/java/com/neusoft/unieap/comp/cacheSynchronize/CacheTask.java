/*
 * Timer job that polls the cache status table and reloads each cache whose stamp changed. It asks
 * CacheTaskUtil.isUpdate for the changed types. Each type goes to the ICacheUpdate registered in
 * CacheSynchronizeConfig.allCacheUpdate, which reloads the cache and records the new timestamp.
 */
package com.neusoft.unieap.comp.cacheSynchronize;

import com.neusoft.unieap.config.CacheSynchronizeConfig;
import com.neusoft.unieap.config.SystemConfig;

import java.util.List;
import java.util.Map;
import java.util.TimerTask;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CacheTask extends TimerTask {
	private Log log = LogFactory.getLog(SystemConfig.logCatagroy);

	public void run() {
		log.info("检查内存更新...");
		try {
			Map allCacheUpdate = CacheSynchronizeConfig.allCacheUpdate;
			
			List toUpdate = CacheTaskUtil.isUpdate();
			// Null means the status query failed, which is different from an empty list meaning
			// nothing changed.
			if(toUpdate == null) {
				log.error("Cache update status query failed; no cache type was checked.");
				return;
			}
			for(int i = 0; i < toUpdate.size(); i++) {
				String type = toUpdate.get(i).toString();	
				// The handler key is the text before the first underscore, so abc_def uses abc; a
				// type with no underscore is its own key.
				if(type.indexOf("_") > -1) {
					String groupName = type.subSequence(0, type.indexOf("_")).toString();
					ICacheUpdate cacheUpdate = (ICacheUpdate) allCacheUpdate.get(groupName);
					cacheUpdate.update(type);
				}else {
					ICacheUpdate cacheUpdate = (ICacheUpdate) allCacheUpdate.get(type);
					cacheUpdate.update(type);					
				}
			}
		} catch (Exception e) {
			// Any exception, including one from a handler, ends this run. Types not yet reloaded
			// keep their old in-memory status, so the next poll flags them again.
			LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
			StackTraceElement[] temp = e.getStackTrace();
			String errMessage = "";
			for (int i = 0; i < temp.length; i++) {
				errMessage = new StringBuffer(String.valueOf(errMessage)).append(temp[i]).append("\n").toString();
			}
			log.error(errMessage);
		}
	}

}
