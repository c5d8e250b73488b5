/*
 * Manages expression-based row data filters as table resources. getResourceFromRequest copies HTTP
 * request parameters into a fresh ExpRowDataFilter, and getPropertyMapFromResource turns one back
 * into a map under the same six parameter names. Paging, lookup, save, update and delete go
 * straight to the IResourceDao injected through setResourceDao, so that setter must run before any
 * of them is called.
 */
package com.neusoft.unieap.service.resourcemanager.service.impl;

import com.neusoft.unieap.service.resourcemanager.dao.IResourceDao;
import com.neusoft.unieap.service.resourcemanager.exception.ResourceException;
import com.neusoft.unieap.service.resourcemanager.model.IResource;
import com.neusoft.unieap.service.security.data.newdata.ExpRowDataFilter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class ExpRowDataFilterResourceService extends AbstractTableResourceService{
	/**
	 * This DAO reference is used by every persistence method here. It stays null until
	 * setResourceDao is called, so a DAO-backed call made before that throws NullPointerException.
	 */
	private IResourceDao resourceDao;
	
	public void setResourceDao(IResourceDao resourceDao){
		this.resourceDao = resourceDao;
	}

	public List filterByResourceProperty(IResource resource, int firstResult,int maxResults) throws ResourceException {
		return null;
	}

	public List getPagedResources(int firstResult, int maxResults) throws ResourceException {
		return resourceDao.getPagedResources(firstResult, maxResults);
	}

	public IResource getResourceByID(String resourceID) throws ResourceException {
		return resourceDao.getResourceByID(resourceID);
	}

	/**
	 * Builds a new filter on every call instead of loading the stored one, so an update replaces
	 * all six fields with whatever the request carries. A parameter missing from the request ends
	 * up as null on the object.
	 */
	public IResource getResourceFromRequest(HttpServletRequest request)	throws ResourceException {
		String filterID = request.getParameter("filterID");
		String dataSourceID = request.getParameter("dataSourceID");
		String tableName = request.getParameter("tableName");
		String filterExp = request.getParameter("filterExp");
		String operatorKey = request.getParameter("operatorKey");
		String description = request.getParameter("description");
		
		ExpRowDataFilter expRowDataFilter = new ExpRowDataFilter();
		expRowDataFilter.setFilterID(filterID);
		expRowDataFilter.setDataSourceID(dataSourceID);
		expRowDataFilter.setTableName(tableName);
		expRowDataFilter.setFilterExp(filterExp);
		expRowDataFilter.setOperatorKey(operatorKey);
		expRowDataFilter.setDescription(description);
		
		return expRowDataFilter;
	}

	public void removeResource(String[] resourceIDs) throws ResourceException {
		resourceDao.removeResource(resourceIDs);
	}

	public void saveResource(IResource resource) throws ResourceException {
		resourceDao.saveResource(resource);
	}

	public void updateResource(IResource resource) throws ResourceException {
		resourceDao.updateResource(resource);
	}

	public Map getPropertyMapFromResource(IResource resource) throws ResourceException {
		// The cast throws ClassCastException for any resource that is not an ExpRowDataFilter. The
		// keys match the request parameter names read in getResourceFromRequest, so the map lines
		// up with what that method expects.
		ExpRowDataFilter expRowDataFilter = (ExpRowDataFilter)resource;
		Map map = new HashMap();
		map.put("filterID", expRowDataFilter.getFilterID());
		map.put("dataSourceID", expRowDataFilter.getDataSourceID());
		map.put("tableName", expRowDataFilter.getTableName());
		map.put("filterExp", expRowDataFilter.getFilterExp());
		map.put("operatorKey", expRowDataFilter.getOperatorKey());
		map.put("description", expRowDataFilter.getDescription());
		
		return map;
	}

	public long getPagedResourceNumbers() throws ResourceException {
		return resourceDao.getPagedResourceNumbers();
	}

	public long filterByResourcePropertyNumbers(IResource resource) throws ResourceException {
		return -1;
	}

	public Map generateResourceContextFromRequest(HttpServletRequest request) throws ResourceException {
		return null;
	}

	/**
	 * resourceType is not passed to the DAO, so this deletes exactly as the one-argument
	 * removeResource does.
	 */
	public void removeResource(String[] resourceIDs, String resourceType) throws ResourceException {
		resourceDao.removeResource(resourceIDs);
	}

}
