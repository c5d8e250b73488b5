/*
 * Reads page resources joined with one role's authority records and turns each row into a
 * PageResource carrying a ResourceAuthority. The listing methods share one select whose join
 * condition binds the role id, so pages without an authority for that role still appear with empty
 * authority fields. The count methods use a separate count over the page table. The filtered
 * variants pick one of five where-clause builders from which of application name, menus and paths
 * are present, and the same builder serves both the select and the count. Values placed inside SQL
 * literals pass through escapeSql, while the role id and the path pattern are bound parameters.
 */
package com.neusoft.unieap.service.resourcemanager.page.dao.drm;

import com.neusoft.drm.dataexpress.DataSet;
import com.neusoft.unieap.service.orgnization.dao.drm.DrmDaoSupport;
import com.neusoft.unieap.service.orgnization.model.ResourceAuthority;
import com.neusoft.unieap.service.resourcemanager.page.dao.IPageResourcePermissionDao;
import com.neusoft.unieap.service.resourcemanager.page.model.PageResource;

import java.util.ArrayList;
import java.util.List;

public class PageResourcePermissionDaoDrm implements IPageResourcePermissionDao
{
	/**
	 * The role filter sits in the ON clause of a left join, so every UP_RES_PAGE row is kept and
	 * the a.* columns are null where the role has no authority row. The single ? is the role id,
	 * which is why both listing methods bind new Object[]{roleID}.
	 */
	private static String ALL_PAGERESOURCE_PERMISSION_SELECT_SQL = "select" 
		+ " pageresouce.PAGE_RES_ID, pageresouce.url, pageresouce.SECURITY_ID, pageresouce.APP_NAME," +
				" pageresouce.MENU_NAME, pageresouce.INPUT_TYPE, pageresouce.DESCRIPTION," +
				" a.RESOURCE_AUTHORITY_ID, a.AUTHORITY_TYPE " +
				"from UP_RES_PAGE pageresouce left join UP_ORG_RESOURCE_AUTHORITY a" +
				" on pageresouce.PAGE_RES_ID = a.RESOURCE_ID and a.ROLE_ID =?";
	
	/**
	 * Counts page rows only, with no join and no placeholder; the builders append their where
	 * clause using the same pageresouce alias.
	 */
	private static String ALL_PAGERESOURCE_NUMBERS_SELECT_SQL = "select" 
		+ " count(pageresouce.PAGE_RES_ID) as PAGERESOURCE_NUMBERS from UP_RES_PAGE pageresouce";
	
	
	/**
	 * Returns one PageResource per joined row, optionally paged.
	 */
	public List getAllPageResourceAndPermission(String roleID, int start,
			int limit)
	{
		DataSet dataSet = null;
		
		// The branch below sees start already raised by one whenever start and limit are
		// non-negative. Start 0 with limit 20 reaches the paged call as 1 and 20. Limit 0 skips
		// paging and loads every row, and a negative start stays negative and also loads every
		// row.
		if (start >= 0 && limit >= 0)
		{
			start++;
		}
		
		//是否分页
		if(start > 0 && limit > 0)
		{
			dataSet = (DataSet)DrmDaoSupport.executeQuery(ALL_PAGERESOURCE_PERMISSION_SELECT_SQL, 
					new Object[]{roleID},start,limit);
		}
		else
		{
			dataSet = (DataSet)DrmDaoSupport.executeQuery(ALL_PAGERESOURCE_PERMISSION_SELECT_SQL, 
					new Object[]{roleID});
		}
		
		List allPageResourcesAndAuthority = new ArrayList();
		PageResource pageresource = null;
		
		// Authority fields come from the left join and are null for pages the role has no
		// authority on. The authority's resource id is copied from PAGE_RES_ID rather than from
		// the authority table, so it is set even then.
		while(dataSet.next())
		{
			pageresource = new PageResource();
			
			pageresource.setAppName(dataSet.getString("APP_NAME"));
			pageresource.setId(dataSet.getString("PAGE_RES_ID"));
			pageresource.setSecurityID(dataSet.getString("SECURITY_ID"));
			pageresource.setUrl(dataSet.getString("URL"));
			pageresource.setMenuName(dataSet.getString("MENU_NAME"));
			pageresource.setInputType(dataSet.getString("INPUT_TYPE"));
			pageresource.setDescription(dataSet.getString("DESCRIPTION"));
			
			ResourceAuthority r = new ResourceAuthority();
			r.setId(dataSet.getString("RESOURCE_AUTHORITY_ID"));
			r.setResourceId(dataSet.getString("PAGE_RES_ID"));
			r.setAuthorityType(dataSet.getString("AUTHORITY_TYPE"));
			pageresource.setResourceAuthority(r);
			
			allPageResourcesAndAuthority.add(pageresource);
		}
		
		return allPageResourcesAndAuthority;
	}

	
	public long getAllPageResourceAndPermissionNumbers(String roleID)
	{
		// Returns the count from the first row, or 0 if the query yields no row.
		DataSet dataSet = (DataSet)DrmDaoSupport.executeQuery(ALL_PAGERESOURCE_NUMBERS_SELECT_SQL);
		
		while(dataSet.next())
		{
			long userNumbers = dataSet.getLong("PAGERESOURCE_NUMBERS");
			return userNumbers;
		}
		
		return 0l;
	}

	
	/**
	 * Collects authorities of type 'page' whose resource id starts with jspPath for any of the
	 * given roles. Each is returned with the jspPath prefix and one following character removed.
	 */
	public List getPagePermission(String[] roleIDs, String jspPath)
	{
		
		List pageAuthorityList = new ArrayList();
		
		if(roleIDs == null || roleIDs.length == 0)
		{
			return pageAuthorityList;
		}
		
		String sql = "select resourceau.RESOURCE_ID,resourceau.AUTHORITY_TYPE from UP_ORG_RESOURCE_AUTHORITY resourceau"
			+ " where (resourceau.RESOURCE_TYPE='page' and resourceau.RESOURCE_ID like ?"+" and resourceau.ROLE_ID in (";
		
		// Role ids are inlined as quoted, comma-separated literals: {"r1","r2"} gives ROLE_ID in
		// ('r1','r2').
		for (int i = 0; i < roleIDs.length; i++)
		{
			sql = sql + "'" + escapeSql(roleIDs[i]) + "'";
			if((i + 1) < roleIDs.length)
			{
				sql = sql + ",";
			}
		}
		
		sql = sql + "))";
		
		// Appending % makes LIKE a prefix match on jspPath.
		String parameter = jspPath + "%";
		
		DataSet dataSet = (DataSet) DrmDaoSupport.executeQuery(sql, new Object[]{parameter});
		ResourceAuthority resAuth = new ResourceAuthority();
		String resourceID = null;
		while (dataSet.next())
		{
			resAuth = new ResourceAuthority();
			resourceID = dataSet.getString("RESOURCE_ID");
			// An id equal to jspPath has no part after the separator, so it is skipped.
			if (resourceID.length() <= jspPath.length())
			{
				continue;
			}
			// The +1 drops one separator character after the prefix: jspPath "/a/b.jsp" and id
			// "/a/b.jsp.save" give "save".
			resAuth.setResourceId(resourceID.substring(jspPath.length()+1));
			resAuth.setAuthorityType(dataSet.getString("AUTHORITY_TYPE"));
			pageAuthorityList.add(resAuth);
		}
		
		return pageAuthorityList;
	}


	/**
	 * Falls back to the unfiltered listing when no filter is given. Otherwise it chooses a where
	 * clause from the filters present and runs it with the same paging rule and row mapping as
	 * getAllPageResourceAndPermission.
	 */
	public List getPageResourceAndPermissionByAppMenuPath(String roleID,
			String appName, String[] menus, String[] jspPaths, int start,
			int limit)
	{
		String initSql =  ALL_PAGERESOURCE_PERMISSION_SELECT_SQL;
		String sql = "";
		
		if((appName == null || appName.equals("")) 
				&& (menus == null || menus.length == 0)
				&& (jspPaths == null || jspPaths.length == 0))
		{
			//全部为null，则查询全部
			return getAllPageResourceAndPermission(roleID, start, limit);
		}
		else
		{
			// Paths take priority. With paths, menus select the app-path-menu builder, else a
			// non-empty appName selects the app-path builder, else paths alone are used. Without
			// paths the menu or app-only builder is used, and app-only is reached only with a
			// non-empty appName because the all-empty case returned above.
			if(jspPaths != null && jspPaths.length > 0)
			{
				//jspPaths不为空
				if(menus != null && menus.length > 0)
				{
					//menus,jspPaths不为空
					sql = getSqlByAppPathMenu(initSql,appName,menus,jspPaths);
				}
				else if(appName != null && !appName.equals(""))
				{
					//appName,jspPaths不为空
					sql = getSqlByAppPath(initSql,appName,jspPaths);
				}
				else
				{
					//只有jspPaths不为空
					sql = getSqlByPath(initSql,jspPaths);
				}
			}
			else
			{
				//jspPaths为空
				if(menus != null && menus.length > 0)
				{
					//menus不为空
					sql = getSqlByAppMenu(initSql,appName,menus);
				}
				else
				{
					//appName不为空,menus为空
					sql = getSqlByApp(initSql,appName);
				}
			}
			
			DataSet dataSet = null;
			
			//是否分页
			if (start >= 0 && limit >= 0)
			{
				start++;
			}
			
			if(start > 0 && limit > 0)
			{
				dataSet = (DataSet)DrmDaoSupport.executeQuery(sql, new Object[]{roleID},start,limit);
			}
			else
			{
				dataSet = (DataSet)DrmDaoSupport.executeQuery(sql, new Object[]{roleID});
			}
			
			List pageResourceAndPermissionList = new ArrayList();
			PageResource pageresource = null;
			
			while(dataSet.next())
			{
				pageresource = new PageResource();
				pageresource.setAppName(dataSet.getString("APP_NAME"));
				pageresource.setId(dataSet.getString("PAGE_RES_ID"));
				pageresource.setSecurityID(dataSet.getString("SECURITY_ID"));
				pageresource.setUrl(dataSet.getString("URL"));
				pageresource.setMenuName(dataSet.getString("MENU_NAME"));
				pageresource.setInputType(dataSet.getString("INPUT_TYPE"));
				pageresource.setDescription(dataSet.getString("DESCRIPTION"));
				
				ResourceAuthority r = new ResourceAuthority();
				r.setId(dataSet.getString("RESOURCE_AUTHORITY_ID"));
				r.setResourceId(dataSet.getString("PAGE_RES_ID"));
				r.setAuthorityType(dataSet.getString("AUTHORITY_TYPE"));
				pageresource.setResourceAuthority(r);
				
				pageResourceAndPermissionList.add(pageresource);
			}
			return pageResourceAndPermissionList;
		}
	}
	
	/**
	 * Repeats the filtered listing's builder choice on the count query, so the count uses the same
	 * where clause as the listing.
	 */
	public long getPageResourceAndPermissionNumbersByAppMenuPath(String roleID,
			String appName, String[] menus, String[] jspPaths)
	{
		String initSql =  ALL_PAGERESOURCE_NUMBERS_SELECT_SQL;
		String sql = "";
		
		if((appName == null || appName.equals("")) 
				&& (menus == null || menus.length == 0)
				&& (jspPaths == null || jspPaths.length == 0))
		{
			//全部为null，则查询全部
			return getAllPageResourceAndPermissionNumbers(roleID);
		}
		else
		{
			
			if(jspPaths != null && jspPaths.length > 0)
			{
				//jspPaths不为空
				if(menus != null && menus.length > 0)
				{
					//menus,jspPaths不为空
					sql = getSqlByAppPathMenu(initSql,appName,menus,jspPaths);
				}
				else if(appName != null && !appName.equals(""))
				{
					//appName,jspPaths不为空
					sql = getSqlByAppPath(initSql,appName,jspPaths);
				}
				else
				{
					//只有jspPaths不为空
					sql = getSqlByPath(initSql,jspPaths);
				}
			}
			else
			{
				//jspPaths为空
				if(menus != null && menus.length > 0)
				{
					//menus不为空
					sql = getSqlByAppMenu(initSql,appName,menus);
				}
				else
				{
					//appName不为空,menus为空
					sql = getSqlByApp(initSql,appName);
				}
			}
			
			// The count SQL has no placeholder, so an empty parameter array is passed and roleID
			// is not bound.
			DataSet dataSet = (DataSet)DrmDaoSupport.executeQuery(sql,new Object[]{});
			
			while (dataSet.next()) 
			{
				long userNumbers = dataSet.getLong("PAGERESOURCE_NUMBERS");
				return userNumbers;
			}
			
			return 0l;
		}
	}

	
	/**
	 * Appends a where clause to the base SQL; for the select it follows the join's ON clause and
	 * so filters page columns only. All three conditions are ANDed, and each list becomes an IN
	 * list of escaped literals.
	 */
	protected String getSqlByAppPathMenu(String initSql,String appName, String[] menus, String[] jspPaths)
	{
		String sql = initSql;
		sql += " where ";
		sql += "pageresouce.APP_NAME = '" + escapeSql(appName) + "' ";
		sql += "and pageresouce.MENU_NAME in(";
		
		// A comma follows every item except the last: menus {"m1","m2"} give MENU_NAME
		// in('m1','m2').
		for (int i = 0; i < menus.length; i++)
		{
			sql += "'" + escapeSql(menus[i]) + "'";
			if(i < menus.length - 1)
			{
				sql += ",";
			}
		}
		sql += ") ";
		sql += "and ";
		
		sql += "pageresouce.URL in(";
		
		for (int j = 0; j < jspPaths.length; j++)
		{
			sql += "'" + escapeSql(jspPaths[j]) + "'";
			if(j < (jspPaths.length - 1))
			{
				sql += ",";
			}
		}
		sql += ")";
		return sql;
	}
	
	
	/**
	 * Filters by application name and an IN list of URLs.
	 */
	protected String getSqlByAppPath(String initSql, String appName, String[] jspPaths)
	{
		String sql = initSql;
		sql += " where ";
		
		sql += "pageresouce.APP_NAME = '" + escapeSql(appName) + "' ";
		sql += "and pageresouce.URL in(";
		
		for (int j = 0; j < jspPaths.length; j++)
		{
			sql += "'" + escapeSql(jspPaths[j]) + "'";
			if(j < (jspPaths.length - 1))
			{
				sql += ",";
			}
		}
		
		sql += ")";
		
		return sql;
	}
	
	
	/**
	 * Filters by URL alone; reached only when menus are empty and appName is null or empty.
	 */
	protected String getSqlByPath(String initSql, String[] jspPaths)
	{
		String sql =  initSql;
		sql += " where ";
		
		sql += "pageresouce.URL in(";
		
		for (int j = 0; j < jspPaths.length; j++)
		{
			sql += "'" + escapeSql(jspPaths[j]) + "'";
			if(j < (jspPaths.length - 1))
			{
				sql += ",";
			}
		}
		
		sql += ")";
		
		return sql;
	}
	
	/**
	 * Filters by application name and an IN list of menu names; used when paths are empty and
	 * menus are present.
	 */
	protected String getSqlByAppMenu(String initSql, String appName, String[] menus)
	{
		String sql = initSql;
		sql += " where ";
		
		sql += "pageresouce.APP_NAME = '" + escapeSql(appName) + "' ";
	
		sql += "and pageresouce.MENU_NAME in(";
		
		for (int j = 0; j < menus.length; j++)
		{
			sql += "'" + escapeSql(menus[j]) + "'";
			if(j < (menus.length - 1))
			{
				sql += ",";
			}
		}
		
		sql += ")";
		
		return sql;
	}
	
	
	/**
	 * Adds only the APP_NAME equality, with no IN list.
	 */
	protected String getSqlByApp(String initSql, String appName)
	{
		String sql =  initSql;
		sql += " where ";
		
		sql += "pageresouce.APP_NAME = '" + escapeSql(appName) + "' ";
		
		return sql;
	}
	
	//转义单引号，使值只能作为SQL字符串字面量；null保持原样
	private static String escapeSql(String value)
	{
		return value == null ? null : value.replace("'", "''");
	}
}
