/*
 * Decides menu visibility by role name or by the current request, switching between two schemes on
 * the new-module flag. The old scheme matches names against the menu's space-separated role
 * string. The new scheme asks the security permission manager or the menu resource adapter about
 * the resource "appName:menuName". A role check allows a menu when it or any descendant is
 * allowed, while a request check looks only at the given menu. MenuRepository.getPermission
 * creates instances by reflection and sets the repository reference.
 */
package com.neusoft.unieap.comp.menu;

import com.neusoft.unieap.bl.context.AppContext;
import com.neusoft.unieap.bl.context.AppContextContainer;
import com.neusoft.unieap.config.EAPConfigHelper;
import com.neusoft.unieap.config.OrgConfig;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.service.org.Person;
import com.neusoft.unieap.service.security.SecurityFactory;
import com.neusoft.unieap.service.security.authorization.Permission;
import com.neusoft.unieap.service.security.providers.dao.SecurityRole;
import com.neusoft.unieap.service.security.providers.dao.SecurityRoleImpl;

import java.io.Serializable;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.LogFactory;

public class RolesPermissionsAdapter implements PermissionsAdapter, Serializable {

	private MenuRepository menuRepository;

	public boolean isAllowedByRole(String roleName, MenuComponent menuComponent) {
		if(!"true".equals(OrgConfig.Enabled_NEW_MODULE))
			return isAllowedByRole_old(roleName,menuComponent);
		else
			return isAllowedByRole_new(roleName,menuComponent);
	}
	/**
	 * Roles are split on whitespace and compared exactly and case-sensitively. Example: roles
	 * "admin clerk" and roleName "clerk" gives true. Children are checked through the public
	 * dispatcher, so they are judged under the same flag.
	 */
	private boolean isAllowedByRole_old(String roleName,
			MenuComponent menuComponent){
        if(menuComponent.getRoles()!=null){
            String[] allowedRoles = StringUtils.split(menuComponent.getRoles());
            for (int i = 0; i < allowedRoles.length; i++) {
              if (allowedRoles[i].equals(roleName)) {
                return true;
              }
            }
        }
        MenuComponent children[] = menuComponent.getMenuComponents();
        if (children != null && children.length > 0) {
          for (int i = 0; i < children.length; i++) {
            if (isAllowedByRole(roleName, children[i]))
              return true;
          }
          return false;
        } else {
          return false;
        }

	}
	
	/**
	 * The application name comes from the AppContext, or is empty without one, giving ":menuName".
	 * A failed lookup is logged and only this menu counts as not allowed; its children are still
	 * checked. "assignable" always allows, but "available" allows only when permissions are not
	 * distinguished. So with distinguished permissions, "available" falls through to the children.
	 */
	private boolean isAllowedByRole_new(String roleid,
			MenuComponent menuComponent){
		AppContext context = AppContextContainer.getAppContext();
		String appname = "";
		if (context != null) {
			appname = context.getApplicationName();
		}
		 java.util.Vector rolePermission = null;
         try {
             rolePermission = SecurityFactory.getInstance().getPermissionManager().
                                                getRolePermissionsByResourceID(new SecurityRoleImpl(roleid), "menu", appname + ":" + menuComponent.getName());
         } catch (Exception e) {
           LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
         }
		if (rolePermission != null && rolePermission.size() > 0) {
           Permission per = (Permission) rolePermission.get(0);
           if ("assignable".equals(per.getID())||
               (!OrgConfig.MENU_PERMISSION_DISTINGUISHED && 
                "available".equals(per.getID()))) {
             return true;
           }
         }
      MenuComponent children[] = menuComponent.getMenuComponents();
      if (children != null && children.length > 0) {
        for (int i = 0; i < children.length; i++) {
          if (isAllowedByRole(roleid, children[i]))
            return true;
        }
        return false;
      } else {
        return false;
      }
      
   }

	public boolean isAllowed(HttpServletRequest request,
			MenuComponent menuComponent) {
		if(!"true".equals(OrgConfig.Enabled_NEW_MODULE))
			return isAllowed_old(request,menuComponent);
		else
			return isAllowed_new(request,menuComponent);
	}
	
	/**
	 * The roles of the two IDs are reversed from the role check: "available" always allows, and
	 * "assignable" allows only when permissions are not distinguished. A null or empty result
	 * gives false.
	 */
	private boolean isAllowed_new(HttpServletRequest request,
			MenuComponent menuComponent) {
		 
		 Vector elements=SecurityFactory.getInstance().getResourceAdapterFactory().getAdapter("menu").getUserUsingPermission(EAPConfigHelper.getApplicationName(request.getSession())+":"+menuComponent.getName());
		 Vector elementsIDs=new Vector();
		 if(elements!=null){
			 for(int i=0;i<elements.size();i++) {
				 Permission temp=(Permission)elements.get(i);
				 elementsIDs.add(temp.getID());
			 }
		 
			if (elementsIDs != null && elementsIDs.size() > 0) {
				if(elementsIDs.contains("available"))
					return true;
				else if(!OrgConfig.MENU_PERMISSION_DISTINGUISHED && 
						elementsIDs.contains("assignable"))
					return true;
			}
		 }
		 return false;
	}
	
	/**
	 * Returns false when neither user info nor granted roles exist, when granted roles are null,
	 * or when the menu has no role string. Example: roles "r1 r2" and granted authorities {r2}
	 * gives true.
	 */
	private boolean isAllowed_old(HttpServletRequest request,
			MenuComponent menuComponent) {
		Person usr = EAPConfigHelper.getUserInfo(request);
		SecurityRole sr[] = SecurityFactory.getInstance()
				.getSecurityUser().getGrantedRoles();
		if (usr == null && sr == null)
			return false;

		String roles = menuComponent.getRoles();
		if (roles == null || roles.equals("")) {
			return false;
		}

		String ids[] = roles.split(" ");
		if (sr != null) {
			Vector secroleVec = new Vector();
			for (int i = 0; i < sr.length; i++) {
				secroleVec.addElement(sr[i].getAuthority());
			}

			for (int i = 0; i < ids.length; i++) {
				if (secroleVec.contains(ids[i]))
					return true;
			}
		} else {
			return false;
		}

		return false;
	}

	/**
	 * Returns null for every input; no filtering is done here.
	 */
	public String[] getAllowedMenuIDs(HttpServletRequest request,
			String[] menuCompIDs) {
		return null;
	}

	public MenuRepository getMenuRepository() {
		return menuRepository;
	}

	public void setMenuRepository(MenuRepository menuRepository) {
		this.menuRepository = menuRepository;
	}

}
