/*
 * Serves the asynchronous requests of the business-role management screens: paged role lists, role
 * details, create, update and delete, input checks, and lazily loaded trees of dimensions, units
 * and users. The constructor fetches four services by bean name from the context that BaseAction
 * supplies, and every handler then uses them. Each handler reads request parameters and branches
 * on OrgnizationConfig flags (super-administrator mode, dimension support, unit constraint) and on
 * the login user's administrative role from SecurityFactory. It then writes JSON or '&'-separated
 * text straight to the response and returns null, so Struts forwards nowhere. Only begin returns a
 * forward.
 */
package com.neusoft.unieap.service.orgnization.action;

import com.neusoft.unieap.config.OrgnizationConfig;
import com.neusoft.unieap.service.orgnization.model.BusinessOperator;
import com.neusoft.unieap.service.orgnization.model.BusinessRole;
import com.neusoft.unieap.service.orgnization.model.Dimension;
import com.neusoft.unieap.service.orgnization.model.MultidimensionalUnit;
import com.neusoft.unieap.service.orgnization.model.NumberConstraint;
import com.neusoft.unieap.service.orgnization.model.Unit;
import com.neusoft.unieap.service.orgnization.model.User;
import com.neusoft.unieap.service.orgnization.service.IDimensionService;
import com.neusoft.unieap.service.orgnization.service.IRoleService;
import com.neusoft.unieap.service.orgnization.service.IUnitService;
import com.neusoft.unieap.service.orgnization.service.IUserService;
import com.neusoft.unieap.service.security.SecurityFactory;

import java.io.IOException;
import java.net.URLDecoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @ClassName: BusinessRoleAction
 * @Description: 业务角色Action层
 * 
 */
public class BusinessRoleAction extends BaseAction {

	/**
	 * Handles role queries, saving, updating and removal, and the managed-unit lookups. It is
	 * assigned once in the constructor and never reassigned.
	 */
	private IRoleService roleService;

	/**
	 * Lists the units of a dimension and the direct sub-units of a unit when the trees are built.
	 */
	private IUnitService unitService;

	/**
	 * Lists users by unit, by account, by filter or by ID for the user pickers and tree leaves.
	 */
	private IUserService userService;

	/**
	 * Gives the list of all dimensions, or only the default one when dimension support is off.
	 */
	private IDimensionService dimensionService;

	/**
	 * Looks up each service by its bean name as soon as the action is created. getCtx therefore
	 * has to work during construction, before any request arrives.
	 */
	public BusinessRoleAction() {
		super();
		// 将业务角色服务类注入
		this.roleService = (IRoleService) getCtx().getBean("roleService");

		// 将单位服务类注入
		this.unitService = (IUnitService) getCtx().getBean("unitService");

		// 将用户服务类注入
		this.userService = (IUserService) getCtx().getBean("userService");

		// 将纬度服务类注入
		this.dimensionService = (IDimensionService) getCtx().getBean(
				"dimensionService");
	}

	/**
	 * 
	 * @Title: begin
	 * @Description: 首次加载本类的对象时调用，根据超级管理员模式的值判定判定当前用户是否具有业务角色管理权限，
	 *             如果本功能模块不起用，则显示错误页面
	 * @param @param mapping
	 * @param @param form
	 * @param @param request
	 * @param @param response
	 * @param @return
	 * @param @throws Exception
	 * @return ActionForward
	 * @throws
	 */
	public ActionForward begin(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// When the organization module is switched off, the error page is shown whatever roles the
		// user holds.
		if (!OrgnizationConfig.isEnabled) {
			return mapping.findForward("error");
		}
		// Super-administrator mode is read here so that it can stand in for a missing
		// administrative role in the check below.
		boolean isSuperMode = OrgnizationConfig.SUPERADMINISTRATOR_MODE;

		// 获得当前用户所拥有的全部管理角色
		String[] roleIDs = SecurityFactory.getInstance().getAuthorityManager()
				.getRoleIDsByLoginUser(new String[] { "administrativeRole" });
		// Access needs at least one administrative role or super-administrator mode. For example,
		// with super mode on and no roles the user still reaches "begin", while with super mode
		// off and an empty or null role array the user gets "error".
		if ((roleIDs == null || roleIDs.length == 0) && !isSuperMode) {
			return mapping.findForward("error");
		}

		return mapping.findForward("begin");
	}

	/**
	 * 
	 * @Title: getAdminedBusinessRoles
	 * @Description: 根据当前用户所拥有的管理角色，获得他所能够管理的业务角色，并将结果封装到JSONArray对象
	 * @param @param mapping
	 * @param @param form
	 * @param @param request
	 * @param @param response
	 * @param @return
	 * @param @throws Exception
	 * @return ActionForward
	 * @throws
	 */
	public ActionForward getAdminedBusinessRoles(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// start and limit come as text. A missing or empty value becomes "-1", the same value the
		// other handlers pass when they want the whole list. A non-numeric value makes
		// Integer.parseInt throw NumberFormatException below.
		String start = request.getParameter("start");
		String limit = request.getParameter("limit");

		if (start == null || start.equals("")) {
			start = "-1";
		}
		if (limit == null || limit.equals("")) {
			limit = "-1";
		}

		String adminRoleID = null;
		List roleList = null;
		long totalCount = 0;
		// Roles come from one of three sources: all roles in super mode, all roles when the admin
		// role ID is "adminRole" (case ignored), or otherwise only the roles that this admin role
		// administers. Each source has a matching count query.
		if (OrgnizationConfig.SUPERADMINISTRATOR_MODE) {
			// 获取所有业务角色
			roleList = roleService.getAllBusinessRoles(
					Integer.parseInt(start), Integer.parseInt(limit));

			// 获得所有业务角色的数量
			totalCount = roleService.getAllBusinessRolesNumbers();
		} else {
			// 获取登录用户所拥有的管理角色
			adminRoleID = getAdminRoleID();
			// A user without an administrative role gets an empty response body, not an error
			// page.
			if (adminRoleID == null || adminRoleID.equals("")) {
				return null;
			}

			if (adminRoleID.equalsIgnoreCase("adminRole")) {
				// 获取全部业务角色
				roleList = roleService.getAllBusinessRoles(
						Integer.parseInt(start), Integer.parseInt(limit));

				// 获得所有业务角色的数量
				totalCount = roleService.getAllBusinessRolesNumbers();
			} else {
				// 根据授权角色获取它所能管理的业务角色
				roleList = roleService.getAdminedBusinessRolesByRoleID(
						adminRoleID, Integer.parseInt(start), Integer
								.parseInt(limit));

				// 获得授权角色所能管理的业务角色的数量
				totalCount = roleService
						.getAdminedBusinessRolesByRoleIDNumbers(adminRoleID);
			}
		}
		// If the service returns null, nothing is written and the client receives an empty body.
		if (roleList == null) {
			return null;
		}
		JSONArray array = new JSONArray();
		JSONObject resp = new JSONObject();
		// totalCount is the size of the whole result, not of this page, so the client can page.
		// For example, start=20 and limit=10 may return 10 entries while totalCount is 57.
		resp.put("totalCount", totalCount);

		BusinessRole busRole = null;
		// Each role becomes a row with roleID, name, desc, startTime and endTime. A null name or
		// description is sent as "" so the client never sees a missing key.
		for (int i = 0; i < roleList.size(); i++) {
			JSONObject j = new JSONObject();
			busRole = (BusinessRole) roleList.get(i);
			j.put("roleID", busRole.getId());
			j.put("name", busRole.getName() == null ? "" : busRole.getName());
			j.put("desc", busRole.getDescription() == null ? "" : busRole
					.getDescription());
			// 获得当前角色的有效范围约束
			if (busRole.getTimeConstraint() != null) {
				// A new SimpleDateFormat is made per role because instances are not thread-safe.
				// Each bound of the validity range is sent as yyyy-MM-dd, or as "" when that bound
				// is missing.
				DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
				Date availableTimeBegin = busRole.getTimeConstraint()
						.getAvailableTimeBegin();
				Date availableTimeEnd = busRole.getTimeConstraint()
						.getAvailableTimeEnd();
				j.put("startTime", availableTimeBegin == null ? "" : df
						.format(availableTimeBegin));
				j.put("endTime", availableTimeEnd == null ? "" : df
						.format(availableTimeEnd));
			} else {
				// A role without a time constraint still carries both keys, as empty strings, so
				// every row has the same shape.
				j.put("startTime", "");
				j.put("endTime", "");
			}
			array.put(j);
		}
		resp.put("datalist", array);
		try {
			// toString(5) indents the JSON by five spaces per level. A write failure is only
			// printed, and the method still returns null.
			response.getWriter().write(resp.toString(5));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * 
	 * @Title: getAdminedBusinessRolesExceptSelf
	 * @Description: 根据当前用户所拥有的管理角色，获得他所能够管理的除指定业务角色之外的其他业务角色
	 * @param @param mapping
	 * @param @param form
	 * @param @param request
	 * @param @param response
	 * @param @return
	 * @param @throws Exception
	 * @return ActionForward
	 * @throws
	 */
	public ActionForward getAdminedBusinessRolesExceptSelf(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// roleID names the role to leave out, normally the one being edited, so that it cannot be
		// picked as its own exclusion role.
		String roleID = request.getParameter("roleID");

		String adminRoleID = null;
		List roleList = null;
		// Chooses roles the same way as getAdminedBusinessRoles, but always unpaged by passing -1
		// for both start and limit.
		if (OrgnizationConfig.SUPERADMINISTRATOR_MODE) {
			// 获取所有业务角色
			roleList = roleService.getAllBusinessRoles(-1, -1);
		} else {
			// 获取登录用户所拥有的管理角色
			adminRoleID = getAdminRoleID();
			if (adminRoleID == null || adminRoleID.equals("")) {
				return null;
			}

			if (adminRoleID.equalsIgnoreCase("adminRole")) {
				// 获取全部业务角色
				roleList = roleService.getAllBusinessRoles(-1, -1);
			} else {
				// 根据授权角色获取它所能管理的业务角色
				roleList = roleService.getAdminedBusinessRolesByRoleID(
						adminRoleID, -1, -1);
			}
		}
		if (roleList == null) {
			return null;
		}
		JSONArray array = new JSONArray();

		BusinessRole busRole = null;
		for (int i = 0; i < roleList.size(); i++) {
			JSONObject j = new JSONObject();
			busRole = (BusinessRole) roleList.get(i);
			// A null roleID leaves out nothing. Otherwise the one role whose ID matches exactly,
			// with case counted, is skipped.
			if (roleID != null && busRole.getId().equals(roleID))
				continue;
			j.put("roleID", busRole.getId());
			// Unlike the paged list, the name is sent as returned, without replacing null with "".
			j.put("name", busRole.getName());
			array.put(j);
		}
		try {
			// The wrapper is built by hand around the array as {datalist:[...]} rather than
			// through a JSONObject, with no totalCount.
			response.getWriter().write(
					new StringBuffer("{datalist:").append(array.toString())
							.append("}").toString());
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * 
	 * @Title: getBusinessRoleDetails
	 * @Description: 获得当前业务角色的详细信息（业务操作者、互斥角色、最大成员数量约束和隶属单位）并封装到一个String对象
	 * @param @param mapping
	 * @param @param form
	 * @param @param request
	 * @param @param response
	 * @param @return
	 * @param @throws Exception
	 * @return ActionForward
	 * @throws
	 */
	public ActionForward getBusinessRoleDetails(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// With no roleID, nothing is written. Every later lookup depends on this ID.
		String roleID = request.getParameter("roleID");
		if (roleID == null)
			return null;

		// 获得当前业务角色下的所有用户
		List businessOperatorsList = roleService
				.getBusinessOperatorsByRoleID(roleID);
		String userIDs = "";
		String accounts = "";
		User user = null;
		// Comma-joins user IDs and accounts in step. The separator is added before every entry
		// except the first, which is detected by userIDs still being empty. Two users therefore
		// give "u1,u2" and "a1,a2", and the positions in both lists match.
		for (int i = 0; i < businessOperatorsList.size(); i++) {
			user = (User) businessOperatorsList.get(i);
			if (!userIDs.equals("")) {
				userIDs = new StringBuffer(userIDs).append(",").toString();
				accounts = new StringBuffer(accounts).append(",").toString();
			}
			userIDs = new StringBuffer(userIDs).append(user.getId()).toString();
			accounts = new StringBuffer(accounts).append(user.getAccount())
					.toString();
		}


		// 获得当前业务角色的互斥角色
		List exclusionRolesList = roleService
				.getExclusionRolesByRoleID(roleID);
		String exRoles = "";
		BusinessRole busRole = null;
		// Exclusion-role IDs are comma-joined in the same way. Only the IDs are sent, not the
		// names.
		for (int i = 0; i < exclusionRolesList.size(); i++) {
			busRole = (BusinessRole) exclusionRolesList.get(i);
			if (!exRoles.equals("")) {
				exRoles = new StringBuffer(exRoles).append(",").toString();
			}
			exRoles = new StringBuffer(exRoles).append(busRole.getId())
					.toString();
		}

		// 获得当前角色的最大成员数量约束
		NumberConstraint numberConstraint = roleService
				.getBusinessRoleByRoleID(roleID).getNumberConstraint();
		int i_maxCounts;
		// -1 stands for "no member limit". It is the same value that add and update store when the
		// maxCounts parameter is empty.
		if (numberConstraint == null) {
			i_maxCounts = -1;
		} else {
			i_maxCounts = numberConstraint.getNumbers();
		}
		// The units the role belongs to are joined into aligned ID and name lists, in the same way
		// as the users.
		List businessRoleInUnitsList = roleService.getBusinessRoleInUnitsByRoleID(roleID);
		String unitIDs = "";
		String unitNames = "";
		Unit unit = null;
		for (int i = 0; i < businessRoleInUnitsList.size(); i++) {
			unit = (Unit) businessRoleInUnitsList.get(i);
			if (!unitIDs.equals("")) {
				unitIDs = new StringBuffer(unitIDs).append(",").toString();
				unitNames = new StringBuffer(unitNames).append(",").toString();
			}
			unitIDs = new StringBuffer(unitIDs).append(unit.getId()).toString();
			unitNames = new StringBuffer(unitNames).append(unit.getName()).toString();
		}

		// The reply has six '&'-separated fields: userIDs, accounts, exclusion IDs, limit,
		// unitIDs, unitNames. Two users, no exclusions, a limit of 5 and no units give
		// "u1,u2&a1,a2&&5&&", so empty fields keep their positions.
		String result = new StringBuffer(userIDs).append("&").append(accounts)
				.append("&").append(exRoles).append("&").append(i_maxCounts).append("&").append(unitIDs).append("&").append(unitNames)
				.toString();
		response.getWriter().write(result);
		return null;
	}

	/**
	 * 
	 * @Title: getManagedUsers
	 * @Description: 根据网站管理员的管理范围获得其维度、单位、用户
	 * @param @param mapping
	 * @param @param form
	 * @param @param request
	 * @param @param response
	 * @param @return
	 * @param @throws Exception
	 * @return ActionForward
	 * @throws
	 */
	public ActionForward getManagedUsers(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// Each call returns the children of one tree node. nodeType picks the level (root,
		// dimension or unit). unitID and dimID identify the node being expanded, and disabled is
		// that node's own flag.
		String nodeType = request.getParameter("nodeType");
		String unitID = request.getParameter("unitID");
		String dimID = request.getParameter("dimID");
		String disabled = request.getParameter("disabled");

		// 是否支持业务角色的单位约束
		boolean isSupportBusinessRoleUnitContraint = OrgnizationConfig.BUSINESSROLE_UNIT_CONSTRAINT;
		String ownerUnitIDs = null;
		if (isSupportBusinessRoleUnitContraint) {
			ownerUnitIDs = request.getParameter("ownerUnitIDs");
		}
		JSONArray array = new JSONArray();

		List allkinds = new ArrayList();

		// 判断是否具有系统管理员权限
		boolean isAdminRole = hasAdminRole();

		if (nodeType.equalsIgnoreCase("root")) {
			// With dimension support, the root's children are dimension nodes with no disabled
			// flag. Without it, the dimension level is skipped and the default dimension's units
			// are listed directly under the root.
			if (OrgnizationConfig.DIMENSION_SUPPORT) {
				allkinds = dimensionService.getAllDimensions(); // 获得所有维度
				for (int i = 0; i < allkinds.size(); i++) {
					JSONObject j = new JSONObject();
					Dimension dim = (Dimension) allkinds.get(i);
					j.put("id", dim.getId());
					j.put("text", dim.getName());
					j.put("qtip", dim.getDescription());
					j.put("iconCls", "dimension");
					j.put("nodeType", "dimension");
					array.put(j);
				}
			} else {
				// 获得默认维度
				Dimension defaultDim = dimensionService.getDefaultDimension();
				// dimID is replaced by the default dimension's ID so that every unit node carries
				// it back on the next expansion.
				dimID = defaultDim.getId();
				String adminRoleID = null;
				if (OrgnizationConfig.SUPERADMINISTRATOR_MODE) {
					// 获得当前登录用户
					String userName = SecurityFactory.getInstance()
							.getSecurityUser().getUsername();
					// In super mode, an "adminRole" holder sees every unit of the dimension and
					// other users see only their highest units. All these root units are enabled.
					allkinds = isAdminRole ? unitService
							.getUnitsByDimensionID(dimID) : userService
							.getHighestUnitsByAccount(userName, dimID); // 获得所有的单位
					Unit unit = null;
					for (int i = 0; i < allkinds.size(); i++) {
						unit = (Unit) allkinds.get(i);
						JSONObject j = new JSONObject();
						j.put("id", unit.getId());
						j.put("nodeType", "unit");
						j.put("text", unit.getName());
						j.put("cls", "folder");
						j.put("iconCls", "unit");
						j.put("qtip", unit.getDescription());
						j.put("dimID", dimID);
						j.put("disabled", false);
						array.put(j);
					}
				} else {
					// Outside super mode, a user with no administrative role gets nothing written.
					adminRoleID = getAdminRoleID();
					if (adminRoleID == null) {
						return null;
					}
					allkinds = unitService.getUnitsByDimensionID(dimID);
					// The IDs of all units are collected so that a single getManagedUnitIDs call
					// can return the subset that this admin role manages.
					String[] arrUnitIDs = new String[allkinds.size()];
					for (int k = 0; k < allkinds.size(); k++) {
						arrUnitIDs[k] = ((Unit) allkinds.get(k)).getId();
					}
					List managedUnitIDs = null;
					// For "adminRole" the managed list is left null. isInManagedUnits returns
					// false on null, so the "adminRole" test in the disabled rule is what enables
					// every unit for that role.
					if (!adminRoleID.equalsIgnoreCase("adminRole")) {
						managedUnitIDs = roleService.getManagedUnitIDs(
								adminRoleID, arrUnitIDs);
					}
					Unit unit = null;
					for (int i = 0; i < allkinds.size(); i++) {
						unit = (Unit) allkinds.get(i);
						JSONObject j = new JSONObject();
						j.put("id", unit.getId());
						j.put("nodeType", "unit");
						j.put("text", unit.getName());
						j.put("cls", "folder");
						j.put("iconCls", "unit");
						j.put("qtip", unit.getDescription());
						j.put("dimID", dimID);
						// A unit is enabled only for "adminRole" or when its ID is in the managed
						// list. Unmanaged units still appear in the tree, but disabled.
						if (adminRoleID.equalsIgnoreCase("adminRole")
								|| isInManagedUnits(unit.getId(), managedUnitIDs))
							j.put("disabled", false);
						else
							j.put("disabled", true);
						array.put(j);
					}
				}
			}
		} else if (nodeType.equalsIgnoreCase("dimension")) {
			String adminRoleID = null;
			if (!OrgnizationConfig.SUPERADMINISTRATOR_MODE) {
				adminRoleID = getAdminRoleID();
				if (adminRoleID == null) {
					return null;
				}
				// Unlike the root branch, this uses the dimID sent by the client, because the
				// client took it from the dimension node being expanded.
				allkinds = unitService.getUnitsByDimensionID(dimID);
				String[] arrUnitIDs = new String[allkinds.size()];
				for (int k = 0; k < allkinds.size(); k++) {
					arrUnitIDs[k] = ((Unit) allkinds.get(k)).getId();
				}

				List managedUnitIDs = null;
				if (!adminRoleID.equalsIgnoreCase("adminRole")) {
					managedUnitIDs = roleService.getManagedUnitIDs(adminRoleID,
							arrUnitIDs);
				}
				Unit unit = null;
				for (int i = 0; i < allkinds.size(); i++) {
					unit = (Unit) allkinds.get(i);
					JSONObject j = new JSONObject();
					j.put("id", unit.getId());
					j.put("nodeType", "unit");
					j.put("text", unit.getName());
					j.put("cls", "folder");
					j.put("iconCls", "unit");
					j.put("qtip", unit.getDescription());
					j.put("dimID", dimID);
					// With the unit constraint on, a unit must be both managed and named in
					// ownerUnitIDs. For example, managed "U1" with ownerUnitIDs "U1,U2" is
					// enabled, managed "U3" is disabled, and an unmanaged unit is always disabled.
					// indexOf searches the raw parameter string for the ID.
					if (isSupportBusinessRoleUnitContraint) {
						if ((adminRoleID.equalsIgnoreCase("adminRole") || isInManagedUnits(
								unit.getId(), managedUnitIDs)))
							if (ownerUnitIDs != null
									&& ownerUnitIDs.indexOf(unit.getId()) > -1) {
								j.put("disabled", false);
							} else {
								j.put("disabled", true);
							}
						else {
							j.put("disabled", true);
						}
					} else {
						if (adminRoleID.equalsIgnoreCase("adminRole")
								|| isInManagedUnits(unit.getId(), managedUnitIDs))
							j.put("disabled", false);
						else
							j.put("disabled", true);
					}
					array.put(j);
				}
			} else {
				// 获得当前登录用户
				String userName = SecurityFactory.getInstance()
						.getSecurityUser().getUsername();
				// In super mode no management check is made. Units come from hasAdminRole's
				// choice, and only the owner constraint can disable them.
				allkinds = isAdminRole ? unitService
						.getUnitsByDimensionID(dimID) : userService
						.getHighestUnitsByAccount(userName, dimID); // 获得所有的单位
				Unit unit = null;
				for (int i = 0; i < allkinds.size(); i++) {
					unit = (Unit) allkinds.get(i);
					JSONObject j = new JSONObject();
					j.put("id", unit.getId());
					j.put("nodeType", "unit");
					j.put("text", unit.getName());
					j.put("cls", "folder");
					j.put("iconCls", "unit");
					j.put("qtip", unit.getDescription());
					j.put("dimID", dimID);
					if (isSupportBusinessRoleUnitContraint) {
						// With the constraint on, only units whose ID occurs in ownerUnitIDs stay
						// enabled. When ownerUnitIDs is absent, every unit is disabled.
						if (ownerUnitIDs != null
								&& ownerUnitIDs.indexOf(unit.getId()) > -1) {
							j.put("disabled", false);
						} else {
							j.put("disabled", true);
						}
					} else {
						j.put("disabled", false);
					}
					array.put(j);
				}
			}
		} else if (nodeType.equalsIgnoreCase("unit")
				&& (unitID != null && !"".equals(unitID))) {
			// 获得当前单位的直属用户
			String adminRoleID = null;
			if (OrgnizationConfig.SUPERADMINISTRATOR_MODE) {
				// Users are listed only when the expanded unit is itself enabled, that is when
				// disabled is "false". A disabled unit can still be opened to reach its sub-units,
				// but it offers no users.
				if (disabled.equalsIgnoreCase("false")) {
					String[] unitIDs = new String[] { unitID };
					List users = userService.getUsersByUnitIDs(unitIDs, false);
					if (users != null) {
						for (int i = 0; i < users.size(); i++) {
							JSONObject j = new JSONObject();
							User user = (User) users.get(i);
							j.put("id", user.getId());
							j.put("text", user.getAccount());
							j.put("iconCls", "person");
							// Users are the only leaves and the only checkable nodes here. Unit
							// nodes stay folders, and expanding one sends nodeType "unit" back.
							j.put("leaf", true);
							j.put("checked", false);
							j.put("nodeType", "user");
							array.put(j);
						}
					}
				}
				// The sub-units are looked up within the given dimension. In super mode only the
				// owner constraint can disable them.
				allkinds = unitService.getDirectSubUnitsByUnitID(dimID, unitID); // 获得当前单位的直属子单位
				Unit unit = null;
				for (int i = 0; i < allkinds.size(); i++) {
					unit = (Unit) allkinds.get(i);
					JSONObject j = new JSONObject();
					j.put("id", unit.getId());
					j.put("nodeType", "unit");
					j.put("text", unit.getName());
					j.put("cls", "folder");
					j.put("iconCls", "unit");
					j.put("qtip", unit.getDescription());
					j.put("dimID", dimID);
					if (isSupportBusinessRoleUnitContraint) {
						if (ownerUnitIDs != null
								&& ownerUnitIDs.indexOf(unit.getId()) > -1) {
							j.put("disabled", false);
						} else {
							j.put("disabled", true);
						}
					} else {
						j.put("disabled", false);
					}
					array.put(j);
				}
			} else {
				// The same user listing follows, but sub-unit enabling also depends on which units
				// this admin role manages.
				adminRoleID = getAdminRoleID();
				List managedUnitIDs = null;
				if (disabled.equalsIgnoreCase("false")) {
					String[] unitIDs = new String[] { unitID };
					List users = userService.getUsersByUnitIDs(unitIDs, false);
					if (users != null) {
						for (int i = 0; i < users.size(); i++) {
							JSONObject j = new JSONObject();
							User user = (User) users.get(i);
							j.put("id", user.getId());
							j.put("text", user.getAccount());
							j.put("iconCls", "person");
							j.put("leaf", true);
							j.put("checked", false);
							j.put("nodeType", "user");

							array.put(j);
						}
					}
				}
				allkinds = unitService.getDirectSubUnitsByUnitID(dimID, unitID); // 获得当前单位的直属子单位
				managedUnitIDs = null;
				// Managed IDs are asked for only among the direct sub-units of this unit, which
				// keeps the query as small as the level.
				if (!adminRoleID.equalsIgnoreCase("adminRole")) {
					String[] arrUnitIDs = new String[allkinds.size()];
					for (int k = 0; k < allkinds.size(); k++) {
						arrUnitIDs[k] = ((Unit) allkinds.get(k)).getId();
					}
					managedUnitIDs = roleService.getManagedUnitIDs(adminRoleID,
							arrUnitIDs);
				}
				Unit unit = null;
				for (int i = 0; i < allkinds.size(); i++) {
					unit = (Unit) allkinds.get(i);
					JSONObject j = new JSONObject();
					j.put("id", unit.getId());
					j.put("nodeType", "unit");
					j.put("text", unit.getName());
					j.put("cls", "folder");
					j.put("iconCls", "unit");
					j.put("qtip", unit.getDescription());
					j.put("dimID", dimID);
					if (isSupportBusinessRoleUnitContraint) {
						if ((adminRoleID.equalsIgnoreCase("adminRole") || isInManagedUnits(
								unit.getId(), managedUnitIDs)))
							if (ownerUnitIDs != null
									&& ownerUnitIDs.indexOf(unit.getId()) > -1) {
								j.put("disabled", false);
							} else {
								j.put("disabled", true);
							}
						else {
							j.put("disabled", true);
						}
					} else {
						if (adminRoleID.equalsIgnoreCase("adminRole")
								|| isInManagedUnits(unit.getId(), managedUnitIDs))
							j.put("disabled", false);
						else
							j.put("disabled", true);
					}
					array.put(j);
				}
			}
		}
		// Every path of this method that does not return early ends here, writing the collected
		// nodes, possibly an empty array.
		response.getWriter().write(array.toString());
		return null;
	}

	/**
	 * 
	 * @Title: getOwnerUnitsTree
	 * @Description: 根据网站管理员的管理范围获得其维度、单位
	 * @param @param mapping
	 * @param @param form
	 * @param @param request
	 * @param @param response
	 * @param @return
	 * @param @throws Exception
	 * @return ActionForward
	 * @throws
	 */
	public ActionForward getOwnerUnitsTree(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// Builds the same tree as getManagedUsers for choosing a role's owner units. It never
		// lists users and ignores ownerUnitIDs.
		String nodeType = request.getParameter("nodeType");
		String unitID = request.getParameter("unitID");
		String dimID = request.getParameter("dimID");

		JSONArray array = new JSONArray();

		List allkinds = new ArrayList();

		// 判断是否具有系统管理员权限
		boolean isAdminRole = hasAdminRole();

		// Root unit nodes built here carry no "checked" key. Unit nodes built under a dimension or
		// a unit do, so the client can tick them.
		if (nodeType.equalsIgnoreCase("root")) {
			if (OrgnizationConfig.DIMENSION_SUPPORT) {
				allkinds = dimensionService.getAllDimensions(); // 获得所有维度
				for (int i = 0; i < allkinds.size(); i++) {
					JSONObject j = new JSONObject();
					Dimension dim = (Dimension) allkinds.get(i);
					j.put("id", dim.getId());
					j.put("text", dim.getName());
					j.put("qtip", dim.getDescription());
					j.put("iconCls", "dimension");
					j.put("nodeType", "dimension");
					array.put(j);
				}
			} else {
				// 获得默认维度
				Dimension defaultDim = dimensionService.getDefaultDimension();
				dimID = defaultDim.getId();
				String adminRoleID = null;
				if (OrgnizationConfig.SUPERADMINISTRATOR_MODE) {
					// 获得当前登录用户
					String userName = SecurityFactory.getInstance()
							.getSecurityUser().getUsername();
					allkinds = isAdminRole ? unitService
							.getUnitsByDimensionID(dimID) : userService
							.getHighestUnitsByAccount(userName, dimID); // 获得所有的单位
					Unit unit = null;
					for (int i = 0; i < allkinds.size(); i++) {
						unit = (Unit) allkinds.get(i);
						JSONObject j = new JSONObject();
						j.put("id", unit.getId());
						j.put("nodeType", "unit");
						j.put("text", unit.getName());
						j.put("cls", "folder");
						j.put("iconCls", "unit");
						j.put("qtip", unit.getDescription());
						j.put("dimID", dimID);
						j.put("disabled", false);
						array.put(j);
					}
				} else {
					// Outside super mode, a user with no administrative role gets nothing written.
					adminRoleID = getAdminRoleID();
					if (adminRoleID == null) {
						return null;
					}
					allkinds = unitService.getUnitsByDimensionID(dimID);
					String[] arrUnitIDs = new String[allkinds.size()];
					for (int k = 0; k < allkinds.size(); k++) {
						arrUnitIDs[k] = ((Unit) allkinds.get(k)).getId();
					}
					List managedUnitIDs = null;
					// As in getManagedUsers, "adminRole" skips the managed-unit query and enables
					// all units.
					if (!adminRoleID.equalsIgnoreCase("adminRole")) {
						managedUnitIDs = roleService.getManagedUnitIDs(
								adminRoleID, arrUnitIDs);
					}
					Unit unit = null;
					for (int i = 0; i < allkinds.size(); i++) {
						unit = (Unit) allkinds.get(i);
						JSONObject j = new JSONObject();
						j.put("id", unit.getId());
						j.put("nodeType", "unit");
						j.put("text", unit.getName());
						j.put("cls", "folder");
						j.put("iconCls", "unit");
						j.put("qtip", unit.getDescription());
						j.put("dimID", dimID);
						if (adminRoleID.equalsIgnoreCase("adminRole")
								|| isInManagedUnits(unit.getId(), managedUnitIDs))
							j.put("disabled", false);
						else
							j.put("disabled", true);
						array.put(j);
					}
				}
			}
		} else if (nodeType.equalsIgnoreCase("dimension")) {
			String adminRoleID = null;
			if (!OrgnizationConfig.SUPERADMINISTRATOR_MODE) {
				adminRoleID = getAdminRoleID();
				if (adminRoleID == null) {
					return null;
				}
				allkinds = unitService.getUnitsByDimensionID(dimID);
				String[] arrUnitIDs = new String[allkinds.size()];
				for (int k = 0; k < allkinds.size(); k++) {
					arrUnitIDs[k] = ((Unit) allkinds.get(k)).getId();
				}

				List managedUnitIDs = null;
				if (!adminRoleID.equalsIgnoreCase("adminRole")) {
					managedUnitIDs = roleService.getManagedUnitIDs(adminRoleID,
							arrUnitIDs);
				}
				Unit unit = null;
				for (int i = 0; i < allkinds.size(); i++) {
					unit = (Unit) allkinds.get(i);
					JSONObject j = new JSONObject();
					j.put("id", unit.getId());
					j.put("nodeType", "unit");
					j.put("text", unit.getName());
					j.put("cls", "folder");
					j.put("iconCls", "unit");
					j.put("qtip", unit.getDescription());
					j.put("dimID", dimID);
					if (adminRoleID.equalsIgnoreCase("adminRole")
							|| isInManagedUnits(unit.getId(), managedUnitIDs))
						j.put("disabled", false);
					else
						j.put("disabled", true);
					// "checked" false makes the unit node selectable in the tree, with nothing
					// ticked at first.
					j.put("checked", false);
					array.put(j);
				}
			} else {
				// 获得当前登录用户
				String userName = SecurityFactory.getInstance()
						.getSecurityUser().getUsername();
				// In super mode, units are chosen by hasAdminRole as in the root branch, and all
				// are enabled and unchecked.
				allkinds = isAdminRole ? unitService
						.getUnitsByDimensionID(dimID) : userService
						.getHighestUnitsByAccount(userName, dimID); // 获得所有的单位
				Unit unit = null;
				for (int i = 0; i < allkinds.size(); i++) {
					unit = (Unit) allkinds.get(i);
					JSONObject j = new JSONObject();
					j.put("id", unit.getId());
					j.put("nodeType", "unit");
					j.put("text", unit.getName());
					j.put("cls", "folder");
					j.put("iconCls", "unit");
					j.put("qtip", unit.getDescription());
					j.put("dimID", dimID);
					j.put("disabled", false);
					j.put("checked", false);
					array.put(j);
				}
			}
		} else if (nodeType.equalsIgnoreCase("unit")
				&& (unitID != null && !"".equals(unitID))) {
			String adminRoleID = null;
			// In super mode every direct sub-unit is enabled. There is no management or owner
			// filter at this level.
			if (OrgnizationConfig.SUPERADMINISTRATOR_MODE) {
				allkinds = unitService.getDirectSubUnitsByUnitID(dimID, unitID); // 获得当前单位的直属子单位
				Unit unit = null;
				for (int i = 0; i < allkinds.size(); i++) {
					unit = (Unit) allkinds.get(i);
					JSONObject j = new JSONObject();
					j.put("id", unit.getId());
					j.put("nodeType", "unit");
					j.put("text", unit.getName());
					j.put("cls", "folder");
					j.put("iconCls", "unit");
					j.put("qtip", unit.getDescription());
					j.put("dimID", dimID);
					j.put("disabled", false);
					j.put("checked", false);
					array.put(j);
				}
			} else {
				// The management filter is applied to the direct sub-units only, as in the
				// dimension branch.
				adminRoleID = getAdminRoleID();
				List managedUnitIDs = null;
				allkinds = unitService.getDirectSubUnitsByUnitID(dimID, unitID); // 获得当前单位的直属子单位
				managedUnitIDs = null;
				if (!adminRoleID.equalsIgnoreCase("adminRole")) {
					String[] arrUnitIDs = new String[allkinds.size()];
					for (int k = 0; k < allkinds.size(); k++) {
						arrUnitIDs[k] = ((Unit) allkinds.get(k)).getId();
					}
					managedUnitIDs = roleService.getManagedUnitIDs(adminRoleID,
							arrUnitIDs);
				}
				Unit unit = null;
				for (int i = 0; i < allkinds.size(); i++) {
					unit = (Unit) allkinds.get(i);
					JSONObject j = new JSONObject();
					j.put("id", unit.getId());
					j.put("nodeType", "unit");
					j.put("text", unit.getName());
					j.put("cls", "folder");
					j.put("iconCls", "unit");
					j.put("qtip", unit.getDescription());
					j.put("dimID", dimID);
					if (adminRoleID.equalsIgnoreCase("adminRole")
							|| isInManagedUnits(unit.getId(), managedUnitIDs))
						j.put("disabled", false);
					else
						j.put("disabled", true);
					j.put("checked", false);
					array.put(j);
				}
			}
		}
		response.getWriter().write(array.toString());
		return null;
	}

	/**
	 * 
	 * @Title: add
	 * @Description: 增加一个新业务角色
	 * @param @param mapping
	 * @param @param form
	 * @param @param request
	 * @param @param response
	 * @param @return
	 * @param @throws Exception
	 * @return ActionForward
	 * @throws
	 */
	public ActionForward add(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// The list fields (usersHidden, exRoles, ownerUnitsHidden) arrive as comma-separated ID
		// strings. Dates arrive as yyyy-MM-dd text.
		String name = request.getParameter("name");
		String desc = request.getParameter("desc");
		String startTime = request.getParameter("startTime");
		String endTime = request.getParameter("endTime");
		String exRoleIDs = request.getParameter("exRoles");
		String maxCounts = request.getParameter("maxCounts");
		String userIDs = request.getParameter("usersHidden");
		String ownerUnitIDs = request.getParameter("ownerUnitsHidden");

		String adminRoleID = null;

		// df.parse throws ParseException on text that does not match yyyy-MM-dd. Since the method
		// declares Exception, that aborts the request before anything is saved.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");

		// 格式化开始时间
		Date d_startTime = null;
		if (startTime != null && !startTime.equals("")) {
			d_startTime = df.parse(startTime);
		}

		// 格式化结束时间
		Date d_endTime = null;
		if (endTime != null && !endTime.equals("")) {
			d_endTime = df.parse(endTime);
		}

		// 格式化业务操作者
		String[] s_userIDs = new String[0];
		// A missing or empty list becomes a zero-length array, so the service never receives null.
		// String.split drops trailing empty parts, so "a,b," gives ["a","b"].
		if (userIDs != null && userIDs.length() > 0) {
			s_userIDs = userIDs.split(",");
		}

		// 格式化互斥角色
		String[] s_exRoleIDs = new String[0];
		if (exRoleIDs != null && exRoleIDs.length() > 0) {
			s_exRoleIDs = exRoleIDs.split(",");
		}

		// 格式化最大成员数量
		int i_maxCounts = -1;
		// An empty limit becomes -1, read elsewhere as "no limit". Text that is not a number makes
		// parseInt throw NumberFormatException before saving.
		if (maxCounts != null && !maxCounts.equals("")) {
			i_maxCounts = Integer.parseInt(maxCounts);
		}
		
		// 格式化隶属单位
		String[] s_ownerUnitIDs = new String[0];
		if (ownerUnitIDs != null && ownerUnitIDs.length() > 0) {
			s_ownerUnitIDs = ownerUnitIDs.split(",");
		}
		String busRoleID = null;
		// Outside super mode, the save call also receives the creator's admin role ID. A user
		// without an administrative role saves nothing and gets an empty body.
		if (!OrgnizationConfig.SUPERADMINISTRATOR_MODE) {
			// 获取当前用户所拥有的管理角色ID
			adminRoleID = getAdminRoleID();
			if (adminRoleID == null || adminRoleID.equals("")) {
				return null;
			}
			busRoleID = roleService.saveBusinessRole(adminRoleID, name, desc,
					s_userIDs, s_exRoleIDs,s_ownerUnitIDs, d_startTime, d_endTime, 
					i_maxCounts);
		} else {
			busRoleID = roleService.saveBusinessRole(name, desc, s_userIDs,
					s_exRoleIDs,s_ownerUnitIDs, d_startTime,
					d_endTime, i_maxCounts);
		}
		// Replies "id&name&desc&startTime&endTime", echoing the raw inputs. String.valueOf turns a
		// null ID into "null", and StringBuffer.append writes a null parameter as "null".
		String result = new StringBuffer(String.valueOf(busRoleID)).append("&").append(name)
				.append("&").append(desc).append("&").append(startTime).append(
						"&").append(endTime).toString();

		response.getWriter().write(result);
		return null;
	}

	/**
	 * 
	 * @Title: update
	 * @Description: 根据roleID更新指定业务角色
	 * @param @param mapping
	 * @param @param form
	 * @param @param request
	 * @param @param response
	 * @param @return
	 * @param @throws Exception
	 * @return ActionForward
	 * @throws
	 */
	public ActionForward update(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// Parses the parameters exactly as add does. No administrative-role check is made here,
		// and nothing is written back.
		String roleID = request.getParameter("roleID");
		String name = request.getParameter("name");
		String desc = request.getParameter("desc");
		String startTime = request.getParameter("startTime");
		String endTime = request.getParameter("endTime");
		String exRoleIDs = request.getParameter("exRoles");
		String maxCounts = request.getParameter("maxCounts");
		String userIDs = request.getParameter("usersHidden");
		String ownerUnitIDs = request.getParameter("ownerUnitsHidden");

		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");

		// 格式化开始时间
		Date d_startTime = null;
		if (startTime != null && !startTime.equals("")) {
			d_startTime = df.parse(startTime);
		}

		// 格式化结束时间
		Date d_endTime = null;
		if (endTime != null && !endTime.equals("")) {
			d_endTime = df.parse(endTime);
		}

		// 添加业务操作者
		String[] s_userIDs = new String[0];
		if (userIDs != null && userIDs.length() > 0) {
			s_userIDs = userIDs.split(",");
		}

		// 添加互斥角色
		String[] s_exRoleIDs = new String[0];
		if (exRoleIDs != null && exRoleIDs.length() > 0) {
			s_exRoleIDs = exRoleIDs.split(",");
		}

		// 格式化最大成员数量
		int i_maxCounts = -1;
		if (maxCounts != null && !maxCounts.equals("")) {
			i_maxCounts = Integer.parseInt(maxCounts);
		}
		
		// 格式化隶属单位
		String[] s_ownerUnitIDs = new String[0];
		if (ownerUnitIDs != null && ownerUnitIDs.length() > 0) {
			s_ownerUnitIDs = ownerUnitIDs.split(",");
		}

		// All values, including the -1 limit and the empty arrays, go to the service in one call.
		// Any exception it throws propagates to Struts.
		roleService.updateBusinessRole(roleID, name, desc, s_userIDs,
				s_exRoleIDs, s_ownerUnitIDs, d_startTime,d_endTime, i_maxCounts);
		return null;
	}

	/**
	 * 
	 * @Title: remove
	 * @Description: 根据roleID删除指定的业务角色
	 * @param @param mapping
	 * @param @param form
	 * @param @param request
	 * @param @param response
	 * @param @return
	 * @param @throws IOException
	 * @return ActionForward
	 * @throws
	 */
	public ActionForward remove(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException {
		// 获得传递参数
		String roleIDs = request.getParameter("roleIDs");
		// Deletes each comma-separated ID with a separate service call, in list order. Only
		// IOException is declared, so an unchecked failure stops the loop and leaves the later
		// roles in place.
		String[] roleIDsArr = roleIDs.split(",");
		for (int i = 0; i < roleIDsArr.length; i++) {
			roleService.removeBusinessRole(roleIDsArr[i]);
		}
		return null;
	}
	
	/**
	 * 
	 * @Title: getBusinessOperatorsByRoleIDWithUnitsConstraint
	 * @Description: 获取根据角色下属单位过滤的业务操作者
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws IOException
	 * @return ActionForward
	 * @throws
	 */
	public ActionForward getBusinessOperatorsByRoleIDWithUnitsConstraint(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
             throws IOException {
		String roleID = request.getParameter("roleID");
		String ownerUnitIDs = request.getParameter("ownerUnitIDs");
		
		// Only null is treated as "no units". An empty parameter splits into one empty ID.
		String[] s_ownerUnitIDs = new String[0];
		if (ownerUnitIDs != null) {
			s_ownerUnitIDs = ownerUnitIDs.split(",");
		}
		List businessOperatorsList = roleService
				.getBusinessOperatorsByRoleIDWithUnitsConstraint(roleID,s_ownerUnitIDs);
		String userIDs = "";
		String accounts = "";
		// Builds aligned comma lists of IDs and accounts, as getBusinessRoleDetails does.
		for (int i = 0; i < businessOperatorsList.size(); i++) {
			User user = (User) businessOperatorsList.get(i);
			if (!userIDs.equals("")) {
				userIDs = new StringBuffer(userIDs).append(",").toString();
				accounts = new StringBuffer(accounts).append(",").toString();
			}
			userIDs = new StringBuffer(userIDs).append(user.getId()).toString();
			accounts = new StringBuffer(accounts).append(user.getAccount()).toString();
		}
		// Replies "userIDs&accounts". With no operators the reply is just "&".
		String result = new StringBuffer(userIDs).append("&").append(accounts)
				.toString();
		response.getWriter().write(result);
		return null;
	}

	/**
	 * 
	 * @Title: check
	 * @Description: 检测要增加或修改的业务角色是否存在业务角色名称重复或互斥关系设置不合理的问题
	 * @param @param mapping
	 * @param @param form
	 * @param @param request
	 * @param @param response
	 * @param @return
	 * @param @throws Exception
	 * @return ActionForward
	 * @throws
	 */
	public ActionForward check(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// Runs two independent checks and replies "exclusion&name", each part "true" or "false".
		// For example, "true&false" means the exclusions are acceptable but the name is taken.
		String exRoleIDs = request.getParameter("exRoleIDs");
		String userIDs = request.getParameter("userIDs");
		String name = request.getParameter("name");
		String isSupportExRoles = request.getParameter("isSupportExRoles");
		String selectedRoleID = request.getParameter("roleID");
		String operType = request.getParameter("operType");

		// 判断互斥角色是否合理
		String exRolesResult = "true";
		// The exclusion check runs only when isSupportExRoles is "true". The result becomes
		// "false" as soon as any selected user already belongs to any of the chosen exclusion
		// roles.
		if (isSupportExRoles.equalsIgnoreCase("true")) {
			String[] exRoleIDsArr = exRoleIDs.split(",");
			String[] userIDsArr = userIDs.split(",");

			BusinessRole exRole = null;
			Set usersSet = null;
			String userID = null;
			// The outer loop stops once a conflict is found. Empty IDs left by splitting an empty
			// parameter are skipped.
			for (int i = 0; i < exRoleIDsArr.length; i++) {
				if (exRolesResult.equals("false"))
					break;
				if (exRoleIDsArr[i] == null || exRoleIDsArr[i].equals(""))
					continue;
				// 根据互斥角色ID获取互斥角色
				exRole = roleService.getBusinessRoleByRoleID(exRoleIDsArr[i],true,false);

				// 获得互斥角色的全部业务操作者
				usersSet = exRole.getBusinessOperators();

				Iterator iterator = usersSet.iterator();
				while (iterator.hasNext()) {
					// A business operator's ID is a composite, and only its user part is compared,
					// case ignored, against the users selected in the form.
					userID = ((BusinessOperator) iterator.next()).getId()
							.getUserId();
					if (isInUserIDs(userID, userIDsArr)) {
						exRolesResult = "false";
						break;
					}
				}
			}
		}

		String adminRoleID = null;
		List roleList  = null;
		// 判断当前业务角色名称是否重复
		String nameResult = "true";
		// Names are checked only against the roles the current user can see, using the same source
		// as the role list.
		if (OrgnizationConfig.SUPERADMINISTRATOR_MODE) {
			// 获取所有业务角色
			roleList = roleService.getAllBusinessRoles(-1, -1);
		} else {
			// 获取登录用户所拥有的管理角色
			adminRoleID = getAdminRoleID();
			if (adminRoleID == null || adminRoleID.equals("")) {
				return null;
			}

			if (adminRoleID.equalsIgnoreCase("adminRole")) {
				roleList = roleService.getAllBusinessRoles(-1, -1);
			} else {
				roleList = roleService.getAdminedBusinessRolesByRoleID(
						adminRoleID, -1, -1);
			}
		}
		// For "add", any case-insensitive name match fails. For "update", the edited role itself
		// is skipped, so saving role R1 under its own name passes while taking another role's name
		// fails.
		for (int i = 0; i < roleList.size(); i++) {
			if (operType.equalsIgnoreCase("add")
					&& ((BusinessRole) roleList.get(i)).getName()
							.equalsIgnoreCase(name)) {
				nameResult = "false";
				break;
			} else if (operType.equalsIgnoreCase("update")
					&& !((BusinessRole) roleList.get(i)).getId()
							.equalsIgnoreCase(selectedRoleID)
					&& ((BusinessRole) roleList.get(i)).getName()
							.equalsIgnoreCase(name)) {
				nameResult = "false";
				break;
			}
		}

		String result = new StringBuffer(exRolesResult).append("&").append(
				nameResult).toString();
		response.getWriter().write(result);
		return null;
	}

	/**
     * 
     * @Title: getFilterUsers
     * @Description: 根据过滤条件得到用户列表
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     * @throws Exception
     * @return ActionForward
     * @throws 
     */
    public ActionForward getFilterUsers(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception {
        // start and limit are URL-decoded before parsing. param has the form "field&value", and
        // its first part picks which user attribute is filtered.
        String startStr = request.getParameter("start"); // 起始页
        String limitStr = request.getParameter("limit"); // 每页显示记录数
        String param = request.getParameter("param");
        startStr = URLDecoder.decode(startStr, "UTF-8");
        limitStr = URLDecoder.decode(limitStr, "UTF-8");
        String[] paramStr = param.split("&");
        // paramStr[1] is read in every branch, so param must contain '&' followed by the filter
        // value.
        String headText = paramStr[0];
        int startInt = Integer.parseInt(startStr);
        int limitInt = Integer.parseInt(limitStr);
        
        List users = null;
        long totalCount = 0;
        // The three header values send the filter value as the third, second or fourth argument
        // respectively. The count and the page query use the same arguments, so totalCount covers
        // all pages.
        if (headText.equalsIgnoreCase("姓名")) {
            totalCount = userService.getUserNumbers(new String[] {}, "", paramStr[1], "", "");
            users = userService.getUsers(new String[] {}, "", paramStr[1],
                    "", "", startInt, limitInt);
        }else if (headText.equalsIgnoreCase("帐号")) {
            totalCount = userService.getUserNumbers(new String[] {}, paramStr[1], "", "", "");
            users = userService.getUsers(new String[] {}, paramStr[1], "", "",
                    "", startInt, limitInt);
        }else if (headText.equalsIgnoreCase("描述信息")) {
            totalCount = userService.getUserNumbers(new String[] {}, "", "", paramStr[1], "");
            users = userService.getUsers(new String[] {}, "", "",
                    paramStr[1], "", startInt, limitInt);
        }
        JSONArray array = new JSONArray();
        JSONObject resp = new JSONObject();
        int i = 0;
        // Each user becomes a row with id, account, fullName and description, in the order the
        // service returned them.
        while (i < users.size()) {
            JSONObject j = new JSONObject();
            User user = (User) users.get(i++);
            j.put("id", user.getId());
            j.put("account", user.getAccount());
            j.put("fullName", user.getFullName());
            j.put("description", user.getDescription());
            array.put(j);
        }
        resp.put("totalCount", totalCount);
        resp.put("datalist", array);
        response.getWriter().write(resp.toString(5));
        return null;
    }
    
    /**
     * 
     * @Title: getUsersByUserIDs
     * @Description: 根据userID（多个ID用逗号隔开）查询对应的user
     * @param @param mapping
     * @param @param form
     * @param @param request
     * @param @param response
     * @param @return
     * @param @throws Exception
     * @return ActionForward
     * @throws
     */
	public ActionForward getUsersByUserIDs(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		String startStr = request.getParameter("start"); // 起始页
        String limitStr = request.getParameter("limit"); // 每页显示记录数
        String param = request.getParameter("param");
        // Unlike getFilterUsers, param is also URL-decoded here before it is split into
        // comma-separated user IDs.
        startStr = URLDecoder.decode(startStr, "UTF-8");
        limitStr = URLDecoder.decode(limitStr, "UTF-8");
        param = URLDecoder.decode(param, "UTF-8");
        String[] ids = param.split(",");
        List users = userService.getUsersByUserIDs(ids);
        JSONArray array = new JSONArray();
        JSONObject resp = new JSONObject();
        int i = 0;
        while (i < users.size()) {
            JSONObject j = new JSONObject();
            User user = (User) users.get(i++);
            j.put("id", user.getId());
            j.put("account", user.getAccount());
            j.put("fullName", user.getFullName());
            j.put("description", user.getDescription());
            array.put(j);
        }
        // totalCount is the size of the returned list, so all the requested users arrive as a
        // single page.
        resp.put("totalCount", users.size());
        resp.put("datalist", array);
        response.getWriter().write(resp.toString(5));
        return null;
	}
	
    /**
     * 
     * @Title: isInUserIDs
     * @Description: 判断当前用户ID在指定的用户ID数组中是否存在
     * @param @param userID
     * @param @param userIDsArr
     * @param @return
     * @return boolean
     * @throws
     */
    private boolean isInUserIDs(String userID, String[] userIDsArr) {
        // A linear, case-insensitive comparison. An empty array gives false.
        for (int i = 0; i < userIDsArr.length; i++) {
            if (userID.equalsIgnoreCase(userIDsArr[i]))
                return true;
        }
        return false;
    }

    /**
     * 
     * @Title: getAdminRoleID
     * @Description: 获得当前登录用户所拥有的管理角色的roleID
     * @param @return
     * @return String
     * @throws
     */
    private String getAdminRoleID() {
        // Only the first administrative role returned is used, so a user holding several such
        // roles is treated as holding just that one. An empty array gives null, which callers turn
        // into an empty response.
        String[] roleIDs = SecurityFactory.getInstance().getAuthorityManager().getRoleIDsByLoginUser(new String[] { "administrativeRole" });
        if (roleIDs.length > 0) {
            return roleIDs[0];
        } else {
            return null;
        }
    }
    
    /**
     * 
     * @Title: isInManagedUnits
     * @Description: 判断unitID是否存在于被授权角色所管理的单位范围
     * @param @param unitID
     * @param @param managedUnitIDs
     * @param @return
     * @return boolean
     * @throws
     */
    private boolean isInManagedUnits(String unitID, List managedUnitIDs) {
        // A null list, as left for "adminRole", gives false. Elements are compared through
        // toString, so the list does not need to hold String objects.
        if (managedUnitIDs == null)
            return false;
        for (int i = 0; i < managedUnitIDs.size(); i++) {
            if (unitID.equalsIgnoreCase(managedUnitIDs.get(i).toString()))
                return true;
        }
        return false;
    }
    
    /**
     * 
     * @Title: getUnitAliasName
     * @Description: 根据单位和纬度ID获得单位的别名
     * @param @param unit
     * @param @return
     * @return String
     * @throws
     */
    private String getUnitAliasName(Unit unit, String dimID) {
        // Starts from the unit's own name and takes the alias of a multidimensional entry whose
        // dimension ID matches dimID (case ignored) and whose alias is non-empty. If several
        // entries match, the last one iterated wins.
        String aliasName = unit.getName();
        Iterator iter = unit.getMultidimensionalUnits().iterator();
        while (iter.hasNext()) {
            MultidimensionalUnit multDimUnit = (MultidimensionalUnit) iter
                    .next();
            if (multDimUnit.getId().getDimensionId().equalsIgnoreCase(dimID)
                    && multDimUnit.getAliasName() != null
                    && !multDimUnit.getAliasName().equals(""))
                aliasName = multDimUnit.getAliasName();
        }
        return aliasName;
    }
    
    /**
    *
    * @Title: hasAdminRole
    * @Description: 获取登录用户是否具有系统管理员权限
    * @param @return
    * @return boolean
    * @throws
    */
   private boolean hasAdminRole() {
       // Looks across administrative roles, stations and business roles, and is true if any role
       // ID equals "adminRole" with case ignored. getAdminRoleID, by contrast, looks only at the
       // first administrative role.
       String[] roleIDs = SecurityFactory.getInstance().getAuthorityManager().getRoleIDsByLoginUser(new String[]{"administrativeRole","station","businessRole"});
       boolean hasAdminRole = false;
       for(int i=0; i< roleIDs.length; i++) {
           if("adminRole".equalsIgnoreCase(roleIDs[i])) {
               hasAdminRole = true;
               break;    
           }
       }
       return hasAdminRole;
   }

}
