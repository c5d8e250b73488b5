/*
 * Value object for one controlled resource found in a JSP page; its fields are set once by the
 * constructor.
 */
package com.neusoft.unieap.manager.permissionconf.pagepermission;

/**
 * JSP页面中的一个受控资源：ID名、所在页面（应用名+页面路径）及控件类型
 */
public class SecurityIDBean {

	private String idName;

	private String url;

	private String moduleType;

	public SecurityIDBean(String idName, String url, String moduleType) {
		this.idName = idName;
		this.url = url;
		this.moduleType = moduleType;
	}

	/**
	 * 资源ID，与页面标签所查的 servletPath + ":" + securityid 相同（单应用时url已以"/"开头）
	 */
	public String getID() {
		// A slash is added only when url lacks one: url crm/pages/a.jsp with idName save gives
		// /crm/pages/a.jsp:save.
		return new StringBuffer(url.startsWith("/") ? "" : "/").append(url).append(":").append(idName).toString();
	}

	public String getIdName() {
		return idName;
	}

	public String getUrl() {
		return url;
	}

	public String getModuleType() {
		return moduleType;
	}
}
