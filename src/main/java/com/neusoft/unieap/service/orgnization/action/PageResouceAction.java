/*
 * Serves JSON to a page-permission admin screen and stores its edits. It lists started
 * applications, their menu trees and the JSP files under the web root, and builds PageResource
 * entries from security IDs that a helper finds in JSPs. The helper is MenuNameToJsp when
 * PageAuthConfig.MENUNAME_JSP_MAP is non-null and MenuToJsp otherwise, and every lookup in the
 * class uses that same test. synchronous compares freshly scanned entries with the records the
 * client sends back and marks each one new, deleted or reset. savePageResource and
 * deletePageResource then write the changes through pageResourceService.
 */
package com.neusoft.unieap.service.orgnization.action;

import com.neusoft.unieap.comp.menu.MenuComponent;
import com.neusoft.unieap.comp.menu.MenuRepository;
import com.neusoft.unieap.config.EAPApplicationConfig;
import com.neusoft.unieap.config.EAPConfigHelper;
import com.neusoft.unieap.config.PageAuthConfig;
import com.neusoft.unieap.config.ServletConfig;
import com.neusoft.unieap.manager.permissionconf.pagepermission.MenuNameToJsp;
import com.neusoft.unieap.manager.permissionconf.pagepermission.MenuToJsp;
import com.neusoft.unieap.manager.permissionconf.pagepermission.SecurityIDBean;
import com.neusoft.unieap.service.orgnization.exception.PageResourceAlreadyExistException;
import com.neusoft.unieap.service.orgnization.model.PageResource;
import com.neusoft.unieap.service.orgnization.service.IPageResourceService;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONArray;
import org.json.JSONObject;

public class PageResouceAction extends BaseAction {

	/**
	 * Looked up once when the action is built and shared by every request this instance handles,
	 * so the service bean must not keep per-request state.
	 */
	private IPageResourceService pageResourceService=(IPageResourceService)getCtx().getBean("pageResourceService");

	/**
	 * 进入页面时初始化 Menu.xml 加载完成，列出所有业务组件，支持多选，把对应的数据 便于jsp对应，和菜单名称对应
	 */
	public ActionForward beginPageResource(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		// Application prefixes keep a leading character that is stripped with substring(1) below;
		// getRepository adds "/" back, so a prefix of "/crm" becomes "crm" here and "/crm" again
		// in the lookup.
		String appname[] = EAPConfigHelper.getApplicationPrefixes(ServletConfig.servlet
				.getServletContext());
		String appPath=EAPConfigHelper.getRealContextPath(request.getSession().getServletContext());
		for (int i = 0; i < appname.length; i++) {
			// Only started applications are scanned, the same filter getAppNameList,
			// getPageResourceByAppNameOfJsp and getMenuTitleByMenuName apply.
			if (EAPConfigHelper.getApplicationConfig(ServletConfig.servlet.getServletContext(),
					appname[i]).isStart()) {
				String str_appName = appname[i].substring(1);
				// The helper chosen here must match the one later lookups use, because both
				// branches test the same static map.
				if(PageAuthConfig.MENUNAME_JSP_MAP!=null){
					MenuNameToJsp.initMenuToJsp(appPath, str_appName);
				}else{
					MenuToJsp.initMenuToJsp(request, appPath, str_appName);
				}
			}
		}
		
		return mapping.findForward("begin");
	}

	/**
	 * 通过appname 查询数据库。
	 */
	public ActionForward getPageResourceByAppName(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {

		// Reads the stored records for one application; the two -1 arguments are passed through
		// unchanged to the service.
		String appName = request.getParameter("appName");
		List pageResourceList = new ArrayList();
		pageResourceList = this.pageResourceService.getPageResourceByAppName(
				appName, -1, -1);
		
		// With no records the method returns before writing anything, so the client receives an
		// empty body instead of a JSON object with an empty datalist.
		if(pageResourceList==null||pageResourceList.size()==0){
			return null;
		}
		JSONArray array = new JSONArray();
		JSONObject resp = new JSONObject();
		PageResource pageResource=null;

		for (int i = 0; i < pageResourceList.size(); i++) {
			JSONObject j = new JSONObject();
			pageResource = (PageResource) pageResourceList.get(i);
			j.put("appName", pageResource.getAppName());
			j.put("url", pageResource.getUrl());
			j.put("securityID", pageResource.getSecurityID());
			String menuName=pageResource.getMenuName();
			String menuTitle="";
			// A record with no menu name gets an empty title, and the lookup searches every
			// started application, not only appName.
			if(menuName==null){
				menuName="";
			}else{
				menuTitle=getMenuTitleByMenuName(pageResource.getMenuName());
			}			
			j.put("menuTitle", menuTitle);
			j.put("menuName", pageResource.getMenuName());
			j.put("inputType", pageResource.getInputType());
			j.put("id", pageResource.getId());
			// Status "数据库" tags rows that came from storage; synchronous later turns unmatched
			// rows with this status into "已删除".
			j.put("status", "数据库");
			
			array.put(j);

		}
		resp.put("datalist", array);

		try {
			// The argument 5 only sets the JSON indentation width; the client reads the datalist
			// key.
			response.getWriter().write(resp.toString(5));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取系统所有启动的APP name and id
	 */
	public ActionForward getAppNameList(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		JSONArray array = new JSONArray();
		JSONObject resp = new JSONObject();

		String[] appnames = EAPConfigHelper.getApplicationPrefixes(ServletConfig.servlet
				.getServletContext());
		for (int i = 0; i < appnames.length; i++) {
			JSONObject j = new JSONObject();
			if (EAPConfigHelper.getApplicationConfig(ServletConfig.servlet.getServletContext(),
					appnames[i]).isStart()) {

				// The client sees the prefix without its leading character as id and the
				// configured title as the display name.
				String title = EAPConfigHelper.getApplicationConfig(
						ServletConfig.servlet.getServletContext(), appnames[i]).getTitle();
				String str_appName = appnames[i].substring(1);

				
				j.put("id", str_appName);
				j.put("appName", title);
				array.put(j);
			}
		}

		resp.put("datalist", array);
		try {
			response.getWriter().write(resp.toString(5));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 根据Appname返回该APP下Menu根节点节点json
	 */
	public ActionForward getMenusOfApp(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		// The tree widget sends the node being expanded as id, with "root" for the top level.
		String appName = request.getParameter("appName");
		String menuName = request.getParameter("id");
		JSONArray array = new JSONArray();
		
		//返回该节点的子节点
		if (!"root".equals(menuName)) {
			// Expanding a non-root node searches the whole repository by name and lists that
			// menu's direct children; only these get a leaf flag, so top-level nodes always stay
			// expandable.
			MenuComponent parent_menuComponent = this.getRepository(appName)
					.getMenuFromAll(menuName);
			MenuComponent[] menuComponents = parent_menuComponent.getMenuComponents();
			for (int i = 0; i < menuComponents.length; i++) {
				JSONObject j = new JSONObject();

				MenuComponent menuComponent = menuComponents[i];
				j.put("id", menuComponent.getName());
				j.put("text", menuComponent.getTitle());
				j.put("checked", false);
				if(menuComponent.isLeaf()){
					j.put("leaf", true);
				}
				array.put(j);
			}

		} else if (this.getRepository(appName) != null) {
			MenuComponent[] menuComponents = null;
			menuComponents = this.getRepository(appName).getMenus();
			for (int i = 0; i < menuComponents.length; i++) {
				JSONObject j = new JSONObject();

				MenuComponent menuComponent = menuComponents[i];
				j.put("id", menuComponent.getName());
				j.put("text", menuComponent.getTitle());
				j.put("checked", false);
				array.put(j);
			}
		}
		try {
			// Unlike the other list methods this writes a bare array, the form a lazy tree loader
			// expects.
			response.getWriter().write(array.toString());
		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Compares a fresh scan of JSP security IDs with the rows the client holds and returns every
	 * difference with a status: "新增" for scanned entries with no matching row, "已删除" or
	 * "new_then_delete" for rows nothing matched, and "reset" for rows marked deleted that were
	 * found again.
	 */
	public ActionForward synchronous(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {

		String dbRecord_json = request.getParameter("dbRecord");
		String selectedApp = request.getParameter("appName");
		String menuIDs_str = request.getParameter("menuIDs");
		String relativePath_str = request.getParameter("relativePath");
		

		List dbRecordList = new ArrayList();
		List menuList = new ArrayList();
		List relativePathList=new ArrayList();
		List allPageResourceList = new ArrayList();
		List deletePageResourceList = new ArrayList();
		List newPageResourceList = new ArrayList();
		List resetPageResourceList = new ArrayList();
		

		// Each client row carries its current grid status ("数据库" for stored rows); the later steps
		// branch on that status.
		JSONArray addArray = new JSONArray(dbRecord_json);
		for (int i = 0; i < addArray.length(); i++) {
			JSONObject j = new JSONObject();
			j = (JSONObject) addArray.get(i);
			PageResource pageResource = new PageResource();
			pageResource.setAppName(j.getString("appName"));
			pageResource.setId(j.getString("id"));
			pageResource.setInputType(j.getString("inputType"));
			pageResource.setSecurityID(j.getString("securityID"));
			pageResource.setStatus(j.getString("status"));
			pageResource.setUrl(j.getString("url"));
			pageResource.setMenuName(j.getString("menuName"));
			pageResource.setMenuTitle(j.getString("menuTitle"));
			
			dbRecordList.add(pageResource);
		}


		JSONArray menuArray = new JSONArray(menuIDs_str);
		for (int i = 0; i < menuArray.length(); i++) {
			JSONObject j = new JSONObject();
			j = (JSONObject) menuArray.get(i);
			menuList.add(j.getString("menuName"));
		}

		JSONArray pathArray = new JSONArray(relativePath_str);
		for (int i = 0; i < pathArray.length(); i++) {
			JSONObject j = new JSONObject();
			j = (JSONObject) pathArray.get(i);
			relativePathList.add(j.getString("relativePath"));
		}
		
		
		//跳转进getPageResourceByPath
		if(relativePathList.size()>0){
			allPageResourceList=getPageResourceByPathOfJsp(selectedApp,menuList,relativePathList);
		}else{
			allPageResourceList = getPageResourceByAppNameOfJsp(selectedApp,menuList);
		}
		
		// Both working lists start as full copies. Each matched pair is removed from both, so what
		// remains is the unmatched scan entries (new) and the unmatched rows (deleted).
		for(int i=0;i<allPageResourceList.size();i++){
			newPageResourceList.add((PageResource)allPageResourceList.get(i));
		}
		for(int i=0;i<dbRecordList.size();i++){
			deletePageResourceList.add((PageResource)dbRecordList.get(i));
		}

		for (int i = 0; i < allPageResourceList.size(); i++) {
			PageResource pageResource = (PageResource) allPageResourceList.get(i);
			String url = pageResource.getUrl();
			String securityID = pageResource.getSecurityID();
			String appName = pageResource.getAppName();
			String menu = pageResource.getMenuName();
			
			for (int j = 0; j < dbRecordList.size(); j++) {
				PageResource db_PageResource=(PageResource)dbRecordList.get(j);
				String db_url = db_PageResource.getUrl();
				String db_securityID = db_PageResource.getSecurityID();
				String db_appName = db_PageResource.getAppName();
				String db_menu = db_PageResource.getMenuName();
				
				// How strict a match is depends on the selection, and every comparison ignores
				// case. With menus selected, url, security ID, application and menu name must all
				// match. With only an application selected, the menu is ignored. With neither, url
				// and security ID alone decide.
				if (menuList.size() > 0) {
					if (url.equalsIgnoreCase(db_url)) {
						if (securityID.equalsIgnoreCase(db_securityID)) {
							if (appName.equalsIgnoreCase(db_appName)) {
								if (menu.equalsIgnoreCase(db_menu)) {
									// A row marked deleted that matches a scanned entry is queued
									// as "reset" and also removed from both lists, so it shows up
									// only once, as reset.
									if ("已删除".equalsIgnoreCase(db_PageResource.getStatus())) {
										resetPageResourceList.add(db_PageResource);
									}
									// remove(Object) drops the first element equal to the
									// argument, and removing an element that is no longer present
									// changes nothing.
									newPageResourceList.remove(pageResource);
									deletePageResourceList.remove(db_PageResource);
								}
							}
						}
					}
				} else {
					// An empty selectedApp means every started application was scanned, so
					// application names are not compared.
					if (!"".equalsIgnoreCase(selectedApp)) {
						if (url.equalsIgnoreCase(db_url)) {
							if (securityID.equalsIgnoreCase(db_securityID)) {
								if (appName.equalsIgnoreCase(db_appName)) {
									if ("已删除".equalsIgnoreCase(db_PageResource.getStatus())) {
										resetPageResourceList.add(db_PageResource);
									}
									newPageResourceList.remove(pageResource);
									deletePageResourceList.remove(db_PageResource);
								}
							}
						}
					} else {
						if (url.equalsIgnoreCase(db_url)) {
							if (securityID.equalsIgnoreCase(db_securityID)) {
								if ("已删除".equalsIgnoreCase(db_PageResource.getStatus())) {
									resetPageResourceList.add(db_PageResource);
								}
								newPageResourceList.remove(pageResource);
								deletePageResourceList.remove(db_PageResource);
							}
						}
					}
				}
			}

		}
		
		JSONObject resp = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		for (int i = 0; i < newPageResourceList.size(); i++) {
			JSONObject j = new JSONObject();
			PageResource pageResource = (PageResource) newPageResourceList.get(i);
			j.put("appName", pageResource.getAppName());
			j.put("url", pageResource.getUrl());
			j.put("securityID", pageResource.getSecurityID());
			j.put("menuName", pageResource.getMenuName());
			j.put("menuTitle", pageResource.getMenuTitle());
			j.put("inputType", pageResource.getInputType());
			j.put("status", "新增");
			jsonArray.put(j);
		}
		for (int i = 0; i < deletePageResourceList.size(); i++) {
			JSONObject j = new JSONObject();
			PageResource pageResource = (PageResource) deletePageResourceList.get(i);
			// Rows already marked "已删除" or "更新" are left out, so their grid state stays as it is.
			// Unmatched stored rows become "已删除"; any other status means a row that was added but
			// not saved, reported as "new_then_delete".
			if(!"已删除".equalsIgnoreCase(pageResource.getStatus())&&!"更新".equalsIgnoreCase(pageResource.getStatus())){
				j.put("appName", pageResource.getAppName());
				j.put("url", pageResource.getUrl());
				j.put("securityID", pageResource.getSecurityID());
				j.put("menuName", pageResource.getMenuName());
				j.put("menuTitle", pageResource.getMenuTitle());
				j.put("inputType", pageResource.getInputType());
				if("数据库".equalsIgnoreCase(pageResource.getStatus())){
					j.put("status", "已删除");
				}else{
					j.put("status", "new_then_delete");
				}
				jsonArray.put(j);
			}
		}
		for (int i = 0; i < resetPageResourceList.size(); i++) {
			JSONObject j = new JSONObject();
			PageResource pageResource = (PageResource) resetPageResourceList.get(i);
			
			j.put("appName", pageResource.getAppName());
			j.put("url", pageResource.getUrl());
			j.put("securityID", pageResource.getSecurityID());
			j.put("menuName", pageResource.getMenuName());
			j.put("menuTitle", pageResource.getMenuTitle());
			j.put("inputType", pageResource.getInputType());
			j.put("status", "reset");
			jsonArray.put(j);
			
		}
		resp.put("datalist", jsonArray);
		try {
			response.getWriter().write(resp.toString(5));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	
	public ActionForward savePageResource(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {

		// Each parameter is a JSON array. New rows carry no id, while delete entries carry only an
		// id and update entries carry both fields and id.
		String newRecord_json = request.getParameter("newPageResource");
		String deleteRecord_json = request.getParameter("deletePageResource");
		String updatePageResource_json = request.getParameter("updatePageResource");

		List newPageResourceList =new ArrayList();
		List deletePageResourceList = new ArrayList();
		List updatePageResourceList = new ArrayList();

		
		
		JSONArray newArray = new JSONArray(newRecord_json);
		for (int i = 0; i < newArray.length(); i++) {
			JSONObject j = new JSONObject();
			j = (JSONObject) newArray.get(i);
			PageResource pageResource=new PageResource();
			pageResource.setAppName(j.getString("appName"));
			pageResource.setInputType(j.getString("inputType"));
			pageResource.setSecurityID(j.getString("securityID"));
			pageResource.setUrl(j.getString("url"));
			pageResource.setMenuName(j.getString("menuName"));
			newPageResourceList.add(pageResource);
			
		}

		JSONArray deleteArray = new JSONArray(deleteRecord_json);
		for (int i = 0; i < deleteArray.length(); i++) {
			JSONObject j = new JSONObject();
			j = (JSONObject) deleteArray.get(i);
			deletePageResourceList.add(j.getString("id"));
		}

		JSONArray updateArray = new JSONArray(updatePageResource_json);
		for (int i = 0; i < updateArray.length(); i++) {
			JSONObject j = new JSONObject();
			j = (JSONObject) updateArray.get(i);
			PageResource pageResource=new PageResource();
			pageResource.setAppName(j.getString("appName"));
			pageResource.setInputType(j.getString("inputType"));
			pageResource.setSecurityID(j.getString("securityID"));
			pageResource.setUrl(j.getString("url"));
			pageResource.setMenuName(j.getString("menuName"));
			pageResource.setId(j.getString("id"));
			updatePageResourceList.add(pageResource);
		}
		String result="";
		// Removals and updates run before the insert, and a PageResourceAlreadyExistException from
		// the insert does not undo them.
		this.pageResourceService.removePageResource(deletePageResourceList);
		this.pageResourceService.updatePageResource(updatePageResourceList);
		try{
			this.pageResourceService.savePageResource(newPageResourceList);
		}catch(PageResourceAlreadyExistException e){
			// The body is "fail" only for a duplicate on insert and empty on success; any other
			// exception propagates to Struts.
			result="fail";
		}
		
		
		response.getWriter().write(result);

		return null;
	}
	
	public ActionForward deletePageResource(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		
		// Removes rows by id only and writes no response body.
		String deleteRecord_json = request.getParameter("deletePageResource");
		List deletePageResourceList = new ArrayList();

		JSONArray deleteArray = new JSONArray(deleteRecord_json);
		for (int i = 0; i < deleteArray.length(); i++) {
			JSONObject j = new JSONObject();
			j = (JSONObject) deleteArray.get(i);
			deletePageResourceList.add(j.getString("id"));
		}
		String result="";
		this.pageResourceService.removePageResource(deletePageResourceList);
		
		return null;
	}

	public ActionForward getPhysicalPath(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		
		String nodeType = request.getParameter("nodeType");
		String relativePath = request.getParameter("relativePath");
		JSONArray array = new JSONArray();

		// Drives a lazy file tree of the web root: "root" returns one folder node with an empty
		// relative path, "folder" lists that folder's children, and any other nodeType returns an
		// empty array.
		if ("root".equals(nodeType)) {
			JSONObject j = new JSONObject();
			
			String beginPath = this.servlet.getServletContext().getRealPath("/");
			File rootFile = new File(beginPath);
			
			j.put("text", rootFile.getName());
			j.put("relativePath","");
			j.put("nodeType", "folder");
			array.put(j);
		} else if ("folder".equals(nodeType)) {
			
			// Folder paths always end in "/", so joining the parent path and a child name works.
			// Example: "pages/" plus "a.jsp" gives "pages/a.jsp", and a child folder "sub" gives
			// "pages/sub/".
			String beginPath = this.servlet.getServletContext().getRealPath(new StringBuffer("/").append(relativePath).toString());
			File selectedFile = new File(beginPath);
			// Canonical paths resolve ".." and links, so a relative path that leads outside the
			// web root lists nothing.
			File[] childFiles = isInsideWebRoot(selectedFile) ? selectedFile.listFiles() : new File[0];
			for (int i = 0; i < childFiles.length; i++) {
				JSONObject j = new JSONObject();

				File file = childFiles[i];
				if (file.isFile()) {
					// Only .jsp files are offered as selectable leaves; every subfolder is listed
					// because it may contain JSPs deeper down.
					if (!file.getName().endsWith(".jsp")) {
						continue;
					}
						j.put("text", file.getName());
						j.put("relativePath",new StringBuffer(String.valueOf(relativePath)).append(file.getName()).toString());
						j.put("checked", false);
						j.put("leaf", true);
						j.put("nodeType", "file");
						array.put(j);
				} else {
					j.put("text", file.getName());
					j.put("relativePath",new StringBuffer(String.valueOf(relativePath)).append(file.getName()).append("/").toString());
					j.put("nodeType","folder");
					array.put(j);
				}
			}
		}
		try {
			response.getWriter().write(array.toString());
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * Returns false when the container reports no real path for "/".
	 */
	private boolean isInsideWebRoot(File file) throws IOException {
		String rootPath = this.servlet.getServletContext().getRealPath("/");
		if (rootPath == null) {
			return false;
		}
		String root = new File(rootPath).getCanonicalPath();
		String target = file.getCanonicalPath();
		// The separator is appended before the prefix test so that a sibling such as "/webapp2"
		// does not count as inside "/webapp".
		String rootPrefix = root.endsWith(File.separator) ? root : root + File.separator;
		return target.equals(root) || target.startsWith(rootPrefix);
	}

	

	
	/**
	 * 递归查找子节点
	 */
	private List findPageResourceOfChildMenuComponents(MenuComponent parenteMenuComponent,
			String appName) {

		List pageResourceList = new ArrayList();
		if (parenteMenuComponent != null) {
			MenuComponent[] menuComponents = parenteMenuComponent.getMenuComponents();

			for (int i = 0; i < menuComponents.length; i++) {
				List temp1 = getPageResourceListOfMenuComponent(menuComponents[i],
						appName);
				List temp = findPageResourceOfChildMenuComponents(menuComponents[i], appName);

				for (int n = 0; n < temp1.size(); n++) {
					pageResourceList.add((PageResource) temp1.get(n));
				}
				for (int j = 0; j < temp.size(); j++) {
					pageResourceList.add((PageResource) temp.get(j));
				}
			}
			return pageResourceList;
		} else {
			return pageResourceList;
		}

	}

	/**
	 * 获取该节点jsp中的页面资源
	 */
	private List getPageResourceListOfMenuComponent(MenuComponent menuComponent,
			String appName) {
		List securityIdList = new ArrayList();
		List pageResourceList=new ArrayList();
		boolean hasJspMap=false;
		
		// With the name map the JSP lookup is keyed by menu name; otherwise it is keyed by the
		// menu's location.
		if(PageAuthConfig.MENUNAME_JSP_MAP!=null){
			hasJspMap=MenuNameToJsp.hasJspMap(menuComponent.getName());
		}else{
			hasJspMap=MenuToJsp.hasJspMap(menuComponent.getLocation());
		}
		
		if (hasJspMap) {
			String location = menuComponent.getLocation();
			// The location is cut at ".do" to form the key for the location-based helper. Example:
			// "user/list.do?x=1" gives "user/list".
			location = location.substring(0, location.indexOf(".do"));
			
			if(PageAuthConfig.MENUNAME_JSP_MAP!=null){
				securityIdList = MenuNameToJsp.getIDFromJsp(menuComponent.getName());
			}else{
				securityIdList = MenuToJsp.getIDFromJsp(location);
			}
			
			Iterator iter = securityIdList.iterator();
			while (iter.hasNext()) {
				SecurityIDBean element = (SecurityIDBean) iter.next();
				PageResource pageResource = new PageResource();
				// Every entry built here takes its application from the caller and its menu name
				// and title from this node, so entries from one menu share them.
				pageResource.setAppName(appName);
				pageResource.setUrl(element.getUrl());
				pageResource.setMenuName(menuComponent.getName());
				pageResource.setSecurityID(element.getIdName());
				pageResource.setMenuTitle(menuComponent.getTitle());
				pageResource.setInputType(element.getModuleType());
				pageResourceList.add(pageResource);
			}
			return pageResourceList;
		}else{
			return pageResourceList;
		}

		
	}

	
	/**
	 * 根据appName获取该app下所有菜单的PageResource；menuIDsList不为空时只保留属于这些菜单的记录
	 * 输入参数appName：当前用户选择的appName，为空时取所有启动的app
	 * menuIDsList：当前用户选择的menu数据 
	 */
	private List getPageResourceByAppNameOfJsp(String selectedAppName, List menuIDsList) {

		List appNameList = new ArrayList();
		List allPageResourceList = new ArrayList();

		// A null or empty selection means every started application. Applications without a menu
		// repository are skipped further down.
		if ("".equalsIgnoreCase(selectedAppName) || selectedAppName == null) {
			// all appName get
			String[] appnames = EAPConfigHelper
					.getApplicationPrefixes(ServletConfig.servlet.getServletContext());
			for (int i = 0; i < appnames.length; i++) {
				if (EAPConfigHelper.getApplicationConfig(
						ServletConfig.servlet.getServletContext(), appnames[i]).isStart()) {
					String str_appName = appnames[i].substring(1);
					appNameList.add(str_appName);
				}
			}
		} else {
			appNameList.add(selectedAppName);
		}

		for (int i = 0; i < appNameList.size(); i++) {
			String appName = (String) appNameList.get(i);
			MenuComponent[] menuComponents = null;
			if (this.getRepository(appName) != null) {
				menuComponents = this.getRepository(appName).getMenus();
			} else {
				continue;
			}

			for (int m = 0; m < menuComponents.length; m++) {

				//获取根节点
				List temp1=getPageResourceListOfMenuComponent(menuComponents[m],appName);
				//获取子节点
				List temp2 = findPageResourceOfChildMenuComponents(menuComponents[m],appName);
				
				for (int n = 0; n < temp1.size(); n++) {
					allPageResourceList.add((PageResource) temp1.get(n));
				}
				for (int j = 0; j < temp2.size(); j++) {
					allPageResourceList.add((PageResource) temp2.get(j));
				}
			}
		}

		// Menu names are matched with contains(), which is case-sensitive, unlike the
		// case-insensitive comparisons in synchronous. Entries are collected first and removed
		// afterwards so the index loop never skips an element.
		if (menuIDsList.size() > 0) {
			List tempForDelete = new ArrayList();
			for (int i = 0; i < allPageResourceList.size(); i++) {
				PageResource p = (PageResource) allPageResourceList.get(i);
				if (!menuIDsList.contains(p.getMenuName())) {
					tempForDelete.add(p);
				}
			}
			for (int i = 0; i < tempForDelete.size(); i++) {
				allPageResourceList.remove((PageResource) tempForDelete.get(i));
			}
			return allPageResourceList;
		} else {
			return allPageResourceList;
		}

	}

	private List getPageResourceByPathOfJsp(String selectedApp,List menuList,List relativePathList){
		List allPageResourceList = new ArrayList();

		for (int i = 0; i < relativePathList.size(); i++) {
			String relativePath=(String)relativePathList.get(i);
			// When the path contains "/", everything from the first "/" on is used. Example:
			// "crm/pages/a.jsp" gives "/pages/a.jsp", while "a.jsp" is passed unchanged.
			int index=relativePath.indexOf("/");
			List temp=new ArrayList();
			if(index>-1){
				if(PageAuthConfig.MENUNAME_JSP_MAP!=null){
					temp=MenuNameToJsp.getSecurityIDOfJsp(relativePath.substring(index));
				}else{
					temp=MenuToJsp.getSecurityIDOfJsp(relativePath.substring(index));
				}
			}else{
				if(PageAuthConfig.MENUNAME_JSP_MAP!=null){
					temp=MenuNameToJsp.getSecurityIDOfJsp(relativePath);
				}else{
					temp=MenuToJsp.getSecurityIDOfJsp(relativePath);
				}				
			}
			
			
			for(int j=0;j<(temp.size());j++){
				SecurityIDBean element=(SecurityIDBean)temp.get(j);
				PageResource p=new PageResource();
				p.setAppName(selectedApp);
				p.setUrl(element.getUrl());
				// Path-based entries get an empty input type and take the first selected menu, or
				// an empty menu and title when none is selected, regardless of which menu actually
				// links to the JSP.
				p.setInputType("");
				p.setSecurityID(element.getIdName());
				
				if(menuList.size()>0){
					p.setMenuName((String)menuList.get(0));
				  	p.setMenuTitle(getMenuTitleByMenuName((String)menuList.get(0)));
				}else{
					p.setMenuName("");
				  	p.setMenuTitle("");
				}
				allPageResourceList.add(p);
			}
		}
		
		return allPageResourceList;
	}

	/*
	 * 通过menu 的name 获得菜单名
	 */
	 private String getMenuTitleByMenuName(String menuName){
		 MenuComponent menuComponent=null;
		 String menuTitle="";
		 
		 String str_appName=null;
		 String[] appnames = EAPConfigHelper.getApplicationPrefixes(ServletConfig.servlet.getServletContext());
		 for(int i=0;i<appnames.length;i++){
			 if(EAPConfigHelper.getApplicationConfig(ServletConfig.servlet.getServletContext(), appnames[i]).isStart()){
				 str_appName=appnames[i].substring(1);
				 if(this.getRepository(str_appName)!=null){
					 menuComponent=this.getRepository(str_appName).getMenuFromAll(menuName) ;
					 if(menuComponent!=null){
						 menuTitle=menuComponent.getTitle();
						 return menuTitle;
					 }
				 }
			 }
		 }
		 
		return menuTitle;
	 }
	
	
	 
	 /*
	  * 根据 appName 获得 menuRepository
	  */
	 private MenuRepository getRepository(String appname) {
			// Returns null when no configuration exists for the prefix; otherwise it returns the
			// config's menuRepository field, which callers still check for null.
			EAPApplicationConfig config = EAPConfigHelper.getApplicationConfig(ServletConfig.servlet
					.getServletContext(), new StringBuffer("/").append(appname).toString());
			if (config == null)
				return null;
			return config.menuRepository;

	 }
	
	
}
