/*
 * Describes one controlled page element by id, security id, application, menu name and title, url,
 * input type and status, and points to the ResourceAuthority attached to it. Only the id matters
 * for equals and hashCode.
 */
package com.neusoft.unieap.service.orgnization.model;

import java.io.Serializable;

/**
 * A page element under security control and its authority.
 */
public class PageResource implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String securityID;

	private String appName;

	private String menuName;

	private String menuTitle;

	private String url;

	private String inputType;

	private String status;

	/**
	 * A single reference, null until setResourceAuthority is called; nothing here keeps the
	 * authority's resourceId in step with this id.
	 */
	private ResourceAuthority resourceAuthority;

	public PageResource() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSecurityID() {
		return securityID;
	}

	public void setSecurityID(String securityID) {
		this.securityID = securityID;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getMenuName() {
		return menuName;
	}

	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}

	public String getMenuTitle() {
		return menuTitle;
	}

	public void setMenuTitle(String menuTitle) {
		this.menuTitle = menuTitle;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getInputType() {
		return inputType;
	}

	public void setInputType(String inputType) {
		this.inputType = inputType;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public ResourceAuthority getResourceAuthority() {
		return resourceAuthority;
	}

	public void setResourceAuthority(ResourceAuthority resourceAuthority) {
		this.resourceAuthority = resourceAuthority;
	}

	public int hashCode() {
		// The hash follows the id when one is present, so an instance placed in a HashSet before
		// setId may not be found after the id is assigned.
		return id == null ? System.identityHashCode(this) : id.hashCode();
	}

	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// Because of the exact-class check, a subclass instance never equals a plain PageResource,
		// even with the same id.
		if (obj == null || getClass() != obj.getClass())
			return false;
		PageResource other = (PageResource) obj;
		// without a key only the same instance is equal
		return id != null && id.equals(other.id);
	}

}
