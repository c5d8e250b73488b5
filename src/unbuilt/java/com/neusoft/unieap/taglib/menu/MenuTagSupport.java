/*
 * Base tag that supplies menu data and script wrappers to the menu tags. Menus come from the
 * current application config's repository, either the top level or the children of parentmenu.
 * getAllowedMenus keeps those that the PermissionsAdapter named by permission allows for the
 * current request, then sorts them. getChiefMenu picks the menu opened first, and getScriptBegin
 * and getScriptEnd bracket each emitted script block.
 */
package com.neusoft.unieap.taglib.menu;

import com.neusoft.unieap.comp.menu.MenuComponent;
import com.neusoft.unieap.comp.menu.MenuRepository;
import com.neusoft.unieap.comp.menu.PermissionsAdapter;
import com.neusoft.unieap.config.EAPConfigHelper;

import java.util.Arrays;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.tagext.TagSupport;

public class MenuTagSupport extends TagSupport {
	private PermissionsAdapter permissionAdapter = null;
	protected String parentmenu;

	protected String permission;
	public void setPermission(String permission) {
		this.permission = permission;
	}
	public String getPermission() {
		return permission;
	}
	
    public void setParentmenu(String parent) {
        parentmenu = parent;
    }

    public String getParentmenu() {
        return parentmenu;
    }
    
	protected PermissionsAdapter getPermissionsAdapter(String
			permissionName){
		return getRepository().getPermission(permissionName) ;
	}

	protected boolean isAllow(String permissionName, MenuComponent menu) {		
		return getPermissionsAdapter(permissionName).isAllowed((HttpServletRequest)pageContext.getRequest(), menu);
	}
	
	protected MenuRepository getRepository() {
		return EAPConfigHelper.getCurrentApplicationConfig(pageContext).menuRepository;
	}

	/**
	 * A null parent means the repository's top-level menus; otherwise the named menu's children
	 * are used.
	 */
	protected MenuComponent[] getMenus(String parent) {
		if (parent == null) {
			return getRepository().getMenus();
		} else {
			return getRepository().getMenuFromAll(parent).getMenuComponents();
		}
	}

    protected MenuComponent[] getAllowedMenus(String parent) {

		Vector vec = new Vector();
		MenuComponent[] oldMenus = getMenus(parent);
		MenuComponent[] newMenus = null;
		if (oldMenus != null) {
			for (int i = 0; i < oldMenus.length; i ++)
				if (isAllow(permission, oldMenus[i]))
					vec.addElement(oldMenus[i]);			
		}
		// An empty result is returned as null, not as an empty array, and callers test for null.
		if (vec.size() == 0) 
			return null;
		newMenus = new MenuComponent[vec.size()];
		for (int i = 0; i < newMenus.length; i ++)
			newMenus[i] = (MenuComponent)vec.elementAt(i);
		// Sorts by MenuComponent's natural order, so MenuComponent must be Comparable.
		Arrays.sort(newMenus);
		return newMenus;
	}	
	
	/**
	 * Returns the first menu whose chief is "true" in any case, else the first menu, and null for
	 * null or empty input.
	 */
	protected MenuComponent getChiefMenu(MenuComponent[] menus){
		if (menus != null && menus.length > 0){
			for (int i=0; i<menus.length; i=i+1){
				if (menus[i].getChief().equalsIgnoreCase("true"))
					return menus[i];	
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
