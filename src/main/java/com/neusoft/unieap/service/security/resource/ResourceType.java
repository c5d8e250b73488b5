/*
 * Contract for a resource type: an ID and display text.
 */
package com.neusoft.unieap.service.security.resource;

public interface ResourceType {
	public String getID();

	public String toString();
}
