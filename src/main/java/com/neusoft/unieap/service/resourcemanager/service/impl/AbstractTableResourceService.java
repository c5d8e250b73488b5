/*
 * Base class for flat, table-style resources. It forwards init, filtering, paging, lookup by ID,
 * removal and update to the IResourceDao given to setResourceDao. Tree operations do nothing or
 * return null. Subclasses must supply saveResource, the two count methods, getResourceFromRequest,
 * getPropertyMapFromResource and generateResourceContextFromRequest. A resource context map is
 * kept per instance and can be replaced by a setter.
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

public abstract class AbstractTableResourceService implements IResourceService {

    /**
     * Private, so subclasses reach it only through getResourceDao or their own copy.
     */
    private IResourceDao resourceDao;

    /**
     * Starts as an empty HashMap; setResourceContext replaces the instance rather than copying
     * into it.
     */
    private Map resourceContext = new HashMap();

    public void setResourceDao(IResourceDao resourceDao) {
        this.resourceDao = resourceDao;
    }

    public IResourceDao getResourceDao() {
        return resourceDao;
    }

    public void dragAndDrop(IResource dragedResource, String targetResourceID)
            throws ResourceException {

    }

    public List getResourcesByParentID(String parentID)
            throws ResourceException {

        // Returns null rather than an empty list, so callers must null-check.
        return null;
    }

    public void moveDown(IResource tempResource, IResource modifyResource)
            throws ResourceException {

    }

    public void moveUp(IResource tempResource, IResource modifyResource)
            throws ResourceException {

    }

    public List getResourcesByRootID(String rootID) throws ResourceException {

        // Null for the same reason: table resources have no root hierarchy here.
        return null;
    }

    public List init() throws ResourceException {
        
        return this.resourceDao.init();
    }

    public List filterByResourceProperty(IResource resource, int start,
            int limit) throws ResourceException {

        return resourceDao.filterByResourceProperty(resource, start, limit);
    }

    public List getPagedResources(int begin, int limit) throws ResourceException {
        return resourceDao.getPagedResources(begin, limit);

    }

    public IResource getResourceByID(String resourceID)
            throws ResourceException {
        
        return resourceDao.getResourceByID(resourceID);
    }

    /*
     * 将table中的多条记录删除
     */
    public void removeResource(String[] deleteResources,
            String resourceType) throws ResourceException {

        // resourceType is ignored; only the ID array reaches the DAO.
        resourceDao.removeResource(deleteResources);

    }

    /*
     * 更新记录
     */
    public void updateResource(IResource neWResource) throws ResourceException {
        
         resourceDao.updateResource(neWResource);
    }

    public Map getResourceContext() throws ResourceException {

        return resourceContext;
    }

    public void setResourceContext(Map resourceContext)
            throws ResourceException {

        this.resourceContext = resourceContext;
    }

    public Map getResourceContextFromRequest(HttpServletRequest request)
            throws ResourceException {

        // The request is ignored. The stored map itself is returned, so changes made by the caller
        // show in later calls.
        return resourceContext;
    }

}
