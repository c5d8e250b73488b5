/*
 * Holds a permission's resource type ID, ID and display name, all fixed by the constructor.
 */
package com.neusoft.unieap.service.security.resource.impl;

import com.neusoft.unieap.service.security.authorization.Permission;

import java.io.Serializable;

public class PermissionImpl implements Permission, Serializable {
	String resourceTypeID;

	String ID;

	String name;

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
	 * Returns the display name rather than the ID.
	 */
	public String toString() {
		return name;
	}
}
