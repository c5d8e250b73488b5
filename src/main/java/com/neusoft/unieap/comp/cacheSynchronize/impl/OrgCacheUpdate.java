/*
 * Rebuilds the organization data through the org factory, then records the org row time in memory.
 * The given type is ignored, and a failed rebuild skips the stamp.
 */
package com.neusoft.unieap.comp.cacheSynchronize.impl;

import com.neusoft.unieap.comp.cacheSynchronize.CacheTaskUtil;
import com.neusoft.unieap.comp.cacheSynchronize.ICacheUpdate;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.service.org.OrgFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class OrgCacheUpdate implements ICacheUpdate {
	
	private Log	log = LogFactory.getLog(SystemConfig.logCatagroy);
	
	public void update(String type) throws Exception {
		OrgFactory.getOrgFactory().createOrg();
		CacheTaskUtil.updateCache("org");
		log.info((new StringBuffer(String.valueOf("org"))).append(" has updated...").toString());
	}

}
