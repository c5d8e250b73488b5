/*
 * Exposes the menus configured for each web application as "menu" resources and works out which
 * menu permission the current user holds through their roles. Menus come from the MenuRepository
 * of the application configuration found by context path, flattened two levels deep. The
 * permission lookups take an "appName:menuName" security ID and find the menu. They match the role
 * IDs listed on it against the current user's granted role authorities, then ask the permission
 * manager what each matching role holds on the resource "appName:menuName". Each instance keeps
 * its own rt and vt, and only getResources() reads the appname field.
 */
package com.neusoft.unieap.service.security.resource.adapters.menu;

import com.neusoft.unieap.comp.menu.MenuBase;
import com.neusoft.unieap.comp.menu.MenuComponent;
import com.neusoft.unieap.comp.menu.MenuRepository;
import com.neusoft.unieap.config.EAPApplicationConfig;
import com.neusoft.unieap.config.EAPConfigHelper;
import com.neusoft.unieap.config.ServletConfig;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.service.org.Org;
import com.neusoft.unieap.service.org.OrgFactory;
import com.neusoft.unieap.service.security.SecurityFactory;
import com.neusoft.unieap.service.security.authorization.Permission;
import com.neusoft.unieap.service.security.providers.dao.SecurityRole;
import com.neusoft.unieap.service.security.providers.dao.SecurityRoleImpl;
import com.neusoft.unieap.service.security.providers.dao.SecurityUser;
import com.neusoft.unieap.service.security.resource.ResourceType;
import com.neusoft.unieap.service.security.resource.SecurityResource;
import com.neusoft.unieap.service.security.resource.adapters.ResourceAdapter;
import com.neusoft.unieap.service.security.resource.impl.PermissionImpl;
import com.neusoft.unieap.service.security.resource.impl.ResourceTypeImpl;
import com.neusoft.unieap.service.security.resource.impl.SecurityResourceImpl;
import com.neusoft.uniecs.ExcAct;

import java.util.Iterator;
import java.util.Vector;

import org.apache.commons.logging.LogFactory;

/**
 * 实现{@link com.neusoft.unieap.service.security.resource.adapters.ResourceAdapter}接口
 * 
 */
public class MenuResourceAdapter implements ResourceAdapter {
	public ResourceType rt = new ResourceTypeImpl("menu", "menu");
	public Vector vt ;
	public String appname ;
	public MenuResourceAdapter(){
		vt = new Vector();
		// The order is assignable then available; getPermissionByID returns the first ID match, or
		// null.
		vt.add(new PermissionImpl(getResourceType().getID(), "assignable", "可分配"));
		vt.add(new PermissionImpl(getResourceType().getID(), "available", "可见"));
	}
	public SecurityResource getResourceByID(String id) {
		if(id.indexOf(",")>-1){
			MenuComponent[] mc = getRepository(id.split(",")[0]).getMenus();
			for (int i = 0; i < mc.length; i++) {
				new SecurityResourceImpl(mc[i].getName(),mc[i].getTitle(),null);
				mc[0].getMenuComponents();
			}
			return null;
		}else{
			getRepository(id.split(",")[0]).getMenus();
			return null;
		}
	}
	public Vector getPermissions() {
		return vt;
	}
	public Permission getPermissionByID(String id) {
		for (Iterator iter = vt.iterator(); iter.hasNext();) {
			Permission element = (Permission) iter.next();
			if (element.getID().equals(id)) {
				return element;
			}
		}
		return null;
	}
	public ResourceType getResourceType() {
		return rt;
	}
	/**
	 * Same two-level walk as getResources(String), but for the application in the appname field,
	 * without the root entry, and with top menus given a null parent.
	 */
	public Vector getResources() {
		Vector result = new Vector();
		MenuComponent[] mc = getRepository(appname).getMenus();
		for (int i = 0; i < mc.length; i++) {
			SecurityResource sr = new SecurityResourceImpl(mc[i].getName(),mc[i].getTitle(),null);
			result.add(sr);
			MenuComponent[] mcsub = mc[i].getMenuComponents();
			for (int j = 0; j < mcsub.length; j++) {
				sr = new SecurityResourceImpl(mcsub[j].getName(),mcsub[j].getTitle(),mcsub[j].getParent().getName());
				result.add(sr);
			}
		}
		return result;
	}
	/**
	 * Flattens two levels: each top menu is followed by its direct children. For example, menus
	 * A(A1, A2) and B give A, A1, A2, B, after the application's root "/<appName>" (as the page
	 * resources' tree), the parent of the top menus; an application without configuration gives the
	 * root alone.
	 */
	public Vector getResources(String appName) {
		Vector result = new Vector();
		result.add(new SecurityResourceImpl("/" + appName, appName, null));
		MenuRepository repo = getRepository(appName);
		if (repo == null) {
			return result;
		}
		MenuComponent[] mc = repo.getMenus();
		for (int i = 0; i < mc.length; i++) {
			SecurityResourceImpl sr = new SecurityResourceImpl(mc[i].getName(),mc[i].getTitle(),"/" + appName);
			result.add(sr);
			MenuComponent[] mcsub = mc[i].getMenuComponents();
			for (int j = 0; j < mcsub.length; j++) {
				sr = new SecurityResourceImpl(mcsub[j].getName(),mcsub[j].getTitle(),mcsub[j].getParent().getName());
				result.add(sr);
			}
		}
		return result;
	}
	/**
	 * Looks up the application configuration by the context path "/" + appName through the servlet
	 * context held in ServletConfig.servlet. An unknown application yields null, which
	 * getResources(String) and both permission lookups check.
	 */
	private MenuRepository getRepository(String appName){
		EAPApplicationConfig config = EAPConfigHelper.getApplicationConfig(ServletConfig.servlet.getServletContext(), new StringBuffer("/").append(appName).toString());
		if(config == null){
			return null;
		}else{
			return config.menuRepository;
		}
	}
	public Permission getRoleUsingPermission(String securityid) {
		Permission per = null ;
		// Splits at the first colon: "crm:orderMenu" gives application "crm" and menu "orderMenu".
		// An ID without a colon makes substring(0, -1) throw StringIndexOutOfBoundsException.
		String appname = securityid.substring(0,securityid.indexOf(":")) ;
		String menuname = securityid.substring(securityid.indexOf(":")+1,securityid.length()) ;
		MenuRepository repo = getRepository(appname);
		MenuBase menu = repo == null ? null : repo.getMenuFromAll(menuname);
		if (menu == null) {
			return null;
		}
		SecurityUser usr =  SecurityFactory.getInstance().getSecurityUser() ;
		SecurityRole [] sr = usr == null ? null : usr.getGrantedRoles() ;
		// sr is null whenever usr is, so this exits exactly when there is no current user. A user
		// whose getGrantedRoles returns null carries on and ends with null in the final else.
		if(usr == null && sr == null){
			return null ;
		}
		String roles = menu.getRoles() ;
		if (roles ==null || roles.equals("")) {
			return null ;
		} 
		// Role IDs on the menu are separated by single spaces; consecutive spaces give empty IDs.
		String[] ids = roles.split(" ");
		
		// A menu role list that names the user's own username ends the lookup with null before any
		// role is checked.
		if(usr != null){
			for (int i = 0; i < ids.length; i++) {
				if (ids[i].equals(usr.getUsername()))
					return null;
			}
		}
		// The organization is fetched only to check that it can be obtained; a failure is passed
		// to ExcAct.doHandle and then ends the lookup with null.
		Org org1 =null;
		try {
			org1= 	OrgFactory.getOrgFactory().getOrg();
		} catch (Exception e) {
			ExcAct.doHandle(e);
		}
		if(org1 == null){
			return null ;
		}
		if(sr != null){
			Vector ss = new Vector() ;
			for (int i = 0; i < sr.length; i++) {
				ss.addElement(sr[i].getAuthority()) ;
			}
			// Each listed role the user holds is asked for its permissions on "appName:menuName",
			// built from the menu's own name. Only the first permission returned is read, and a
			// later matching role overwrites per. With roles "admin clerk", where admin holds
			// available and clerk holds assignable, the result is assignable.
			for (int i = 0; i < ids.length; i++) {
				if (ss.contains(ids[i])) {
					Vector rolePermission = null;
					try {
						rolePermission = SecurityFactory.getInstance()
								.getPermissionManager()
								.getRolePermissionsByResourceID(
										new SecurityRoleImpl(ids[i]),"menu", appname+":"+menu.getName() );
					} catch (Exception e) {
						// A failing lookup is logged and that role is skipped, since
						// rolePermission stays null.
						LogFactory.getLog(SystemConfig.logCatagroy).error("",e );
					}
					if (rolePermission != null && !rolePermission.isEmpty()) {
						Permission permis = (Permission) rolePermission.get(0);
						if ("available".equalsIgnoreCase(permis.getID())) {
							per = new PermissionImpl(getResourceType().getID(), "available", "可见");
						} else if ("assignable".equalsIgnoreCase(permis.getID())) {
							per = new PermissionImpl(getResourceType().getID(), "assignable", "可分配");
						}
					}
				}
			}
			return per ;
		}else{
			return per ; 
		}
		
	}
	public Vector getUserUsingPermission(String secuityID) {
		// Runs the same checks as getRoleUsingPermission and returns null on the same early exits.
		// It differs by collecting one new permission per matching role, in the order of the
		// menu's role list, so duplicates can appear and no match gives an empty Vector.
		Permission per = null ;
		Vector per_v = new Vector() ;
		String appname = secuityID.substring(0,secuityID.indexOf(":")) ;
		String menuname = secuityID.substring(secuityID.indexOf(":")+1,secuityID.length()) ;
		MenuRepository repo = getRepository(appname);
		MenuBase menu = repo == null ? null : repo.getMenuFromAll(menuname);
		if (menu == null) {
			return null;
		}
		SecurityUser usr =  SecurityFactory.getInstance().getSecurityUser() ;
		SecurityRole [] sr = usr == null ? null : usr.getGrantedRoles() ;
		if(usr == null && sr == null){
			return null ;
		}
		String roles = menu.getRoles() ;
		if (roles ==null || roles.equals("")) {
			return null ;
		} 
		String[] ids = roles.split(" ");
		
		if(usr != null){
			for (int i = 0; i < ids.length; i++) {
				if (ids[i].equals(usr.getUsername()))
					return null;
			}
		}
		Org org1 =null;
		try {
			org1= 	OrgFactory.getOrgFactory().getOrg();
		} catch (Exception e) {
			ExcAct.doHandle(e);
		}
		if(org1 == null){
			return null ;
		}
		if(sr != null){
			Vector ss = new Vector() ;
			for (int i = 0; i < sr.length; i++) {
				ss.addElement(sr[i].getAuthority()) ;
			}
			for (int i = 0; i < ids.length; i++) {
				if (ss.contains(ids[i])) {
					Vector rolePermission = null;
					String resoureID = appname+":"+menu.getName() ;
					try {				
						rolePermission = SecurityFactory.getInstance()
								.getPermissionManager()
								.getRolePermissionsByResourceID(
										new SecurityRoleImpl(ids[i]),"menu", resoureID  );
					} catch (Exception e) {
						LogFactory.getLog(SystemConfig.logCatagroy).error("",e );
					}
					if (rolePermission != null && !rolePermission.isEmpty()) {
						Permission permis = (Permission) rolePermission.get(0);
						if ("available".equalsIgnoreCase(permis.getID())) {
							per = new PermissionImpl(getResourceType().getID(), "available", "可见");
							per_v.add(per) ;
						} else if ("assignable".equalsIgnoreCase(permis.getID())) {
							per = new PermissionImpl(getResourceType().getID(), "assignable", "可分配");
							per_v.add(per) ;
						}
					}
				}
			}
			return per_v ;
		}else{
			return per_v ; 
		}
	}
}
