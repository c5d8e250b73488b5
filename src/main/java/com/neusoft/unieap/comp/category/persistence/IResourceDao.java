/*
 * Declares access to resources: lookup by id, adding and deleting, and listing by resource type,
 * by an id array, by category or all at once, with each listing also offered with start and limit
 * arguments, plus reading the resource attribute names.
 */
package com.neusoft.unieap.comp.category.persistence;

import com.neusoft.unieap.comp.category.model.base.IResource;

import java.util.Collection;

public interface IResourceDao{

	public IResource getResourceById(String id);

	public boolean addResource(IResource resource);

	public boolean deleteResource(String resourceid);

	public Collection getResources(String resourceType, int start, int limit);

	public Collection getResources(String resourceType);

	public Collection getResources(String[] ids);

	public Collection getResources(String[] ids, int start, int limit);

	public Collection getChildrenResources(String categoryid);

	public Collection getChildrenResources(String categoryid, int start, int limit);

	public Collection getAllResources();

	public Collection getAllResources(int start, int limit);

	public String[] getAttributesNames();

}
