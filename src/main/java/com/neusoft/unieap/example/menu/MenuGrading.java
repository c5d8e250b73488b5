/*
 * Cuts an application's menu tree down to the items that the current user's roles may see.
 * getAllowedMenus records the app name and deep-copies that app's menu repository through Java
 * serialization, so pruning never changes the repository other callers share. It keeps each
 * top-level menu that isAllow accepts and prunes its descendants with getAllowedChildMenu. isAllow
 * checks each role granted to the current security user against the permissions adapter found by
 * name in the same app's repository. For that reason the app name must be stored by
 * getAllowedMenus before isAllow runs.
 */
package com.neusoft.unieap.example.menu;

import com.neusoft.unieap.comp.menu.MenuComponent;
import com.neusoft.unieap.comp.menu.MenuRepository;
import com.neusoft.unieap.comp.menu.PermissionsAdapter;
import com.neusoft.unieap.service.security.SecurityFactory;
import com.neusoft.unieap.service.security.providers.dao.SecurityRole;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.util.Arrays;
import java.util.Vector;

public class MenuGrading {

	private PermissionsAdapter permissionAdapter = null;

	protected String permission;

	protected String appname;

	private void setPermission(String permission) {
		this.permission = permission;
	}

	private String getPermission() {
		return permission;
	}

	private void setAppName(String appname) {
		this.appname = appname;
	}

	private String getAppName() {
		return appname;
	}

	/**
	 * The app must have a configuration, since getRepository yields null for an unknown app and
	 * the lookup on it then fails.
	 */
	protected PermissionsAdapter getPermissionsAdapter(String name) {
		String appname = getAppName();
		return MenuRepositoryUtil.getRepository(appname).getPermission(name);
	}

	/**
	 * 判断当前用户的角色是否被分配了指定的权限
	 * @param permissionName ：权限id
	 * @param menu ： 菜单项
	 */
	protected boolean isAllow(String permissionName, MenuComponent menu) {
		// Returns true on the first granted role the adapter allows for this menu; if the user has
		// no roles the loop is skipped and access is denied.
		SecurityRole[] sr = SecurityFactory.getInstance().getSecurityUser().getGrantedRoles();
		String rolename = null;
		for (int i = 0; i < sr.length; i++) {
			rolename = sr[i].getAuthority();
			//如果该角色被允许访问该菜单
			if (getPermissionsAdapter(permissionName).isAllowedByRole(rolename, menu))
				return true;
		}
		return false;
	}


	/**
	 * 根据指定的appname得到当前用户有权限的菜单
	 * @param appname ： 模块名
	 */
	public MenuComponent[] getAllowedMenus(String appname) {

		Vector vec = new Vector();
		setAppName(appname);
		MenuRepository repository = MenuRepositoryUtil.getRepository(appname);
		repository.getMenus();
		MenuRepository mrr = new MenuRepository();
		mrr.clearAll();
		
		try {
			
			// If cloning throws, the error is printed and mrr keeps the cleared repository built
			// above instead of a copy.
			mrr = (MenuRepository) deepClone(repository);
		} catch (OptionalDataException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		MenuComponent[] newMenus = mrr.getMenus();
		if (newMenus != null) {
			for (int i = 0; i < newMenus.length; i++) {
				if (isAllow(permission, newMenus[i])) {
					vec.addElement(getAllowedChildMenu(newMenus[i]));
				}
			}
		}

		newMenus = null;

		// When no top-level menu is allowed, the caller gets null rather than an empty array.
		if (vec.size() == 0)
			return null;
		MenuComponent[] resultMenus = new MenuComponent[vec.size()];

		for (int i = 0; i < resultMenus.length; i++) {
			resultMenus[i] = (MenuComponent) vec.elementAt(i);
		}
		// Sorting uses the natural ordering of the elements, so with two or more menus
		// MenuComponent must be Comparable.
		Arrays.sort(resultMenus);

		repository.getMenus();
		return resultMenus;
	}

	/**
	 * 从菜单树中删除没有权限的子菜单
	 * @param menu
	 */
	private MenuComponent getAllowedChildMenu(MenuComponent menu) {
		// Children are pruned in place on the menu passed in, and that same object is returned.
		MenuComponent allowedmenu = null;
		MenuComponent[] tempmenus = null;
		tempmenus = menu.getMenuComponents();

		for (int i = 0; i < tempmenus.length; i++) {

			//如果不是树的叶子结点
			if (!tempmenus[i].isLeaf()) {
				//对子节点迭代调用自身
				tempmenus[i] = getAllowedChildMenu(tempmenus[i]);
				if (!isAllow(permission, tempmenus[i]))
					menu.del(tempmenus[i]);
			}
			else {
				//如果该结点没有赋予菜单权限
				if (!isAllow(permission, tempmenus[i]))//如果没有此权限则把此菜单删除
					menu.del(tempmenus[i]);
			}
		}
		return menu;
	}
	
	/**
	 * The copy is made by writing the repository to an in-memory byte stream and reading it back,
	 * so the repository and all it refers to must be Serializable or writeObject throws.
	 */
	public Object deepClone(MenuRepository object)    throws IOException,OptionalDataException,ClassNotFoundException{
		//将对象写到流里
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		ObjectOutputStream oo = new ObjectOutputStream(bo);
		oo.writeObject(object);
		//新建ByteArrayInputStream
		ByteArrayInputStream bi = new ByteArrayInputStream(bo.toByteArray());
	    ObjectInputStream oi = new ObjectInputStream(bi);
	    //从流里读出Object
	    return (oi.readObject());
	  }
}
