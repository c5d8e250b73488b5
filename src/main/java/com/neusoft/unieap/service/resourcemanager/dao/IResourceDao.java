/*
 * Contract for storing resources: save, update and delete, ordering among siblings, tree lookups
 * by parent or root, and paged listing with optional filtering by resource properties.
 */
package com.neusoft.unieap.service.resourcemanager.dao;

import com.neusoft.unieap.service.resourcemanager.exception.ResourceException;
import com.neusoft.unieap.service.resourcemanager.model.IResource;

import java.util.List;

public interface IResourceDao {
	
	public void saveResource(IResource resource);

	public void removeResource(String[] id);

	public void updateResource(IResource resource);

	/**
	 * The neighbouring resource is passed in by the caller: the one before for moveUp, the one
	 * after for moveDown.
	 */
	public void moveUp(IResource reource, IResource preresource);

	public void moveDown(IResource resource, IResource afterresource);

	public void dragAndDrop(IResource sourceresource, String destresourceid) throws ResourceException;

	public IResource getResourceByID(String id) throws ResourceException;

	public List getResourcesByParentID(String parentid) throws ResourceException;

	public List getResourcesByRootID(String rootid) throws ResourceException;

	public List init() throws ResourceException;

	/**
	 * Each paged list has a matching count method that takes the same filter without start and
	 * length, so a caller can compute totals for paging.
	 */
	public List getPagedResources(int start, int length) throws ResourceException;

	public long getPagedResourceNumbers() throws ResourceException;

	public List filterByResourceProperty(IResource resource, int start, int length) throws ResourceException;

	public long filterByResourcePropertyNumbers(IResource resource) throws ResourceException;
}
