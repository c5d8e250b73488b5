/*
 * Reloads the data-filter repository through DataFilterRepository.init, then stores the
 * "datasecurity" row's time in memory so isUpdate stops reporting a change. If init throws, that
 * step is not reached and the next timer run tries again.
 */
package com.neusoft.unieap.comp.cacheSynchronize.impl;

import com.neusoft.unieap.comp.cacheSynchronize.CacheTaskUtil;
import com.neusoft.unieap.comp.cacheSynchronize.ICacheUpdate;
import com.neusoft.unieap.service.security.data.newdata.DataFilterRepository;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DataSecurityCacheUpdate implements ICacheUpdate{
	
	private Log log = LogFactory.getLog("DatasecurityCacheUpdate");

	public void update() throws Exception {
		DataFilterRepository.init();
		CacheTaskUtil.updateCache("datasecurity");
		log.info("datasecurity has updated...");
	}
	
}
