/*
 * Holds the shared state, set when the class loads, behind the desk module adapter: the resource
 * type "deskmodule", its three permission objects in a fixed list, and the desk modules read once
 * from DeskTopModuleConfig as security resources. Static initializers run in textual order. So the
 * permission list is filled only after the permission constants exist, and the resource list and
 * map are filled only after both have been created.
 */
package com.neusoft.unieap.service.security.resource.adapters.desktop;

import com.neusoft.unieap.comp.individuation.impl.desktop.DeskTopModule;
import com.neusoft.unieap.config.DeskTopModuleConfig;
import com.neusoft.unieap.service.security.authorization.Permission;
import com.neusoft.unieap.service.security.resource.ResourceType;
import com.neusoft.unieap.service.security.resource.SecurityResource;
import com.neusoft.unieap.service.security.resource.impl.PermissionImpl;
import com.neusoft.unieap.service.security.resource.impl.ResourceTypeImpl;
import com.neusoft.unieap.service.security.resource.impl.SecurityResourceImpl;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 桌面模块常量
 */
public class DeskModuleConstant {
	
	/**
	 * 资源类型的ID和名称
	 */
	public static final String RESOURCE_TYPE_ID = "deskmodule";
	public static final String RESOURCE_TYPE_NAME = "deskmodule";
	
	/**
	 * 权限的ID
	 */
	public static final String ACCESS_PERMISSION_ID = "access";
	public static final String DISACCESS_PERMISSION_ID = "disaccess";
	public static final String ASSIGNABLE_PERMISSION_ID = "assignable";
	
	/**
	 * 权限的名称
	 */
	public static final String ACCESS_PERMISSION_NAME = "有权限";
	public static final String DISACCESS_PERMISSION_NAME = "无权限";
	public static final String ASSIGNABLE_PERMISSION_NAME = "可分配";
	
	/**
	 * 资源类型
	 */
	public static final ResourceType RESOURCE_TYPE = 
		new ResourceTypeImpl(RESOURCE_TYPE_ID,RESOURCE_TYPE_NAME);
	
	/**
	 * 所有权限列表
	 */
	public static final Permission ACCESS_PERMISSION = 
		new PermissionImpl(RESOURCE_TYPE_ID,ACCESS_PERMISSION_ID,ACCESS_PERMISSION_NAME);
	
	public static final Permission DISACCESS_PERMISSION = 
		new PermissionImpl(RESOURCE_TYPE_ID,DISACCESS_PERMISSION_ID,DISACCESS_PERMISSION_NAME);
	
	public static final Permission ASSIGNABLE_PERMISSION = 
		new PermissionImpl(RESOURCE_TYPE_ID,ASSIGNABLE_PERMISSION_ID,ASSIGNABLE_PERMISSION_NAME);
	
	/**
	 * The order is access, disaccess, assignable; lookups over this list return the first ID
	 * match.
	 */
	public static final Vector DESKMODULE_PERMISSIONS= new Vector();
	static {
		DESKMODULE_PERMISSIONS.add(ACCESS_PERMISSION);
		DESKMODULE_PERMISSIONS.add(DISACCESS_PERMISSION);
		DESKMODULE_PERMISSIONS.add(ASSIGNABLE_PERMISSION);
	}
	
	/**
	 * The static block below fills this with one top-level resource (null parent) per configured
	 * module, in configuration order; it stays empty when DeskTopModuleConfig.START_UP is false.
	 */
	public static final Vector RESOURCE = new Vector();
	
	//桌面模块ID到资源对象的映射
	public static final Map ID_RESOURCE_MAP = new HashMap();
	static{
		if(DeskTopModuleConfig.START_UP){
			List modules = DeskTopModuleConfig.getAllModules();
			for (Iterator iter = modules.iterator(); iter.hasNext();) {
				DeskTopModule module = (DeskTopModule)iter.next();
				SecurityResource securityResource=new SecurityResourceImpl(module.getId(),module.getTitle(),null);
				RESOURCE.add(securityResource);
				// A module ID that appears twice is added twice to RESOURCE, while the map keeps
				// only the later resource.
				ID_RESOURCE_MAP.put(module.getId(),securityResource);
			}
		}
	}
}
