/*
 * Reloads the menu repository of each application name listed in
 * ApplicationNameConfig.applicationName, then stores the "menu" row's time in memory.
 */
package com.neusoft.unieap.comp.cacheSynchronize.impl;

import com.neusoft.unieap.comp.cacheSynchronize.CacheTaskUtil;
import com.neusoft.unieap.comp.cacheSynchronize.ICacheUpdate;
import com.neusoft.unieap.comp.menu.MenuRepository;
import com.neusoft.unieap.config.ApplicationNameConfig;
import com.neusoft.unieap.example.menu.MenuRepositoryUtil;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MenuCacheUpdate implements ICacheUpdate{
	
	private Log log = LogFactory.getLog("MenuCacheUpdate");

	public void update() throws Exception {
		// The first character is dropped and the rest split on colons, e.g. ":a:b" yields the
		// names a and b.
		String applicationNames = ApplicationNameConfig.applicationName.substring(1);
		String[] names = applicationNames.split(":");
		MenuRepository repository = null;
		// A value with nothing after its first character splits to one empty name; then nothing
		// reloads and the status is left alone, so isUpdate keeps returning true.
		if (!(names.length == 1 && names[0].equalsIgnoreCase(""))) {
			for (int i = 0; i < names.length; i++) {
				repository = MenuRepositoryUtil.getRepository(names[i]);
				repository.load();				
			}
			CacheTaskUtil.updateCache("menu");
			log.info("menu has updated...");
		}
		
	}

}
