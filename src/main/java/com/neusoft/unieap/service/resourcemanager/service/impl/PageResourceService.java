/*
 * Manages page resources as table resources, mapping between request parameters and PageResource
 * objects. getResourceFromRequest and getPropertyMapFromResource use the same six keys, so a map
 * built by one side carries exactly what the other reads. Every lookup, count and write delegates
 * to the IResourceDao given through setResourceDao.
 */
package com.neusoft.unieap.service.resourcemanager.service.impl;

import com.neusoft.unieap.service.resourcemanager.dao.IResourceDao;
import com.neusoft.unieap.service.resourcemanager.exception.ResourceException;
import com.neusoft.unieap.service.resourcemanager.model.IResource;
import com.neusoft.unieap.service.security.data.newdata.PageResource;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class PageResourceService extends AbstractTableResourceService {
	/**
	 * Kept separately from any DAO in the superclass and null until setResourceDao runs, so every
	 * DAO-backed method here needs that setter called first.
	 */
	private IResourceDao resourceDao;

	public Map getPropertyMapFromResource(IResource resource) throws ResourceException {
		
		// Throws ClassCastException if given any other resource type.
		PageResource pageResource = (PageResource)resource;
		Map map = new HashMap();
		map.put("page_res_id",pageResource.getPage_res_id());
		map.put("url",pageResource.getUrl());
		map.put("security_id",pageResource.getSecurity_id());
		map.put("app_name",pageResource.getApp_name());
		map.put("menu_name",pageResource.getMenu_name());
		map.put("input_type",pageResource.getInput_type());

		return map;
	}

	/**
	 * Always returns a new PageResource. Parameters absent from the request are set as null rather
	 * than keeping stored values.
	 */
	public IResource getResourceFromRequest(HttpServletRequest request)	throws ResourceException {
		String page_res_id = request.getParameter("page_res_id");
		String url = request.getParameter("url");
		String security_id = request.getParameter("security_id");
		String app_name = request.getParameter("app_name");
		String menu_name = request.getParameter("menu_name");
		String input_type = request.getParameter("input_type");
		
		PageResource pageResource = new PageResource();
		pageResource.setPage_res_id(page_res_id);
		pageResource.setUrl(url);
		pageResource.setSecurity_id(security_id);
		pageResource.setApp_name(app_name);
		pageResource.setMenu_name(menu_name);
		pageResource.setInput_type(input_type);
		
		return pageResource;
	}

	public void setResourceDao(IResourceDao resourceDao) {
		this.resourceDao = resourceDao;
	}

	public long filterByResourcePropertyNumbers(IResource resource) throws ResourceException {
		return 0L;
	}

	public Map generateResourceContextFromRequest(HttpServletRequest request) throws ResourceException {
		return null;
	}

	public List getPagedResources(int firstResult, int maxResults) throws ResourceException {
		return resourceDao.getPagedResources(firstResult, maxResults);
	}

	public IResource getResourceByID(String resourceID) throws ResourceException {
		return resourceDao.getResourceByID(resourceID);
	}

	public long getPagedResourceNumbers() throws ResourceException {
		return resourceDao.getPagedResourceNumbers();
	}

	public void removeResource(String[] resourceIDs) throws ResourceException {
		resourceDao.removeResource(resourceIDs);
	}

	/**
	 * The resourceType argument is ignored, and the same DAO removal as the one-argument form
	 * runs.
	 */
	public void removeResource(String[] resourceIDs, String resourceType) throws ResourceException {
		resourceDao.removeResource(resourceIDs);
	}

	public void saveResource(IResource resource) throws ResourceException {
		resourceDao.saveResource(resource);
	}

	public void updateResource(IResource resource) throws ResourceException {
		resourceDao.updateResource(resource);
	}

}
