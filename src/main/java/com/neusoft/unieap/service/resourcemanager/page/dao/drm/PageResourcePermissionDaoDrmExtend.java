/*
 * Reads page resources joined to their circumstance mappings and attaches each page's authority
 * for one role, in paged and counted forms. The list methods run two queries in turn: first the
 * page rows, then the role's authority rows limited to the collected page IDs. Those authority
 * rows are then matched back onto the page objects in memory. The count methods reuse the same
 * joins so their totals line up with the list rows, and the filtered variants pick their SQL
 * builder from which of application, menus and paths are non-empty. getPagePermission separately
 * returns a set of roles' authorities on sub-resources of one page path.
 */
package com.neusoft.unieap.service.resourcemanager.page.dao.drm;

import com.neusoft.drm.dataexpress.DataSet;
import com.neusoft.unieap.service.orgnization.dao.drm.DrmDaoSupport;
import com.neusoft.unieap.service.orgnization.model.ResourceAuthority;
import com.neusoft.unieap.service.resourcemanager.page.model.PageResource;

import java.util.ArrayList;
import java.util.List;

public class PageResourcePermissionDaoDrmExtend extends
		PageResourcePermissionDaoDrm {

	/**
	 * Left joins keep pages that have no circumstance mapping, with CIRCUMSTANCE_ID null; a page
	 * mapped to two circumstances yields two rows with the same PAGE_RES_ID.
	 */
	private String ALL_PAGERESOURCE_PERMISSION_SELECT_SQL = "select pageresouce.PAGE_RES_ID, pageresouce.URL,"
			+ "pageresouce.SECURITY_ID,pageresouce.APP_NAME,pageresouce.MENU_NAME,pageresouce.INPUT_TYPE,pageresouce.DESCRIPTION, b.CIRCUMSTANCE_ID "
			+ "from UP_RES_PAGE pageresouce "
			+ "left join UP_DEMO_CIRCUMSTANCE_MENU b on pageresouce.MENU_NAME = b.MENU_NAME "
			+ "left join UP_DEMO_CIRCUMSTANCE c on b.CIRCUMSTANCE_ID = c.CIRCUMSTANCE_ID";
	/**
	 * Counts over the same joins as the select, so a page with two circumstance mappings is
	 * counted twice, matching the rows the list query pages through.
	 */
	private static String ALL_PAGERESOURCE_PERMISSION_NUMBERS_SELECT_SQL = 
			"select count(pageresouce.PAGE_RES_ID) as PAGERESOURCE_NUMBERS "
			+"from UP_RES_PAGE pageresouce "
			+ "left join UP_DEMO_CIRCUMSTANCE_MENU b on pageresouce.MENU_NAME = b.MENU_NAME "
			+ "left join UP_DEMO_CIRCUMSTANCE c on b.CIRCUMSTANCE_ID = c.CIRCUMSTANCE_ID";
	/**
	 * Substituted by getPagePermission when an authority row has no circumstance.
	 */
	public static String DEFAULT_CIRCUMSTANCE_ID = "eapDefault";

	//获取所有的页面，以及页面的权限
	public List getAllPageResourceAndPermission(String ownerID, int start, int limit) {	
		// Callers pass a zero-based start, which is shifted to one-based before paging. Example:
		// start 0 and limit 20 become start 1 and limit 20, and the paged query runs. With limit 0
		// the paged test fails and every row is loaded. With start -1 there is no shift, the paged
		// test fails, and every row is loaded.
		DataSet dataSet = null;
		if (start >= 0 && limit >= 0)
			start++;
		if (start > 0 && limit > 0)
			dataSet = (DataSet) DrmDaoSupport.executeQuery(ALL_PAGERESOURCE_PERMISSION_SELECT_SQL,
					new Object[] {}, start, limit);
		else
			dataSet = (DataSet) DrmDaoSupport.executeQuery(ALL_PAGERESOURCE_PERMISSION_SELECT_SQL,
					new Object[] {});	
		
		//存放所有的页面
		List pageResourceIDList = new ArrayList();//放页面的ID
		List allPageResourcesAndAuthority = new ArrayList();
		// Page rows keep query order; each row's ID is collected in a parallel list for the
		// authority lookup.
		while (dataSet.next()) {
			 PageResource pageresource = new PageResource();
			 pageresource.setAppName(dataSet.getString("APP_NAME"));
			 pageresource.setId(dataSet.getString("PAGE_RES_ID"));
			 pageresource.setSecurityID(dataSet.getString("SECURITY_ID"));
			 pageresource.setUrl(dataSet.getString("URL"));
			 pageresource.setMenuName(dataSet.getString("MENU_NAME"));
			 pageresource.setInputType(dataSet.getString("INPUT_TYPE"));
			 if(dataSet.getString("CIRCUMSTANCE_ID")!=null){
				 pageresource.setCircumstanceID(dataSet.getString("CIRCUMSTANCE_ID"));
			 }
			 allPageResourcesAndAuthority.add(pageresource);
			pageResourceIDList.add(dataSet.getString("PAGE_RES_ID"));
		}
		StringBuffer sb = new StringBuffer();
		// Slot 0 holds the role for ROLE_ID, the rest hold one page ID each; with three pages sb
		// becomes "?,?,?" and authParams is [ownerID, id1, id2, id3].
		Object[] authParams = new Object[pageResourceIDList.size() + 1];
		authParams[0] = ownerID;
		for (int i = 0; i < pageResourceIDList.size(); i++) {
			sb.append("?");
			authParams[i + 1] = pageResourceIDList.get(i);
			if (i < pageResourceIDList.size() - 1)
				sb.append(",");
		}
		
		String sql = "select auth.RESOURCE_ID,auth.RESOURCE_AUTHORITY_ID,auth.AUTHORITY_TYPE,auth.CIRCUMSTANCE_ID " +
				"from UP_ORG_RESOURCE_AUTHORITY auth " +
				"where auth.ROLE_ID = ? "; 
		// With no pages the IN clause is left out, so the query returns every authority row of the
		// role; none of them can match the empty page list, so the result stays empty.
		if(sb.length()>0)
			sql = new StringBuffer(sql)
				.append("and auth.RESOURCE_ID in(")
				.append(sb.toString())
				.append(")").toString();

		DataSet dataSet1 = (DataSet) DrmDaoSupport.executeQuery(sql,
				authParams);
		String resourceID = null;
		String circumstanceID = null;
		PageResource pageresource = null;
		ResourceAuthority ra = null;
		while (dataSet1.next()) {
			resourceID = dataSet1.getString("RESOURCE_ID");
			circumstanceID = dataSet1.getString("CIRCUMSTANCE_ID");
			// An authority row carrying a circumstance goes only to a page with the same ID and
			// circumstance, compared case-insensitively. A row without a circumstance goes to the
			// first page with that ID, whatever that page's circumstance. The break stops at the
			// first match, and a later row matching the same page replaces its authority.
			for (int i = 0; i < allPageResourcesAndAuthority.size(); i++) {
				pageresource = (PageResource) allPageResourcesAndAuthority.get(i);
				if (circumstanceID != null) {
					if (pageresource.getId().equalsIgnoreCase(resourceID)
							&& pageresource.getCircumstanceID() != null
							&& pageresource.getCircumstanceID()
									.equalsIgnoreCase(circumstanceID)) {
						ra = new ResourceAuthority();
						ra.setId(dataSet1.getString("RESOURCE_AUTHORITY_ID"));
						ra.setResourceId(dataSet1.getString("RESOURCE_ID"));
						ra.setAuthorityType(dataSet1
								.getString("AUTHORITY_TYPE"));
						pageresource.setResourceAuthority(ra);
						break;
					}
				} else if (pageresource.getId().equalsIgnoreCase(resourceID)) {
					ra = new ResourceAuthority();
					ra.setId(dataSet1.getString("RESOURCE_AUTHORITY_ID"));
					ra.setResourceId(dataSet1.getString("RESOURCE_ID"));
					ra.setAuthorityType(dataSet1.getString("AUTHORITY_TYPE"));
					pageresource.setResourceAuthority(ra);
					break;
				}
			}
		}
		return allPageResourcesAndAuthority;
	}
	
	public long getAllPageResourceAndPermissionNumbers( String ownerID) {
		DataSet dataSet =
			(DataSet) DrmDaoSupport.executeQuery(ALL_PAGERESOURCE_PERMISSION_NUMBERS_SELECT_SQL,
					new Object[] {});
		// Returns 0 when the count query yields no row.
		if (dataSet.next()) {
			long userNumbers = dataSet.getLong("PAGERESOURCE_NUMBERS");
			return userNumbers;
		}
		return 0;
	}	
	
	//按应用、菜单、路径分页获取页面资源及权限
	public List getPageResourceAndPermissionByAppMenuPath(String roleID, 
			String appName, String[] menus, String[] jspPaths,
			int start, int limit) {
		String initSql = ALL_PAGERESOURCE_PERMISSION_SELECT_SQL;
		String sql = "";
		// With no application, menus or paths, the call falls through to the unfiltered method,
		// which also handles the paging.
		if(((appName==null)||(appName.equals("")))
				&&(menus==null||menus.length==0)
				&&(jspPaths==null||jspPaths.length==0)){
			return getAllPageResourceAndPermission(roleID, start, limit);
		}
		// When paths are given, menus take precedence, then the application, then paths alone;
		// without paths, menus combine with the application, else the application is used alone.
		if(jspPaths!=null && jspPaths.length>0){
			if(menus!=null && menus.length>0)
				sql = getSqlByAppPathMenu(initSql, appName, menus, jspPaths);
			else if(appName!=null && !appName.equals(""))
				sql = getSqlByAppPath(initSql, appName, jspPaths);
			else
				sql = getSqlByPath(initSql, jspPaths);
		}else{
			if(menus!=null && menus.length>0)
				sql = getSqlByAppMenu(initSql, appName, menus);
			else 
				sql = getSqlByApp(initSql, appName);
		}

		DataSet dataSet = null;
		// Same shift as in the unfiltered method: a zero-based start becomes one-based, and a
		// non-positive start or limit loads all rows.
		if (start >= 0 && limit >= 0)
			start++;
		if (start > 0 && limit > 0)
			dataSet = (DataSet) DrmDaoSupport.executeQuery(sql,
					new Object[] {}, start, limit);
		else
			dataSet = (DataSet) DrmDaoSupport.executeQuery(sql,
					new Object[] {});	
		//存放所有的页面
		List pageResourceAndPermissionList = new ArrayList();
		List pageResourceIDList = new ArrayList();//放页面的ID
		while (dataSet.next()) {
			PageResource pageresource = new PageResource();
			pageresource.setAppName(dataSet.getString("APP_NAME"));
			pageresource.setId(dataSet.getString("PAGE_RES_ID"));
			pageresource.setSecurityID(dataSet.getString("SECURITY_ID"));
			pageresource.setUrl(dataSet.getString("URL"));
			pageresource.setMenuName(dataSet.getString("MENU_NAME"));
			pageresource.setInputType(dataSet.getString("INPUT_TYPE"));
			// Stored even when null, so the circumstance comparison below skips this page for
			// authority rows bound to a circumstance.
			pageresource.setCircumstanceID(dataSet.getString("CIRCUMSTANCE_ID"));
			pageResourceIDList.add(dataSet.getString("PAGE_RES_ID"));
			pageResourceAndPermissionList.add(pageresource);
		}
		StringBuffer sb = new StringBuffer();
		// Parameters mirror the placeholders: the role first, then one page ID per question mark.
		Object[] authParams = new Object[pageResourceIDList.size() + 1];
		authParams[0] = roleID;
		for (int i = 0; i < pageResourceIDList.size(); i++) {
			sb.append("?");
			authParams[i + 1] = pageResourceIDList.get(i);
			if (i < pageResourceIDList.size() - 1)
				sb.append(",");
		}
		
		String sql1 = "select auth.RESOURCE_ID,auth.RESOURCE_AUTHORITY_ID,auth.AUTHORITY_TYPE,auth.CIRCUMSTANCE_ID " +
				"from UP_ORG_RESOURCE_AUTHORITY auth " +
				"where auth.ROLE_ID = ? "; 
		if(sb.length()>0)
			sql1 = new StringBuffer(sql1)
				.append("and auth.RESOURCE_ID in(")
				.append(sb.toString())
				.append(")").toString();

		DataSet dataSet1 = (DataSet) DrmDaoSupport.executeQuery(sql1,
				authParams);

		String resourceID = null;
		String circumstanceID = null;
		PageResource pageresource = null;
		ResourceAuthority ra = null;
		// Matching follows the same rules as in getAllPageResourceAndPermission:
		// circumstance-bound rows need an equal page circumstance, and the first matching page
		// wins.
		while (dataSet1.next()) {
			resourceID = dataSet1.getString("RESOURCE_ID");
			circumstanceID = dataSet1.getString("CIRCUMSTANCE_ID");
			for (int i = 0; i < pageResourceAndPermissionList.size(); i++) {
				pageresource = (PageResource) pageResourceAndPermissionList.get(i);
				if (circumstanceID != null) {
					if (pageresource.getId().equalsIgnoreCase(resourceID)
							&& pageresource.getCircumstanceID() != null
							&& pageresource.getCircumstanceID()
									.equalsIgnoreCase(circumstanceID)) {
						ra = new ResourceAuthority();
						ra.setId(dataSet1.getString("RESOURCE_AUTHORITY_ID"));
						ra.setResourceId(dataSet1.getString("RESOURCE_ID"));
						ra.setAuthorityType(dataSet1
								.getString("AUTHORITY_TYPE"));
						pageresource.setResourceAuthority(ra);
						break;
					}
				} else if (pageresource.getId().equalsIgnoreCase(resourceID)) {
					ra = new ResourceAuthority();
					ra.setId(dataSet1.getString("RESOURCE_AUTHORITY_ID"));
					ra.setResourceId(dataSet1.getString("RESOURCE_ID"));
					ra.setAuthorityType(dataSet1.getString("AUTHORITY_TYPE"));
					pageresource.setResourceAuthority(ra);
					break;
				}
			}
		}
		return pageResourceAndPermissionList;
	}
	
	public long getPageResourceAndPermissionNumbersByAppMenuPath(String roleID, String appName, String[] menus, String[] jspPaths) {
		String initSql = ALL_PAGERESOURCE_PERMISSION_NUMBERS_SELECT_SQL;
		String sql = "";
		// Uses the same fallback and builder choice as the list method, so this count agrees with
		// the filtered rows it pages.
		if(((appName==null)||(appName.equals("")))
				&&(menus==null||menus.length==0)
				&&(jspPaths==null||jspPaths.length==0)){
			return getAllPageResourceAndPermissionNumbers(roleID);
		}
		if(jspPaths!=null && jspPaths.length>0){
			if(menus!=null && menus.length>0)
				sql = getSqlByAppPathMenu(initSql, appName, menus, jspPaths);
			else if(appName!=null && !appName.equals(""))
				sql = getSqlByAppPath(initSql, appName, jspPaths);
			else
				sql = getSqlByPath(initSql, jspPaths);
		}else{
			if(menus!=null && menus.length>0)
				sql = getSqlByAppMenu(initSql, appName, menus);
			else 
				sql = getSqlByApp(initSql, appName);
		}

		DataSet dataSet = (DataSet) DrmDaoSupport.executeQuery(sql,
					new Object[] {});
		// Returns 0 when the count query yields no row.
		if (dataSet.next()) {
			long userNumbers = dataSet.getLong("PAGERESOURCE_NUMBERS");
			return userNumbers;
		}
		return 0;
	}
	
	public List getPagePermission(String[] roleIDs, String jspPath){
		List pageAuthorityList = new ArrayList();
		// A null or empty role array returns an empty list without querying.
		if(roleIDs==null || roleIDs.length==0){
			return pageAuthorityList;
		}
		String sql = "select resourceau.CIRCUMSTANCE_ID,resourceau.RESOURCE_ID,resourceau.AUTHORITY_TYPE " +
			"from UP_ORG_RESOURCE_AUTHORITY resourceau " +
			"where (resourceau.RESOURCE_TYPE='page' and resourceau.RESOURCE_ID like ? and resourceau.ROLE_ID in (";
		// Adds one placeholder per role; two roles end as "in (?,?))", which closes both the IN
		// list and the bracket that opens the where condition.
		for(int i=0;i<roleIDs.length;i++){
			sql = new StringBuffer(sql).append("?").toString();
			if(i+1<roleIDs.length){
				sql = new StringBuffer(sql).append(",").toString();
			}
		}
		sql = new StringBuffer(sql).append("))").toString();
		// The pattern matches every page-type resource whose ID starts with jspPath.
		String parameter = new StringBuffer(String.valueOf(jspPath)).append("%").toString();
		// the like pattern first, then one parameter per role ID
		Object[] params = new Object[roleIDs.length + 1];
		params[0] = parameter;
		System.arraycopy(roleIDs, 0, params, 1, roleIDs.length);
		DataSet dataSet = (DataSet)DrmDaoSupport.executeQuery(sql, params);
		ResourceAuthority resAuth = new ResourceAuthority();
		String resourceID = null;
		String circumstanceID = null;
		while (dataSet.next()) {
			resAuth = new ResourceAuthority();
			circumstanceID = dataSet.getString("CIRCUMSTANCE_ID");
			// Rows without a circumstance get DEFAULT_CIRCUMSTANCE_ID, so every returned authority
			// carries a circumstance.
			if(circumstanceID==null)
				circumstanceID = DEFAULT_CIRCUMSTANCE_ID;
			resAuth.setCircumstanceID(circumstanceID);
			resourceID = dataSet.getString("RESOURCE_ID");
			// An id equal to jspPath has no part after the separator, so it is skipped.
			if(resourceID.length() <= jspPath.length())
				continue;
			// Drops jspPath plus the one character after it, so for jspPath "abc" the ID "abc.x1"
			// becomes "x1".
			resAuth.setResourceId(resourceID.substring(jspPath.length()+1));
			resAuth.setAuthorityType(dataSet.getString("AUTHORITY_TYPE"));
			pageAuthorityList.add(resAuth);
		}
		return pageAuthorityList;
	}	
	

}
