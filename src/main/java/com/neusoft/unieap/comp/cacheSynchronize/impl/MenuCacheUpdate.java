/*
 * Reloads the menu repository of each configured application, then records the menu row time in
 * memory.
 */
package com.neusoft.unieap.comp.cacheSynchronize.impl;

import com.neusoft.unieap.comp.cacheSynchronize.CacheTaskUtil;
import com.neusoft.unieap.comp.cacheSynchronize.ICacheUpdate;
import com.neusoft.unieap.comp.menu.MenuRepository;
import com.neusoft.unieap.comp.menu.MenuRepositoryUtil;
import com.neusoft.unieap.config.ApplicationNameConfig;
import com.neusoft.unieap.config.SystemConfig;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MenuCacheUpdate implements ICacheUpdate {
	
	private Log	log = LogFactory.getLog(SystemConfig.logCatagroy);
	
	public void update(String type) throws Exception {
		// The first character is dropped and the rest is split on colons, so :a:b yields a and b.
		// A one-character value yields a single empty name and returns without stamping menu.
		String applicationNames = ApplicationNameConfig.applicationName
		.substring(1);
	String[] names = applicationNames.split(":");
	MenuRepository repository = null;
	if (names.length == 1 && names[0].equalsIgnoreCase("")) 
		return;
	else {
		for (int i = 0; i < names.length; i++) {
			repository = MenuRepositoryUtil.getRepository(names[i]);
			repository.load();
		}
		// The stamp is written only after every repository has loaded; a failed load skips it.
		CacheTaskUtil.updateCache("menu");
		log.info((new StringBuffer(String.valueOf("menu"))).append(" has updated...").toString());
	}
	}

}
