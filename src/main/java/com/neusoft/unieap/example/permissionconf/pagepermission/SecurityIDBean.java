/*
 * Holds one controlled ID and the page it was found on, both fixed at construction, plus a
 * permission that stays null until setPermission is called; MenuToJsp.getIDFromJsp fills page with
 * application name plus web path.
 */
package com.neusoft.unieap.example.permissionconf.pagepermission;

/**
 * JSP页面中一个受控资源的ID、所在页面及其在某角色下的权限
 */
public class SecurityIDBean {

	private String ID;

	private String page;

	private String permission;

	public SecurityIDBean(String id, String page) {
		this.ID = id;
		this.page = page;
	}

	public String getID() {
		return ID;
	}

	public String getPage() {
		return page;
	}

	public String getPermission() {
		return permission;
	}

	public void setPermission(String permission) {
		this.permission = permission;
	}
}
