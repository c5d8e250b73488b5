/*
 * Serves the administrative-role screens. Each public handler reads request parameters, calls the
 * role, user, unit and dimension services, writes a plain-text or JSON body to the response and
 * returns null, so Struts forwards nowhere; begin is the only handler that forwards. The login
 * user's first administrativeRole ID, from getAdminRoleID, scopes most reads and becomes the
 * superior of new roles. The role ID "adminRole", compared ignoring case, widens the lists to all
 * roles and all units. Tree handlers mark a unit as checkable only when isInManagedUnits finds it
 * among the IDs the role manages.
 */
package com.neusoft.unieap.service.orgnization.action;

import com.neusoft.unieap.config.OrgnizationConfig;
import com.neusoft.unieap.service.orgnization.model.AdministrativeRole;
import com.neusoft.unieap.service.orgnization.model.Administrator;
import com.neusoft.unieap.service.orgnization.model.BusinessRole;
import com.neusoft.unieap.service.orgnization.model.Dimension;
import com.neusoft.unieap.service.orgnization.model.DynamicRole;
import com.neusoft.unieap.service.orgnization.model.MultidimensionalUnit;
import com.neusoft.unieap.service.orgnization.model.Unit;
import com.neusoft.unieap.service.orgnization.model.User;
import com.neusoft.unieap.service.orgnization.service.IDimensionService;
import com.neusoft.unieap.service.orgnization.service.IRoleService;
import com.neusoft.unieap.service.orgnization.service.IUnitService;
import com.neusoft.unieap.service.orgnization.service.IUserService;
import com.neusoft.unieap.service.security.SecurityFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONArray;
import org.json.JSONObject;

public class AdministrativeRoleAction extends BaseAction {
	/**
	 * Service beans are looked up by name through getCtx() once, when the action instance's fields
	 * are initialised; every handler shares them.
	 */
	private IRoleService roleService = (IRoleService) getCtx().getBean(
			"roleService");
	private IUserService userService = (IUserService) getCtx().getBean(
			"userService");
	private IUnitService unitService = (IUnitService) getCtx().getBean(
			"unitService");
	private IDimensionService dimensionService = (IDimensionService) getCtx()
			.getBean("dimensionService");

	public ActionForward begin(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// A disabled module and super-administrator mode both send the user to the error page
		// before any role check.
		if (!(OrgnizationConfig.isEnabled)
				|| OrgnizationConfig.SUPERADMINISTRATOR_MODE) {
			return mapping.findForward("error");
		}
		// Past the check above, SUPERADMINISTRATOR_MODE is false, so isSuperMode is false here and
		// a user without an administrativeRole always gets the error forward.
		boolean isSuperMode = OrgnizationConfig.SUPERADMINISTRATOR_MODE;
		String[] roleIDs = SecurityFactory.getInstance().getAuthorityManager()
				.getRoleIDsByLoginUser(
						new String[] { "administrativeRole" });
		if (roleIDs == null || roleIDs.length == 0) {
			if (!(isSuperMode)) {
				return mapping.findForward("error");
			}
		}
		return mapping.findForward("begin");
	}

	/*
	 * 获取直接管理员角色
	 */
	public ActionForward getDirectAdministrativeRoles(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// Scope comes from the login user's first administrative role, and the service returns the
		// roles directly below it.
		String adminRoleID = getAdminRoleID();
		// 管理员角色信息列表
		List roleList = roleService.getDirectAdministrativeRolesByRoleID(adminRoleID);
		// The "adminRole" role is appended to its own list, so it appears as a row too; the list
		// the service returns must accept add.
		if (adminRoleID.equalsIgnoreCase("adminRole")) {
			AdministrativeRole adminRole = roleService
					.getAdministrativeRoleByRoleID(adminRoleID);
			roleList.add(adminRole);
		}
		JSONObject j;
		JSONArray array = new JSONArray();
		AdministrativeRole adminedRole = null;
		for (int i = 0; i < roleList.size(); i++) {
			j = new JSONObject();
			adminedRole = (AdministrativeRole) roleList.get(i);
			// id and roleID carry the same value. A null description is sent as "" so that the
			// desc key is still present.
			j.put("id", adminedRole.getId());
			j.put("roleID", adminedRole.getId());
			j.put("name", adminedRole.getName());
			j.put("desc", (adminedRole.getDescription() == null) ? ""
					: adminedRole.getDescription());
			array.put(j);
		}
		try {
			// The body is {datalist:[...]} with an unquoted key. A write failure is only printed,
			// and the handler still returns null.
			response.getWriter().write(
					new StringBuffer("{datalist:").append(array.toString())
							.append("}").toString());
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/*
	 * 添加管理角色
	 */
	public ActionForward add(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// The new role is created under the login user's first administrative role, which becomes
		// its superior.
		String adminRoleID = getAdminRoleID();
		String name = request.getParameter("name");
		String desc = request.getParameter("desc");
		String unitIDs = request.getParameter("unitsHidden");
		String businessRoleIDs = request.getParameter("busRoles");
		String dynamicRoleIDs = request.getParameter("dynamicRoles");
		String userIDs = request.getParameter("users");
		String superiorID = adminRoleID;
		// Each list defaults to an empty array and is split only when non-empty, because
		// "".split(",") yields one empty ID. For example users="u1,u2" gives {"u1","u2"}, and an
		// absent users parameter gives {}.
		String[] s_unitIDs = new String[] {};
		if ((unitIDs != null) && (unitIDs.length() > 0)) {
			s_unitIDs = unitIDs.split(",");
		}
		String[] s_businessRoleIDs = new String[] {};
		if ((businessRoleIDs != null) && (businessRoleIDs.length() > 0)) {
			s_businessRoleIDs = businessRoleIDs.split(",");
		}
		String[] s_dynamicRoleIDs = new String[] {};
		if ((dynamicRoleIDs != null) && (dynamicRoleIDs.length() > 0)) {
			s_dynamicRoleIDs = dynamicRoleIDs.split(",");
		}
		String[] s_userIDs = new String[] {};
		if ((userIDs != null) && (userIDs.length() > 0)) {
			s_userIDs = userIDs.split(",");
		}

		// The service returns the new role's ID, which is echoed back with the name and
		// description.
		String administrativeRoleID = roleService.saveAdministrativeRole(name,
				desc, superiorID, s_unitIDs, s_businessRoleIDs,
				s_dynamicRoleIDs, s_userIDs);
		// The reply is id&name&desc, e.g. "r9&Auditors&Read only". A null ID, name or description
		// is written as the text "null".
		String result = new StringBuffer(String.valueOf(administrativeRoleID))
				.append("&").append(name).append("&").append(desc).toString();
		response.getWriter().write(result);
		return null;
	}

	/*
	 * 修改管理角色
	 */
	public ActionForward update(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// Unlike add, the role is chosen by the roleID parameter, and no superior is passed to the
		// service.
		String roleID = request.getParameter("roleID");
		String name = request.getParameter("name");
		String desc = request.getParameter("desc");
		String unitIDs = request.getParameter("unitsHidden");
		String businessRoleIDs = request.getParameter("busRoles");
		String dynamicRoleIDs = request.getParameter("dynamicRoles");
		String userIDs = request.getParameter("users");
		// Same empty-array defaulting as in add: an absent or empty parameter reaches the service
		// as an empty array.
		String[] s_unitIDs = new String[] {};
		if ((unitIDs != null) && (unitIDs.length() > 0)) {
			s_unitIDs = unitIDs.split(",");
		}
		String[] s_businessRoleIDs = new String[] {};
		if ((businessRoleIDs != null) && (businessRoleIDs.length() > 0)) {
			s_businessRoleIDs = businessRoleIDs.split(",");
		}
		String[] s_dynamicRoleIDs = new String[] {};
		if ((dynamicRoleIDs != null) && (dynamicRoleIDs.length() > 0)) {
			s_dynamicRoleIDs = dynamicRoleIDs.split(",");
		}
		String[] s_userIDs = new String[] {};
		if ((userIDs != null) && (userIDs.length() > 0)) {
			s_userIDs = userIDs.split(",");
		}

		roleService.updateAdministrativeRole(roleID, name, desc, s_unitIDs,
				s_businessRoleIDs, s_dynamicRoleIDs, s_userIDs);

		// Nothing is written to the response on success.
		return null;
	}

	/*
	 * 删除管理员角色
	 */
	public ActionForward remove(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// Stays "" when every role was removed, and becomes "false" once any role still has
		// subordinate roles.
		String result = "";
		String roleIDs = request.getParameter("roleIDs");
		String[] roleIDsArr = roleIDs.split(",");
		List list = null;
		// Roles are handled one at a time and independently. With roleIDs="r1,r2" where only r2
		// has sub-roles, r1 is removed, r2 is kept and the reply is "false".
		for (int i = 0; i < roleIDsArr.length; ++i) {
			list = roleService.getSubAdministrativeRoleIDsByRoleID(roleIDsArr[i]);
			if (list.size() == 0)
				roleService.removeAdministrativeRole(roleIDsArr[i]);
			else {
				result = "false";
			}
		}

		response.getWriter().write(result);
		return null;
	}

	/*
	 * 获取管理的业务角色清单
	 */
	public ActionForward getAdminedBusinessRoles(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		String roleID = getAdminRoleID();
		List roleList = null;
		// The "adminRole" role sees every business role, while any other role sees only those it
		// administers. Both service calls pass -1, -1 as their last arguments.
		if (roleID.equalsIgnoreCase("adminRole")) {
			roleList = roleService.getAllBusinessRoles(-1, -1);
		} else {
			roleList = roleService.getAdminedBusinessRolesByRoleID(roleID, -1,
					-1);
		}
		// With nothing to show, the body stays empty instead of {datalist:[]}.
		if ((roleList == null) || (roleList.size() == 0)) {
			return null;
		}
		JSONObject j;
		JSONArray array = new JSONArray();
		BusinessRole busRole = null;
		for (int i = 0; i < roleList.size(); i++) {
			j = new JSONObject();
			busRole = (BusinessRole) roleList.get(i);
			j.put("roleID", busRole.getId());
			j.put("name", busRole.getName());
			// desc is not defaulted here. org.json drops a key that is put with null, so a role
			// without a description has no desc field.
			j.put("desc", busRole.getDescription());
			array.put(j);
		}
		try {
			response.getWriter().write(
					new StringBuffer("{datalist:").append(array.toString())
							.append("}").toString());
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/*
	 * 获取管理的动态角色清单
	 */
	public ActionForward getAdminedDynamicRoles(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		String roleID = getAdminRoleID();
		List roleList = null;
		// Same scoping rule as getAdminedBusinessRoles, applied to dynamic roles.
		if (roleID.equalsIgnoreCase("adminRole")) {
			roleList = roleService.getAllDynamicRoles();
		} else {
			roleList = roleService.getAdminedDynamicRolesByRoleID(roleID);
		}
		// A null or empty list again leaves the body empty.
		if ((roleList == null) || (roleList.size() == 0)) {
			return null;
		}
		JSONObject j;
		JSONArray array = new JSONArray();
		DynamicRole dynamicRole = null;
		for (int i = 0; i < roleList.size(); i++) {
			j = new JSONObject();
			dynamicRole = (DynamicRole) roleList.get(i);
			j.put("roleID", dynamicRole.getId());
			j.put("name", dynamicRole.getName());
			j.put("desc", dynamicRole.getDescription());
			array.put(j);
		}
		try {
			response.getWriter().write(
					new StringBuffer("{datalist:").append(array.toString())
							.append("}").toString());
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/*
	 * 加载管理员角色的详细信息.
	 */

	public ActionForward getAdminRoleDetails(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// 获取角色的ID
		String roleID = request.getParameter("roleID");
		// Without roleID nothing is written.
		if (roleID == null) {
			return null;
		}
		// 根据角色的ID, 获取管理员们
		List administratorsList = roleService.getAdministratorsByRoleID(roleID);
		String userIDs = "";
		String accounts = "";
		User user = null;
		// Builds two parallel comma lists, adding the separator before every item but the first.
		// Two administrators give, e.g., userIDs "u1,u2" and accounts "acc1,acc2".
		for (int i = 0; i < administratorsList.size(); ++i) {
			user = (User) administratorsList.get(i);
			if (!(userIDs.equals(""))) {
				userIDs = new StringBuffer(String.valueOf(userIDs)).append(",")
						.toString();
				accounts = new StringBuffer(String.valueOf(accounts)).append(
						",").toString();
			}
			userIDs = new StringBuffer(String.valueOf(userIDs)).append(
					user.getId()).toString();
			accounts = new StringBuffer(String.valueOf(accounts)).append(
					user.getAccount()).toString();
		}
		String managedBusRoles = "";
		String managedUnitNames = "";
		String managedDynamicRoles = "";
		String managedUnits = "";

		// For the "adminRole" role the four managed-item fields stay empty, so the reply ends in
		// empty fields, e.g. "u1&acc1&&&&".
		if (!(roleID.equalsIgnoreCase("adminRole"))) {
			List adminedBusinessRolesList = roleService
					.getAdminedBusinessRolesByRoleID(roleID, -1, -1);
			BusinessRole busRole = null;
			for (int i = 0; i < adminedBusinessRolesList.size(); ++i) {
				busRole = (BusinessRole) adminedBusinessRolesList.get(i);
				if (!(managedBusRoles.equals("")))
					managedBusRoles = new StringBuffer(
							String.valueOf(managedBusRoles)).append(",")
							.toString();
				managedBusRoles = new StringBuffer(
						String.valueOf(managedBusRoles)).append(
						busRole.getId()).toString();
			}

			List managedUnitsList = roleService
					.getAdminedUnitsByRoleID(roleID);// 管理的组织列表

			// Units are first packed as "name:id" strings, skipping null entries, and then split
			// apart again below.
			Vector vecNameAndID = new Vector();
			Unit unit = null;
			if (managedUnitsList != null) {
				for (int i = 0; i < managedUnitsList.size(); ++i) {
					unit = (Unit) managedUnitsList.get(i);
					if (unit != null)
						vecNameAndID.add(new StringBuffer(String.valueOf(unit
								.getName())).append(":").append(unit.getId())
								.toString());
				}
			}
			String[] arrNameAndID = new String[2];
			for (int i = 0; i < vecNameAndID.size(); ++i) {
				String nameAndID = vecNameAndID.get(i).toString();
				// Splitting at the last colon keeps colons inside unit names: "Sales:East:u7"
				// gives the name "Sales:East" and the ID "u7". IDs themselves must not contain a
				// colon.
				int sep = nameAndID.lastIndexOf(":");
				arrNameAndID = new String[] { nameAndID.substring(0, sep),
						nameAndID.substring(sep + 1) };
				// managedUnits and managedUnitNames grow in step, so the i-th ID and the i-th name
				// belong to the same unit.
				if (!(managedUnits.equals(""))) {
					managedUnits = new StringBuffer(
							String.valueOf(managedUnits)).append(",")
							.toString();
					managedUnitNames = new StringBuffer(
							String.valueOf(managedUnitNames)).append(",")
							.toString();
				}
				managedUnitNames = new StringBuffer(
						String.valueOf(managedUnitNames)).append(
						arrNameAndID[0]).toString();
				managedUnits = new StringBuffer(String.valueOf(managedUnits))
						.append(arrNameAndID[1]).toString();
			}

			List adminedDynamicRolesList = roleService
					.getAdminedDynamicRolesByRoleID(roleID);

			DynamicRole dynamicRole = null;
			for (int i = 0; i < adminedDynamicRolesList.size(); ++i) {
				dynamicRole = (DynamicRole) adminedDynamicRolesList.get(i);
				if (!(managedDynamicRoles.equals("")))
					managedDynamicRoles = new StringBuffer(
							String.valueOf(managedDynamicRoles)).append(",")
							.toString();
				managedDynamicRoles = new StringBuffer(
						String.valueOf(managedDynamicRoles)).append(
						dynamicRole.getId()).toString();
			}
		}

		// Reply fields, in order:
		// userIDs&accounts&businessRoleIDs&unitIDs&unitNames&dynamicRoleIDs. Each field is itself
		// comma separated.
		String result = new StringBuffer(String.valueOf(userIDs))
				.append("&").append(accounts).append("&")
				.append(managedBusRoles).append("&").append(managedUnits)
				.append("&").append(managedUnitNames).append("&")
				.append(managedDynamicRoles).toString();
		response.getWriter().write(result);
		return null;
	}

	/**
	 * Lists the users the service reports as administrators without a role. When roleID is given,
	 * it adds that role's current administrators after them, so the result covers both groups.
	 */
	public ActionForward getAdministratorsWithoutRole(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		String roleID = request.getParameter("roleID");
		JSONArray array = new JSONArray();
		JSONObject j;
		User user = null;
		List list = userService.getAdministratorsWithoutRole();
		for (int i = 0; i < list.size(); i++) {
			j = new JSONObject();
			user = (User) list.get(i);
			j.put("id", user.getId());
			j.put("account", user.getAccount());
			array.put(j);
		}
		if ((roleID != null) && (!(roleID.equals("")))) {
			AdministrativeRole adminRoleOtherAttrs = roleService
					.getAdministrativeRoleByRoleID(roleID, false, false, false,
							true);
			// Only getAdministrators is read from the loaded role. Each entry's composite ID
			// yields a user ID, which is then resolved to a full User for its account.
			Set roleUserSet = adminRoleOtherAttrs.getAdministrators();

			if (roleUserSet != null) {
				Iterator iter = roleUserSet.iterator();
				Administrator roleUser = null;
				String userID = "";
				while (iter.hasNext()) {
					roleUser = (Administrator) iter.next();
					userID = roleUser.getId().getUserId();
					user = userService.getUserByID(userID);
					j = new JSONObject();
					j.put("id", user.getId());
					j.put("account", user.getAccount());
					array.put(j);
				}
			}
		}
		// Written as {datalist:[{"id":...,"account":...}]}. Here an IOException propagates instead
		// of being printed.
		response.getWriter().write(
				new StringBuffer("{datalist:").append(array.toString())
						.append("}").toString());
		return null;
	}

	/*
	 * 获取维度或组织树节点
	 */
	public ActionForward getDimUnitTree(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// nodeType selects the level to expand: "root", "dimension" or "unit". Any other value
		// writes the empty array "[]".
		String type = request.getParameter("nodeType");
		String unitID = request.getParameter("unitID");
		String dimID = request.getParameter("dimID");

		List allkinds = new ArrayList();
		JSONObject j;
		JSONArray array = new JSONArray();
		if ("root".equalsIgnoreCase(type)) {
			// With dimension support the root lists dimensions. Without it, the root goes straight
			// to the units of the default dimension.
			if (OrgnizationConfig.DIMENSION_SUPPORT) {
				allkinds = dimensionService.getAllDimensions();
				for (int i = 0; i < allkinds.size(); i++) {
					j = new JSONObject();
					Dimension dim = (Dimension) allkinds.get(i);
					j.put("id", dim.getId());
					j.put("text", dim.getName());
					j.put("qtip", dim.getDescription());
					j.put("iconCls", "dimension");
					j.put("nodeType", "dimension");
					array.put(j);
				}
			} else {
				Dimension defaultDim = dimensionService.getDefaultDimension();
				String adminRoleID = getAdminRoleID();
				allkinds = unitService.getUnitsByDimensionID(defaultDim
						.getId());
				String[] arrUnitIDs = new String[allkinds.size()];
				for (int k = 0; k < allkinds.size(); k++) {
					arrUnitIDs[k] = ((Unit) allkinds.get(k)).getId();
				}
				List managedUnitIDs = null;
				// Managed IDs are requested in a single call, and only for the units on this
				// level. The "adminRole" role skips the call.
				if (!(adminRoleID.equalsIgnoreCase("adminRole"))) {
					managedUnitIDs = roleService.getManagedUnitIDs(adminRoleID,
							arrUnitIDs);
				}
				Unit unit = null;
				for (int i = 0; i < allkinds.size(); i++) {
					unit = (Unit) allkinds.get(i);
					j = new JSONObject();
					j.put("id", unit.getId());
					j.put("nodeType", "unit");
					j.put("text", unit.getName());
					j.put("cls", "folder");
					j.put("iconCls", "unit");
					j.put("qtip", unit.getDescription());
					j.put("dimID", defaultDim.getId());
					// Only units the role can manage get checked:false. All other units are sent
					// without a checked key.
					if ((adminRoleID.equalsIgnoreCase("adminRole"))
							|| (isInManagedUnits(unit.getId(), managedUnitIDs))) {
						j.put("checked", false);
					}
					array.put(j);
				}
			}
		} else if ("dimension".equalsIgnoreCase(type)) {
			String adminRoleID = getAdminRoleID();
			allkinds = unitService.getUnitsByDimensionID(dimID);
			String[] arrUnitIDs = new String[allkinds.size()];
			for (int k = 0; k < allkinds.size(); k++) {
				arrUnitIDs[k] = ((Unit) allkinds.get(k)).getId();
			}
			List managedUnitIDs = null;
			if (!(adminRoleID.equalsIgnoreCase("adminRole"))) {
				managedUnitIDs = roleService.getManagedUnitIDs(adminRoleID,
						arrUnitIDs);
			}
			Unit unit = null;
			for (int i = 0; i < allkinds.size(); i++) {
				unit = (Unit) allkinds.get(i);
				j = new JSONObject();
				j.put("id", unit.getId());
				j.put("nodeType", "unit");
				j.put("text", unit.getName());
				j.put("cls", "folder");
				j.put("iconCls", "unit");
				j.put("qtip", unit.getDescription());
				j.put("dimID", dimID);
				if ((adminRoleID.equalsIgnoreCase("adminRole"))
						|| (isInManagedUnits(unit.getId(), managedUnitIDs))) {
					j.put("checked", false);
				}
				array.put(j);
			}
		} else if ("unit".equalsIgnoreCase(type)) {
			String adminRoleID = getAdminRoleID();
			// Children are the unit's direct sub-units within dimID.
			allkinds = unitService.getDirectSubUnitsByUnitID(dimID, unitID);
			String[] arrUnitIDs = new String[allkinds.size()];
			for (int k = 0; k < allkinds.size(); k++) {
				arrUnitIDs[k] = ((Unit) allkinds.get(k)).getId();
			}
			List managedUnitIDs = null;
			if (!(adminRoleID.equalsIgnoreCase("adminRole"))) {
				managedUnitIDs = roleService.getManagedUnitIDs(adminRoleID,
						arrUnitIDs);
			}
			for (int i = 0; i < allkinds.size(); i++) {
				j = new JSONObject();
				Unit unit = (Unit) allkinds.get(i);
				j.put("id", unit.getId());
				j.put("text", unit.getName());
				j.put("qtip", unit.getDescription());
				j.put("iconCls", "unit");
				j.put("nodeType", "unit");
				j.put("dimID", dimID);
				if ((adminRoleID.equalsIgnoreCase("adminRole"))
						|| (isInManagedUnits(unit.getId(), managedUnitIDs))) {
					j.put("checked", false);
				}
				array.put(j);
			}
		}
		// A bare JSON array is written, without the datalist wrapper that the grid handlers use.
		response.getWriter().write(array.toString());
		return null;
	}

	/**
	 * Returns the login user's first administrativeRole ID, or null when there is none; any
	 * further roles are ignored. Most callers use the result directly, so they need a user who
	 * holds such a role.
	 */
	private String getAdminRoleID() {
		String[] roleIDs = SecurityFactory.getInstance().getAuthorityManager()
				.getRoleIDsByLoginUser(
						new String[] { "administrativeRole" });
		String roleID = null;
		if (roleIDs.length > 0) {
			roleID = roleIDs[0];
		} else {
			return null;
		}

		return roleID;
	}

	/**
	 * A case-insensitive membership test on each element's toString. A null list means no unit is
	 * managed, so the result is false.
	 */
	private boolean isInManagedUnits(String unitID, List managedUnitIDs) {
		if (managedUnitIDs == null)
			return false;
		for (int i = 0; i < managedUnitIDs.size(); ++i) {
			if (unitID.equalsIgnoreCase(managedUnitIDs.get(i).toString()))
				return true;
		}
		return false;
	}

	/**
	 * Falls back to the unit's name. A non-empty alias stored for dimID replaces it, and if
	 * several entries match, the last one iterated wins.
	 */
	private String getUnitAliasName(Unit unit, String dimID) {
		String aliasName = unit.getName();
		Iterator iter = unit.getMultidimensionalUnits().iterator();

		while (iter.hasNext()) {
			MultidimensionalUnit multDimUnit = (MultidimensionalUnit) iter
					.next();
			if ((multDimUnit.getId().getDimensionId().equalsIgnoreCase(dimID))
					&& (multDimUnit.getAliasName() != null)
					&& (!(multDimUnit.getAliasName().equals(""))))
				aliasName = multDimUnit.getAliasName();
		}
		return aliasName;
	}
}
