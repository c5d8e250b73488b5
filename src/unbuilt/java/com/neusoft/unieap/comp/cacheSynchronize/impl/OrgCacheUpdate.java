/*
 * Rebuilds the organisation data through OrgFactory.getOrgFactory().createOrg(), then stores the
 * "org" row's time in memory. If the rebuild throws, the time is not stored and the next timer run
 * tries again.
 */
package com.neusoft.unieap.comp.cacheSynchronize.impl;

import com.neusoft.unieap.comp.cacheSynchronize.CacheTaskUtil;
import com.neusoft.unieap.comp.cacheSynchronize.ICacheUpdate;
import com.neusoft.unieap.service.org.OrgFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class OrgCacheUpdate implements ICacheUpdate {

	private Log log = LogFactory.getLog("OrgCacheUpdate");

	public void update() throws Exception {
		OrgFactory.getOrgFactory().createOrg();
		CacheTaskUtil.updateCache("org");
		log.info("org has updated...");
	}

}
