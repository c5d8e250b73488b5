/*
 * Declares storage of depend rows, each linking a resource id and resource type to a category id,
 * with lookups in both directions, a recursive lookup over a category subtree that works through
 * the list reset by initResultList, and deletions by resource, by category or by single link.
 */
package com.neusoft.unieap.comp.category.persistence;

import com.neusoft.unieap.comp.category.model.base.IDepend;

import java.util.Collection;

public interface IDependDao {

	public int create(IDepend depend);

	public int createRow(String resourceid, String categoryid, String resourceType);

	public Collection getResourcesbyCategory(String categoryid, String resourceType);

	public void initResultList();

	public Collection getResourcesByCategoryAndSub(String categoryid, String resourceType);

	public Collection getCategoriesByResource(String resourceid, String resourceType);

	public boolean deleteByResource(String resourceId, String resourceType);

	public boolean deleteByCategory(String categoryid, String resourceType);

	public boolean deleteRow(String resourceId, String categoryid, String resourceType);

	public boolean delete(IDepend depend);

	public Collection getAllDepend();

}
