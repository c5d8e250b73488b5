/*
 * Serves the authorization screens as Struts dispatch actions: the begin methods check
 * configuration flags and the login user's administrative roles, then forward to a named view. The
 * other public methods write a JSON node array or a JavaScript array straight to the response and
 * return null, so the tree widget loads its nodes lazily, one nodeType per request. Menu, data and
 * desktop trees follow one path: collect every candidate resource, keep those the login user may
 * grant (menuFilter, dataAuthFilter, deskAuthFilter), optionally intersect them with the resources
 * granted to the current dimension, then mark each node checked when the owner already holds it.
 * The save methods turn the client's added and removed node lists into id arrays and pass them to
 * the authority service.
 */
package com.neusoft.unieap.service.orgnization.action;

import com.neusoft.unieap.comp.individuation.impl.desktop.DeskTopModule;
import com.neusoft.unieap.comp.menu.MenuComponent;
import com.neusoft.unieap.comp.menu.MenuRepository;
import com.neusoft.unieap.config.DeskTopModuleConfig;
import com.neusoft.unieap.config.EAPApplicationConfig;
import com.neusoft.unieap.config.EAPConfigHelper;
import com.neusoft.unieap.config.OrgnizationConfig;
import com.neusoft.unieap.config.PageAuthConfig;
import com.neusoft.unieap.config.ServletConfig;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.example.datasecurity.DataFilterDesc;
import com.neusoft.unieap.manager.permissionconf.pagepermission.MenuNameToJsp;
import com.neusoft.unieap.manager.permissionconf.pagepermission.MenuToJsp;
import com.neusoft.unieap.manager.permissionconf.pagepermission.SecurityIDBean;
import com.neusoft.unieap.service.orgnization.model.AdministrativeRole;
import com.neusoft.unieap.service.orgnization.model.BusinessRole;
import com.neusoft.unieap.service.orgnization.model.Dimension;
import com.neusoft.unieap.service.orgnization.model.DynamicRole;
import com.neusoft.unieap.service.orgnization.model.MultidimensionalUnit;
import com.neusoft.unieap.service.orgnization.model.PageResource;
import com.neusoft.unieap.service.orgnization.model.ResourceAuthority;
import com.neusoft.unieap.service.orgnization.model.Station;
import com.neusoft.unieap.service.orgnization.model.Unit;
import com.neusoft.unieap.service.orgnization.service.IAuthorityService;
import com.neusoft.unieap.service.orgnization.service.IDimensionService;
import com.neusoft.unieap.service.orgnization.service.IPageResourceService;
import com.neusoft.unieap.service.orgnization.service.IRoleService;
import com.neusoft.unieap.service.orgnization.service.IStationService;
import com.neusoft.unieap.service.orgnization.service.IUnitService;
import com.neusoft.unieap.service.orgnization.service.IUserService;
import com.neusoft.unieap.service.security.SecurityFactory;
import com.neusoft.unieap.service.security.data.newdata.ColDataFilter;
import com.neusoft.unieap.service.security.data.newdata.DataFilterInterationImpl;
import com.neusoft.unieap.service.security.data.newdata.RowDataFilter;
import com.neusoft.unieap.util.I18nUtil;
import com.neusoft.unieap.util.JavaScriptTool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述： 授权信息树的Action类
 */
public class AuthorizeTreeAction extends BaseAction {
	/**
	 * Each service bean is fetched in a field initializer, so getCtx() must already return a
	 * usable context while the action is being constructed; all methods share these instances.
	 */
	private IDimensionService dimensionService = (IDimensionService) this
			.getCtx().getBean("dimensionService");

	private IAuthorityService authorityService = (IAuthorityService) this
			.getCtx().getBean("authorityService");

	private IStationService stationService = (IStationService) this.getCtx()
			.getBean("stationService");

	private IRoleService roleService = (IRoleService) this.getCtx().getBean(
			"roleService");

	private IUserService userService = (IUserService) this.getCtx().getBean(
			"userService");

	private IUnitService unitService = (IUnitService) this.getCtx().getBean(
			"unitService");

	private IPageResourceService pageResourceService = (IPageResourceService) this
			.getCtx().getBean("pageResourceService");

	// 用于树形菜单授权
	/**
	 * 行政角色用户可用菜单授权处理（超级管理员模式下不可用）
	 * 
	 */
	public ActionForward beginAdminAvailable(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		// The four begin methods all start here: with the organization framework switched off,
		// every authorization page forwards to "error".
		boolean isEnabled = OrgnizationConfig.isEnabled;
		if (isEnabled == false) {
			return mapping.findForward("error");
		}
		// In super administrator mode this page is never offered; outside it, the login user must
		// hold at least one administrative role to reach "admin_available".
		boolean isSuperMode = OrgnizationConfig.SUPERADMINISTRATOR_MODE;

		if (isSuperMode == false) {

			// 只有拥有行政角色的用户才能进入
			String[] roleIDs = SecurityFactory.getInstance()
					.getAuthorityManager()
					.getRoleIDsByLoginUser(new String[] { "administrativeRole" });

			if ((roleIDs == null || roleIDs.length == 0) && isSuperMode == false) {
				return mapping.findForward("error");
			}
			return mapping.findForward("admin_available");
		}
		return mapping.findForward("error");

	}

	/**
	 * 行政角色用户可分配菜单授权处理（超级管理员模式下不可用）
	 * 
	 */
	public ActionForward beginAdminAssignable(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		// Same gate as beginAdminAvailable: refused in super administrator mode, and otherwise
		// open only to users who hold an administrative role.
		boolean isEnabled = OrgnizationConfig.isEnabled;
		if (isEnabled == false) {
			return mapping.findForward("error");
		}
		boolean isSuperMode = OrgnizationConfig.SUPERADMINISTRATOR_MODE;

		if (isSuperMode == false) {

			// 只有拥有行政角色的用户才能进入
			String[] roleIDs = SecurityFactory.getInstance()
					.getAuthorityManager()
					.getRoleIDsByLoginUser(new String[] { "administrativeRole" });

			if ((roleIDs == null || roleIDs.length == 0) && isSuperMode == false) {
				return mapping.findForward("error");
			}
			return mapping.findForward("admin_assignable");
		}
		return mapping.findForward("error");

	}

	/**
	 * 维度授权处理
	 * 
	 */
	public ActionForward beginDimension(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		boolean isEnabled = OrgnizationConfig.isEnabled;
		if (isEnabled == false) {
			return mapping.findForward("error");
		}
		// Unlike the two pages above, super administrator mode passes the role check here, and the
		// page is shown only when dimension support and the dimension constraint are both switched
		// on.
		boolean isSuperMode = OrgnizationConfig.SUPERADMINISTRATOR_MODE;

		// 非超级管理员模式下，只有拥有行政角色的用户才能进入
		String[] roleIDs = SecurityFactory.getInstance()
				.getAuthorityManager()
				.getRoleIDsByLoginUser(new String[] { "administrativeRole" });

		if ((roleIDs == null || roleIDs.length == 0) && isSuperMode == false) {
			return mapping.findForward("error");
		}

		// 2.是否支持多维度功能
		if (OrgnizationConfig.DIMENSION_SUPPORT == false) {
			return mapping.findForward("error");
		}

		// 3.维度授权约束
		if (OrgnizationConfig.DIMENSION_CONSTRAINT == false) {
			return mapping.findForward("error");
		}
		return mapping.findForward("dimension");

	}

	/**
	 * 其他非菜单授权处理
	 * 
	 */
	public ActionForward beginOthers(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		boolean isEnabled = OrgnizationConfig.isEnabled;
		// 1.组织框架未启用
		if (isEnabled == false) {
			return mapping.findForward("error");
		}
		// 2.非超级管理员模式下，只有拥有行政角色的用户才能进入
		boolean isSuperMode = OrgnizationConfig.SUPERADMINISTRATOR_MODE;
		String[] roleIDs = SecurityFactory.getInstance()
				.getAuthorityManager()
				.getRoleIDsByLoginUser(new String[] { "administrativeRole" });

		if ((roleIDs == null || roleIDs.length == 0) && isSuperMode == false) {
			return mapping.findForward("error");
		}

		// 初始化各个已启动应用的菜单与JSP页面的映射，供页面授权使用
		String[] appname = EAPConfigHelper.getApplicationPrefixes(ServletConfig.servlet.getServletContext());
		String appPath = EAPConfigHelper.getRealContextPath(request.getSession().getServletContext());
		for (int i = 0; i < appname.length; i++) {
			if (EAPConfigHelper.getApplicationConfig(ServletConfig.servlet.getServletContext(),
					appname[i]).isStart()) {
				String str_appName = appname[i].substring(1);
				// When PageAuthConfig.MENUNAME_JSP_MAP is set, the mapping is keyed by menu name;
				// otherwise the request-based mapper is used and is later queried by menu
				// location.
				if(PageAuthConfig.MENUNAME_JSP_MAP != null){
				    MenuNameToJsp.initMenuToJsp(appPath, str_appName);
				}else{
					MenuToJsp.initMenuToJsp(request, appPath, str_appName);
				}
			}
		}
		
		return mapping.findForward("others");

	}

	/**
	 * 取行政角色时的异步树的方法
	 * 
	 */
	public ActionForward getDirectAdministrativeRoles(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		String authorityType = request.getParameter("authorityType");
		// Only the first administrative role the login user holds is used; any further
		// administrative roles are ignored for this tree.
		String[] roleIDs = SecurityFactory.getInstance().getAuthorityManager()
				.getRoleIDsByLoginUser(
						new String[] { "administrativeRole" });
		String roleID = null;
		if (roleIDs.length > 0) {
			roleID = roleIDs[0];
			AdministrativeRole adminRole = roleService
					.getAdministrativeRoleByRoleID(roleID);
			// A role id with no matching administrative role writes nothing and leaves the
			// response body empty.
			if (adminRole == null) {
				return null;
			}
			List roleList = roleService
					.getDirectAdministrativeRolesByRoleID(adminRole.getId());
			//判断登陆用户是否是超级管理员
			if(adminRole.getId().equalsIgnoreCase("adminRole") && authorityType != null && authorityType.equalsIgnoreCase("available") ){//超级管理员登陆
				//将管理员角色添加当第一个角色中去
				roleList.add(0,adminRole);
			}			
			// Each administered role becomes a leaf node with editing, deleting and dragging
			// disabled; a null description becomes an empty tooltip.
			JSONArray array = new JSONArray();
			AdministrativeRole adminedRole = null;
			for (int i = 0; i < roleList.size(); i++) {
				JSONObject j = new JSONObject();
				adminedRole = (AdministrativeRole) roleList.get(i);

				j.put("id", adminedRole.getId());
				j.put("text", adminedRole.getName());
				j.put("qtip", (adminedRole.getDescription() == null ? ""
						: adminedRole.getDescription()));
				j.put("allowDelete", false);
				j.put("allowEdit", false);
				j.put("allowDrag", false);
				j.put("allowDrop", false);
				j.put("iconCls", "administrativerole");
				j.put("leaf", true);
				array.put(j);

			}

			try {
				response.getWriter().write(array.toString());
			} catch (IOException e) {

				e.printStackTrace();
			}
			// Returning null tells Struts not to forward, so the written JSON is the whole
			// response; this holds for every tree and save method below.
			return null;

		} else {
			return null;
		}
	}

	/**
	 * 取菜单时的异步树的方法(刷新树时调用的处理方法)
	 * 
	 */
	public ActionForward getMenusTree(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// The tree is loaded in two levels: nodeType "root" returns one node per started
		// application, and nodeType "application" returns that application's whole menu subtree at
		// once, with id carrying the application name.
		String type = request.getParameter("nodeType");
		String appName = request.getParameter("id");
		String ownerID = request.getParameter("ownerID");
		String roleType = request.getParameter("roleType");
		String authorityType = request.getParameter("authorityType");
		String isPagepurview = request.getParameter("isPagepurview");
		String dimID = request.getParameter("dimID");
		// originalAuthorityType 授权内容
		String originalAuthorityType = request.getParameter("originalAuthorityType");
		
		// An empty dimID is turned into null before it reaches the authority service, so an
		// unselected dimension and a missing parameter are sent the same way.
		if ("".equals(dimID))
			dimID = null;
		JSONArray array = new JSONArray();
		// 如果是根 则显示各个应用名称
		if ("root".equals(type)) {
			String[] appname = EAPConfigHelper
					.getApplicationPrefixes(ServletConfig.servlet
							.getServletContext());
			for (int i = 0; i < appname.length; i++) {
				if (EAPConfigHelper.getApplicationConfig(
						ServletConfig.servlet.getServletContext(), appname[i])
						.isStart()) {
					String title = EAPConfigHelper.getApplicationConfig(
							ServletConfig.servlet.getServletContext(),
							appname[i]).getTitle();
					String str_appName = appname[i].substring(1);
					try {
						JSONObject j = new JSONObject();
						j.put("id", str_appName);
						j.put("text", title);
						j.put("qtip", title);
						j.put("options", true);
						j.put("allowDelete", false);
						j.put("allowEdit", false);
						j.put("allowDrag", false);
						j.put("allowDrop", false);
						j.put("nodeType", "application");
						array.put(j);
					} catch (JSONException e) {

						e.printStackTrace();
					}
				}
			}
		} // end if(根)
		// 如果不是根是应用名称，则显示各个应用的菜单
		else if ("application".equals(type)) {
			// 处理应用的菜单
			if (getRepository(appName) != null) { // 该应用有菜单
				// 创建菜单Tree
				// v_assignableMenuComponents是根据登录用户查询出来的可授权菜单
				Vector v_assignableMenuComponents = new Vector();// 可授权菜单
				String[] canAssignMenus = null;// 当前登陆用户可授权的菜单
				// 如果是超级管理员授权功能菜单，取工作角色和岗位并集的菜单
				// 如果不是超级管理员，只取行政角色的菜单
				String[] roleIDs = new String[0];
				// In super administrator mode the grantable set is the menus available to the
				// login user's stations and business roles. When the owner being edited is itself
				// a dimension, the dimension id is left out of that query; for every other owner
				// type it narrows the result.
				if (OrgnizationConfig.SUPERADMINISTRATOR_MODE) {
					roleIDs = SecurityFactory.getInstance()
						.getAuthorityManager().getRoleIDsByLoginUser(
								new String[] { "station",
										"businessRole" });
					if("dimension".equalsIgnoreCase(roleType))
						canAssignMenus = authorityService.getResourceIDs(
								roleIDs,
								"menu",
								"available");
					else
						canAssignMenus = authorityService.getResourceIDs(
								roleIDs,
								"menu",
								"available", dimID);
				} else {
					// Outside super administrator mode the grantable set comes from the login
					// user's first administrative role; a user with none gets no response body at
					// all.
					roleIDs = SecurityFactory
						.getInstance().getAuthorityManager()
						.getRoleIDsByLoginUser(
								new String[] { "administrativeRole" });
					String roleID = null;
					if (roleIDs.length > 0) {
						roleID = roleIDs[0];
					} else {
						return null;
					}
					
					// A missing authority content defaults to "assignable". Assignable menus are
					// looked up without a dimension, while any other content, such as "available",
					// is looked up for the current dimID.
					if(originalAuthorityType == null || originalAuthorityType.equals(""))
						originalAuthorityType = "assignable";
				
					if ("assignable"
							.equalsIgnoreCase(originalAuthorityType))  // 如果是行政角色授权，等于可分配授权
							canAssignMenus = authorityService
							.getResourceIDs(
									roleID,
									"administrativeRole",
									"menu",
									originalAuthorityType, null);
					else
					// 如果是行政角色授权，等于可用授权
						canAssignMenus = authorityService
								.getResourceIDs(
										roleID,
										"administrativeRole",
										"menu",
										originalAuthorityType, dimID);
					
				}
				
				//2.维度约束
				String[] dimensionConstraintMenus = new String[0];
				// Menus granted to the current dimension, read by passing dimID as the owner id
				// with owner type "dimension". When the two dimension flags are off the array
				// stays empty, and menuFilter then never consults it.
				if (OrgnizationConfig.DIMENSION_SUPPORT
						&& OrgnizationConfig.DIMENSION_CONSTRAINT) {
					dimensionConstraintMenus = authorityService.getResourceIDs(
							dimID, "dimension",
							"menu",
							"available", null);
				}
				
				// Passing null as the parent asks menuFilter for the application's top-level
				// menus; deeper levels are filtered by getChildrenMenus with the same arguments.
				v_assignableMenuComponents = menuFilter(appName, null,
						canAssignMenus, roleIDs, roleType, dimID,
						originalAuthorityType,dimensionConstraintMenus);

				String[] assignedMenuIds = null;	// 已授权菜单
				// An empty ownerID marks a new owner with nothing assigned yet, so the assigned
				// lookup is skipped and every node starts unchecked.
				if (!"".equals(ownerID)) {
					assignedMenuIds = authorityService.getResourceIDs(ownerID,
							roleType, "menu",
							authorityType, dimID);
				}
				Iterator assignableMenuComponent = v_assignableMenuComponents.iterator();
				while (assignableMenuComponent.hasNext()) {
					MenuComponent menuComponent = (MenuComponent) assignableMenuComponent.next();
					// Resource ids are built as application name, colon, menu name, for example
					// "crm" and "order" give "crm:order"; the same string is the node id and the
					// value matched against assigned ids.
					String resourceID = new StringBuffer(appName).append(":")
							.append(menuComponent.getName()).toString();

					try {
						boolean flag = false;
						if (!"".equals(ownerID)) {
							flag = isAssigned(assignedMenuIds, resourceID);
						}
						
						JSONObject j = new JSONObject();
						
						// 页面授权按菜单进行
						boolean hasJspMap  = false;
						if(PageAuthConfig.MENUNAME_JSP_MAP != null){
							hasJspMap  = MenuNameToJsp.hasJspMap(menuComponent.getName());
						}else{
							hasJspMap  = MenuToJsp.hasJspMap(menuComponent.getLocation());
						}
						
						// A page-authorization link is added only when the client asks for it with
						// isPagepurview "true" and the menu has a JSP mapping; the link calls
						// parent.openPermissionJsp with the menu location and application name.
						if ("true".equalsIgnoreCase(isPagepurview)&& hasJspMap ) {
							j.put(
											"href",
											new StringBuffer(
													"javascript:parent.openPermissionJsp(this,'")
													.append(menuComponent.getLocation()).append("','")
													.append(appName).append("')")
													.toString());
							j.put("cls", "x-treenode-page");
						}
						
						j.put(
										"id",
										new StringBuffer(appName)
												.append(":").append(menuComponent.getName())
												.toString());
						j.put("text", menuComponent.getTitle());
						j.put("qtip", menuComponent.getTitle());
						j.put("options", true);
						j.put("allowDelete", false);
						j.put("allowEdit", false);
						j.put("allowDrag", false);
						j.put("allowDrop", false);
						// checked and firstState start equal, so the client can compare them later
						// to work out which nodes the user added or removed before calling
						// saveMenuAuth.
						j.put("checked", flag);
						j.put("firstState", flag);
						j.put("nodeType", "menu");
						// Only leaf menus get the menu icon; branch menus keep the tree's default
						// folder look.
						if (menuComponent.isLeaf())
							j.put("iconCls", "menu");
						// Children are built recursively before the node is added, so the whole
						// filtered subtree under each top-level menu is sent in this one response.
						JSONArray children = getChildrenMenus(menuComponent,appName, assignedMenuIds,
								canAssignMenus,isPagepurview, ownerID,roleIDs,roleType,
								dimID,originalAuthorityType,dimensionConstraintMenus);

						j.put("children", children);
						j.put("leaf", menuComponent.isLeaf());

						array.put(j);
					} catch (JSONException e) {

						e.printStackTrace();
					}

				}
			}
		}
		response.getWriter().write(array.toString());
		return null;
	}

	/**
	 * 取业务菜单时的异步树的方法
	 * 
	 */
	public ActionForward getBusinessMenusTree(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// Same two-level tree as getMenusTree, but the grantable set always comes from the login
		// user's business roles and stations, whatever the administrator mode, and no
		// page-authorization links or leaf icons are added at the top level.
		String type = request.getParameter("nodeType");
		String appName = request.getParameter("id");
		String ownerID = request.getParameter("ownerID");
		String roleType = request.getParameter("roleType");
		String authorityType = request.getParameter("authorityType");
		String isPagepurview = request.getParameter("isPagepurview");
		String dimID = request.getParameter("dimID");
		String originalAuthorityType = request.getParameter("originalAuthorityType");
		if ("".equals(dimID))
			dimID = null;
		
		// Here the default "assignable" is applied before branching, so menuFilter always receives
		// a non-null authority content from this method.
		if(originalAuthorityType == null || originalAuthorityType.equals(""))
			originalAuthorityType = "assignable";
		JSONArray array = new JSONArray();
		if ("root".equals(type)) {
			String[] appname = EAPConfigHelper
					.getApplicationPrefixes(ServletConfig.servlet
							.getServletContext());
			for (int i = 0; i < appname.length; i++) {
				if (EAPConfigHelper.getApplicationConfig(
						ServletConfig.servlet.getServletContext(), appname[i])
						.isStart()) {
					String title = EAPConfigHelper.getApplicationConfig(
							ServletConfig.servlet.getServletContext(),
							appname[i]).getTitle();
					String str_appName = appname[i].substring(1);
					try {
						JSONObject j = new JSONObject();
						j.put("id", str_appName);
						j.put("text", title);
						j.put("qtip", title);
						j.put("options", true);
						j.put("allowDelete", false);
						j.put("allowEdit", false);
						j.put("allowDrag", false);
						j.put("allowDrop", false);
						j.put("nodeType", "application");
						array.put(j);
					} catch (JSONException e) {

						e.printStackTrace();
					}
				}
			}
		} // end if(根)
		else if ("application".equals(type)) {
			// 处理应用的菜单
			if (getRepository(appName) != null) { // 该应用有菜单
				// 创建菜单Tree
				// v_availableMenuComponents是根据登录用户查询出来的可用菜单
				Vector v_availableMenuComponents = new Vector();// 可用菜单
				String[] canAvailMenus = null;// 当前登陆用户可用的菜单
				
				String[] roleIDs = new String[0];
				// 取登录用户所拥有的业务角色和岗位
				roleIDs = SecurityFactory
					.getInstance()
					.getAuthorityManager()
					.getRoleIDsByLoginUser(
							new String[] {
									"businessRole",
									"station" });
				// 岗位和业务角色取的是其可用菜单
				canAvailMenus = authorityService
							.getResourceIDs(
									roleIDs,
									"menu",
									"available", dimID);					
				
				//2.维度约束
				String[] dimensionConstraintMenus = new String[0];
				// Same dimension-constraint lookup as in getMenusTree; the empty array is kept
				// when either flag is off.
				if (OrgnizationConfig.DIMENSION_SUPPORT
						&& OrgnizationConfig.DIMENSION_CONSTRAINT) {
					dimensionConstraintMenus = authorityService.getResourceIDs(
							dimID, "dimension",
							"menu",
							"available", null);
				}
				
				v_availableMenuComponents = menuFilter(appName, null, canAvailMenus,roleIDs,roleType,dimID,originalAuthorityType,dimensionConstraintMenus);

				String[] availMenuIds = null;	// 已授权菜单
				// As in getMenusTree, an empty ownerID leaves availMenuIds null and every node
				// unchecked.
				if (!"".equals(ownerID)) {
					availMenuIds = authorityService.getResourceIDs(ownerID,
							roleType, "menu",
							authorityType, dimID);
				}
				Iterator assignableMenuComponent = v_availableMenuComponents
						.iterator();
				while (assignableMenuComponent.hasNext()) {
					MenuComponent menuComponent = (MenuComponent) assignableMenuComponent.next();
					String resourceID = new StringBuffer(appName).append(":")
							.append(menuComponent.getName()).toString();

					try {
						boolean flag = false;
						if (!"".equals(ownerID)) {
							flag = isAssigned(availMenuIds, resourceID);
						}
						
						JSONObject j = new JSONObject();
						j.put(
										"id",
										new StringBuffer(appName)
												.append(":").append(menuComponent.getName())
												.toString());
						j.put("text", menuComponent.getTitle());
						j.put("qtip", menuComponent.getTitle());
						j.put("options", true);
						j.put("allowDelete", false);
						j.put("allowEdit", false);
						j.put("allowDrag", false);
						j.put("allowDrop", false);
						j.put("checked", flag);
						j.put("firstState", flag);
						j.put("nodeType", "menu");
						// isPagepurview is still handed down, so child nodes below the top level
						// can carry page-authorization links even though top-level nodes here
						// never do.
						JSONArray children = getChildrenMenus(menuComponent,
								appName, availMenuIds, canAvailMenus,
								isPagepurview, ownerID,roleIDs,roleType,dimID,originalAuthorityType,dimensionConstraintMenus);
						j.put("children", children);
						j.put("leaf", menuComponent.isLeaf());

						array.put(j);
					} catch (JSONException e) {

						e.printStackTrace();
					}

				}
			}
		}
		
		
		response.getWriter().write(array.toString());
		return null;
	}
	
	/**
	 * 对从菜单资源库取出来的menu做权限处理
	 * 
	 * @param appName
	 * @param parentMenuComponent
	 * @param canAssignMenus
	 * @param roleIDs
	 * @param roleType
	 * @param dimID
	 * @param originalAuthorityType
	 * @param dimensionConstraintMenus
	 * @return
	 */
	private Vector menuFilter(String appName,
			MenuComponent parentMenuComponent, String[] canAssignMenus,
			String[] roleIDs, String roleType, String dimID,
			String originalAuthorityType, String[] dimensionConstraintMenus) {
		//过滤menu
		MenuComponent[] menuComponent = null;
		// With no parent the candidates are the application's top-level menus; with a parent they
		// are only its direct children, so each call filters exactly one level of the tree.
		if(parentMenuComponent == null){
			menuComponent = getRepository(appName).getMenus();// 该应用的所有菜单
		}else{
			menuComponent = parentMenuComponent.getMenuComponents();
		}
		//判断用户的角色是否是超级管理员角色
		boolean hasAdminRole = false;
		// The super administrator check uses the roleIDs the caller passed, not the login user's
		// full role set as hasAdminRole() does; a case-insensitive "adminRole" lets every menu at
		// this level through.
		for (int i = 0; i < roleIDs.length; i++) {
			if ("adminRole"
					.equalsIgnoreCase(roleIDs[i])) {
				hasAdminRole = true;
				break;
			}
		}
		Vector assignableMenuComponent = new Vector();
		if (hasAdminRole) {//如果是超级管理员角色，则所有菜单可授权
			for (int i = 0; i < menuComponent.length; i++) {
				assignableMenuComponent.add(menuComponent[i]);
			}
		} else {//过滤菜单，取当前用户可授权的菜单
			// Otherwise a menu passes when "appName:menuName" matches a grantable id ignoring
			// case. The inner loop does not stop at the first match, so an id listed twice in
			// canAssignMenus adds the menu twice.
			for (int i = 0; i < menuComponent.length; i++) {
				String resourceID = new StringBuffer(appName).append(":").append(
						menuComponent[i].getName()).toString();
				for (int k = 0; k < canAssignMenus.length; k++) {
					if (canAssignMenus[k].equalsIgnoreCase(resourceID)) {
						assignableMenuComponent.add(menuComponent[i]);
					}
				}
			}
		}
		//对可授权菜单再按维度约束进行过滤
			if (OrgnizationConfig.DIMENSION_SUPPORT
					&& OrgnizationConfig.DIMENSION_CONSTRAINT
					&& !"dimension"
							.equals(roleType)
					&& (!"administrativeRole"
							.equalsIgnoreCase(roleType) || originalAuthorityType
							.equalsIgnoreCase("available"))){
				// Only menus whose id also appears among the dimension's menus, compared ignoring
				// case, survive; a parent removed here takes its whole subtree out of the tree.
				Vector temp = new Vector();
				
				Iterator iter = assignableMenuComponent.iterator();
				while(iter.hasNext()){
					MenuComponent menuComponent1 = (MenuComponent) iter.next();
					
					String resourceID = new StringBuffer(appName).append(":").append(menuComponent1.getName()).toString();
					for (int j = 0; j < dimensionConstraintMenus.length; j++) {
						if (resourceID.equalsIgnoreCase(dimensionConstraintMenus[j])) {//确实找到了对应的维度约束的资源
							temp.add(menuComponent1);
						}
					}
				}
				
				assignableMenuComponent = temp;
				return assignableMenuComponent;
			}
		//无需维度约束时直接返回
		return assignableMenuComponent;
	}

	/**
	 * 从内存取菜单资源库
	 * 
	 * @param appname
	 * @return
	 */
	private MenuRepository getRepository(String appname) {
		// Application configs are registered under a "/"-prefixed name, so "crm" is looked up as
		// "/crm". A missing config gives null, and a config may still hold a null menuRepository,
		// which callers treat as an application without menus.
		EAPApplicationConfig config = EAPConfigHelper.getApplicationConfig(
				ServletConfig.servlet.getServletContext(), new StringBuffer("/")
						.append(appname).toString());
		if (config == null) {
			return null;
		}
		return config.menuRepository;
	}

	/**
	 * 取子菜单
	 * 
	 * @param parentMenuComponent父菜单
	 * @param appName应用名称
	 * @param assigned已授权菜单
	 * @param canAssignMenus当前登陆用户可授权的菜单
	 * @param isPagepurview返回页面：true
	 * @param ownerID
	 * @param roleIDs 
	 * @param roleType 找的是哪类角色
	 * @param dimID 当前维度ID
	 * @param originalAuthorityType 授权内容
	 * @param dimensionConstraintMenus 维度约束的菜单
	 */
	private JSONArray getChildrenMenus(MenuComponent parentMenuComponent,
			String appName, String[] assigned, String[] canAssignMenus,
			String isPagepurview, String ownerID, String[] roleIDs, String roleType, String dimID, String originalAuthorityType, String[] dimensionConstraintMenus) {
		// Builds one level of child nodes and recurses into each kept child, so recursion depth
		// equals menu depth and stops where menuFilter keeps no children.
		JSONArray childrenArray = new JSONArray();
		
		//过滤菜单
		Vector v_assignableMenuComponent = new Vector();
		v_assignableMenuComponent = menuFilter(appName, parentMenuComponent, canAssignMenus, roleIDs, roleType, dimID,originalAuthorityType,dimensionConstraintMenus);
		
		Iterator assignableMenuComponent = v_assignableMenuComponent.iterator();
		while (assignableMenuComponent.hasNext()) {
			MenuComponent menuComponent =  (MenuComponent) assignableMenuComponent.next();
			boolean flag = false;
			// With no assigned ids, for a new owner or an owner holding nothing, every child
			// starts unchecked.
			if (assigned != null && assigned.length != 0) {
				flag = isAssigned(assigned, new StringBuffer(appName)
						.append(":").append(menuComponent.getName()).toString());
			}

			try {
				JSONObject j = new JSONObject();
				// 页面授权按菜单进行
				boolean hasJspMap  = false;
				// Same JSP-mapping choice as the top level: keyed by menu name when
				// MENUNAME_JSP_MAP is set, else by menu location.
				if(PageAuthConfig.MENUNAME_JSP_MAP != null){
					hasJspMap  = MenuNameToJsp.hasJspMap(menuComponent.getName());
				}else{
					hasJspMap  = MenuToJsp.hasJspMap(menuComponent.getLocation());
				}	
				
				if ("true".equalsIgnoreCase(isPagepurview)&& hasJspMap ) {
					j
								.put(
										"href",
										new StringBuffer(
												"javascript:parent.openPermissionJsp(this,'")
												.append(menuComponent.getLocation()).append("','")
												.append(appName).append("')")
												.toString());
						j.put("cls", "x-treenode-page");
				}
				j
						.put(
								"id",
								new StringBuffer(appName).append(":")
										.append(menuComponent.getName())
										.toString());
				j.put("text", menuComponent.getTitle());
				j.put("qtip", menuComponent.getTitle());
				j.put("options", true);
				j.put("allowDelete", false);
				j.put("allowEdit", false);
				j.put("allowDrag", false);
				j.put("allowDrop", false);
				j.put("checked", flag);
				j.put("firstState", flag);
				j.put("nodeType", "menu");
				if (menuComponent.isLeaf())
					j.put("iconCls", "menu");
				JSONArray children = getChildrenMenus(menuComponent, appName,
						assigned, canAssignMenus, isPagepurview, ownerID,roleIDs,roleType,dimID,originalAuthorityType,dimensionConstraintMenus);
				j.put("children", children);
				// leaf is only written when true; branch children leave the key out, whereas the
				// top-level nodes write it either way.
				if (menuComponent.isLeaf())
					j.put("leaf", true);
				childrenArray.put(j);
			} catch (JSONException e) {

				e.printStackTrace();
			}
		}
		return childrenArray;
	}

	/**
	 * 得到已授权菜单ID
	 * 
	 */
	public ActionForward getAssignedMenu(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// Returns the owner's assigned menu ids as a JavaScript array. Unlike the tree methods,
		// dimID is passed as received, so an empty string is not turned into null here.
		String id = request.getParameter("id");
		String roleType = request.getParameter("roleType");
		String authorityType = request.getParameter("authorityType");
		String dimID = request.getParameter("dimID");

		String[] assignedMenuIds = authorityService.getResourceIDs(id,
				roleType, "menu", authorityType,dimID);
		
		String result = JavaScriptTool.arrayToJSArray(assignedMenuIds, true);
		response.getWriter().write(result);
		return null;
	}

	/**
	 * 保存菜单授权信息
	 * 
	 */
	public ActionForward saveMenuAuth(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// addNodes and deleteNodes are JSON arrays of node objects; only each object's "id" is
		// read.
		String ownerID = request.getParameter("ownerID");
		String json_addNodes = request.getParameter("addNodes");
		String json_deleteNodes = request.getParameter("deleteNodes");
		String roleType = request.getParameter("roleType");
		String authorityType = request.getParameter("authorityType");

		String dimID = request.getParameter("dimID");
		try {
			// All parsing happens before either service call, so malformed JSON is printed and
			// swallowed without touching stored grants.
			JSONArray addArray = new JSONArray(json_addNodes);
			JSONArray deleteArray = new JSONArray(json_deleteNodes);

			String[] straddArrays = new String[addArray.length()];
			String[] strDeleteArrays = new String[deleteArray.length()];
			for (int i = 0; i < addArray.length(); i++) {
				straddArrays[i] = addArray.getJSONObject(i).getString("id");
			}
			for (int j = 0; j < deleteArray.length(); j++) {
				strDeleteArrays[j] = deleteArray.getJSONObject(j).getString(
						"id");
			}
			// Removals run before additions for menus; saveDataAuth and saveDeskAuth run the two
			// calls in the opposite order.
			authorityService.removeResourceAuthoritys(ownerID, roleType,
					strDeleteArrays, "menu",
					authorityType, dimID);

			authorityService.saveResourceAuthoritys(ownerID, roleType,
					straddArrays, "menu",
					authorityType, dimID, "");
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return null;
	}

	// 数据授权
	/**
	 * 数据授权处理 
	 * 
	 */
	public ActionForward getDataAuthTree(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		String type = request.getParameter("nodeType");
		String ownerID = request.getParameter("ownerID");
		String roleType = request.getParameter("roleType");
		String authorityType = request.getParameter("authorityType");
		String dimID = request.getParameter("dimID");
		// An empty dimID becomes null, matching the menu trees.
		if ("".equalsIgnoreCase(dimID))
			dimID = null;

		JSONArray array = new JSONArray();
		// "root" yields the three category nodes; any other nodeType is taken as a category id and
		// yields that category's filters as leaves.
		if ("root".equals(type)) {
			String[] types = new String[] {
					"row",
					"col",
					"exp" };
			array = createDataAuthRootNodeTree(types);
		} else {
			array = createDataAuthTree(type, roleType, dimID, ownerID,
					authorityType);
		}

		response.getWriter().write(array.toString());
		return null;
	}

	/**
	 * 生成数据权限树
	 * 
	 * @param nodeType
	 * @param roleType
	 * @param dimID
	 * @param ownerID
	 * @param authorityType
	 * @return
	 */
	private JSONArray createDataAuthTree(String nodeType, String roleType,
			String dimID, String ownerID, String authorityType) {
		JSONArray array = new JSONArray();
		// Row and expression filters are both fetched with the argument false, and column filters
		// with no argument; an unknown nodeType leaves the list empty and produces an empty array.
		DataFilterInterationImpl instance = DataFilterInterationImpl
				.getInstance();
		List allList = new ArrayList();
		// 生成行权限、列权限、表达式权限树
		if ("row".equalsIgnoreCase(nodeType)) {
			allList = getRowData(instance.getAllRowFilters(false));
		} else if ("col"
				.equalsIgnoreCase(nodeType)) {
			allList = getColData(instance.getAllColFilters());
		} else if ("exp"
				.equalsIgnoreCase(nodeType)) {
			allList = getRowData(instance.getAllExpRowFilters(false));
		}
		// 取能够可授权的数据授权
		List canAssignDataAuthList = new ArrayList();
		// dataAuthFilter narrows the sorted filters to those the login user may grant and, where
		// configured, to those granted to the dimension.
		canAssignDataAuthList = dataAuthFilter(allList, roleType, dimID);
		String[] assignedDataAuthIds = null; // 已经授权的数据授权
		if (!"".equals(ownerID)) {// 不是新增页面时取已经授权的资源
			assignedDataAuthIds = authorityService.getResourceIDs(ownerID,
					roleType, "data",
					authorityType, dimID);
		}
		DataFilterDesc df = null;
		for (int i = 0; i < canAssignDataAuthList.size(); i++) {
			df = (DataFilterDesc) canAssignDataAuthList.get(i);
			boolean flag = false;
			if (!"".equals(ownerID)) {
				// The filter id is the resource id for data authority, so it serves as the node
				// id, the text and the match key against assigned ids.
				flag = isAssigned(assignedDataAuthIds, df.getFilterID());
			}

			try {
				JSONObject j = new JSONObject();
				j.put("id", df.getFilterID());
				j.put("text", df.getFilterID());
				j.put("qtip", df.getDescription());
				j.put("options", true);
				j.put("allowDelete", false);
				j.put("allowEdit", false);
				j.put("checked", flag);
				j.put("firstState", flag);
				j.put("leaf", true);
				j.put("allowDrag", false);
				j.put("allowDrop", false);
				j.put("iconCls", "data");
				array.put(j);
			} catch (JSONException e) {

				e.printStackTrace();
			}

		}

		return array;

	}

	/**
	 * 数据信息过滤
	 * 
	 * @param allList
	 * @param roleType
	 * @param dimID
	 * @return
	 */
	private List dataAuthFilter(List allList, String roleType, String dimID) {
		String[] canAssignDataAuths;
		DataFilterDesc df = null;
		List canAssignFilterList = new ArrayList();
		// Every filter is grantable when the login user holds "adminRole" as an administrative
		// role, station or business role, or when super administrator mode is on.
		if (hasAdminRole() || OrgnizationConfig.SUPERADMINISTRATOR_MODE) {
			canAssignFilterList = allList;
		} else {
			// Otherwise only filters assignable by the login user's first administrative role
			// pass; with no administrative role the method returns null instead of a list.
			String[] roleIDs = SecurityFactory
				.getInstance().getAuthorityManager()
					.getRoleIDsByLoginUser(
							new String[] { "administrativeRole" });
			String roleID = null;
			if (roleIDs.length > 0) {
				roleID = roleIDs[0];
			} else {
				return null;
			}
			canAssignDataAuths = new String[0];
			canAssignDataAuths = authorityService.getResourceIDs(roleID,
					"administrativeRole",
					"data",
					"assignable", null);

			// Ids are compared ignoring case, and a filter id listed twice among the assignable
			// ids adds the filter twice.
			for (int i = 0; i < allList.size(); i++) {
				df = (DataFilterDesc) allList.get(i);

				for (int k = 0; k < canAssignDataAuths.length; k++) {
					if (canAssignDataAuths[k].equalsIgnoreCase(df.getFilterID())) {
						canAssignFilterList.add(df);
					}
				}
			}
		}
		// Unlike menuFilter, administrative-role owners are never dimension-constrained here,
		// whatever the authority content; dimension owners are also exempt.
		if (OrgnizationConfig.DIMENSION_SUPPORT
				&& OrgnizationConfig.DIMENSION_CONSTRAINT
				&& !"dimension".equals(roleType)
				&& !"administrativeRole"
						.equalsIgnoreCase(roleType)) {
			// 维度约束
			String[] dimensionConstraintDataAuth = authorityService
					.getResourceIDs(dimID, "dimension",
							"data",
							"available", null);
			// 取可授权并且可维度约束的数据授权功能
			List temp = new ArrayList();
			// Keeps only filters whose id is also granted to the dimension; the list keeps the
			// sorted order of the input.
			for (int i = 0; i < canAssignFilterList.size(); i++) {
				for (int j = 0; j < dimensionConstraintDataAuth.length; j++) {
					df = (DataFilterDesc) canAssignFilterList.get(i);
					if (dimensionConstraintDataAuth[j].equalsIgnoreCase(df
							.getFilterID())) {
						temp.add(df);
					}
				}
			}
			canAssignFilterList = temp;
			return canAssignFilterList;
		}

		return canAssignFilterList;

	}

	/**
	 * 判断是否已经授权
	 * 
	 * @param assignedIds
	 * @param dataAuthId
	 * @return
	 */
	private boolean isAssigned(String[] assignedIds, String dataAuthId) {
		boolean flag = false;
		// Matching here is exact and case-sensitive, whereas the filters above ignore case, so
		// "crm:Order" can pass a filter yet show unchecked against an assigned "crm:order".
		// assignedIds must not be null.
		for (int i = 0; i < assignedIds.length; i++) {
			if (assignedIds[i].equals(dataAuthId)) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	/**
	 * 创建数据权限树根节点
	 * 
	 * @param type
	 * @return
	 */
	private JSONArray createDataAuthRootNodeTree(String[] type) {
		JSONArray array = new JSONArray();

		// Nodes are emitted in the order of the input array; strings other than "row", "col" and
		// "exp" are skipped.
		for (int i = 0; i < type.length; i++) {
			try {
				JSONObject j = new JSONObject();
				if ("row"
						.equals(type[i])) {
					j.put("id", "row");
					j.put("text", "行级权限");
					j.put("allowDelete", false);
					j.put("allowEdit", false);
					j.put("allowDrag", false);
					j.put("allowDrop", false);
					j.put("nodeType", "row");
					array.put(j);
				} else if ("col"
						.equals(type[i])) {
					j.put("id", "col");
					j.put("text", "列级权限");
					j.put("allowDelete", false);
					j.put("allowEdit", false);
					j.put("allowDrag", false);
					j.put("allowDrop", false);
					j.put("nodeType", "col");
					array.put(j);
				} else if ("exp"
						.equals(type[i])) {
					j.put("id", "exp");
					j.put("text", "表达式行级权限");
					j.put("allowDelete", false);
					j.put("allowEdit", false);
					j.put("nodeType", "exp");
					j.put("allowDrag", false);
					j.put("allowDrop", false);
					array.put(j);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return array;
	}

	/**
	 * 保存DataAuthority
	 * 
	 */
	public ActionForward saveDataAuth(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// Same request shape as saveMenuAuth: added and deleted node lists whose "id" values are
		// data filter ids.
		String ownerID = request.getParameter("ownerID");
		String json_addNodes = request.getParameter("addNodes");
		String json_deleteNodes = request.getParameter("deleteNodes");
		String roleType = request.getParameter("roleType");
		String authorityType = request.getParameter("authorityType");
		String dimID = request.getParameter("dimID");

		try {
			JSONArray addArray = new JSONArray(json_addNodes);
			JSONArray deleteArray = new JSONArray(json_deleteNodes);

			String[] straddArrays = new String[addArray.length()];
			String[] strDeleteArrays = new String[deleteArray.length()];
			for (int i = 0; i < addArray.length(); i++) {
				straddArrays[i] = addArray.getJSONObject(i).getString("id");
			}
			for (int j = 0; j < deleteArray.length(); j++) {
				strDeleteArrays[j] = deleteArray.getJSONObject(j).getString(
						"id");
			}
			// For data authority the additions are saved first and the removals applied
			// afterwards.
			authorityService.saveResourceAuthoritys(ownerID, roleType,
					straddArrays, "data",
					authorityType, dimID, "");

			authorityService.removeResourceAuthoritys(ownerID, roleType,
					strDeleteArrays, "data",
					authorityType, dimID);
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 根据资源ID取已经授权的数据授权
	 * 
	 */
	public ActionForward getAssignedDataAuth(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// Returns the owner's assigned data filter ids as a JavaScript array; dimID is passed as
		// received.
		String id = request.getParameter("id");
		String roleType = request.getParameter("roleType");
		String authorityType = request.getParameter("authorityType");
		String dimID = request.getParameter("dimID");

		String[] assignedDataAuthIds = authorityService.getResourceIDs(id,
				roleType, "data", authorityType,
				dimID);
		
		String result = JavaScriptTool.arrayToJSArray(assignedDataAuthIds, true);
		response.getWriter().write(result);
		return null;
	}

	// 桌面授权
	/**
	 * 取桌面权限
	 * 
	 */
	public ActionForward getDeskAuthTree(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		String type = request.getParameter("nodeType");
		String ownerID = request.getParameter("ownerID");
		String roleType = request.getParameter("roleType");
		String authorityType = request.getParameter("authorityType");
		String dimID = request.getParameter("dimID");
		// An empty dimID becomes null, matching the other trees.
		if ("".equals(dimID))
			dimID = null;
		
		JSONArray array = new JSONArray();
		// The root request yields one "assignableDesk" node; expanding it lists the grantable
		// desktop modules as leaves.
		if ("root".equals(type)) {
			// 根节点
			try {
				JSONObject j = new JSONObject();
				j.put("id", "assignableDesk");
				j.put("text", "可授权的桌面权限");
				j.put("qtip", "可授权的桌面权限");
				j.put("options", true);
				j.put("allowDelete", false);
				j.put("allowEdit", false);
				j.put("allowDrag", false);
				j.put("allowDrop", false);
				j.put("nodeType", "assignableDesk");
				array.put(j);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// end if(根)
		else if ("assignableDesk".equals(type)) {
			List canAssignDeskAuthList = new ArrayList();
			List modules = new ArrayList();
			modules = DeskTopModuleConfig.getAllModules();
			// Every configured desktop module is a candidate; deskAuthFilter keeps those the login
			// user may grant.
			canAssignDeskAuthList = deskAuthFilter(modules, roleType, dimID);
			String[] assignedMenuIds = null;// 已经授权的桌面
			if (!"".equals(ownerID)) {// 不是新增页面时取已经授权的资源
				assignedMenuIds = authorityService.getResourceIDs(ownerID,
						roleType, "desktop",
						authorityType, dimID);
			}
			
			for (int i = 0; i < canAssignDeskAuthList.size(); i++) {
				DeskTopModule module = (DeskTopModule) canAssignDeskAuthList
						.get(i);
				try {
					boolean flag = false;
					if (!"".equals(ownerID)) {
						flag = isAssigned(assignedMenuIds, module.getId());
					}

					JSONObject j = new JSONObject();
					j.put("id", module.getId());
					// Module titles are looked up by their key through getI18NTitle, so they
					// follow the request locale when desktop i18n is on.
					j.put("text", this.getI18NTitle(module.getKey(), request));
					j.put("qtip", this.getI18NTitle(module.getKey(), request));
					j.put("options", true);
					j.put("allowDelete", false);
					j.put("allowEdit", false);
					j.put("allowDrag", false);
					j.put("allowDrop", false);
					j.put("checked", flag);
					j.put("iconCls", "desktop");
					j.put("firstState", flag);
					// Desktop leaves are sent with nodeType "menu", the same type the menu trees
					// use.
					j.put("nodeType", "menu");
					j.put("leaf", true);
					array.put(j);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		response.getWriter().write(array.toString());
		return null;
	}

	/**
	 * Same rules as dataAuthFilter applied to desktop modules: everything passes for "adminRole"
	 * holders or in super administrator mode, otherwise only modules assignable by the first
	 * administrative role, matched on module id ignoring case, then an optional dimension
	 * intersection. Returns null when the login user has no administrative role.
	 */
	private List deskAuthFilter(List allList, String roleType, String dimID) {
		String[] canAssignDeskAuths;
		DeskTopModule dtp = null;
		List canAssignFilterList = new ArrayList();
		if (hasAdminRole() || OrgnizationConfig.SUPERADMINISTRATOR_MODE) {
			canAssignFilterList = allList;
		} else {
			String[] roleIDs = SecurityFactory
				.getInstance().getAuthorityManager()
					.getRoleIDsByLoginUser(
							new String[] { "administrativeRole" });
			String roleID = null;
			if (roleIDs.length > 0) {
				roleID = roleIDs[0];
			} else {
				return null;
			}
			canAssignDeskAuths = new String[0];
			canAssignDeskAuths = authorityService.getResourceIDs(roleID,
					"administrativeRole",
					"desktop",
					"assignable", null);

			for (int i = 0; i < allList.size(); i++) {
				dtp = (DeskTopModule) allList.get(i);
				for (int k = 0; k < canAssignDeskAuths.length; k++) {
					if (canAssignDeskAuths[k].equalsIgnoreCase(dtp.getId())) {
						canAssignFilterList.add(dtp);
					}
				}
			}
		}

		// The dimension constraint skips dimension and administrative-role owners and keeps only
		// modules whose id is granted to dimID.
		if (OrgnizationConfig.DIMENSION_SUPPORT
				&& OrgnizationConfig.DIMENSION_CONSTRAINT
				&& !"dimension".equals(roleType)
				&& !"administrativeRole"
						.equalsIgnoreCase(roleType)) {
			// 维度约束
			String[] dimensionConstraintDeskAuth = authorityService
					.getResourceIDs(dimID, "dimension",
							"desktop",
							"available", null);
			// 取可授权并且可维度约束的桌面授权功能
			List temp = new ArrayList();
			for (int i = 0; i < canAssignFilterList.size(); i++) {
				for (int j = 0; j < dimensionConstraintDeskAuth.length; j++) {
					dtp = (DeskTopModule) canAssignFilterList.get(i);
					if (dimensionConstraintDeskAuth[j].equalsIgnoreCase(dtp
							.getId())) {
						temp.add(dtp);
					}
				}
			}
			canAssignFilterList = temp;
			return canAssignFilterList;
		}

		return canAssignFilterList;
	}

	/**
	 * 保存DesikTop
	 * 
	 */
	public ActionForward saveDeskAuth(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		String ownerID = request.getParameter("ownerID");
		String json_addNodes = request.getParameter("addNodes");
		String json_deleteNodes = request.getParameter("deleteNodes");
		String roleType = request.getParameter("roleType");
		String authorityType = request.getParameter("authorityType");
		String dimID = request.getParameter("dimID");

		try {
			JSONArray addArray = new JSONArray(json_addNodes);
			JSONArray deleteArray = new JSONArray(json_deleteNodes);

			String[] straddArrays = new String[addArray.length()];
			String[] strDeleteArrays = new String[deleteArray.length()];
			for (int i = 0; i < addArray.length(); i++) {
				straddArrays[i] = addArray.getJSONObject(i).getString("id");
			}
			for (int j = 0; j < deleteArray.length(); j++) {
				strDeleteArrays[j] = deleteArray.getJSONObject(j).getString(
						"id");
			}
			// Additions are saved before removals, as in saveDataAuth.
			authorityService.saveResourceAuthoritys(ownerID, roleType,
					straddArrays,
					"desktop", authorityType,
					dimID, "");

			authorityService.removeResourceAuthoritys(ownerID, roleType,
					strDeleteArrays,
					"desktop", authorityType,
					dimID);
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 根据资源ID取已经授权的桌面权限
	 * 
	 */
	public ActionForward getAssignedDeskAuth(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// Returns the owner's assigned desktop module ids as a JavaScript array; dimID is passed
		// as received.
		String id = request.getParameter("id");
		String roleType = request.getParameter("roleType");
		String authorityType = request.getParameter("authorityType");
		String dimID = request.getParameter("dimID");

		String[] assignedDeskTopIds = authorityService.getResourceIDs(id,
				roleType, "desktop",
				authorityType, dimID);
		
		String result = JavaScriptTool.arrayToJSArray(assignedDeskTopIds, true);
		response.getWriter().write(result);
		return null;
	}

	// 其他资源
	/**
	 * 取其他类型的权限(业务角色、岗位、)
	 * 
	 */
	public ActionForward getOtherResource(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// One endpoint drives the whole "other resources" tree; nodeType picks the level: root
		// categories, business roles, dimensions or units, a unit's children, stations, a
		// dimension's root units, or dynamic roles.
		String type = request.getParameter("nodeType");
		String id = request.getParameter("id");
		String currentDimId = request.getParameter("currentDimId");

		JSONArray array = new JSONArray();
		Station station = new Station();
		if ("root".equals(type)) {
			// 根节点
			array = createOtherAuthRootNodeTree();
		} else if ("businessRoles".equals(type)) {
			// 取业务角色信息

			List roleList = new ArrayList();
			// Outside super administrator mode, and for users without "adminRole", only the
			// business roles administered by the first administrative role are listed.
			if (!OrgnizationConfig.SUPERADMINISTRATOR_MODE
					&& !hasAdminRole()) {// 不是超级管理员
				String[] roleIDs = SecurityFactory
						.getInstance()
						.getAuthorityManager()
						.getRoleIDsByLoginUser(
								new String[] { "administrativeRole" });
				String roleID = null;
				if (roleIDs.length > 0) {
					roleID = roleIDs[0];
				} else {
					return null;
				}
				roleList = roleService.getAdminedBusinessRolesByRoleID(roleID,
						-1, -1);
			} else {
				roleList = roleService.getAllBusinessRoles(-1, -1);
			}

			// A null role list ends the request with an empty response body; an empty list writes
			// "[]".
			if (roleList == null) {
				return null;
			}
			BusinessRole busRole = null;
			for (int i = 0; i < roleList.size(); i++) {
				JSONObject j = new JSONObject();
				busRole = (BusinessRole) roleList.get(i);
				j.put("id", busRole.getId());
				j.put("text", (busRole.getName() == null ? "" : busRole.getName()));
				String d = (busRole.getDescription() == null ? "" : busRole
						.getDescription());
				j.put("qtip", new StringBuffer("描述信息：").append(d).toString());
				j.put("nodeType", "businessRole");
				j.put("iconCls", "businessrole");
				j.put("allowEdit", false);
				j.put("leaf", true);
				j.put("allowDrag", false);
				j.put("allowDrop", false);
				j.put("allowDelete", false);
				array.put(j);
			}
		} else if (OrgnizationConfig.DIMENSION_SUPPORT
				&& "units".equals(type)) {// 多维度
			// (展开某一维度的组织单元树；如果是单维度
			// 展开组织单元树)
			List dimensions = new ArrayList();
			dimensions = dimensionService.getAllDimensions();
			for (int i = 0; i < dimensions.size(); i++) {
				try {
					JSONObject j = new JSONObject();
					Dimension dim = (Dimension) dimensions.get(i);
					j.put("id", dim.getId());
					j.put("text", dim.getName());
					String d = (dim.getDescription() == null ? ""
							: dim.getDescription());
					j.put("qtip", new StringBuffer("描述信息：").append(d)
							.toString());
					j.put("iconCls", "dimension");
					j.put("nodeType", "dimension");
					j.put("allowDrag", false);
					j.put("allowDrop", false);
					if (OrgnizationConfig.UNIT_AUTHORITY) {
						j.put("disabled", false);
					} else {
						j.put("disabled", true);
					}
					array.put(j);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else if (OrgnizationConfig.DIMENSION_SUPPORT == false
				&& "units".equals(type)) {// 单维度展开组织单元树
			// 先得到默认维度
			Dimension defaultDimension = dimensionService.getDefaultDimension();
			String defaultDimId = defaultDimension.getId();
			List manageredUnitIDs = new ArrayList();
			List rootUnits = new ArrayList();
			// 超级管理员模式取用户所在的最高层组织单元，否则取默认维度下的组织单元及其管辖范围
			if (OrgnizationConfig.SUPERADMINISTRATOR_MODE) {
				String userName = SecurityFactory.getInstance()
						.getSecurityUser().getUsername();
				rootUnits = userService.getHighestUnitsByAccount(userName,
						defaultDimId);
			} else {
				rootUnits = unitService.getUnitsByDimensionID(defaultDimId);
				manageredUnitIDs = getManagedUnitSet(rootUnits);
			}

			for (int i = 0; i < rootUnits.size(); i++) {
				JSONObject j = new JSONObject();
				Unit unit = (Unit) rootUnits.get(i);
				try {
					j.put("id", unit.getId());
					j.put("nodeType", "unit");
					j.put("iconCls", "unit");
					j.put("text", unit.getName());
					j.put("allowDrop", false);
					j.put("allowDrag", false);
					// cmpId carries the dimension id for the client. In the unit and dimension
					// branches below it instead carries every dimension the unit belongs to.
					j.put("cmpId", defaultDimId);
					String d = (unit.getDescription() == null ? "" : unit
							.getDescription());
					j
							.put("qtip", new StringBuffer("组织单元名称：").append(
									unit.getName()).append("<br> 描述信息：").append(
									d).toString());
					j.put("currentDimId", defaultDimId);

					boolean flag = false;
					if (OrgnizationConfig.SUPERADMINISTRATOR_MODE) {
						flag = true;
					} else {
						flag = isManagedUnit(manageredUnitIDs, unit.getId());
					}
					// A unit can be selected only when it is managed and unit authority is
					// switched on; isManagedUnit is also sent so the client knows the scope even
					// when the node is disabled.
					if (flag && OrgnizationConfig.UNIT_AUTHORITY) {
						j.put("disabled", false);
					} else {
						j.put("disabled", true);
					}
					j.put("isManagedUnit", flag);

					array.put(j);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else if ("unit".equals(type)) { // 是一个单元节点

			// 展开组织单元树
			List directChildUnits = new ArrayList();
			List manageredUnits2 = new ArrayList();
			boolean hasAdminRole = this.hasAdminRole();
			// Both modes fetch the same direct children of unit id in currentDimId; the managed
			// set is only worked out outside super administrator mode.
			if (!OrgnizationConfig.SUPERADMINISTRATOR_MODE) {
				directChildUnits = unitService.getDirectSubUnitsByUnitID(
						currentDimId, id);
				manageredUnits2 = getManagedUnitSet(directChildUnits);
			} else {// 超级管理员模式
				directChildUnits = unitService.getDirectSubUnitsByUnitID(
						currentDimId, id);
			}

			for (int i = 0; i < directChildUnits.size(); i++) {
				JSONObject j = new JSONObject();
				Unit unit = (Unit) directChildUnits.get(i);
				try {
					j.put("id", unit.getId());
					j.put("nodeType", "unit");
					j.put("iconCls", "unit");
					j.put("options", true);
					String d = (unit.getDescription() == null ? "" : unit
							.getDescription());
					j.put("qtip", new StringBuffer("组织单元名称：").append(
							unit.getName()).append("<br> 描述信息：").append(d)
							.toString());
					j.put("currentDimId", currentDimId);
					j.put("allowDrag", false);
					j.put("allowDrop", false);
					// 多维度时
					Set dims = unit.getMultidimensionalUnits();
					Iterator itor = dims.iterator();
					String dimIds = "";
					while (itor.hasNext()) {
						MultidimensionalUnit dim = (MultidimensionalUnit) itor
								.next();
						dimIds = new StringBuffer(dimIds).append("&").append(
								dim.getId().getDimensionId()).toString();
						if (dim.getId().getDimensionId().equals(currentDimId)) {
							j.put("text", dim.getAliasName());
						}
					}
					dimIds = dimIds.substring(1);

					j.put("cmpId", dimIds);

					boolean flag = false;
					// Super administrator mode or an "adminRole" holder marks every child as
					// managed; everyone else is checked against the administrative scope.
					if (OrgnizationConfig.SUPERADMINISTRATOR_MODE
							|| true == hasAdminRole) {
						flag = true;
					} else {
						flag = isManagedUnit(manageredUnits2, unit.getId());
					}
					if (flag && OrgnizationConfig.UNIT_AUTHORITY) {
						j.put("disabled", false);
					} else {
						j.put("disabled", true);
					}
					j.put("isManagedUnit", flag);

					array.put(j);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else if ("stations".equals(type)) {
			// 展开岗位树
			String unitID = request.getParameter("unitID");
			// Stations are reached by choosing a unit: only the unit's leader station is returned,
			// as a folder node that expands through nodeType "station". A missing or empty unitID
			// returns "[]".
			if (!"".equalsIgnoreCase(unitID) && unitID != null) {
				station = stationService.getLeaderStationByUnitID(unitID);

				if (station != null) {
					JSONObject j = new JSONObject();
					try {
						j.put("id", station.getId());
						j.put("text", station.getName());
						String d = (station.getDescription() == null ? "" : station
								.getDescription());
						j.put("qtip", new StringBuffer("描述信息：").append(d)
								.toString());
						j.put("cls", "folder");
						j.put("nodeType", "station");
						j.put("iconCls", "station");
						j.put("allowDrag", false);
						j.put("allowDrop", false);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					array.put(j);
				}
			}
		} else if ("station".equals(type)) {
			// 展开岗位树
			ArrayList stations = (ArrayList) stationService
					.getDirectStationsByStationID(id);
			if (stations != null && stations.size() > 0) {
				for (int i = 0; i < stations.size(); i++) {
					JSONObject j = new JSONObject();
					station = (Station) stations.get(i);
					try {
						j.put("id", station.getId());
						j.put("text", station.getName());
						String d = (station.getDescription() == null ? ""
								: station.getDescription());
						j.put("qtip", new StringBuffer("描述信息：").append(d)
								.toString());
						j.put("cls", "folder");
						j.put("nodeType", "station");
						j.put("iconCls", "station");
						j.put("allowDrag", false);
						j.put("allowDrop", false);
						array.put(j);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		} else if ("dimension".equals(type)) {

			// 组织单元
			List manageredUnits2 = new ArrayList();
			List rootUnits = new ArrayList();
			boolean hasAdminRole = this.hasAdminRole();
			// In super administrator mode "adminRole" holders see every unit of the dimension, and
			// other users see only their account's highest units there. Outside that mode all
			// units are listed, and the managed set is computed only for users without
			// "adminRole".
			if (OrgnizationConfig.SUPERADMINISTRATOR_MODE) {
				if (hasAdminRole) {
					rootUnits = unitService.getUnitsByDimensionID(id);

				} else {
					String userName = SecurityFactory.getInstance()
							.getSecurityUser().getUsername();
					rootUnits = userService.getHighestUnitsByAccount(userName,
							id);
				}

			} else {
				rootUnits = unitService.getUnitsByDimensionID(id);
				if (false == hasAdminRole) {
					manageredUnits2 = getManagedUnitSet(rootUnits);
				}

			}
			for (int i = 0; i < rootUnits.size(); i++) {
				JSONObject j = new JSONObject();
				Unit unit = (Unit) rootUnits.get(i);
				try {
					j.put("id", unit.getId());
					j.put("nodeType", "unit");
					j.put("iconCls", "unit");
					j.put("options", true);
					String d = (unit.getDescription() == null ? "" : unit
							.getDescription());
					j.put("qtip", new StringBuffer("组织单元名称：").append(
							unit.getName()).append("<br> 描述信息：").append(d)
							.toString());
					j.put("currentDimId", id);
					j.put("options", true);
					j.put("allowDrag", false);
					j.put("allowDrop", false);
					// 多维度时
					Set dims = unit.getMultidimensionalUnits();
					Iterator itor = dims.iterator();
					String dimIds = "";
					while (itor.hasNext()) {
						MultidimensionalUnit dim = (MultidimensionalUnit) itor
								.next();
						dimIds = new StringBuffer(dimIds).append("&").append(
								dim.getId().getDimensionId()).toString();
						// As in the unit branch, text is the unit's alias in the expanded
						// dimension, and cmpId lists all its dimensions joined with "&".
						if (dim.getId().getDimensionId().equals(id)) {
							j.put("text", dim.getAliasName());
						}
					}
					dimIds = dimIds.substring(1);
					j.put("cmpId", dimIds);

					boolean flag = false;
					if (OrgnizationConfig.SUPERADMINISTRATOR_MODE
							|| (hasAdminRole)) {
						flag = true;
					} else {
						flag = isManagedUnit(manageredUnits2, unit.getId());
					}
					if (flag && OrgnizationConfig.UNIT_AUTHORITY) {
						j.put("disabled", false);
					} else {
						j.put("disabled", true);
					}
					j.put("isManagedUnit", flag);

					array.put(j);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else if ("dynamicRoles".equalsIgnoreCase(type)) {
			List dynamicRolesList = new ArrayList();
			// Super administrator mode or "adminRole" lists every dynamic role; otherwise only
			// those administered by the first administrative role. With no administrative role, or
			// an empty result, nothing is written.
			if (OrgnizationConfig.SUPERADMINISTRATOR_MODE || hasAdminRole()) {
				dynamicRolesList = roleService.getAllDynamicRoles();
			} else {
				String[] adminRoles = SecurityFactory
						.getInstance()
						.getAuthorityManager()
						.getRoleIDsByLoginUser(
								new String[] { "administrativeRole" });
				if (adminRoles.length < 1) {
					return null;
				}
				dynamicRolesList = roleService
						.getAdminedDynamicRolesByRoleID(adminRoles[0]);
			}
			if (dynamicRolesList.size() == 0 || dynamicRolesList == null) {
				return null;
			}
			for (int i = 0; i < dynamicRolesList.size(); i++) {
				JSONObject j = new JSONObject();
				DynamicRole dynamicRole = (DynamicRole) dynamicRolesList.get(i);
				j.put("id", dynamicRole.getId());
				j.put("text", dynamicRole.getName());
				String d = (dynamicRole.getDescription() == null ? "" :
						dynamicRole.getDescription());
				j.put("qtip", new StringBuffer("描述信息：").append(d).toString());
				j.put("nodeType", "dynamicRole");
				j.put("iconCls", "dynamicRole");
				j.put("allowEdit", false);
				j.put("leaf", true);
				j.put("allowDrag", false);
				j.put("allowDrop", false);
				j.put("allowDelete", false);
				array.put(j);
			}
		}
		response.getWriter().write(array.toString());
		return null;
	}

	/**
	 * 根据配置文件判断是否要添加一些权限类功能
	 * 
	 * @return
	 */
	private JSONArray createOtherAuthRootNodeTree() {
		JSONArray array = new JSONArray();
		try {
			// 组织单元
			JSONObject j = new JSONObject();
			// The unit category appears when either unit or station authority is on, because
			// stations are chosen through a unit; with only station authority it appears disabled,
			// so it can be browsed but not granted.
			if (OrgnizationConfig.UNIT_AUTHORITY
					|| OrgnizationConfig.STATION_AUTHORITY) {
				j.put("id", "unit");
				j.put("text", "组织单元");
				j.put("qtip", "组织单元");
				j.put("iconCls", "cmp");
				j.put("cls", "cmp");
				j.put("options", true);
				j.put("allowDelete", false);
				j.put("allowEdit", false);
				j.put("nodeType", "units");
				j.put("allowDrag", false);
				j.put("allowDrop", false);
				if (OrgnizationConfig.UNIT_AUTHORITY) {
					j.put("disabled", false);
				} else {
					j.put("disabled", true);
				}
				array.put(j);
			}
			// 岗位
			j = new JSONObject();
			if (OrgnizationConfig.STATION_AUTHORITY) {
				j.put("id", "station");
				j.put("text", "岗位：（请选择一个组织单元）");
				j.put("qtip", "岗位");
				j.put("options", true);
				j.put("iconCls", "cmp");
				j.put("cls", "cmp");
				j.put("allowDelete", false);
				j.put("allowEdit", false);
				j.put("nodeType", "stations");
				j.put("allowDrag", false);
				j.put("allowDrop", false);
				array.put(j);
			}

			// 业务角色
			j = new JSONObject();
			if (OrgnizationConfig.BUSINESSROLE_AUTHORITY) {
				j.put("id", "business");
				j.put("text", "业务角色");
				j.put("qtip", "业务角色");
				j.put("options", true);
				j.put("iconCls", "cmp");
				j.put("cls", "cmp");
				j.put("allowDelete", false);
				j.put("allowEdit", false);
				j.put("nodeType", "businessRoles");
				j.put("allowDrag", false);
				j.put("allowDrop", false);
				array.put(j);
			}
			// 动态角色
			j = new JSONObject();
			if (OrgnizationConfig.DYNAMICROLE_AUTHORITY) {
				j.put("id", "dynamicRole");
				j.put("text", "动态角色");
				j.put("qtip", "动态角色");
				j.put("options", true);
				j.put("iconCls", "cmp");
				j.put("cls", "cmp");
				j.put("allowDelete", false);
				j.put("allowEdit", false);
				j.put("nodeType", "dynamicRoles");
				j.put("allowDrag", false);
				j.put("allowDrop", false);
				array.put(j);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return array;
	}
	
	
	// 页面权限授权
	/**
	 * 取页面权限
	 * 
	 */
	public ActionForward getPagePermission(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// location is the page address of a menu; roleID and roleType name the owner whose page
		// permissions are listed.
		String location = request.getParameter("location");
		String roleID = request.getParameter("roleID");
		String appName = request.getParameter("appName");
		String roleType = request.getParameter("roleType");
		List idlist = null;
		
		JSONArray array = new JSONArray();
		
	    String appPath = EAPConfigHelper.getRealContextPath(request.getSession().getServletContext());
	    
	    String menuName = null;
	    // The menu name is resolved from the location by a depth-first search of the application's
	    // menus, because the name-keyed JSP mapping is looked up by menu name.
	    if(null != getRepository(appName)){
			MenuComponent menuComponent = null;
			menuComponent=findMenuByLocation(getRepository(appName).getMenus(), location);
			if(menuComponent !=null){
				menuName = menuComponent.getName();
			}
		}

		if (location != null && roleID != null) {    
			// The mapping for this application is rebuilt on every call, then asked for the
			// security ids declared on the page.
			if(PageAuthConfig.MENUNAME_JSP_MAP != null){
				MenuNameToJsp.initMenuToJsp(appPath,appName);
			}else{
				MenuToJsp.initMenuToJsp(request,appPath,appName);
			}
			if(PageAuthConfig.MENUNAME_JSP_MAP != null){
				idlist = MenuNameToJsp.getIDFromJsp(menuName);
			}else{
				idlist = MenuToJsp.getIDFromJsp(location);
			}
			
			Iterator iter = idlist.iterator();
			while (iter.hasNext()) {
				JSONObject j = new JSONObject();
				SecurityIDBean element = (SecurityIDBean) iter.next();
				try {
					j.put("securityID", element.getIdName());
					j.put("url", element.getUrl());
					// Each security id's stored authority type for resource type "page" becomes a
					// display label; an absent or empty type shows the default label, and an
					// unknown type leaves setPagePermission unset.
					String authorityType = authorityService.getAuthorityType(
							roleID, roleType, element.getID(),
							"page", null);
					if (authorityType == null
							|| "".equalsIgnoreCase(authorityType)) {
						j.put("setPagePermission", "默认");

					} else if ("disabled".equalsIgnoreCase(authorityType)) {
						j.put("setPagePermission", "不可见");
					} else if ("hidden".equalsIgnoreCase(authorityType)) {
						j.put("setPagePermission", "隐藏");
					} else if ("readonly".equalsIgnoreCase(authorityType)) {
						j.put("setPagePermission", "只读");
					} else if ("writely".equalsIgnoreCase(authorityType)) {
						j.put("setPagePermission", "可写");
					}
					array.put(j);
				} catch (Exception e) {
					LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
				}
			}
		}
		response.getWriter().write(array.toString());
		return null;
	}

	/**
	 * 保存页面授权信息
	 * 
	 */
	public ActionForward savePageAuth(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		String json_changedRecords = request.getParameter("changedRecords");
		String roleID = request.getParameter("roleID");
		String roleType = request.getParameter("roleType");

		// Every changed record is first deleted by resource_id and then written again, so choosing
		// "default" simply leaves the resource with no stored record. For example, A set to
		// default and B set to readonly removes both, then saves only B as readonly.
		JSONArray changedRecordsArray = new JSONArray(json_changedRecords);
		String[] deleteRecords = new String[changedRecordsArray.length()];
		for (int i = 0; i < changedRecordsArray.length(); i++) {
			deleteRecords[i] = changedRecordsArray.getJSONObject(i).getString(
					"resource_id");
		}
		authorityService.removeResourceAuthoritys(roleID, roleType,
				deleteRecords, "page", null);

		for (int j = 0; j < changedRecordsArray.length(); j++) {
			String authority_type = changedRecordsArray.getJSONObject(j)
					.getString("authority_type");
			if ("default".equalsIgnoreCase(authority_type)) { // 如果变量的值是默认，则不入关系库
				continue;
			}
			String resource_id = changedRecordsArray.getJSONObject(j)
					.getString("resource_id");
			authorityService.saveResourceAuthority(roleID, roleType,
					resource_id, "page",
					authority_type, null, null);

		}

		return null;
	}
	
	
	/**
	 * 获取所用页面权限和关系权限表中对应的资源和权限，主要查询关系库中相关表
	 * @return json格式
	 * @throws Exception
	 */
	public ActionForward getAllPageResourcesAndAuthority(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		String ownerID = request.getParameter("ownerID");
		// Loads page resources together with their stored authority for the owner. A null or empty
		// result writes nothing, so the client receives an empty body instead of an empty list.
		List pageResourcesAndAuthorityList = pageResourceService
				.loadAllPageResourcesAndAuthority(ownerID);
		
		if (pageResourcesAndAuthorityList == null
				|| pageResourcesAndAuthorityList.size() == 0) {
			return null;
		}

		JSONArray array = new JSONArray();
		JSONObject resp = new JSONObject();
		PageResource pageResource = null;

		for (int i = 0; i < pageResourcesAndAuthorityList.size(); i++) {
			JSONObject j = new JSONObject();
			pageResource = (PageResource) pageResourcesAndAuthorityList.get(i);
			j.put("appName", pageResource.getAppName());
			j.put("url", pageResource.getUrl());
			j.put("securityID", pageResource.getSecurityID());
			String menuName = pageResource.getMenuName();// 菜单名字
			String menuTitle = "";
			// A missing menu name leaves the title empty; otherwise the title is searched across
			// all started applications by getMenuTitleByMenuName.
			if(menuName == null)
				menuName = "";
			else
				menuTitle = getMenuTitleByMenuName(pageResource.getMenuName());// 菜单标题
			j.put("menuTitle",menuTitle);
			j.put("menuName",pageResource.getMenuName());
			j.put("inputType", pageResource.getInputType());
			j.put("id", pageResource.getId());
			j.put("status", "数据库");
			ResourceAuthority r = pageResource.getResourceAuthority();
			// Stored codes are turned into display labels; any other value, including null, shows
			// as the default label. firstState keeps the starting label so the client can detect
			// edits.
			String permision = r.getAuthorityType();
			String resource_authority_id = r.getId();
			if("readonly".equalsIgnoreCase(permision))
				permision = "只读";
			else if ("writely".equalsIgnoreCase(permision))
				permision = "可写";
			else if ("hidden".equalsIgnoreCase(permision))
				permision = "隐藏";
			else if ("disabled".equalsIgnoreCase(permision))
				permision = "不可见";
			else
				permision = "默认";
			j.put("permission", permision);
			j.put("firstState", permision);
			j.put("resource_authority_id", resource_authority_id);
			array.put(j);

		}
		resp.put("datalist", array);
		try {
			// The array is wrapped in an object under "datalist" and pretty-printed with an indent
			// of 5.
			response.getWriter().write(resp.toString(5));
		} catch (IOException e) {

			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 保存页面资源授权
	 * @throws Exception
	 */
	public ActionForward savePageResourceAuth(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		String ownerID = request.getParameter("ownerID");
		String roleType = request.getParameter("roleType");
		String newAuthorize = request.getParameter("newAuthorize");
		String deleteAuthorize = request.getParameter("deleteAuthorize");
		String updateAuthorize = request.getParameter("updateAuthorize");
		
		JSONArray newAuthorize_json = new JSONArray(newAuthorize);
		JSONArray deleteAuthorize_json = new JSONArray(deleteAuthorize);
		JSONArray updateAuthorize_json = new JSONArray(updateAuthorize);
		
		//先处理删除和更改的权限，删除的权限类型置为空
		
		Map updatePageResource = new HashMap();
		for(int i = 0;i < deleteAuthorize_json.length(); i++){
			String key = deleteAuthorize_json.getJSONObject(i).getString("resource_authority_id");
			updatePageResource.put(key, "");
		}
		for(int i = 0;i < updateAuthorize_json.length(); i++){
			String key = updateAuthorize_json.getJSONObject(i).getString("resource_authority_id");
			String value = updateAuthorize_json.getJSONObject(i).getString("authorityType");
			// Display labels are turned back into stored codes; a value matching no label, such as
			// a code already in stored form, is passed through unchanged.
			if ("只读".equalsIgnoreCase(value))
				value = "readonly";
			else if ("可写".equalsIgnoreCase(value))
				value = "writely";
			else if ("隐藏".equalsIgnoreCase(value))
				value = "hidden";
			else if ("不可见".equalsIgnoreCase(value))
				value = "disabled";
			updatePageResource.put(key, value);
		}
		authorityService.updateAuthorityType(updatePageResource);//更新资源权限中的类型
		
		//保存新增的权限
		
		for(int i = 0;i < newAuthorize_json.length(); i++){
			String resource_id = newAuthorize_json.getJSONObject(i).getString("resourceID");
			String authority_type = newAuthorize_json.getJSONObject(i).getString("authorityType");
			if ("只读".equalsIgnoreCase(authority_type))
				authority_type = "readonly";
			else if ("可写".equalsIgnoreCase(authority_type))
				authority_type = "writely";
			else if ("隐藏".equalsIgnoreCase(authority_type))
				authority_type = "hidden";
			else if ("不可见".equalsIgnoreCase(authority_type))
				authority_type = "disabled";
			authorityService.saveResourceAuthority(ownerID, roleType,
					resource_id, "page",
					authority_type, null, null);
			
			
		}

		return null;
	}
	
	//根据页面地址在菜单树中查找菜单
	private MenuComponent findMenuByLocation(MenuComponent[] menus, String location) {
		// Depth-first, pre-order search: a menu is tested before its children, and the first match
		// wins. The null check also ends recursion on menus that have no child array.
		if (menus == null || location == null) {
			return null;
		}
		for (int i = 0; i < menus.length; i++) {
			if (location.equals(menus[i].getLocation())) {
				return menus[i];
			}
			MenuComponent found = findMenuByLocation(menus[i].getMenuComponents(), location);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	//根据名称取得资源的具体名字
	private String getMenuTitleByMenuName(String menuName){
		String menuTitle = "";
		// Only started applications are searched, in prefix order; the first repository holding
		// the menu name supplies the title, and "" is returned when none does.
		String[] appnames = EAPConfigHelper.getApplicationPrefixes(ServletConfig.servlet.getServletContext());
		for( int i = 0 ;i<appnames.length;i++){
			if(EAPConfigHelper.getApplicationConfig(ServletConfig.servlet.getServletContext(), appnames[i]).isStart()){
				String appName = appnames[i].substring(1);
				if(null != getRepository(appName)){
					MenuComponent menuComponent = null;
					menuComponent=getRepository(appName).getMenuFromAll(menuName);
					if(menuComponent !=null){
						menuTitle = menuComponent.getTitle();
						return menuTitle;
					}
				}
			}
		}
		return menuTitle;
	}
	
	/**
	 * 判断用户是否能操作该组织单元的标记值<br>
	 * 选择出其中和当前用户管辖范围相关的组织单元ids
	 *
	 * @param units 需要判断的组织单元列表
	 * @return 管辖范围中的组织单元ids；登录用户没有行政角色时返回null
	 */

	public List getManagedUnitSet(List units) {

		// 只有有行政角色才能得到它管理的组织单元
		String[] roleIDs = SecurityFactory
			.getInstance().getAuthorityManager()
				.getRoleIDsByLoginUser(
						new String[] { "administrativeRole" });

		String roleID = null;
		if (roleIDs.length > 0) {
			roleID = roleIDs[0];
		} else {
			return null;
		}
		// Unit ids are collected in list order, and the role service answers which of them fall
		// within that role's scope.
		String[] unitIDs = new String[units.size()];
		for (int i = 0; i < units.size(); i++) {
			Unit unit = (Unit) units.get(i);
			unitIDs[i] = unit.getId();
		}
		List managedUnits = roleService.getManagedUnitIDs(roleID, unitIDs);
		return managedUnits;
	}
	/**
	 * True only when unitId matches a managed id ignoring case; a null or empty list means no unit
	 * is managed.
	 */
	private boolean isManagedUnit(List manageredUnitIDs, String unitId) {

		boolean flag = false;

		if (manageredUnitIDs == null || manageredUnitIDs.size() < 1) {
			return false;
		}

		for (int i = 0; i < manageredUnitIDs.size(); i++) {
			String manageredUnitID = (String) manageredUnitIDs.get(i);
			if (unitId.equalsIgnoreCase(manageredUnitID)) {
				flag =true;
				break;
			}

		}
		return flag;

	}
	/**
	 * 判断登录用户是否拥有超级管理员角色
	 * 
	 * @return
	 */
	private boolean hasAdminRole() {
		// Unlike menuFilter, which checks only the role ids it is given, this looks across the
		// login user's administrative roles, stations and business roles for a case-insensitive
		// "adminRole".
		String[] roleIDs = SecurityFactory.getInstance()
				.getAuthorityManager()
				.getRoleIDsByLoginUser(new String[] {
				"administrativeRole",
				"station",
				"businessRole" });
		boolean hasAdminRole = false; // 判断登陆用户是否是超级管理员角色
		for (int i = 0; i < roleIDs.length; i++) {
			if ("adminRole"
					.equalsIgnoreCase(roleIDs[i])) {
				hasAdminRole = true;
				break;
			}
		}
		return hasAdminRole;
	}

	/**
	 * 如果存在行权限过滤器，将数据放入到ArrayList中，包括filterID、描述、操作符
	 * @param map该map中存放的都是行权限
	 * @return 按名称排序的DataFilterDesc列表
	 */
	private List getRowData(Map map) {
		List list = new ArrayList();
		// A null map yields an empty list. Each row or expression filter is wrapped with its id,
		// description and operator key, then sorted with comparator c.
		if (map == null)
			return list;
		Iterator items = map.values().iterator();
		RowDataFilter rowData = null;
		while (items.hasNext()) {
			rowData = (RowDataFilter) items.next();
			list.add(
					new DataFilterDesc(rowData.getFilterID(),
					rowData.getDescription(),rowData.getOperatorKey()));
		}
		Collections.sort(list, c);
		return list; 
	}

	/**
	 * 如果存在列权限过滤，将数据放入到ArrayList中，包括filterID、描述
	 * @param map该map中存放的都是列权限
	 * @return 按名称排序的DataFilterDesc列表
	 */

	private List getColData(Map map) {
		List list = new ArrayList();
		if (map == null)
			return list;
		// Column filters carry no operator, so "col" is stored in that slot; the list is sorted
		// the same way as row filters.
		Iterator items = map.values().iterator();
		ColDataFilter colData = null;
		while (items.hasNext()) {
			colData = (ColDataFilter) items.next();
			list.add(
					new DataFilterDesc(colData.getFilterID(),
					colData.getDescription(),"col"));
		}
		Collections.sort(list, c);
		return list;

	}
	
	/**
	 * Orders entries case-insensitively by their toString() value; both lists built above rely on
	 * it, so changing DataFilterDesc.toString() changes the tree order.
	 */
	private Comparator c = new Comparator() {
		public int compare(Object o1, Object o2) {
			return o1.toString().compareToIgnoreCase(o2.toString());
		}
	};
	
	private String getI18NTitle(String text,HttpServletRequest request){
		// With desktop i18n on, the key is looked up in the configured bundle for the request, and
		// the key itself is passed as the last argument; otherwise the key is shown as it is.
		if(DeskTopModuleConfig.isI18N){
			return I18nUtil.getInternationalContent(DeskTopModuleConfig.I18N_BUNDLE, text, request, text);
		}else{
			return text;
		}
	}
}
