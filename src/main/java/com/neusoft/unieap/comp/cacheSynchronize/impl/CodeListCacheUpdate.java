/*
 * Reloads one kind of code list when its status type changes, then records the new row time in
 * memory. The cache agent class is named by CodeListConfig.codeCacheClassName and is created once,
 * by reflection, when the handler is constructed.
 */
package com.neusoft.unieap.comp.cacheSynchronize.impl;

import com.neusoft.unieap.comp.cacheSynchronize.CacheTaskUtil;
import com.neusoft.unieap.comp.cacheSynchronize.ICacheUpdate;
import com.neusoft.unieap.comp.codelist.CodeListCacheAgent;
import com.neusoft.unieap.comp.codelist.impl.CodeListImpl;
import com.neusoft.unieap.config.CodeListConfig;
import com.neusoft.unieap.config.SystemConfig;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CodeListCacheUpdate implements ICacheUpdate {
	private CodeListCacheAgent codeListCacheAgent;
	
	private Log	log = LogFactory.getLog(SystemConfig.logCatagroy);
	
	public CodeListCacheUpdate() throws Exception {
		codeListCacheAgent = getCodeListCacheAgent();
	}

	public void update(String type) throws Exception {
		// The kind is the type with the code list prefix removed, so a type made of the prefix
		// plus K reloads K. The reload runs before the status update, so a failed reload leaves
		// the type flagged.
		codeListCacheAgent.reloadOneKindCodes(type.substring(CodeListImpl.getCodeListPrefix().length()));
		CacheTaskUtil.updateCache(type);
		log.info((new StringBuffer(String.valueOf(type))).append(" has updated...").toString());
	}
		
	
    private CodeListCacheAgent getCodeListCacheAgent() throws Exception
    {
        String clsName = CodeListConfig.codeCacheClassName;
        // A missing or blank class name fails construction. The named class needs an accessible
        // no-argument constructor and must implement CodeListCacheAgent.
        if(clsName == null || clsName.trim().length() == 0)
            throw new Exception("CODECACHE_CLASS excepted in EAPConfig.xml");
        Class tmpCls = Class.forName(clsName);
        CodeListCacheAgent codeListCacheAgent = (CodeListCacheAgent)tmpCls.newInstance();
        return codeListCacheAgent;
    }
}
