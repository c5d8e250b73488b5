/*
 * Base class for tree-shaped resources. It forwards lookup, parent and root queries, moves,
 * drag-and-drop, save, update and removal to the IResourceDao set by setResourceDao. The
 * table-only paging and filter methods are stubbed to return null or 0. Subclasses must still
 * implement getResourceFromRequest and getPropertyMapFromResource. setResourceDao must run before
 * any forwarding method.
 */
package com.neusoft.unieap.service.resourcemanager.service.impl;

import com.neusoft.unieap.service.resourcemanager.dao.IResourceDao;
import com.neusoft.unieap.service.resourcemanager.exception.ResourceException;
import com.neusoft.unieap.service.resourcemanager.model.IResource;
import com.neusoft.unieap.service.resourcemanager.service.IResourceService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public abstract class AbstractTreeResourceService implements
        IResourceService {

    private IResourceDao resourceDao;

    public void setResourceDao(IResourceDao resourceDao) {
        this.resourceDao = resourceDao;
    }

    public IResourceDao getResourceDao() {
        return resourceDao;
    }

    /**
     * Returns null, not an empty list; callers shared with table services must check for it.
     */
    public List getPagedResources(int start, int limit)
            throws ResourceException {
        
        //采用树型结构时,此方法不用
        return null;
    }

    /**
     * The arguments are ignored and the result is always null.
     */
    public List filterByResourceProperty(IResource resource, int start,
            int limit) throws ResourceException {
        
        //采用树型结构时,此方法不用
         return null;
    }

    public List init() throws ResourceException {
        
        return resourceDao.init();
    }

    public void dragAndDrop(IResource dragedResource, String targetResourceID)
            throws ResourceException {
        
        // Only the target's ID is passed; the DAO works out the new position from it.
        resourceDao.dragAndDrop(dragedResource, targetResourceID);
    }

    public IResource getResourceByID(String resourceID)
            throws ResourceException {
        
        return resourceDao.getResourceByID(resourceID);
    }

    public List getResourcesByParentID(String parentID)
            throws ResourceException {
        
        return resourceDao.getResourcesByParentID(parentID);
    }

    /**
     * Always 0, so a pager built on it shows no records.
     */
    public long filterByResourcePropertyNumbers(IResource resource)
            throws ResourceException {
        //采用树型结构时,此方法不用
        return 0;
    }

    public long getPagedResourceNumbers() throws ResourceException {
        //采用树型结构时,此方法不用
        return 0;
    }

    public List getResourcesByRootID(String rootID) throws ResourceException {
        return resourceDao.getResourcesByRootID(rootID);
    }

    /**
     * The two resources reach the DAO in the order received; these parameter names differ from the
     * interface's tempResource and modifyResource.
     */
    public void moveDown(IResource dragedResource, IResource targetResource)
            throws ResourceException {
        resourceDao.moveDown(dragedResource, targetResource);

    }

    public void moveUp(IResource dragedResource, IResource targetResource)
            throws ResourceException {
        resourceDao.moveUp(dragedResource, targetResource);
    }

    /**
     * resourceType is ignored, as in the table base class.
     */
    public void removeResource(String[] deleteResources,
            String resourceType) throws ResourceException {

        resourceDao.removeResource(deleteResources);
    }

    public void saveResource(IResource resource) throws ResourceException {

        resourceDao.saveResource(resource);
    }

    public void updateResource(IResource newResource)
            throws ResourceException {

        resourceDao.updateResource(newResource);
    }

    /**
     * Ignores the request and returns a new empty map on each call, so the result never carries
     * request data.
     */
    public Map generateResourceContextFromRequest(HttpServletRequest request) throws ResourceException{ return new HashMap();}

}
