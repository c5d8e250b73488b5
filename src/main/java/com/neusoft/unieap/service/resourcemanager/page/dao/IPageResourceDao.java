/*
 * Persistence contract for page resources. It lists resources by application name in pages, and
 * searches with key and value arrays plus matching count methods. It looks resources up by ID, and
 * saves, updates or removes them, with their authorities, by ID list. It also offers paged lookups
 * by menu list or by relative paths with operators; start and limit page the list queries.
 */
package com.neusoft.unieap.service.resourcemanager.page.dao;

import com.neusoft.unieap.service.resourcemanager.page.model.PageResource;

import java.util.List;

public interface IPageResourceDao {
	public List loadPageResourceByAppName(String appName, int start, int limit);

	public List loadAllPageResource();

	public List getPageResources(String appName, String[] keys, String[] values,
			int start, int limit);

	public long getPageResourceNumbers(String appName, String[] keys,
			String[] values);

	public PageResource getPageResourceByID(String pageResourceID);
	
	public long getAllPageResourceNumbers();

	public void savePageResource(PageResource pageResource);

	public void removePageResource(List pageResourceIDs);

	public void removePageAuthority(List pageResourceIDs);

	public void updatePageResource(PageResource pageResource);

	public List getPageResourceByMenuList(String appName, List menuList,
			int start, int limit);

	public List getPageResourceByRelativePath(String appName,
			List relativePaths, List operators, int start, int limit);
}
