/*
 * Records one grant as plain strings: role id and role type, resource id and resource type,
 * authority type, a dimension constraint, a circumstance id and a description. Objects are told
 * apart by the separate id field, which no constructor sets. A freshly built grant therefore
 * equals only itself until setId is called.
 */
package com.neusoft.unieap.service.orgnization.model;

import java.io.Serializable;

/**
 * Grants a resource to a role.
 */
public class ResourceAuthority implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String roleId;

	private String roleType;

	private String resourceId;

	private String resourceType;

	private String authorityType;

	private String circumstanceID;

	private String dimensionConstraint;

	private String description;

	public ResourceAuthority() {
	}

	/**
	 * Arguments arrive as role id, role type, resource id, resource type, authority type,
	 * dimension constraint, description, circumstance id. This differs from the field order above,
	 * and callers passing strings by position must follow it.
	 */
	public ResourceAuthority(String roleId, String roleType, String resourceId, String resourceType, String authorityType, String dimensionConstraint, String description, String circumstanceID) {
		this.roleId = roleId;
		this.roleType = roleType;
		this.resourceId = resourceId;
		this.resourceType = resourceType;
		this.authorityType = authorityType;
		this.dimensionConstraint = dimensionConstraint;
		this.description = description;
		this.circumstanceID = circumstanceID;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleType() {
		return roleType;
	}

	public void setRoleType(String roleType) {
		this.roleType = roleType;
	}

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public String getResourceType() {
		return resourceType;
	}

	public void setResourceType(String resourceType) {
		this.resourceType = resourceType;
	}

	public String getAuthorityType() {
		return authorityType;
	}

	public void setAuthorityType(String authorityType) {
		this.authorityType = authorityType;
	}

	public String getCircumstanceID() {
		return circumstanceID;
	}

	public void setCircumstanceID(String circumstanceID) {
		this.circumstanceID = circumstanceID;
	}

	public String getDimensionConstraint() {
		return dimensionConstraint;
	}

	public void setDimensionConstraint(String dimensionConstraint) {
		this.dimensionConstraint = dimensionConstraint;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int hashCode() {
		return id == null ? System.identityHashCode(this) : id.hashCode();
	}

	/**
	 * Two grants with identical role and resource fields but different ids are unequal, and two
	 * with the same id are equal whatever their other fields hold.
	 */
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		ResourceAuthority other = (ResourceAuthority) obj;
		// without a key only the same instance is equal
		return id != null && id.equals(other.id);
	}

}
