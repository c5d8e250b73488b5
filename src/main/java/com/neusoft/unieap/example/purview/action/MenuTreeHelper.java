/*
 * Bean that a menu-tree page reads, carrying the role, role name and application name set by the
 * view action and a page-permission flag fixed at construction. getMenuTree calls initTree on the
 * held repository and then wraps in a new Vector the result of buildTree for the repository's
 * menus, with root variable "root" at level 0, so each call runs both steps again.
 */
package com.neusoft.unieap.example.purview.action;

import com.neusoft.unieap.comp.menu.MenuRepository;

import java.util.Vector;

/**
 * 权限配置页面的菜单树：角色、应用名和菜单树脚本行
 */
public class MenuTreeHelper {

	private MenuRepository repository;

	// 是否按页面配置权限
	private boolean pagePurview;

	private String role;

	private String roleName;

	private String appname;

	public MenuTreeHelper(MenuRepository repository) {
		this(repository, false);
	}

	public MenuTreeHelper(MenuRepository repository, boolean pagePurview) {
		this.repository = repository;
		this.pagePurview = pagePurview;
	}

	public boolean isPagePurview() {
		return pagePurview;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getAppname() {
		return appname;
	}

	public void setAppname(String appname) {
		this.appname = appname;
	}

	/**
	 * 菜单树的脚本行，根节点变量为root
	 */
	public Vector getMenuTree() {
		repository.initTree();
		return new Vector(repository.buildTree(repository.getMenus(), "root", 0));
	}
}
