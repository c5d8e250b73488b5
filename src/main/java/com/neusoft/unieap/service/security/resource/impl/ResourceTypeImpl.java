/*
 * A serializable pair of resource type ID and name: getID gives the ID, and toString gives the
 * name.
 */
package com.neusoft.unieap.service.security.resource.impl;

import com.neusoft.unieap.service.security.resource.ResourceType;

import java.io.Serializable;

/**
 * 资源类型实现
 */
public class ResourceTypeImpl implements ResourceType, Serializable {
	String ID;

	String name;

	public ResourceTypeImpl(String ID, String name) {
		this.ID = ID;
		this.name = name;
	}

	public String getID() {
		return ID;
	}

	public String toString() {
		return name;
	}
}
