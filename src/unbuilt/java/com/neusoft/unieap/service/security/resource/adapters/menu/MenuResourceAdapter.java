/*
 * Exposes an application's menus as resources of the "menu" type, with a fixed pair of visible and
 * not-visible permissions. Menus come from the menu repository of the application config found in
 * the servlet context under "/" plus the app name. That context is reached through
 * ServletConfig.servlet, so it must be set before any menu lookup. getResources() uses the appname
 * field, while getResources(String) takes the name as an argument. Both list each top-level menu
 * and then its direct children, using the item's name as ID and its parent's name as parent ID.
 */
package com.neusoft.unieap.service.security.resource.adapters.menu;

import com.neusoft.unieap.comp.menu.MenuComponent;
import com.neusoft.unieap.comp.menu.MenuRepository;
import com.neusoft.unieap.config.EAPApplicationConfig;
import com.neusoft.unieap.config.EAPConfigHelper;
import com.neusoft.unieap.config.ServletConfig;
import com.neusoft.unieap.service.security.authorization.Permission;
import com.neusoft.unieap.service.security.resource.ResourceType;
import com.neusoft.unieap.service.security.resource.SecurityResource;
import com.neusoft.unieap.service.security.resource.adapters.ResourceAdapter;
import com.neusoft.unieap.service.security.resource.impl.PermissionImpl;
import com.neusoft.unieap.service.security.resource.impl.ResourceTypeImpl;
import com.neusoft.unieap.service.security.resource.impl.SecurityResourceImpl;

import java.util.Iterator;
import java.util.Vector;

public class MenuResourceAdapter implements ResourceAdapter { 
	
	public String appname;
	public Vector vt;
	
	public ResourceType rt = new ResourceTypeImpl("menu", "menu");
	
	public MenuResourceAdapter() {
		vt = new Vector();
		// The field initializer for rt runs before this body, so both permissions carry the type
		// ID "menu".
		vt.add(new PermissionImpl(this.getResourceType().getID(),"acceptable","可见"));
		vt.add(new PermissionImpl(this.getResourceType().getID(),"disacceptable","不可见"));
	}

	public SecurityResource getResourceByID(String id) {
		
		if(id.indexOf(",")>-1){
			String[] ss = id.split(",");			
			String moduleName=(ss[0]);	
			MenuComponent[] mc = getRepository(moduleName).getMenus();
			for(int i=0;i<mc.length;i++){
				MenuComponent[] mcsub = null;
				SecurityResourceImpl sr = new SecurityResourceImpl(mc[i].getName(),mc[i].getTitle(),mc[i].getParent().getName());
				mcsub = mc[0].getMenuComponents();			
			}
		}else{			
			MenuComponent[] mc = getRepository(id.split(",")[0]).getMenus();			
		}
		return null;
	}

	public Vector getPermissions() {

		return vt;
	}

	public Permission getPermissionByID(String id) {

		for (Iterator iterator = vt.iterator(); iterator.hasNext();) {
			Permission element = (Permission) iterator.next();
			if (element.getID().equals(id))
				return element;
		}
		return null;
	}

	public ResourceType getResourceType() {

		return rt;
	}

	public Vector getResources() {
		Vector result = new Vector();
		SecurityResource sr;
		MenuComponent[] mcsub;
		
		// This overload does not check for a missing repository, so appname must name a configured
		// application.
		MenuComponent[] mc = getRepository(appname).getMenus();
		for(int i=0;i<mc.length;i++){	
			// getParent() must not be null for any menu, including top-level ones.
			sr = new SecurityResourceImpl(mc[i].getName(),mc[i].getTitle(),mc[i].getParent().getName());
			result.add(sr);
			
			// Only one level of children is read. Deeper components are not added.
			mcsub = mc[i].getMenuComponents();		
			for(int j=0;j<mcsub.length;j++){
				sr = new SecurityResourceImpl(mcsub[j].getName(),mcsub[j].getTitle(),mcsub[j].getParent().getName());
				result.add(sr);
			}
		}
		return result;
	}

	public Vector getResources(String appName) {
		Vector result = new Vector();
		SecurityResourceImpl sr;
		MenuComponent[] mcsub;
		
		MenuRepository repo = getRepository(appName);
		// An unknown application gives an empty Vector rather than null.
		if (repo == null)
			return result;
		MenuComponent[] mc = repo.getMenus();
		for(int i=0;i<mc.length;i++){	
			sr = new SecurityResourceImpl(mc[i].getName(),mc[i].getTitle(),mc[i].getParent().getName());
			result.add(sr);
			mcsub = mc[i].getMenuComponents();		
			for(int j=0;j<mcsub.length;j++){
				sr = new SecurityResourceImpl(mcsub[j].getName(),mcsub[j].getTitle(),mcsub[j].getParent().getName());
				result.add(sr);
			}
		}
		return result;
	}
	
	/**
	 * 根据web应用的名称获取相应的资源库
	 */
	private MenuRepository getRepository(String appName) {
		// The lookup key is "/" + appName, for example "/shop" for "shop". When no config is
		// found, the result is null.
		EAPApplicationConfig config = EAPConfigHelper.getApplicationConfig(ServletConfig.servlet.getServletContext(),
				"/" + appName);
		if (config == null)
			return null;
		else
			return config.menuRepository;
	}
	
	public Permission getRoleUsingPermission(String securityid) {
	
		return null;
	}
}
