/*
 * Rebuilds the data filter repository, then records the datasecurity row time in memory.
 */
package com.neusoft.unieap.comp.cacheSynchronize.impl;

import com.neusoft.unieap.comp.cacheSynchronize.CacheTaskUtil;
import com.neusoft.unieap.comp.cacheSynchronize.ICacheUpdate;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.service.security.data.newdata.DataFilterRepository;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DataSecurityCacheUpdate implements ICacheUpdate{
	private Log	log = LogFactory.getLog(SystemConfig.logCatagroy);
	/**
	 * The given type is ignored and the status is always recorded under datasecurity. That happens
	 * after init, so a failed rebuild stays flagged.
	 */
	public void update(String type) throws Exception {
		DataFilterRepository.init();
		CacheTaskUtil.updateCache("datasecurity");
		log.info((new StringBuffer(String.valueOf("datasecurity"))).append(" has updated...").toString());
		
	}

}
