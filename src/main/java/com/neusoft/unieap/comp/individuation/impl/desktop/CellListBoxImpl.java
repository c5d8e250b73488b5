/*
 * Builds a list box's menu tree from the menu repository of the application named in the current
 * session. setTreeData walks the root menus, and addChildMenuNode recurses depth-first through
 * each menu's children. A menu and its subtree are added only when the menu passes a check, so a
 * rejected menu hides all its descendants. When OrgnizationConfig.isEnabled is set, the check is
 * the repository's permission object; otherwise accept matches the user's granted roles against
 * the menu.
 */
package com.neusoft.unieap.comp.individuation.impl.desktop;

import com.neusoft.unieap.comp.menu.MenuComponent;
import com.neusoft.unieap.comp.menu.MenuRepository;
import com.neusoft.unieap.config.EAPApplicationConfig;
import com.neusoft.unieap.config.EAPConfigHelper;
import com.neusoft.unieap.config.OrgnizationConfig;
import com.neusoft.unieap.config.ServletConfig;
import com.neusoft.unieap.service.security.SecurityFactory;
import com.neusoft.unieap.service.security.providers.dao.SecurityRole;
import com.neusoft.unieap.taglib.listbox.ListBoxData;
import com.neusoft.unieap.taglib.listbox.TreeNode;

import javax.servlet.http.HttpServletRequest;

public class CellListBoxImpl extends ListBoxData{
	public void setTreeData(HttpServletRequest request) {
		String appName = EAPConfigHelper.getApplicationName(request.getSession());
		MenuRepository menuRepository = getRepository(appName);
		MenuComponent[] rootMenus = menuRepository.getMenus();
		// The roles are read once per call and passed down the recursion, but only the role-based
		// branch uses them.
		SecurityRole[] securityRoles = SecurityFactory.getInstance().getSecurityUser().getGrantedRoles();
		int menuNum = rootMenus.length;
		for(int i=0;i<menuNum;i++) {
			MenuComponent menu = rootMenus[i];
			if(OrgnizationConfig.isEnabled) {
				if(menuRepository.getPermission(null).isAllowed(request, menu)) {
					String parent = menu.getParentName();
					// A null parent name becomes an empty string, so each TreeNode gets a non-null
					// parent key. The node is added before its children, giving
					// parent-before-child order.
					if(parent == null) parent = "";
					addTreeNode(new TreeNode(menu.getName(),parent,menu.getTitle(request, appName)));
					addChildMenuNode(menu,securityRoles,menuRepository,request,appName);
				}
			} else {
				if(accept(menu,securityRoles)){
					String parent = menu.getParentName();
					if(parent == null) parent = "";
					addTreeNode(new TreeNode(menu.getName(),parent,menu.getTitle(request, appName)));
					addChildMenuNode(menu,securityRoles,menuRepository,request,appName);
				}
			}
		}
	}

	private void addChildMenuNode(MenuComponent parentMenu,SecurityRole[] securityRoles, MenuRepository repository,HttpServletRequest request,String appName) {
		MenuComponent[] childMenus = parentMenu.getMenuComponents();
		if(childMenus.length == 0)return;
		for(int i=0;i<childMenus.length;i++) {
			MenuComponent menu = childMenus[i];
			if(OrgnizationConfig.isEnabled) {
				if(repository.getPermission(null).isAllowed(request, menu)){
					String parent = menu.getParentName();
					if(parent == null) parent = "";
					addTreeNode(new TreeNode(menu.getName(),parent,menu.getTitle(request, appName)));
					addChildMenuNode(menu,securityRoles,repository,request,appName);
				}
			} else {
				if(accept(menu,securityRoles)){
					String parent = menu.getParentName();
					if(parent == null) parent = "";
					addTreeNode(new TreeNode(menu.getName(),parent,menu.getTitle(request, appName)));
					addChildMenuNode(menu,securityRoles,repository,request,appName);
				}
			}
		}
	}

	/**
	 * Returns true at the first granted role whose authority the menu contains. With roles {A, B}
	 * and a menu holding B, A is checked, then B matches. An empty role array gives false, so that
	 * user sees no menus in this mode.
	 */
	private boolean accept(MenuComponent menu,SecurityRole[] securityRoles){
		boolean result = false ;
		int roleNum = securityRoles.length ;
		for(int j=0;j<roleNum;j++){
			String roleName = securityRoles[j].getAuthority();
			if(menu.isContainRole(roleName)){
				result = true ; 
				break ;
			}
		}
		return result;
	}
	private MenuRepository getRepository(String appname) {
		// The lookup key is "/" followed by the application name, so "crm" becomes "/crm". Null is
		// returned when no configuration is found for that key.
		EAPApplicationConfig config = EAPConfigHelper.getApplicationConfig(
								ServletConfig.servlet.getServletContext(),
								new StringBuffer("/")
										.append(appname)
										.toString());
		if (config == null)
			return null;
		else
			return config.menuRepository;
	}
}
