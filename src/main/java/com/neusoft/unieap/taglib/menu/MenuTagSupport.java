/*
 * Shared base for menu tags. It reads the menu repository from the current application's
 * configuration through pageContext, takes the menus under the parentmenu attribute (or the top
 * level when that is null), and keeps only those that the permission adapter named by the
 * permission attribute allows, sorted. Filtering takes one of two paths: with organization config
 * enabled, all menu names are checked in one batch call under an application-name prefix;
 * otherwise each menu is checked on its own through isAllow. Subclasses choose a default menu with
 * getChiefMenu and wrap generated script with getScriptBegin and getScriptEnd.
 */
package com.neusoft.unieap.taglib.menu;

import com.neusoft.unieap.comp.menu.MenuComponent;
import com.neusoft.unieap.comp.menu.MenuRepository;
import com.neusoft.unieap.comp.menu.PermissionsAdapter;
import com.neusoft.unieap.config.EAPConfigHelper;
import com.neusoft.unieap.config.OrgnizationConfig;

import java.util.Arrays;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.tagext.TagSupport;

public class MenuTagSupport extends TagSupport{
	
    private PermissionsAdapter permissionAdapter = null;

	public void setPermission(String permission) {
		this.permission = permission;
	}

	public String getPermission() {
		return permission;
	}

	public void setParentmenu(String parent) {
		parentmenu=parent;
	}

	public String getParentmenu() {
		return parentmenu;
	}	
	
	protected String parentmenu;
	protected String permission;	

	/**
	 * The permission ID is passed through as given, so a null permission attribute reaches the
	 * repository lookup unchanged.
	 */
	protected PermissionsAdapter getPermissionsAdapter(String permissionID) {
		return getRepository().getPermission(permissionID);
	}
	
	protected boolean isAllow(String permissionID, MenuComponent menu) {
		return getPermissionsAdapter(permissionID).isAllowed((HttpServletRequest)pageContext.getRequest(), menu);
	}

	protected MenuRepository getRepository() {
        return EAPConfigHelper.getCurrentApplicationConfig(pageContext).menuRepository;
    }	
    
    /**
     * A null parent yields the repository's top-level menus; otherwise the named menu is looked up
     * across the whole repository and its children are returned.
     */
    protected MenuComponent[] getMenus(String parent) {
        if (parent==null) {
            return getRepository().getMenus();
        } else {
            return (getRepository().getMenuFromAll(parent)).getMenuComponents();
        }
    }

	/**
	 * Returns null rather than an empty array when getMenus gives null or nothing passes the
	 * check, so callers must test for null.
	 */
	protected MenuComponent[] getAllowedMenus(String parent) {
		Vector vec = new Vector();
		String[] allowedIDs = null;

		MenuComponent[] oldMenus = getMenus(parent);
		if (oldMenus != null){
			if (OrgnizationConfig.isEnabled) {
				// 1. get all menuIDs from oldMenus
				String menuIDs[] = new String[oldMenus.length];
				String appName = EAPConfigHelper.getCurrentApplicationName(pageContext.getSession());

				// Each ID is the application name, a colon and the menu name: application "crm"
				// with menu "orders" gives "crm:orders".
				for (int i = 0; i < oldMenus.length; i++)
					menuIDs[i] = new StringBuffer(String.valueOf(appName)).append(":").append(oldMenus[i].getName()).toString();	// prefix with applicationName

				// 2. check what menu in MenuIDs is allowed/hidden
				allowedIDs = getPermissionsAdapter(permission).getAllowedMenuIDs((HttpServletRequest)pageContext.getRequest(), menuIDs);

				if (allowedIDs != null) {
					// substring(appName.length() + 1) drops the name and its colon, so
					// "crm:orders" becomes "orders", which is then fetched from the whole
					// repository rather than taken from oldMenus.
					for (int i = 0; i < allowedIDs.length; i++)
						vec.addElement(getRepository().getMenuFromAll(allowedIDs[i].substring(appName.length() + 1)));	// strip applicationName prefix
				}
			} else {
				for (int i = 0; i < oldMenus.length; i++)
		    	    if (isAllow(permission, oldMenus[i]))
		    	        vec.addElement(oldMenus[i]);
			}
		}

		if (vec.size() == 0)
			return null;

		MenuComponent[] newMenus = new MenuComponent[vec.size()];
		for (int i = 0; i < newMenus.length; i ++){
			newMenus[i] = (MenuComponent)vec.elementAt(i);
		}
		// Sorts by MenuComponent's natural ordering, so the result does not follow the adapter's
		// or the repository's order.
		Arrays.sort(newMenus);
		return newMenus;
	}	
	
    /**
     * Returns the menu marked as chief, or the first menu if none is marked.
     */	
	protected MenuComponent getChiefMenu(MenuComponent[] menus){
		if(menus!=null && menus.length >0){
	        for(int i=0; i<menus.length; i++){
			    // Compared ignoring case, so "TRUE" also counts; the first match in array order
			    // wins.
			    if(menus[i].getChief().equalsIgnoreCase("true")){
				    return menus[i];
			    }
		    }
		    return menus[0];	        
        }
        return null;
	}	

	protected String getScriptBegin(){
		String script = "<script language=\"javascript\">\n";
		script = script.concat("<!--\n");	
		return script;
	}
	
	protected String getScriptEnd(){
		String script = "//-->\n";
		script = script.concat("</script>\n");	
		return script;
	}
}
