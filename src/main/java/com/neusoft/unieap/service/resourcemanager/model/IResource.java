/*
 * Serializable resource with an ID, a type and child resources; the cache interceptor uses ID and
 * type when caching it.
 */
package com.neusoft.unieap.service.resourcemanager.model;

import java.io.Serializable;
import java.util.List;

public interface IResource extends Serializable {
	public String getID();

	public String getType();

	public List getChildren();
}
