/*
 * Holds the security audit and callback switches and loads the role and permission mappings of one
 * resource type into the cache. loadPermission clears that type's group in the Temp region, then
 * queries UP_SECURITY_PERMISSION through common data access or the session's persistence manager.
 * Each row adds to two vectors, one keyed by role and one keyed by permission, which are stored
 * both in Temp and in the static permissons map. Last, it asks the UniSecurity region for the
 * "permissions" object with a loader that deep-copies that map, so the map must be filled before
 * that call.
 */
package com.neusoft.unieap.config;

import com.neusoft.drm.DBPersistenceManager;
import com.neusoft.drm.DrmException;
import com.neusoft.drm.dataexpress.DataSet;
import com.neusoft.unieap.service.cache.ICacheLoaders;
import com.neusoft.unieap.service.cache.ICacheManager;
import com.neusoft.unieap.service.cache.exception.CachingException;
import com.neusoft.unieap.service.exception.EAPException;
import com.neusoft.unieap.service.security.SecurityFactory;
import com.neusoft.unieap.service.security.authorization.Permission;
import com.neusoft.unieap.util.DBAccessHelper;
import com.neusoft.unieap.util.DeepClone;
import com.neusoft.unieap.util.datastore.SQLQueryPara;
import com.neusoft.unieap.util.datastore.ValueDataSet;
import com.neusoft.unieap.util.datastore.applogic.CommonDataAccessApplogic;
import com.neusoft.unieap.util.datastore.impl.ValueDataSetImpl;

import java.io.IOException;
import java.io.OptionalDataException;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.logging.LogFactory;

public class SecurityConfig {
	/**
	 * 是否开启登陆审计
	 */
	public static String LOGIN_AUDIT_ENABLED = "false";
	
	/**
	 * 是否开启机构人员审计
	 */
	public static String ORG_AUDIT_ENABLED = "false";
	
	/**
	 * 是否开启权限管理审计
	 */
	public static String PM_AUDIT_ENABLED = "false";
	
	/**
	 * 是否开启登录回调机制
	 */
	public static String CALLBACK_ENABLED = "false";
	
    /**
     * EAP的安全的缓存region名称
     */
    public static String UNI_SECURITY_REGION_NAME = "UniSecurity";
    
    /**
     * Static map that loadPermission fills with both role-keyed permission vectors and
     * permission-keyed role vectors; PermissonCacheLoaders reads it, so its contents are shared
     * across calls.
     */
    private static Map permissons = new HashMap();
    
    private static Map roles = new HashMap();
    
    /**
     * Region that holds the vectors built row by row; loadPermission clears the permissionType
     * group in it before each load.
     */
    private static String tempRegion = "Temp";
    
    /**
     * 初始化权限缓存
     * @throws EAPException
     * @throws CachingException
     */
    public static void loadPermission(String permissionType, String sessionID) throws EAPException,CachingException {
    	
    	ICacheManager manager = CacheConfig.manager;
    	
    	// Clearing first keeps vectors from an earlier load from being extended again; later puts
    	// use each row's resourceType_ID, which the query limits to permissionType.
    	manager.clear(permissionType,tempRegion);
    	
    	String sql = new StringBuffer().
    					append("select * from UP_SECURITY_PERMISSION where RESOURCETYPE_ID = '")
    					.append(permissionType).append("'").toString();
    	
    	ValueDataSet ds = null;
    	SQLQueryPara queryPara = new SQLQueryPara(null, sql, null, 1, -1);    	
    	// A null sessionID selects the shared common data access; otherwise the persistence
    	// manager cached for that session runs the same SQL and its DataSet is wrapped as a
    	// ValueDataSet.
    	if(sessionID == null){   		
    		//无session时通过公共数据访问查询
    		ds = CommonDataAccessApplogic.getInstance().executeQuery(queryPara);
    	}
    	else{   		
    		//有session时使用session对应的持久化管理器查询
            DBPersistenceManager pm = DBAccessHelper.getPMFromCache(sessionID);
            // If the query throws, the error is logged and rethrown so the caller sees the load
            // failed; Temp has already been cleared by then.
            try{
				DataSet dset = (DataSet ) pm.executeQuery(queryPara.getSQL(),queryPara.getParaValues(), queryPara.getBegin(),queryPara.getCounts());
				ds = new ValueDataSetImpl(dset);
            }catch(DrmException e){
                LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
                throw new RuntimeException(e);
            }
    	}
    	
    	// With no rows nothing else runs after the clear: permissons and roles keep their earlier
    	// contents and the UniSecurity lookup is skipped.
    	if(ds != null && ds.getRowCount() > 0) {
    		ds.moveFirst();
    		
    		String roleID = "";
    		String resourceTypeID = "";
    		String resourceID = "";
    		String cacheKey = "";
    		String permissionID ="";    		
    		Permission permission = null;    		
    		
    		// Both maps are emptied on each load that finds rows, so permissons reflects only the
    		// latest resource type loaded.
    		permissons.clear();
    		roles.clear();
    		
    		while(ds.next()) {
    			
    			roleID = ds.getString("role_id");
    			
    			resourceTypeID = ds.getString("resourceType_ID");
    			
    			resourceID = ds.getString("resource_ID");
    			
    			permissionID = ds.getString("permission_ID");
    			
    			//角色对应的权限列表
    			cacheKey = new StringBuffer().append(roleID).append("_").append(resourceTypeID)
    				.append("_").append(resourceID).toString();
    			
    			// The key built above joins role, resource type and resource with underscores,
    			// e.g. role R1, type MENU, resource M01 gives R1_MENU_M01; a new empty vector is
    			// kept only when Temp has nothing under that key.
    			Vector permissionVector = new Vector();
    			
    			if(manager.isPresent(cacheKey, resourceTypeID,tempRegion)){
    				permissionVector = (Vector) manager.peek(cacheKey, resourceTypeID,tempRegion);
    			}
    			
    			// The Permission object comes from the resource adapter for this row's resource
    			// type, looked up by permission_ID.
    			permission = SecurityFactory.getInstance().getResourceAdapterFactory()
    				.getAdapter(resourceTypeID).getPermissionByID(permissionID);
    			
    			permissionVector.add(permission); 
    			
    			// The extended vector is put into permissons and into Temp, so the next row with
    			// the same key adds to it.
    			permissons.put(cacheKey, permissionVector);

    			manager.putCacheObject(cacheKey, permissionVector, resourceTypeID,tempRegion);
    			
    			//资源对应的角色列表
    			Vector rolesVector = new Vector();
    			
    			// The second key uses the permission in place of the role, e.g. P1_MENU_M01; rows
    			// R1 and R2 with the same permission, type and resource build the role vector [R1,
    			// R2].
    			cacheKey = new StringBuffer().append(permissionID).append("_").append(resourceTypeID)
    				.append("_").append(resourceID).toString();
    			
    			if(manager.isPresent(cacheKey, resourceTypeID,tempRegion)){
    				rolesVector = (Vector) manager.peek(cacheKey,resourceTypeID,tempRegion);
    			}
    			
    			rolesVector.add(roleID);
    			
    			// Role vectors are also stored in permissons, so the copy the loader returns holds
    			// both kinds of key.
    			permissons.put(cacheKey, rolesVector);
    			
    			//把该权限对对应的角色集合放入缓存(resourceTypeID)
    			manager.putCacheObject(cacheKey, rolesVector, resourceTypeID,tempRegion);
    		}
    		
    		// Runs after the loop so permissons is complete; resourceTypeID here is the value from
    		// the last row read.
    		manager.getCacheObject("permissions",false, new PermissonCacheLoaders(),resourceTypeID,UNI_SECURITY_REGION_NAME);
    	}
    }
    
    /**
     * Cache loader that snapshots SecurityConfig.permissons; the deep copy keeps later clears and
     * reloads of the static map from changing the cached object.
     */
    static class PermissonCacheLoaders implements ICacheLoaders {

		private static final long serialVersionUID = -8265763056919252017L;

		public Object loadCacheObjects() throws CachingException {
			Map newPermissions = new HashMap();
			try {
				// On any serialization failure the error is logged and the empty map created above
				// is returned in place of the copy.
				newPermissions = (Map) DeepClone.deepClone(SecurityConfig.permissons);
			} catch (OptionalDataException e) {
				LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
			} catch (IOException e) {
				LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
			} catch (ClassNotFoundException e) {
				LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
			}
			return newPermissions;
		}
    }
}
