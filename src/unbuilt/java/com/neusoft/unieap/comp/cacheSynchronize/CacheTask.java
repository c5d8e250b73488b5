/*
 * A TimerTask that, on each run, walks every type registered in
 * CacheSynchronizeConfig.allCacheUpdate and asks CacheTaskUtil.isUpdate whether the database time
 * for that type differs from the one in memory. When it does, that type's ICacheUpdate reloads the
 * cache. An exception stops the rest of that run and is logged as its stack trace.
 */
package com.neusoft.unieap.comp.cacheSynchronize;

import com.neusoft.unieap.config.CacheSynchronizeConfig;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TimerTask;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CacheTask extends TimerTask {
	
	private Log log = LogFactory.getLog("CacheTask");
	
	public void run(){
		try {
			Map allCacheUpdate = CacheSynchronizeConfig.allCacheUpdate;
			Set allCacheUpdateKeys = new HashSet();
			allCacheUpdateKeys = allCacheUpdate.keySet();
			Object[] types = allCacheUpdateKeys.toArray();
			for(int i=0; i<types.length; i++){
				if(CacheTaskUtil.isUpdate(types[i].toString())){
					ICacheUpdate cacheUpdate = (ICacheUpdate)allCacheUpdate.get(types[i].toString());
	                cacheUpdate.update();
				}
			}
        } catch (Exception e) {
            e.printStackTrace();
            StackTraceElement[] temp = e.getStackTrace();
            String errMessage = "";
            // Only the stack frames are joined, one per line, so the logged text does not include
            // the exception's message.
            for(int i=0; i<temp.length; i++){
            	errMessage += temp[i] + "\n";
            }
            log.error(errMessage);
        }

	}

}
