/*
 * Maps rows of the UP_RES_PAGE table to PageResource objects using fixed SQL strings. Listing can
 * be limited to a window of rows, counting reads one aliased count column, and lookup by
 * PAGE_RES_ID fills a single object. Saving inserts all six columns, updating deletes the row with
 * the resource's ID and inserts it again, and removal runs one delete per ID through a shared
 * helper.
 */
package com.neusoft.unieap.service.resourcemanager.dao.impl;

import com.neusoft.drm.dataexpress.DataSet;
import com.neusoft.unieap.service.orgnization.dao.drm.DrmDaoSupport;
import com.neusoft.unieap.service.resourcemanager.dao.IResourceDao;
import com.neusoft.unieap.service.resourcemanager.exception.ResourceException;
import com.neusoft.unieap.service.resourcemanager.model.IResource;
import com.neusoft.unieap.service.security.data.newdata.PageResource;

import java.util.ArrayList;
import java.util.List;

public class PageResourceDrm implements IResourceDao {

	private static String PAGE_RESOURCE_GRID_SELECT_SQL = "select PAGE_RES_ID, URL, SECURITY_ID, APP_NAME, MENU_NAME, INPUT_TYPE from UP_RES_PAGE";

	private static String PAGE_RESOURCE_SELECT_SQL = "select PAGE_RES_ID, URL, SECURITY_ID, APP_NAME, MENU_NAME, INPUT_TYPE from UP_RES_PAGE where PAGE_RES_ID=?";

	private static String PAGE_RESOURCE_DELETE_SQL = "delete from UP_RES_PAGE where PAGE_RES_ID=? ";

	private static String PAGE_RESOURCE_INSERT_SQL = "insert into UP_RES_PAGE(PAGE_RES_ID, URL, SECURITY_ID, APP_NAME, MENU_NAME, INPUT_TYPE) values(?,?,?,?,?,?)";

	/**
	 * The count column is aliased as "count" so getPagedResourceNumbers can read it by that name.
	 */
	private static String PAGE_RESOURCE_GRID_SELECT_NUMBER_SQL = "select count(1) as count from UP_RES_PAGE";

	public void dragAndDrop(IResource resource, String parentResourceID)
			throws ResourceException {

	}

	public List filterByResourceProperty(IResource resource, int firstResult,
			int maxResults) throws ResourceException {
		return null;
	}

	public long filterByResourcePropertyNumbers(IResource resource)
			throws ResourceException {

		return 0;
	}

	/**
	 * Returns the count from the first result row, or 0 if the query yields no row.
	 */
	public long getPagedResourceNumbers() throws ResourceException {
		DataSet dataSet = null;
		dataSet = (DataSet) DrmDaoSupport.executeQuery(
				PAGE_RESOURCE_GRID_SELECT_NUMBER_SQL);
		if (dataSet.next()) {

			return dataSet.getLong("count");
		}

		return 0;
	}

	public List getPagedResources(int firstResult, int maxResults)
			throws ResourceException {
		DataSet dataSet = null;
		// A window is used only when both bounds are non-negative. A negative value for either one
		// returns the whole table.
		if (firstResult >= 0 && maxResults >= 0) {
			// The caller counts rows from 0, while the start passed to executeQuery is one higher,
			// so a firstResult of 0 is sent as 1 and the window begins at the first row.
			firstResult = firstResult + 1; // 从0开始
			dataSet = (DataSet) DrmDaoSupport.executeQuery(
					PAGE_RESOURCE_GRID_SELECT_SQL, null, firstResult,
					maxResults);
		} else {
			dataSet = (DataSet) DrmDaoSupport.executeQuery(
					PAGE_RESOURCE_GRID_SELECT_SQL);
		}
		List list = new ArrayList();
		PageResource pageResource = null;
		while (dataSet.next()) {
			pageResource = new PageResource();
			pageResource.setPage_res_id(dataSet.getString("PAGE_RES_ID"));
			pageResource.setUrl(dataSet.getString("URL"));
			pageResource.setSecurity_id(dataSet.getString("SECURITY_ID"));
			pageResource.setApp_name(dataSet.getString("APP_NAME"));
			pageResource.setMenu_name(dataSet.getString("MENU_NAME"));
			pageResource.setInput_type(dataSet.getString("INPUT_TYPE"));
			list.add(pageResource);
		}
		return list;
	}

	public IResource getResourceByID(String resourceID)
			throws ResourceException {
		DataSet dataSet = (DataSet) DrmDaoSupport.executeQuery(
				PAGE_RESOURCE_SELECT_SQL, new Object[] { resourceID });
		// The object is created before the loop, so an unknown ID yields an empty PageResource
		// rather than null. With several matching rows, the last row's values remain.
		PageResource pageResource = new PageResource();
		while (dataSet.next()) {
			pageResource.setPage_res_id(dataSet.getString("PAGE_RES_ID"));
			pageResource.setUrl(dataSet.getString("URL"));
			pageResource.setSecurity_id(dataSet.getString("SECURITY_ID"));
			pageResource.setApp_name(dataSet.getString("APP_NAME"));
			pageResource.setMenu_name(dataSet.getString("MENU_NAME"));
			pageResource.setInput_type(dataSet.getString("INPUT_TYPE"));
		}
		return pageResource;
	}

	public List getResourcesByParentID(String parentResourceID)
			throws ResourceException {

		return null;
	}

	public List getResourcesByRootID(String rootID) throws ResourceException {

		return null;
	}

	public List init() throws ResourceException {
		return null;
	}

	public void moveDown(IResource upResource, IResource downResource) {

	}

	public void moveUp(IResource downResource, IResource upResource) {

	}

	public void removeResource(String[] resourceIDs) {
		deleteResource(resourceIDs);
	}

	public void saveResource(IResource resource) {
		PageResource pageResource = (PageResource) resource;
		String page_res_id = pageResource.getPage_res_id();
		String url = pageResource.getUrl();
		String security_id = pageResource.getSecurity_id();
		String app_name = pageResource.getApp_name();
		String menu_name = pageResource.getMenu_name();
		String input_type = pageResource.getInput_type();

		// All six values are bound in the column order of PAGE_RESOURCE_INSERT_SQL, so the order
		// of this array must match it.
		DrmDaoSupport.executeUpdate(PAGE_RESOURCE_INSERT_SQL, new Object[] {
				page_res_id, url, security_id, app_name, menu_name, input_type });

	}

	/**
	 * Replaces the row as a delete followed by an insert. The delete uses resource.getID(), while
	 * the insert uses the object's getPage_res_id() and other fields.
	 */
	public void updateResource(IResource resource) {
		String[] resourceIDs = new String[1];
		resourceIDs[0] = resource.getID();
		deleteResource(resourceIDs);
		saveResource(resource);
	}

	/**
	 * One parameter array is reused for every delete, and each ID runs its own statement. An empty
	 * array runs nothing.
	 */
	private void deleteResource(String[] resourceIDs) {
		Object[] parameters = new Object[1];
		for (int i = 0; i < resourceIDs.length; i++) {
			parameters[0] = resourceIDs[i];
			DrmDaoSupport.executeUpdate(PAGE_RESOURCE_DELETE_SQL, parameters);
		}
	}

}
