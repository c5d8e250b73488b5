/*
 * A serializable resource node with an ID, a display name and a parent ID, and toString gives the
 * name. ResourceTreeHelper links the nodes by matching each parent ID against the IDs of other
 * nodes.
 */
package com.neusoft.unieap.service.security.resource.impl;

import com.neusoft.unieap.service.security.resource.SecurityResource;

import java.io.Serializable;

/**
 * 安全资源实现：ID、名称与上级资源ID（根节点为null）
 */
public class SecurityResourceImpl implements SecurityResource, Serializable {
	String ID;

	String name;

	String parentID;

	public SecurityResourceImpl(String ID, String name, String parentID) {
		this.ID = ID;
		this.name = name;
		this.parentID = parentID;
	}

	public String getID() {
		return ID;
	}

	public String getParentID() {
		return parentID;
	}

	public String toString() {
		return name;
	}
}
