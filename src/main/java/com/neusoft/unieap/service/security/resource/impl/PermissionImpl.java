/*
 * Holds a permission's resource type ID, ID and display name, with equality and hashing based only
 * on the ID, case ignored.
 */
package com.neusoft.unieap.service.security.resource.impl;

import com.neusoft.unieap.service.security.authorization.Permission;

import java.io.Serializable;
import java.util.Locale;

/**
 * 权限对象实现
 * 
 */
public class PermissionImpl implements Permission, Serializable {
	String resourceTypeID;

	String ID;

	String name;

	/**
	 * @param resourceTypeID
	 *            权限所属资源类型ID
	 * @param ID
	 *            权限ID
	 * @param name
	 *            权限名称
	 */
	public PermissionImpl(String resourceTypeID, String ID, String name) {
		this.resourceTypeID = resourceTypeID;
		this.ID = ID;
		this.name = name;
	}

	public String getResourceTypeID() {
		return resourceTypeID;
	}

	public String getID() {
		return ID;
	}

	/**
	 * Returns the display name, not the ID.
	 */
	public String toString() {
		return name;
	}

	/**
	 * Resource type is ignored, so IDs "Read" and "READ" match across types.
	 */
	public boolean equals(Object obj) {
		if (this.getID().equalsIgnoreCase(((Permission) obj).getID()))
			return true;
		else
			return false;
	}

	/**
	 * Folding case under the root locale keeps equal IDs hashing alike: "Read" and "READ" both
	 * hash as "read".
	 */
	public int hashCode() {
		return this.getID().toUpperCase(Locale.ROOT).toLowerCase(Locale.ROOT).hashCode();
	}
}
