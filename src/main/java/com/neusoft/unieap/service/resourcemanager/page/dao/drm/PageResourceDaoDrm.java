/*
 * Reads and writes page resource rows in the UP_RES_PAGE table through the static DrmDaoSupport
 * query and update calls, and maps each result row onto a PageResource bean. List queries can
 * filter by an application name, menu names and URL paths. getPageResources and
 * getPageResourceNumbers pick one of five private builders, each of which appends a where clause
 * and an order by to a base select and fills a parameter list in placeholder order. Paged reads
 * turn a zero-based start into a one-based one before passing start and limit to the query call.
 * Deletes build one OR-joined statement from a list of IDs, and inserts derive the row ID from the
 * URL and the security ID.
 */
package com.neusoft.unieap.service.resourcemanager.page.dao.drm;

import com.neusoft.drm.dataexpress.DataSet;
import com.neusoft.unieap.service.orgnization.dao.drm.DrmDaoSupport;
import com.neusoft.unieap.service.resourcemanager.page.dao.IPageResourceDao;
import com.neusoft.unieap.service.resourcemanager.page.model.PageResource;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps no per-instance state: every method works only on the static SQL strings and its own
 * arguments, and each query call returns a DataSet that is read forward once with next().
 */
public class PageResourceDaoDrm implements IPageResourceDao {
	
	/**
	 * Unfiltered select sorted by APP_NAME; loadAllPageResource uses it, and so does
	 * loadPageResourceByAppName when no application name is given.
	 */
	private static String ALL_PAGERESOURCE_SELECT_SQL=
		"select pageresouce.PAGE_RES_ID, pageresouce.URL, pageresouce.SECURITY_ID, "+
		"pageresouce.APP_NAME, pageresouce.MENU_NAME, "+
		"pageresouce.INPUT_TYPE, pageresouce.DESCRIPTION "+
		"from UP_RES_PAGE pageresouce order by pageresouce.APP_NAME";
	
	/**
	 * Same columns as the select above but with no where or order by, so the private builders can
	 * append " where ..." and then their own "order by pageresouce.APP_NAME".
	 */
	private static String ALL_PAGERESOURCE_SELECT_SQL1=
		"select pageresouce.PAGE_RES_ID, pageresouce.URL, pageresouce.SECURITY_ID, "+
		"pageresouce.APP_NAME, pageresouce.MENU_NAME, "+
		"pageresouce.INPUT_TYPE, pageresouce.DESCRIPTION "+
		"from UP_RES_PAGE pageresouce";
	
	/**
	 * Single-placeholder filter on APP_NAME; unlike the unfiltered select it has no order by, so
	 * the row order is whatever the database returns.
	 */
	private static String APPNAME_PAGERESOURCE_SELECT_SQL=
		"select pageresouce.PAGE_RES_ID, pageresouce.URL, pageresouce.SECURITY_ID, "+
		"pageresouce.APP_NAME, pageresouce.MENU_NAME, "+
		"pageresouce.INPUT_TYPE, pageresouce.DESCRIPTION "+
		"from UP_RES_PAGE pageresouce where pageresouce.APP_NAME =?";
	
	/**
	 * Count base for getPageResourceNumbers; the builders append a where clause and an order by to
	 * it, and that method cuts the order by off again before running the count.
	 */
	private static String ALL_PAGERESOURCE_NUMBERS_SELECT_SQL=
		"select count(pageresouce.PAGE_RES_ID) as PAGERESOURCE_NUMBERS from UP_RES_PAGE pageresouce";
	
	/**
	 * The column order here must match the array built in savePageResource, where the derived ID
	 * is the first value.
	 */
	private static String PAGERESOURCE_NUMBERS_INSERT_SQL=
		"insert into UP_RES_PAGE " +
		"(PAGE_RES_ID, URL, SECURITY_ID, APP_NAME," +
		"MENU_NAME, INPUT_TYPE, DESCRIPTION) " +
		"values(?, ?, ?, ?, ?, ?, ?)";

	/**
	 * PAGE_RES_ID is the seventh and last placeholder, so updatePageResource must put getId() last
	 * in its array.
	 */
	private static String PAGERESOURCE_UPDATE_SQL=
		"update UP_RES_PAGE " +
		"set URL = ?, SECURITY_ID = ?, APP_NAME = ?, " +
		"MENU_NAME = ?, INPUT_TYPE = ?, DESCRIPTION = ? " +
		"where PAGE_RES_ID = ?";
	
	/**
	 * 根据AppName获得对应的PageResources数据集合
	 * @param appName
	 * @return PageResources数据集合
	 */
	public List loadPageResourceByAppName(String appName,int start,int limit) {
		DataSet dataSet = null;
		
		// Converts a zero-based start to one-based, so start=0, limit=20 becomes start=1,
		// limit=20. A negative start or limit is left as is and then fails the paging test below.
		if(start >= 0 && limit >= 0)
			start = start + 1;
		
		// The empty-string test comes first but cannot throw on null, because
		// "".equalsIgnoreCase(null) is simply false; both null and "" mean all applications.
		if("".equalsIgnoreCase(appName) || appName == null)
		{			
			// Paging applies only when both values are positive after the shift. For example,
			// start=0, limit=0 becomes start=1, limit=0, which takes the unpaged branch and
			// returns every row.
			if(start > 0 && limit > 0)
				dataSet=(DataSet)DrmDaoSupport.executeQuery(
						ALL_PAGERESOURCE_SELECT_SQL,
						new Object[]{},start,limit);
			else
				dataSet = 
					(DataSet)DrmDaoSupport.executeQuery(
						ALL_PAGERESOURCE_SELECT_SQL);			
		}
		else
		{
			if(start > 0 && limit > 0)
				dataSet=(DataSet)DrmDaoSupport.executeQuery(
						APPNAME_PAGERESOURCE_SELECT_SQL,
						new Object[]{appName},start,limit);
			else
				dataSet = 
					(DataSet)DrmDaoSupport.executeQuery(
						APPNAME_PAGERESOURCE_SELECT_SQL,
						new Object[]{appName});
		}
		// The same seven-column mapping is repeated in each list method, so a column added to the
		// selects must be mapped in every copy.
		List list = new ArrayList();
		while (dataSet.next()) {
			PageResource pageresource = new PageResource();
			pageresource.setAppName(dataSet.getString("APP_NAME"));
			pageresource.setId(dataSet.getString("PAGE_RES_ID"));
			pageresource.setSecurityID(dataSet.getString("SECURITY_ID"));
			pageresource.setUrl(dataSet.getString("URL"));
			pageresource.setMenuName(dataSet.getString("MENU_NAME"));
			pageresource.setInputType(dataSet.getString("INPUT_TYPE"));
			pageresource.setDescription(dataSet.getString("DESCRIPTION"));
			list.add(pageresource);
		}
		return list;
	}

	/**
	 * 加载全部的PageResources．
	 * @return PageResources数据集合
	 */
	public List loadAllPageResource() {
		// No paging and no filter: returns every row, sorted by APP_NAME.
		DataSet dataSet = 
			(DataSet)DrmDaoSupport.executeQuery(
					ALL_PAGERESOURCE_SELECT_SQL);
		List list = new ArrayList();
		while (dataSet.next()) {
			PageResource pageresource = new PageResource();
			pageresource.setAppName(dataSet.getString("APP_NAME"));
			pageresource.setId(dataSet.getString("PAGE_RES_ID"));
			pageresource.setSecurityID(dataSet.getString("SECURITY_ID"));
			pageresource.setUrl(dataSet.getString("URL"));
			pageresource.setMenuName(dataSet.getString("MENU_NAME"));
			pageresource.setInputType(dataSet.getString("INPUT_TYPE"));
			pageresource.setDescription(dataSet.getString("DESCRIPTION"));
			list.add(pageresource);
		}
		return list;
	}
	public List getPageResources(String appName,String[] menus,String[] jspPaths,int start,int limit) {
		// Starts from the unordered base because each builder appends its own "order by".
		String initSql = ALL_PAGERESOURCE_SELECT_SQL1;
		String sql = "";
		// Builders append to this list in the same order as the placeholders they emit, and it is
		// later passed as the bind array.
		List params = new ArrayList();
		// With no filter at all, the work is handed to loadPageResourceByAppName, which also does
		// its own start shift, so start is shifted only once on this path.
		if((appName == null || appName.equals("")) &&
				(menus == null || menus.length == 0) &&
				(jspPaths == null || jspPaths.length == 0) 
						){
			return loadPageResourceByAppName("", start, limit);
		}
		//RelatedPath不为空
		if(jspPaths != null && jspPaths.length > 0){
			//RelatedPath不为空，Menu不为空
			if(menus != null && menus.length > 0){
				// Branch choice: paths and menus give app + menu + URL; paths only give app + URL
				// or URL alone; menus only give app + menu; with nothing else left, a non-empty
				// appName gives the app-only filter.
				sql = getSqlByAppPathMenu(initSql,appName,menus,jspPaths,params);
			}
			//RelatedPath不为空，Menu为空
			else{
				//RelatedPath不为空，Menu为空，gpApp不为空
				if(appName != null && !appName.equals("")){
					sql = getSqlByAppPath(initSql,appName,jspPaths,params);
				}
				//RelatedPath不为空，menu为空，gpApp为空
				else{
					sql = getSqlByPath(initSql,jspPaths,params);
				}
			}
		}
		//RelatedPath为空
		else{
			//RelatedPath为空，menu不为空
			if(menus != null && menus.length > 0){
				sql = getSqlByAppMenu(initSql,appName,menus,params);
			}
			//RelatedPath为空，menu为空
			else{
				//RelatedPath为空，接menu为空，gpApp不为空
				sql = getSqlByApp(initSql,appName,params);
			}
		}		
		DataSet dataSet = null;		
		
		// Same zero-based to one-based shift as loadPageResourceByAppName: start=40, limit=20 is
		// passed as start=41, limit=20.
		if(start >= 0 && limit >= 0)
			start = start + 1;
		if(start > 0 && limit > 0)
			dataSet = 
				(DataSet)DrmDaoSupport.executeQuery(
						sql,params.toArray(),start,limit);
		else
			dataSet = (DataSet)DrmDaoSupport.executeQuery(sql,params.toArray()
					);
		List list = new ArrayList();
		while (dataSet.next()) {
			PageResource pageresource = new PageResource();
			pageresource.setAppName(dataSet.getString("APP_NAME"));
			pageresource.setId(dataSet.getString("PAGE_RES_ID"));
			pageresource.setSecurityID(dataSet.getString("SECURITY_ID"));
			pageresource.setUrl(dataSet.getString("URL"));
			pageresource.setMenuName(dataSet.getString("MENU_NAME"));
			pageresource.setInputType(dataSet.getString("INPUT_TYPE"));
			pageresource.setDescription(dataSet.getString("DESCRIPTION"));
			list.add(pageresource);
		}
		return list;
	}
	public long getPageResourceNumbers(String appName,String[] menus,String[] jspPaths) {
		// Reuses the same builders as getPageResources with the count select as base, so both
		// methods filter identically for the same arguments.
		String initSql = ALL_PAGERESOURCE_NUMBERS_SELECT_SQL;
		String sql = "";
		List params = new ArrayList();
		if((appName == null || appName.equals("")) &&
				(menus == null || menus.length == 0) &&
				(jspPaths == null || jspPaths.length == 0) 
						){
			// The unfiltered count runs the base count select directly, without going through a
			// builder.
			return getAllPageResourceNumbers();
		}
		//RelatedPath不为空
		if(jspPaths != null && jspPaths.length > 0){
			//RelatedPath不为空，Menu不为空
			if(menus != null && menus.length > 0){
				sql = getSqlByAppPathMenu(initSql,appName,menus,jspPaths,params);
			}
			//RelatedPath不为空，Menu为空
			else{
				//RelatedPath不为空，Menu为空，gpApp不为空
				if(appName != null && !appName.equals("")){
					sql = getSqlByAppPath(initSql,appName,jspPaths,params);
				}
				//RelatedPath不为空，menu为空，gpApp为空
				else{
					sql = getSqlByPath(initSql,jspPaths,params);
				}
			}
		}
		//RelatedPath为空
		else{
			//RelatedPath为空，menu不为空
			if(menus != null && menus.length > 0){
				sql = getSqlByAppMenu(initSql,appName,menus,params);
			}
			//RelatedPath为空，menu为空
			else{
				//RelatedPath为空，接menu为空，gpApp不为空
				sql = getSqlByApp(initSql,appName,params);
			}
		}		
		// Every builder ends with "order by pageresouce.APP_NAME", so cutting at the last "order
		// by" leaves the count select plus its where clause, for example "select count(...) ...
		// where pageresouce.APP_NAME = ? ".
		DataSet dataSet = (DataSet)DrmDaoSupport.executeQuery(
					sql.substring(0,sql.lastIndexOf("order by")),params.toArray());
		// A count query yields one row; 0 is returned only if no row comes back.
		if (dataSet.next()) {
			long userNumbers = dataSet.getLong("PAGERESOURCE_NUMBERS");
			return userNumbers;
		}
		return 0;
	}
	public long getAllPageResourceNumbers() {
		DataSet dataSet = 
			(DataSet)DrmDaoSupport.executeQuery(
					ALL_PAGERESOURCE_NUMBERS_SELECT_SQL);
		if (dataSet.next()) {
			long userNumbers = dataSet.getLong("PAGERESOURCE_NUMBERS");
			return userNumbers;
		}
		return 0;
	}

	public PageResource getPageResourceByID(String pageResourceID) {
		// TODO 自动生成方法存根
		return null;
	}

	/**
	 * 保存PageResources，主键由URL和标识拼接生成
	 * @param pageResource
	 */
	public void savePageResource(PageResource pageResource) {
		// The new row's ID is "/" + URL + ":" + security ID, so URL "a.jsp" with security ID
		// "view" gives "/a.jsp:view". StringBuffer.append turns a null part into the text "null".
		DrmDaoSupport.executeUpdate(
				PAGERESOURCE_NUMBERS_INSERT_SQL,
				new Object[]{new StringBuffer("/").
						append(pageResource.getUrl()).
						append(":").
						append(pageResource.getSecurityID()).toString(),
						pageResource.getUrl(),
						pageResource.getSecurityID(),
						pageResource.getAppName(),
						pageResource.getMenuName(),
						pageResource.getInputType(),
						pageResource.getDescription()
				});
	}

	/**
	 * 删除PageResources
	 * @param deleteRecords
	 */
	public void removePageResource(List deleteRecords) {
		// An empty list returns without running SQL; the list itself must not be null, since
		// size() is called on it.
		if(deleteRecords.size()<=0)
			return;
		
		String sql = "delete from UP_RES_PAGE where ";
		Object[] parameters = new Object[deleteRecords.size()];

		// Adds one " PAGE_RES_ID=? or" per ID, and the ID at index i binds to the i-th
		// placeholder.
		for(int i=0;i<deleteRecords.size();i++){
			sql = new StringBuffer(sql).append(
							" PAGE_RES_ID=? or").
									toString();
			parameters[i] = deleteRecords.get(i);
		}
		// Strips the trailing "or": for two IDs, "where  PAGE_RES_ID=? or PAGE_RES_ID=? or"
		// becomes "where  PAGE_RES_ID=? or PAGE_RES_ID=? ". The last "or" is always the one the
		// loop appended at the end.
		sql = sql.substring(0,sql.lastIndexOf("or"));
		DrmDaoSupport.executeUpdate(sql,parameters);
	}
	
	/**
	 * 删除PageResources授权信息
	 * @param deleteRecords
	 */
	public void removePageAuthority(List deleteRecords){
		// Same OR-joined delete as removePageResource, but it runs against
		// up_org_resource_authority and matches RESOURCE_ID, so callers pass the same page
		// resource IDs here.
		if(deleteRecords.size()<=0)
			return;
		
		String sql = "delete from up_org_resource_authority where ";
		Object[] parameters = new Object[deleteRecords.size()];

		for(int i=0;i<deleteRecords.size();i++){
			sql = new StringBuffer(sql).append(
							" RESOURCE_ID=? or").
									toString();
			parameters[i] = deleteRecords.get(i);
		}
		sql = sql.substring(0,sql.lastIndexOf("or"));
		DrmDaoSupport.executeUpdate(sql,parameters);		
	}
	
	/**
	 * 更新PageResource的信息。
	 * @param pageResource
	 */
	public void updatePageResource(PageResource pageResource){
		// Every column except PAGE_RES_ID is overwritten, including with null values from the
		// bean; rows are matched by getId().
		DrmDaoSupport.executeUpdate(
				PAGERESOURCE_UPDATE_SQL,
				new Object[]{
						pageResource.getUrl(),
						pageResource.getSecurityID(),
						pageResource.getAppName(),
						pageResource.getMenuName(),
						pageResource.getInputType(),
						pageResource.getDescription(),
						pageResource.getId()
				});
	}

	public List getPageResourceByMenuList(String appName, List menuList, int start, int limit) {
		DataSet dataSet = null;
		
		// The start shift happens before the filter test, so it is harmless when the method
		// returns an empty list without querying.
		if(start >= 0 && limit >= 0)
			start = start + 1;
		List list = new ArrayList();
		// Both an application name and at least one menu are required; otherwise no query runs and
		// an empty list is returned.
		if(appName != null && !appName.equals("") && 
				menuList != null && menuList.size() != 0)
		{			
			List params = new ArrayList();
			params.add(appName);
			String sql = "select pageresouce.PAGE_RES_ID, pageresouce.URL, pageresouce.SECURITY_ID, "+
			"pageresouce.APP_NAME, pageresouce.MENU_NAME, "+
			"pageresouce.INPUT_TYPE, pageresouce.DESCRIPTION "+
			"from UP_RES_PAGE pageresouce where pageresouce.APP_NAME =? and pageresouce.MENU_NAME in(";
			// Emits one "?" per menu, separated by commas, so three menus give "in(?,?,?)". Each
			// value goes through String.valueOf, so non-String elements are bound as their text.
			for(int i = 0 ; i < menuList.size() ; i ++){
				sql = new StringBuffer(sql).append("?").toString();
				params.add(String.valueOf(menuList.get(i)));
				if(i<menuList.size()-1){
					sql = new StringBuffer(sql).append(",").toString();
				}
			}
			sql = new StringBuffer(sql).append(")").toString();
			if(start > 0 && limit > 0)
				dataSet = (DataSet)DrmDaoSupport.executeQuery(sql, 
						params.toArray(),start,limit);
			else
				dataSet = 
					(DataSet)DrmDaoSupport.executeQuery(sql, 
						params.toArray());
			while (dataSet.next()) {
				PageResource pageresource = new PageResource();
				pageresource.setAppName(dataSet.getString("APP_NAME"));
				pageresource.setId(dataSet.getString("PAGE_RES_ID"));
				pageresource.setSecurityID(dataSet.getString("SECURITY_ID"));
				pageresource.setUrl(dataSet.getString("URL"));
				pageresource.setMenuName(dataSet.getString("MENU_NAME"));
				pageresource.setInputType(dataSet.getString("INPUT_TYPE"));
				pageresource.setDescription(dataSet.getString("DESCRIPTION"));
				list.add(pageresource);
			}
		}
		return list;
	}

	public List getPageResourceByRelativePath(String appName, List menuList,
			List relativePathList, int start, int limit) {
		DataSet dataSet = null;
		
		if(start >= 0 && limit >= 0)
			start = start + 1;
		List list = new ArrayList();
		// Only a non-empty path list triggers a query; application name and menus narrow the
		// result further but are each optional.
		if(relativePathList != null && relativePathList.size() != 0)
		{			
			// 参数顺序与SQL中占位符顺序一致：路径、应用名、菜单
			List params = new ArrayList();
			String sql = "select pageresouce.PAGE_RES_ID, pageresouce.URL, pageresouce.SECURITY_ID, "+
			"pageresouce.APP_NAME, pageresouce.MENU_NAME, "+
			"pageresouce.INPUT_TYPE, pageresouce.DESCRIPTION "+
			"from UP_RES_PAGE pageresouce where pageresouce.URL in(";
			for(int i = 0 ; i < relativePathList.size() ; i ++){
				sql = new StringBuffer(sql).append("?").toString();
				params.add(String.valueOf(relativePathList.get(i)));
				if(i<relativePathList.size()-1){
					sql = new StringBuffer(sql).append(",").toString();
				}
			}
			sql = new StringBuffer(sql).append(")").toString();
			// The application filter is appended after the URL list, so its parameter comes after
			// all the paths.
			if(appName != null && !appName.equals("")){
				sql = new StringBuffer(sql).append(" and pageresouce.APP_NAME =?").toString();
				params.add(appName);
			}
			// Menu placeholders come last. For example, paths [p1,p2], app A and menu [m] bind as
			// p1, p2, A, m.
			if(menuList != null && menuList.size() > 0){
				sql = new StringBuffer(sql).append(" and pageresouce.MENU_NAME in(").toString();
				for(int i = 0 ; i < menuList.size() ; i ++){
					sql = new StringBuffer(sql).append("?").toString();
					params.add(String.valueOf(menuList.get(i)));
					if(i<menuList.size()-1){
						sql = new StringBuffer(sql).append(",").toString();
					}
				}
				sql = new StringBuffer(sql).append(")").toString();
			}
			if(start > 0 && limit > 0)
				dataSet = (DataSet)DrmDaoSupport.executeQuery(sql, 
						params.toArray(),start,limit);
			else
				dataSet = 
					(DataSet)DrmDaoSupport.executeQuery(sql, 
						params.toArray());
			while (dataSet.next()) {
				PageResource pageresource = new PageResource();
				pageresource.setAppName(dataSet.getString("APP_NAME"));
				pageresource.setId(dataSet.getString("PAGE_RES_ID"));
				pageresource.setSecurityID(dataSet.getString("SECURITY_ID"));
				pageresource.setUrl(dataSet.getString("URL"));
				pageresource.setMenuName(dataSet.getString("MENU_NAME"));
				pageresource.setInputType(dataSet.getString("INPUT_TYPE"));
				pageresource.setDescription(dataSet.getString("DESCRIPTION"));
				list.add(pageresource);
			}
		}
		return list;		
	}	
	
	/**
	 * Builds "where APP_NAME = ? and MENU_NAME in(...) and URL in(...) order by ..."; it expects
	 * non-null, non-empty arrays, since an empty array would emit "in()".
	 */
	private String getSqlByAppPathMenu(String initSql,String appName,String[] menus,String[] jspPaths,List params){
		String sql = initSql;
		sql = new StringBuffer(sql).append(" where ").toString();
		sql = new StringBuffer(sql)
		.append("pageresouce.APP_NAME = ? ")
		.append("and pageresouce.MENU_NAME in(").toString();
		// String.valueOf turns a null appName into the text "null", which is then bound as the
		// value.
		params.add(String.valueOf(appName));
		for(int i = 0 ; i < menus.length;i ++){
			sql = new StringBuffer(sql).append("?").toString();
			params.add(String.valueOf(menus[i]));
			if(i<menus.length-1)
				sql = new StringBuffer(sql).append(",").toString();
		}
		sql = new StringBuffer(sql).append(") ").toString();
		sql = new StringBuffer(sql).append("and ").toString();
		sql = new StringBuffer(sql).append("pageresouce.URL in(").toString();
		for(int j = 0 ; j < jspPaths.length;j ++){
			sql = new StringBuffer(sql).append("?").toString();
			params.add(String.valueOf(jspPaths[j]));
			if(j<jspPaths.length-1)
				sql = new StringBuffer(sql).append(",").toString();
		}
		sql = new StringBuffer(sql).append(") ").toString();				
		sql = new StringBuffer(sql).append("order by pageresouce.APP_NAME").toString();		
		return sql;
	}
	
	/**
	 * Used when paths are given without menus but with an application name: it filters on the
	 * application and on the URL list.
	 */
	private String getSqlByAppPath(String initSql,String appName,String[] jspPaths,List params){
		String sql = initSql;
		sql = new StringBuffer(sql).append(" where ").toString();
		sql = new StringBuffer(sql)
		.append("pageresouce.APP_NAME = ? ")
		.append("and pageresouce.URL in(").toString();
		params.add(String.valueOf(appName));
		for(int j = 0 ; j < jspPaths.length;j ++){
			sql = new StringBuffer(sql).append("?").toString();
			params.add(String.valueOf(jspPaths[j]));
			if(j<jspPaths.length-1)
				sql = new StringBuffer(sql).append(",").toString();
		}		
		sql = new StringBuffer(sql).append(") ").toString();
		sql = new StringBuffer(sql).append("order by pageresouce.APP_NAME").toString();	
		return sql;		
	}
	
	/**
	 * URL-only filter, used when neither an application name nor menus are given; all its
	 * parameters are paths.
	 */
	private String getSqlByPath(String initSql,String[] jspPaths,List params){
		String sql = initSql;
		sql = new StringBuffer(sql).append(" where ").toString();
		sql = new StringBuffer(sql)
		.append("pageresouce.URL in(").toString();
		for(int j = 0 ; j < jspPaths.length;j ++){
			sql = new StringBuffer(sql).append("?").toString();
			params.add(String.valueOf(jspPaths[j]));
			if(j<jspPaths.length-1)
				sql = new StringBuffer(sql).append(",").toString();
		}		
		sql = new StringBuffer(sql).append(") ").toString();
		sql = new StringBuffer(sql).append("order by pageresouce.APP_NAME").toString();		
		return sql;		
	}
	
	/**
	 * Reached whenever menus are given without paths, including when appName is null or empty,
	 * because the caller does not check the name on this branch.
	 */
	private String getSqlByAppMenu(String initSql,String appName,String[] menus,List params){
		String sql = initSql;
		sql = new StringBuffer(sql).append(" where ").toString();
		sql = new StringBuffer(sql)
		.append("pageresouce.APP_NAME = ? ").toString();
		params.add(String.valueOf(appName));
		sql = new StringBuffer(sql)
		.append("and pageresouce.MENU_NAME in(").toString();		
		for(int j = 0 ; j < menus.length;j ++){
			sql = new StringBuffer(sql).append("?").toString();
			params.add(String.valueOf(menus[j]));
			if(j<menus.length-1)
				sql = new StringBuffer(sql).append(",").toString();
		}			
		sql = new StringBuffer(sql).append(") ").toString();	
		sql = new StringBuffer(sql).append("order by pageresouce.APP_NAME").toString();		
		return sql;		
	}
	
	/**
	 * Reached only after the caller has ruled out empty paths and menus, so appName is non-empty
	 * here. It gives a single-placeholder filter, and the trailing "order by" is what
	 * getPageResourceNumbers cuts off.
	 */
	private String getSqlByApp(String initSql,String appName,List params){
		String sql = initSql;
		sql = new StringBuffer(sql).append(" where ").toString();
		sql = new StringBuffer(sql)
		.append("pageresouce.APP_NAME = ? ").toString();
		params.add(String.valueOf(appName));
		sql = new StringBuffer(sql).append("order by pageresouce.APP_NAME").toString();	
		return sql;		
	}
}
