/*
 * Picks a DBFunction for the platform reported by a data source's persistence manager. getInstance
 * borrows a DBPersistenceManager (the default one when the name is null), reads its platform,
 * closes it, and then looks up or creates the function object. Instances are cached per
 * lower-cased platform name in a static map, so repeated calls for one platform return the same
 * object.
 */
package com.neusoft.unieap.misc.dbfunction;

import com.neusoft.drm.DBPersistenceManager;
import com.neusoft.drm.DrmSysManager;

import java.util.HashMap;

public class DBFunctionFactory{
	/**
	 * Keys are lower-cased platform names; the map is read and written only inside the
	 * synchronized getInstanceByPlatform.
	 */
	private static HashMap instanceMap = new HashMap();
	
    protected  DBFunctionFactory() {
    }
    
    public static DBFunction getInstance(){
    	return getInstance(null);
    }
    
    public static DBFunction getInstance(String dataSource){
    	DBPersistenceManager dbpm = getDBPM(dataSource);
    	
        DBFunction func = getInstanceByPlatform(dbpm.getPlatform());
        
        dbpm.close();
                
        return func;
    }
    
    private static DBPersistenceManager getDBPM(String dataSource){
    	DrmSysManager opmgr = DrmSysManager.getInstance();
    	DBPersistenceManager dbpm;

    	if (dataSource == null) { 
	    	dbpm = opmgr.getDBPersistenceManager();
    	} else { 
    		dbpm = opmgr.getDBPersistenceManager(dataSource); 
    	}
    	
    	return dbpm;
    }
    
    private static synchronized DBFunction getInstanceByPlatform(String platform){
    	DBFunction dbf;
    	// Lower-casing makes "ORACLE" and "oracle" share one cache entry.
    	String pf = platform.toLowerCase();
    	
    	if(instanceMap.containsKey(pf)){
    		return (DBFunction)instanceMap.get(pf);
    	}
        
        // "mysql": the MariaDB of db/setup.sh, which runs in Oracle mode
        if (pf.equals("oracle") || pf.equals("mysql")) {
        	dbf = new OracleDBFunctionImpl();
        	instanceMap.put(pf, dbf);
        	return dbf;
        }
        
        // Any other platform yields null and nothing is cached, so callers must check
        // for null.
        return null;
    }
}
