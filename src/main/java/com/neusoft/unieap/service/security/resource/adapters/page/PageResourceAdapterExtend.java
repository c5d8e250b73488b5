/*
 * Presents page elements as security resources of type "page" with four fixed permissions, and
 * decides which permission applies to the current user for a security ID. getResources rebuilds
 * pagesTree from the web root through PagesTreeGenerater, and getResourceByID searches that cached
 * tree, so it finds nothing before getResources has run. getRoleUsingPermission gathers the
 * permissions of every granted role through getPermissionStatus and returns the most permissive
 * one.
 */
package com.neusoft.unieap.service.security.resource.adapters.page;

import com.neusoft.unieap.comp.menu.MenuComponent;
import com.neusoft.unieap.comp.menu.MenuRepository;
import com.neusoft.unieap.comp.menu.MenuRepositoryUtil;
import com.neusoft.unieap.config.EAPConfig;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.config.plugin.ResourceToMenuHelper;
import com.neusoft.unieap.service.security.SecurityFactory;
import com.neusoft.unieap.service.security.authorization.Permission;
import com.neusoft.unieap.service.security.providers.dao.SecurityRole;
import com.neusoft.unieap.service.security.resource.ResourceType;
import com.neusoft.unieap.service.security.resource.SecurityResource;
import com.neusoft.unieap.service.security.resource.adapters.ResourceAdapter;
import com.neusoft.unieap.service.security.resource.impl.PermissionImpl;
import com.neusoft.unieap.service.security.resource.impl.ResourceTypeImpl;
import com.neusoft.unieap.service.security.resource.impl.SecurityResourceImpl;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.logging.LogFactory;

/**
 *扩展页面资源适配器
 */
public class PageResourceAdapterExtend implements ResourceAdapter{
	/**
	 * Built once in the constructor and handed out directly by getPermissions, so all callers
	 * share this vector.
	 */
	private Vector vt;
	/**
	 * Replaced on every getResources call, and read by getResourceByID.
	 */
	private Vector pagesTree = new Vector();
	private ResourceType rt = new ResourceTypeImpl("page","page");
	
	public PageResourceAdapterExtend(){
		vt = new Vector();
		vt.add(new PermissionImpl(getResourceType().getID(),"writely","可写"));
		vt.add(new PermissionImpl(getResourceType().getID(),"readonly","只读"));
		vt.add(new PermissionImpl(getResourceType().getID(),"hidden","隐藏"));
		vt.add(new PermissionImpl(getResourceType().getID(),"disabled","不可见"));
	}
	
	/**
	 * The loop does not stop at a match, so the last element with the ID wins. Its display name
	 * comes from toString.
	 */
	public SecurityResource getResourceByID(String id) {
		SecurityResource sr = null;
		SecurityResource srtemp = null;
		for(Iterator iterResources = pagesTree.iterator();iterResources.hasNext();){
			srtemp = (SecurityResource)iterResources.next();
			if(srtemp.getID().equals(id)){
				sr = new SecurityResourceImpl(id,srtemp.toString(),srtemp.getParentID());
			}
		}
		return sr;
	}

	public Vector getPermissions() {
		return this.vt;
	}
	
	/**
	 * Linear search by ID that returns the shared instance, or null when no permission has that
	 * ID.
	 */
	public Permission getPermissionByID(String id) {
		 for(Iterator iterator = vt.iterator(); iterator.hasNext();){
	            Permission element = (Permission)iterator.next();
	            if(element.getID().equals(id)){
	                return element;
	            }
	        }
	        return null;

	}
	
	public ResourceType getResourceType() {
		return this.rt;
	}
	
	/**
	 * Ranking is writely, then readonly, then hidden, then disabled, with "nosetpermission"
	 * counted as disabled. A new PermissionImpl is returned, or null when no permission was
	 * gathered, for example when the user has no granted roles.
	 */
	public Permission getRoleUsingPermission(String securityid) {
		Vector pers = null;
		Permission per = null;
		// Used as a set so that the same permission ID coming from several roles is kept once.
		Map hm = new HashMap();
		pers = getPermissionStatus("page",securityid);
		
		for(Iterator iter = pers.iterator() ; iter.hasNext();){
			Permission element = (Permission)iter.next();
			hm.put(element.getID(),element.getID());
		}
		
		for(Iterator iter = hm.keySet().iterator();iter.hasNext();){
			String permis = iter.next().toString();
			if(permis.equals("writely")){
				per = new PermissionImpl(getResourceType().getID(),"writely","可写");
				return per;
			}
		}
		for(Iterator iter = hm.keySet().iterator();iter.hasNext();){
			if(iter.next().toString().equals("readonly")){
				per = new PermissionImpl(getResourceType().getID(),"readonly","只读");
				return per;
			}
		}
		for(Iterator iter = hm.keySet().iterator();iter.hasNext();){
			if(iter.next().toString().equals("hidden")){
				per = new PermissionImpl(getResourceType().getID(),"hidden","隐藏");
				return per;
			}
		}
		for(Iterator iter = hm.keySet().iterator();iter.hasNext();){
			String permis = iter.next().toString();
			if(permis.equals("disabled")||permis.equals("nosetpermission")){
				per = new PermissionImpl(getResourceType().getID(),"disabled","不可见");
				return per;
			}
		}

		return per;
	}
	
	public Vector getResources() {
		return getResources("");
	}
	
	public Vector getResources(String appName) {
		// The old tree is cleared before it is regenerated for appName, and getResources() passes
		// "".
		pagesTree.clear();
		File webroot = new File(EAPConfig.web_root_path);
		PagesTreeGenerater ptg = new PagesTreeGenerater();
		pagesTree = ptg.generateTree(webroot,appName);
		return pagesTree;
	}
	
	private Vector getPermissionStatus(String resourceTypeID,String resourceID){
	    Vector vt = new Vector();
		SecurityRole[] sr = SecurityFactory.getInstance().getSecurityUser().getGrantedRoles();
		//资源所属菜单不包含该角色时，禁止该角色访问该资源
		int appEnd = resourceID.indexOf("/",1);
		String appName = appEnd < 0 ? "" : resourceID.substring(resourceID.indexOf("/")+1,appEnd);
	    MenuRepository menuRepository = appEnd < 0 ? null : MenuRepositoryUtil.getRepository(appName);
	    String menuName = appEnd < 0 ? null : ResourceToMenuHelper.getMenuFromResourceID(appName, resourceID);
	    MenuComponent menu = null;
	    if(menuName != null){
	    	// The menu is resolved only when the resource maps to a menu name, and it gates every
	    	// role below.
	    	menu = menuRepository.getMenuFromAll(menuName);
	    }

		for(int i = 0 ; i < sr.length;i++){
		    try {
		    	// A role absent from the resource's menu gets "disabled" whatever permissions are
		    	// stored for it.
		    	if (menu != null && !menu.isContainRole(sr[i].getAuthority())){
			    	Permission per = new PermissionImpl(resourceTypeID,"disabled","不可见");
				    vt.add(per);			    		
		    	}
		    	else{
		            Vector vttemp = SecurityFactory.getInstance().getPermissionManager().getRolePermissionsByResourceID(sr[i],resourceTypeID,resourceID);
					// A role with no stored permissions adds a "nosetpermission" marker, which
					// getRoleUsingPermission treats as disabled.
					if(vttemp.isEmpty()){
		            	Permission per = new PermissionImpl(resourceTypeID, "nosetpermission","nosetpermission");
		            	vt.add(per);
		            }
		            else
						vt.addAll(vttemp);		    		
		    	}
		    }  catch (Exception e) {
				// An exception affects only the current role. It is logged, that role adds
				// nothing, and the remaining roles are still checked.
				LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
			}
		}
		return vt;
	}
	
	public Vector getUserUsingPermission(String secuityID) {
		return null;
	}
}
