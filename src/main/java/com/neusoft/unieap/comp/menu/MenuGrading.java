/*
 * Cuts an application's menu tree down to the menus the current security user may see.
 * getAllowedMenus deep-copies the application's repository through Java serialization, so
 * deletions do not touch the shared repository. It keeps each top-level menu that any granted role
 * passes, then prunes that menu's descendants recursively. The permission adapter is looked up by
 * the permission text in the repository of the application name that getAllowedMenus stores, so
 * permission must be set before the call.
 */
package com.neusoft.unieap.comp.menu;

import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.service.security.SecurityFactory;
import com.neusoft.unieap.service.security.providers.dao.SecurityRole;

import java.util.Arrays;
import java.util.Vector;

import org.apache.commons.logging.LogFactory;

public class MenuGrading {
	private PermissionsAdapter permissionAdapter = null;

	public MenuGrading() {

	}

	/**
	 * 权限值。
	 */
	protected String permission;

	/**
	 * 应用程序名称。
	 */
	protected String appname;


	/**
	 * 设置权限的文本值。
	 *
	 * @param permission
	 *            权限的文本值。
	 */
	public void setPermission(String permission) {
		this.permission = permission;
	}

	public String getPermission() {
		return permission;
	}

	/**
	 * 设置权限对应的代理的应用程序名称.
	 *
	 * @param appname
	 *            应用程序名。
	 */
	private void setAppName(String appname) {
		this.appname = appname;
	}

	/**
	 * 获得权限对应的代理的应用程序名称.
	 *
	 * @return appname 应用程序名。
	 */
	private String getAppName() {
		return this.appname;
	}

	/**
	 * 获得permission属性值所对应的权限适配器。
	 *
	 * @param permission
	 *            权限的文本值。
	 * @return 文本值对应的权限适配器。
	 */
	protected PermissionsAdapter getPermissionsAdapter(String permission) {
		String appname = getAppName();
		MenuRepository repository = MenuRepositoryUtil
				.getRepository(appname);
		return repository.getPermission(permission);
	}

	/**
	 * 根据对应的权限适配器，判断当前角色拥有参数指定的角色。
	 *
	 * @param permission
	 *            权限的文本值。
	 * @param menu
	 *            需要判断当前用户是否具有权限的菜单节点。
	 * @return 角色拥有参数指定的角色。
	 */
	protected boolean isAllow(String permission, MenuComponent menu) {
		// Asks the adapter once per granted role and returns true at the first allowed role; a
		// user with no granted roles is allowed nothing.
		SecurityRole[] gas = SecurityFactory.getInstance().getSecurityUser().getGrantedRoles();
		String roleName = null;
		for (int i = 0; i < gas.length; i++) {
			roleName = (gas[i]).getAuthority();
			if(getPermissionsAdapter(permission).isAllowedByRole(roleName,menu))
				return true;
		}
		return false;
	}

	/**
	 * 判断当前用户具有权限的树节点。
	 *
	 * @param appname
	 *            应用程序名。
	 * @return 当前用户具有权限的顶层菜单。
	 */
	public MenuComponent[] getAllowedMenus(String appname) {
		Vector allowedMenus = new Vector();
		setAppName(appname);
		MenuRepository repository = MenuRepositoryUtil
				.getRepository(appname);
		MenuRepository newRepository = new MenuRepository();
		// This repository is replaced by the clone below; if cloning throws, the error is logged
		// and this fresh repository stays in use.
		newRepository.clearAll();
		try{
			newRepository = (MenuRepository)this.deepClone(repository);
		}catch(java.io.OptionalDataException oe){
			LogFactory.getLog(SystemConfig.logCatagroy).error("",oe);
		}catch(java.io.IOException oe){
			LogFactory.getLog(SystemConfig.logCatagroy).error("",oe);
		} catch (ClassNotFoundException e) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
		}
		MenuComponent[] tempmenus = newRepository.getMenus();
		if (tempmenus != null) {
			for (int i = 0; i < tempmenus.length; i++) {
				//判断顶层节点是否拥有权限
				if (isAllow(permission, tempmenus[i])) {
					//继续判断其静子的子节点是否拥有权限
							allowedMenus.addElement(getAllowedChildMenu(tempmenus[i]));
				}
			}
		}
		MenuComponent[] menus = new MenuComponent[allowedMenus.size()];
		for (int i = 0; i < menus.length; i++) {
			menus[i] = (MenuComponent)allowedMenus.elementAt(i);
		}
		// Sorts the allowed top-level menus by order, the same way child menus are sorted.
		Arrays.sort(menus);
		return menus;
	}

	/**
	 * 判断当前用户具有权限的树节点。
	 * @param menu
	 *            菜单节点。
	 * @return 去掉无权限子节点后的菜单节点。
	 */
	private MenuComponent getAllowedChildMenu(MenuComponent menu) {
		// Walks children bottom-up. A non-leaf child is pruned first and then deleted if not
		// allowed; a leaf is deleted if not allowed. Deletions change only the menu's list, not
		// the separate sorted array being looped over.
		MenuComponent allowedmenu = null;
		MenuComponent[] tempmenus =  null;
			tempmenus = menu.getMenuComponents();
			for (int i = 0; i < tempmenus.length; i++) {
				if (!tempmenus[i].isLeaf()) {
					// getAllowedChildMenu returns its argument, so this assignment keeps the same
					// node.
					tempmenus[i] = getAllowedChildMenu(tempmenus[i]);
					if (!isAllow(permission, tempmenus[i]))
						menu.del(tempmenus[i]);
				} else {
					if (!isAllow(permission, tempmenus[i]))
						menu.del(tempmenus[i]);
				}
		}

		return menu;
	}

	/**
	 * A serialize-and-read round trip that needs the whole repository graph to be Serializable. It
	 * returns new copies of every node, parent links included.
	 */
	public Object deepClone(MenuRepository repository) throws java.io.IOException,java.io.OptionalDataException
	,java.lang.ClassNotFoundException{
		//将对象写到流里
		java.io.ByteArrayOutputStream bo=new java.io.ByteArrayOutputStream();
		java.io.ObjectOutputStream oo=new java.io.ObjectOutputStream(bo);
		oo.writeObject(repository);

		//从流里读出来
		java.io.ByteArrayInputStream bi=new java.io.ByteArrayInputStream(bo.toByteArray());
		java.io.ObjectInputStream oi=new java.io.ObjectInputStream(bi);
		return(oi.readObject());
	}
}
