/*
 * Refreshes one cache type when a cache-update call arrives. update fetches the interaction object
 * registered as "RiaCacheManager" for the application context, then calls load and updateTimeStamp
 * for the type, in that order, and logs that the refresh ran.
 */
package com.neusoft.unieap.riaclient.model;

import com.neusoft.unieap.bl.context.AppContext;
import com.neusoft.unieap.bl.context.impl.AppContextImpl;
import com.neusoft.unieap.bl.interaction.InteractionObjectFactory;
import com.neusoft.unieap.comp.cacheSynchronize.ICacheUpdate;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.riaclient.cache.IRiaCacheManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class GoogleGearCacheUpdate implements ICacheUpdate {

    private Log log = LogFactory.getLog(SystemConfig.logCatagroy);

    public void update(String type) throws  Exception
    {
    	AppContext context = AppContextImpl.getInstance();
   	 	// The application name is set to empty before the lookup, so the object is fetched under
   	 	// that name.
   	 	context.setApplicationName("");
   	 	IRiaCacheManager riaCache = (IRiaCacheManager)InteractionObjectFactory.getInstance().getInteractionObject("RiaCacheManager",context);
   	 	riaCache.load(type);
   	 	riaCache.updateTimeStamp(type);
   	 	log.info("tree has updated...");
    }
    
    
}
