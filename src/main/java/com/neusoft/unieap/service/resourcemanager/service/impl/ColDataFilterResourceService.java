/*
 * Table resource service for column data filters. It keeps its own reference to the DAO and also
 * passes it to the base class, so inherited and overridden methods use the same DAO.
 * getResourceFromRequest builds a ColDataFilter from request parameters, splitting the
 * comma-separated column names into a list. getPropertyMapFromResource turns a filter back into a
 * map under the same keys. Filtering and context generation are stubbed.
 */
package com.neusoft.unieap.service.resourcemanager.service.impl;

import com.neusoft.unieap.service.resourcemanager.dao.IResourceDao;
import com.neusoft.unieap.service.resourcemanager.exception.ResourceException;
import com.neusoft.unieap.service.resourcemanager.model.IResource;
import com.neusoft.unieap.service.security.data.newdata.ColDataFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class ColDataFilterResourceService extends AbstractTableResourceService {
	private IResourceDao resourceDao;

	public void setResourceDao(IResourceDao resourceDao) {
		// inherited methods such as init() use the superclass dao
		super.setResourceDao(resourceDao);
		this.resourceDao = resourceDao;
	}

	/**
	 * Always null; filtering by properties is not served for this resource type.
	 */
	public List filterByResourceProperty(IResource resource, int start,
			int limit) throws ResourceException {

		return null;
	}

	public List getPagedResources(int begin, int limit)
			throws ResourceException {
		return resourceDao.getPagedResources(begin, limit);

	}

	public IResource getResourceByID(String resourceID)
			throws ResourceException {

		return resourceDao.getResourceByID(resourceID);
	}

	public IResource getResourceFromRequest(HttpServletRequest request)
			throws ResourceException {
        String filterID = request.getParameter("filterID");
        String dataSourceID = request.getParameter("dataSourceID");
        String tableName = request.getParameter("tableName");
        // The request parameter is "colName" (singular), holding one comma-separated string.
        String colNames = request.getParameter("colName");
        String description = request.getParameter("description");
        
        String[] colNameArr = null;
        List colNameList = new ArrayList();
        // Null or empty input leaves an empty list, never null. "a,b," splits to "a" and "b"
        // because String.split drops trailing empty parts. "a,,b" keeps an empty middle entry, and
        // spaces are not trimmed.
        if(colNames != null && !colNames.equals("")){
        	colNameArr = colNames.split(",");
        	for(int i = 0; i < colNameArr.length; i++){
        		colNameList.add(colNameArr[i]);
        	}
        }
        
        // Missing parameters become null fields on the filter; nothing here checks them.
        ColDataFilter colDataFilter = new ColDataFilter();
        colDataFilter.setFilterID(filterID);
        colDataFilter.setDataSourceID(dataSourceID);
        colDataFilter.setTableName(tableName);
        colDataFilter.setColNameList(colNameList);
        colDataFilter.setDescription(description);
        return colDataFilter;	
        
	}

	/**
	 * This one-argument overload is not declared in IResourceService; the interface's two-argument
	 * form is the method at the end of the class.
	 */
	public void removeResource(String[] deleteResources) throws ResourceException {
		resourceDao.removeResource(deleteResources);
	}

	public void saveResource(IResource resource) throws ResourceException {
		resourceDao.saveResource(resource);
	}

	public void updateResource(IResource resource) throws ResourceException {
       resourceDao.updateResource(resource);
	}

	public Map getPropertyMapFromResource(IResource resource)
			throws ResourceException {
        // Any IResource that is not a ColDataFilter causes a ClassCastException here.
        ColDataFilter colDataFilter = (ColDataFilter)resource;
        Map map = new HashMap();
        map.put("filterID", colDataFilter.getFilterID());
        map.put("dataSourceID", colDataFilter.getDataSourceID());
        map.put("tableName", colDataFilter.getTableName());
        // "colName" maps to the List of columns, not to the comma string that
        // getResourceFromRequest reads.
        map.put("colName", colDataFilter.getColNameList());
        map.put("description", colDataFilter.getDescription());
		return map;
	}

	public long getPagedResourceNumbers() throws ResourceException {
        return resourceDao.getPagedResourceNumbers();
	}

	public long filterByResourcePropertyNumbers(IResource resource)
			throws ResourceException {
		
		// Always -1, regardless of the resource given.
		return -1;
	}


	public Map generateResourceContextFromRequest(HttpServletRequest request)
			throws ResourceException {
		// Returns null, unlike the tree base class, which returns an empty map; callers must check
		// for null.
		return null;
	}

	/**
	 * Fulfils the interface's removal method; resourceType is ignored and the IDs go straight to
	 * this class's DAO.
	 */
	public void removeResource(String[] deleteResources, String resourceType)
			throws ResourceException {
		resourceDao.removeResource(deleteResources);
		
	}

}
