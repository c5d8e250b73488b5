/*
 * Query contract for page resources together with a role's permissions. It offers paged lists with
 * matching count methods and permissions for given page resource IDs. It also filters by menu path
 * using key and value arrays.
 */
package com.neusoft.unieap.service.resourcemanager.page.dao;

import java.util.List;

public interface IPageResourcePermissionDao {
	public List getAllPageResourceAndPermission(String roleID, int start,
			int limit);

	public long getAllPageResourceAndPermissionNumbers(String roleID);

	public List getPagePermission(String[] pageResourceIDs, String roleID);

	public List getPageResourceAndPermissionByAppMenuPath(String roleID,
			String menuPath, String[] keys, String[] values, int start,
			int limit);

	public long getPageResourceAndPermissionNumbersByAppMenuPath(String roleID,
			String menuPath, String[] keys, String[] values);
}
