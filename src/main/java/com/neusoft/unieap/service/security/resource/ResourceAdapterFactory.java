/*
 * Looks up resource adapters and resource types by a type ID string, using two maps that must be
 * injected through the setters before any lookup. getResourcesByTypeID hands off to the adapter
 * found for that ID.
 */
package com.neusoft.unieap.service.security.resource;

import com.neusoft.unieap.service.security.resource.adapters.ResourceAdapter;

import java.util.Map;
import java.util.Vector;

public class ResourceAdapterFactory {

	private Map resourceAdapterMap;

	private Map resourceTypeMap;

	public Vector getResourcesByTypeID(String resourceTypeID) {
		// If no adapter is mapped to the ID, getAdapter returns null and this call then throws
		// NullPointerException.
		return getAdapter(resourceTypeID).getResources();
	}

	public Map getResourceTypes() {
		return resourceTypeMap;
	}

	public ResourceType getResourceTypeByID(String resourceTypeID) {
		return (ResourceType) resourceTypeMap.get(resourceTypeID);
	}

	public ResourceAdapter getAdapter(String resourceTypeID) {
		return (ResourceAdapter) resourceAdapterMap.get(resourceTypeID);
	}

	public void setResourceAdapterMap(Map resourceAdapterMap) {
		this.resourceAdapterMap = resourceAdapterMap;
	}

	public void setResourceTypeMap(Map resourceTypeMap) {
		this.resourceTypeMap = resourceTypeMap;
	}

}
