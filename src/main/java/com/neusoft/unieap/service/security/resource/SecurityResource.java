/*
 * Securable item exposing an ID, display text and parent ID.
 */
package com.neusoft.unieap.service.security.resource;

public interface SecurityResource {
	public String getID();

	public String toString();
	
	public String getParentID();
	
}
