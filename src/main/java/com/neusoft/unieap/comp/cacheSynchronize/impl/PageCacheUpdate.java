/*
 * Reloads page permissions through SecurityConfig, then records the page row time in memory. The
 * given type is ignored, and a failed load skips the stamp.
 */
package com.neusoft.unieap.comp.cacheSynchronize.impl;

import com.neusoft.unieap.comp.cacheSynchronize.CacheTaskUtil;
import com.neusoft.unieap.comp.cacheSynchronize.ICacheUpdate;
import com.neusoft.unieap.config.SecurityConfig;
import com.neusoft.unieap.config.SystemConfig;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PageCacheUpdate implements ICacheUpdate {

	private Log	log = LogFactory.getLog(SystemConfig.logCatagroy);
	public void update(String type) throws Exception {
		SecurityConfig.loadPermission("page", null);
		CacheTaskUtil.updateCache("page");
		log.info((new StringBuffer(String.valueOf("page"))).append(" has updated...").toString());
	}

}
