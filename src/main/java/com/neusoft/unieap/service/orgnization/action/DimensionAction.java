/*
 * Struts dispatch actions behind a dimension and organization-unit page. They create, update and
 * delete dimensions, switch the current dimension, and answer tree-loading requests with JSON
 * arrays of dimension and unit nodes. The tree actions getAllDimensionsAndUnits,
 * getAllDimensionsAndUnitsForDownTree and getUnitsOfSingleDimension read nodeType and build the
 * level below it: root gives dimensions, or the default dimension's top units in the third;
 * dimension gives a dimension's top units; unit gives direct child units. Whether a unit node is
 * enabled, editable or draggable depends on the super-administrator mode flag, hasAdminRole, and
 * the managed-unit ID list from getManagedUnitSet, which isManagedUnit searches. Every action
 * except begin writes to the response writer, or writes nothing, and returns null instead of a
 * forward.
 */
package com.neusoft.unieap.service.orgnization.action;

import com.neusoft.unieap.config.CacheConfig;
import com.neusoft.unieap.config.OrgnizationConfig;
import com.neusoft.unieap.service.orgnization.context.OrgnizationContextHolder;
import com.neusoft.unieap.service.orgnization.exception.DimensionHasUnitsException;
import com.neusoft.unieap.service.orgnization.model.BusinessRole;
import com.neusoft.unieap.service.orgnization.model.Dimension;
import com.neusoft.unieap.service.orgnization.model.MultidimensionalUnit;
import com.neusoft.unieap.service.orgnization.model.Station;
import com.neusoft.unieap.service.orgnization.model.Unit;
import com.neusoft.unieap.service.orgnization.service.IDimensionService;
import com.neusoft.unieap.service.orgnization.service.IRoleService;
import com.neusoft.unieap.service.orgnization.service.IUnitService;
import com.neusoft.unieap.service.orgnization.service.IUserService;
import com.neusoft.unieap.service.security.SecurityFactory;
import com.neusoft.unieap.util.RequestUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DimensionAction extends BaseAction {

	/**
	 * Each service is looked up by name from getCtx() once, when the action instance is created,
	 * and every read and write below goes through these four.
	 */
	private IDimensionService dimensionService = (IDimensionService) getCtx().getBean("dimensionService");
	private IUnitService unitService = (IUnitService) getCtx().getBean("unitService");
	private IUserService userService = (IUserService) getCtx().getBean("userService");
	private IRoleService roleService = (IRoleService) getCtx().getBean("roleService");

	/**
	 * 初始化页面
	 */
	public ActionForward begin(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// The checks run in this order: organization support off gives error; then a missing
		// administrative role outside super-administrator mode gives error; only then is dimension
		// support checked. A user without rights therefore sees error even when dimensions are
		// unsupported.
		if (!OrgnizationConfig.isEnabled) {
			return mapping.findForward("error");
		}
		boolean isSuperMode = OrgnizationConfig.SUPERADMINISTRATOR_MODE;

		// Only the administrativeRole category is queried here. In super-administrator mode a null
		// or empty result is tolerated.
		String[] roleIDs = SecurityFactory.getInstance().getAuthorityManager()
				.getRoleIDsByLoginUser(new String[] { "administrativeRole" });
		if ((roleIDs == null || roleIDs.length == 0) && (!isSuperMode))
			return mapping.findForward("error");
		if (!OrgnizationConfig.DIMENSION_SUPPORT) {
			return mapping.findForward("non_dimension_support");
		}
		return mapping.findForward("begin");
	}

	/**
	 * Creates a dimension from request parameters and replies with plain text rather than JSON.
	 */
	public ActionForward add(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		String dimName = request.getParameter("dimName");
		String dimDesc = request.getParameter("dimDesc");
		String defaultDim = request.getParameter("defaultDim");
		boolean isDefault = false;
		// Any defaultDim other than Yes, in any letter case, counts as false, and so does a
		// missing parameter.
		if ("Yes".equalsIgnoreCase(defaultDim)) {
			isDefault = true;
		}
		String dimId = this.dimensionService.saveDimension(dimName, dimDesc, isDefault);
		// The reply is the new ID, name, description and default flag joined by &, e.g.
		// D7&Sales&Sales view&true. A missing description appears as the text null, because
		// StringBuffer appends null that way.
		String result = new StringBuffer().append(dimId).append("&").append(dimName).append("&").append(dimDesc)
				.append("&").append(isDefault).toString();
		response.getWriter().write(result);
		return null;
	}

	public ActionForward update(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		String dimId = request.getParameter("dimId");
		String dimName = request.getParameter("dimName");
		String dimDesc = request.getParameter("dimDesc");
		String defaultDim = request.getParameter("defaultDim");
		boolean isDefault = false;
		if ("Yes".equalsIgnoreCase(defaultDim)) {
			isDefault = true;
		}
		// The reply echoes the submitted values in the same &-joined form as add. The values are
		// not re-read from storage.
		this.dimensionService.updateDimension(dimId, dimName, dimDesc, isDefault);
		String result = new StringBuffer().append(dimId).append("&").append(dimName).append("&").append(dimDesc)
				.append("&").append(isDefault).toString();
		response.getWriter().write(result);
		return null;
	}

	public ActionForward removeDimension(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws IOException {
		String result = "";
		String dimId = request.getParameter("dimId");
		// On success nothing is written, so the body stays empty. Only DimensionHasUnitsException
		// produces the text hasUnit; other exceptions are not caught here.
		try {
			this.dimensionService.removeDimensionByID(dimId);
		} catch (DimensionHasUnitsException e) {
			result = "hasUnit";
			response.getWriter().write(result);
		}

		return null;
	}

	/**
	 * 得到下方树的根、维度和单位
	 */
	public ActionForward getAllDimensionsAndUnits(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// id is a dimension ID when nodeType is dimension and a unit ID when it is unit.
		// currentDimId is read only in the unit case. forDrag equal to true, ignoring case, builds
		// the drag-source variant of the tree.
		String type = request.getParameter("nodeType");
		String id = request.getParameter("id");
		String currentDimId = request.getParameter("currentDimId");
		String forDrag = request.getParameter("forDrag");
		JSONArray array = new JSONArray();

		// Computed once per request and reused for every node built below.
		boolean hasAdminRole = hasAdminRole();
		boolean isSupportBusinessRoleUnitContraint = OrgnizationConfig.BUSINESSROLE_UNIT_CONSTRAINT;
		if ("root".equals(type)) {
			List dimensions = new ArrayList();
			dimensions = this.dimensionService.getAllDimensions();
			// A JSONException is caught for each node separately, so one failed node is skipped
			// and the rest are still sent.
			for (int i = 0; i < dimensions.size(); i++) {
				try {
					JSONObject j = new JSONObject();
					Dimension dim = (Dimension) dimensions.get(i);
					j.put("id", dim.getId());
					j.put("text", dim.getName());
					String desc = dim.getDescription() == null ? "" : dim.getDescription();
					j.put("qtip", new StringBuffer("描述信息：").append(desc).toString()); // 设置描述信息
					// 此处有可能为空，要作判断，否则页面显示报错
					j.put("description", desc);
					j.put("iconCls", "dimension");
					j.put("nodeType", "dimension");
					// In the normal tree the default dimension gets the blue style and the others
					// black, and dimensions accept drops. In the drag tree they accept neither
					// drag nor drop.
					if (!"true".equalsIgnoreCase(forDrag)) {// 非拖动需要的树
						if (dim.isDefaultDimension()) {
							j.put("cls", "cmp x-tree-node-blue");
						} else {
							j.put("cls", "cmp x-tree-node-black");
						}
						j.put("allowDrag", false);
						j.put("allowDrop", true);
					} else {
						j.put("allowDrag", false);
						j.put("allowDrop", false);
					}
					j.put("options", true);
					j.put("cmpId", dim.getId());
					j.put("allowDelete", true);
					j.put("allowEdit", true);

					j.put("isDefault", dim.isDefaultDimension());
					array.put(j);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		if ("dimension".equals(type)) {
			List manageredUnitIDs = new ArrayList();// 用户可以管理的unit列表
			List rootUnits = new ArrayList();
			// In super-administrator mode, admins get all of the dimension's units and other users
			// only the highest units tied to their account; no managed list is built. In normal
			// mode all units are loaded, and a managed-ID list is built only for non-admins.
			if (OrgnizationConfig.SUPERADMINISTRATOR_MODE) {
				if (hasAdminRole) {
					rootUnits = this.unitService.getUnitsByDimensionID(id);
				} else {
					// The logged-in user name and the dimension id together choose which units
					// count as the account's highest.
					String userName = SecurityFactory.getInstance().getSecurityUser().getUsername();
					rootUnits = this.userService.getHighestUnitsByAccount(userName, id);
				}
			} else {// 普通管理员登录时
				rootUnits = this.unitService.getUnitsByDimensionID(id);
				if (!hasAdminRole) {
					manageredUnitIDs = getManagedUnitSet(rootUnits);
				}
			}

			for (int i = 0; i < rootUnits.size(); i++) {
				JSONObject j = new JSONObject();
				Unit unit = (Unit) rootUnits.get(i);
				try {

					// The node id is the dimension ID directly followed by the unit ID, e.g. D1
					// and U5 give D1U5. The same unit under two dimensions therefore gets two
					// distinct tree ids.
					j.put("id", new StringBuffer().append(id).append(unit.getId()).toString());
					j.put("unitId", unit.getId());
					j.put("nodeType", "unit");
					j.put("iconCls", "unit");
					j.put("options", true);
					j.put("superLeaderStationID", "");
					// With the business-role constraint on, busRoleIDs is a comma list of the
					// unit's business role IDs, e.g. R1,R2, or empty when the unit has none.
					if (isSupportBusinessRoleUnitContraint) {
						List busRoles = this.unitService.getBusinessRoleByUnitID(unit.getId());
						String busRoleIDs = "";
						for (int m = 0; m < busRoles.size(); m++) {
							BusinessRole busRole = (BusinessRole) busRoles.get(m);
							if (!busRoleIDs.equals("")) {
								busRoleIDs = new StringBuffer().append(busRoleIDs).append(",").toString();
							}
							busRoleIDs = new StringBuffer().append(busRoleIDs).append(busRole.getId()).toString();
						}
						j.put("busRoleIDs", busRoleIDs);
					}

					// dimIds collects every dimension the unit belongs to, in the form &D1&D2. The
					// membership whose dimension equals id supplies the alias used as the node
					// text.
					Set dims = unit.getMultidimensionalUnits();
					Iterator itor = dims.iterator();
					String dimIds = "";
					while (itor.hasNext()) {
						MultidimensionalUnit dim = (MultidimensionalUnit) itor.next();
						dimIds = new StringBuffer().append(dimIds).append("&").append(dim.getId().getDimensionId())
								.toString();
						if (dim.getId().getDimensionId().equals(id)) {
							j.put("text", dim.getAliasName());
						}
					}

					// The leading & is dropped, giving D1&D2 for cmpId. With no memberships the
					// plain unit name becomes the text. Memberships that don't include id leave
					// text unset.
					if (!"".equalsIgnoreCase(dimIds)) {
						dimIds = dimIds.substring(1);
					} else {
						j.put("text", unit.getName());
					}

					j.put("cmpId", dimIds);
					j.put("type", "fileCt");
					j.put("leaf", false);
					j.put("cls", "folder");

					String desc = unit.getDescription() == null ? "" : unit.getDescription();
					j.put("description", desc);
					j.put("qtip", new StringBuffer("组织单元名称：").append(unit.getName()).append("<br>描述信息：")
							.append(desc).toString());

					j.put("currentDimId", id);

					j.put("options", true);

					j.put("unitName", unit.getName());

					// A parent whose ID is null or empty is treated as no parent, so parentId and
					// parentName are both empty.
					Unit parentUnit = unit.getParentUnit();
					if (parentUnit == null || parentUnit.getId() == null || "".equals(parentUnit.getId())) {
						j.put("parentId", "");
						j.put("parentName", "");
					} else {
						j.put("parentId", parentUnit.getId());
						j.put("parentName", unit.getParentUnit().getName());
					}

					// In super-administrator mode, or with the adminRole role, every unit is
					// editable. Otherwise a unit is editable only if its ID is in the managed
					// list, compared ignoring case.
					boolean flag = false;// 是否可以修改
					if ((OrgnizationConfig.SUPERADMINISTRATOR_MODE) || (hasAdminRole)) {
						flag = true;
					} else {
						flag = isManagedUnit(manageredUnitIDs, unit.getId());
					}

					// In the drag tree, nodes never allow delete, edit or drop, and only editable
					// nodes can be dragged. In the normal tree, editable nodes allow delete, edit
					// and drop but not drag, and the other nodes are fully disabled.
					if ("true".equalsIgnoreCase(forDrag)) {
						j.put("allowDelete", false);
						j.put("allowEdit", false);
						j.put("allowDrop", false);
						if (flag) {
							j.put("allowDrag", true);
							j.put("disabled", false);
						} else {
							j.put("allowDrag", false);
							j.put("disabled", true);
						}
					} else {
						if (flag) {
							j.put("disabled", false);
							j.put("allowDelete", true);
							j.put("allowEdit", true);
							j.put("allowDrop", true);
							j.put("allowDrag", false);
						} else {
							j.put("disabled", true);
							j.put("allowDelete", false);
							j.put("allowEdit", false);
							j.put("allowDrop", false);
							j.put("allowDrag", false);
						}
					}

					array.put(j);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		// Child units are loaded the same way in both modes. Normal mode builds the managed list
		// even for admins, but the editable flag below ignores it when hasAdminRole is true.
		if ("unit".equals(type)) {
			List directChildUnits = new ArrayList();
			List manageredUnitIDs = new ArrayList();
			if (!OrgnizationConfig.SUPERADMINISTRATOR_MODE) {// 普通管理员登录时
				directChildUnits = this.unitService.getDirectSubUnitsByUnitID(currentDimId, id);
				manageredUnitIDs = getManagedUnitSet(directChildUnits);
			} else {
				directChildUnits = this.unitService.getDirectSubUnitsByUnitID(currentDimId, id);
			}

			for (int i = 0; i < directChildUnits.size(); i++) {
				JSONObject j = new JSONObject();
				Unit unit = (Unit) directChildUnits.get(i);
				try {
					j.put("unitId", unit.getId());
					// Child node ids use currentDimId as prefix, keeping the same
					// dimension-plus-unit id form as the root unit nodes.
					j.put("id", new StringBuffer().append(currentDimId).append(unit.getId()).toString());
					j.put("nodeType", "unit");
					j.put("iconCls", "unit");

					j.put("options", true);
					j.put("unitName", unit.getName());
					if (isSupportBusinessRoleUnitContraint) {
						List busRoles = this.unitService.getBusinessRoleByUnitID(unit.getId());
						String busRoleIDs = "";
						for (int m = 0; m < busRoles.size(); m++) {
							BusinessRole busRole = (BusinessRole) busRoles.get(m);
							if (!busRoleIDs.equals("")) {
								busRoleIDs = new StringBuffer().append(busRoleIDs).append(",").toString();
							}
							busRoleIDs = new StringBuffer().append(busRoleIDs).append(busRole.getId()).toString();
						}
						j.put("busRoleIDs", busRoleIDs);
					}

					Set dims = unit.getMultidimensionalUnits();
					Iterator itor = dims.iterator();
					String dimIds = "";
					while (itor.hasNext()) {
						MultidimensionalUnit dim = (MultidimensionalUnit) itor.next();
						dimIds = new StringBuffer().append(dimIds).append("&").append(dim.getId().getDimensionId())
								.toString();
						// For the current dimension the node also gets the superior station's ID,
						// or empty when there is none. If no membership matches,
						// superLeaderStationID is absent from the node.
						if (dim.getId().getDimensionId().equals(currentDimId)) {
							j.put("text", dim.getAliasName());
							Station superStation = dim.getSuperiorStation();
							if (superStation != null) {
								j.put("superLeaderStationID", superStation.getId());
							} else {
								j.put("superLeaderStationID", "");
							}
						}
					}

					// The leading & is stripped without an empty check, so each child unit is
					// expected to have at least one dimension membership. With none, substring(1)
					// on the empty string throws StringIndexOutOfBoundsException.
					dimIds = dimIds.substring(1);
					j.put("cmpId", dimIds);
					j.put("type", "fileCt");
					j.put("leaf", false);
					j.put("cls", "folder");
					String desc = unit.getDescription() == null ? "" : unit.getDescription();
					j.put("qtip", new StringBuffer("组织单元名称：").append(unit.getName()).append("<br> 描述信息：")
							.append(desc).toString());
					j.put("description", desc);
					j.put("currentDimId", currentDimId);
					j.put("options", true);

					Unit parentUnit = unit.getParentUnit();
					if ((parentUnit != null) && (parentUnit.getId() != null) && (!"".equals(parentUnit.getId()))) {
						j.put("parentId", parentUnit.getId());
						j.put("parentName", unit.getParentUnit().getName());
					} else {
						j.put("parentId", "");
						j.put("parentName", "");
					}

					boolean flag = false;
					if ((OrgnizationConfig.SUPERADMINISTRATOR_MODE) || (hasAdminRole)) {
						flag = true;
					} else {
						flag = isManagedUnit(manageredUnitIDs, unit.getId());
					}

					if ("true".equalsIgnoreCase(forDrag)) {
						j.put("allowDelete", false);
						j.put("allowEdit", false);
						j.put("allowDrop", false);
						if (flag) {
							j.put("allowDrag", true);
							j.put("disabled", false);
						} else {
							j.put("allowDrag", false);
							j.put("disabled", true);
						}
					} else {
						if (flag) {
							j.put("disabled", false);
							j.put("allowDelete", true);
							j.put("allowEdit", true);
							j.put("allowDrop", true);
							j.put("allowDrag", false);
						} else {
							j.put("disabled", true);
							j.put("allowDelete", false);
							j.put("allowEdit", false);
							j.put("allowDrop", false);
							j.put("allowDrag", false);
						}
					}

					array.put(j);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		// Any nodeType other than root, dimension or unit, including a missing one, produces the
		// empty array [].
		response.getWriter().write(array.toString());
		return null;

	}

	/**
	 * Returns every dimension as a flat leaf node with delete and edit turned off, ignoring
	 * nodeType and the user's roles.
	 */
	public ActionForward getAllDimensions(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws IOException {
		List dimensions = this.dimensionService.getAllDimensions();
		JSONArray array = new JSONArray();
		for (int i = 0; i < dimensions.size(); i++) {
			JSONObject j = new JSONObject();
			Dimension dim = (Dimension) dimensions.get(i);
			try {
				j.put("id", dim.getId());
				j.put("isDefault", dim.isDefaultDimension());
				j.put("text", dim.getName());
				String desc = dim.getDescription() == null ? "" : dim.getDescription();
				j.put("qtip", new StringBuffer("描述信息：").append(desc).toString()); // 设置描述信息
																				// 此处有可能为空，要作判断，否则页面显示报错
				j.put("allowDelete", false);
				j.put("allowEdit", false);
				j.put("iconCls", "dimension");
				j.put("leaf", true);

				array.put(j);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		response.getWriter().write(array.toString());
		return null;
	}

	/**
	 * A case-insensitive linear search. A null or empty list means no unit is managed, which
	 * covers getManagedUnitSet returning null.
	 */
	private boolean isManagedUnit(List manageredUnitIDs, String unitId) {
		boolean flag = false;
		if ((manageredUnitIDs == null) || (manageredUnitIDs.size() < 1))
			return false;
		for (int i = 0; i < manageredUnitIDs.size(); i++) {
			String manageredUnitID = (String) manageredUnitIDs.get(i);
			if (unitId.equalsIgnoreCase(manageredUnitID)) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	/**
	 * 得到下方树的根和单位
	 */
	public ActionForward getAllDimensionsAndUnitsForDownTree(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		// A buttonType of addUnit or modifyUnit turns this into a checkbox tree. The root level
		// gets an extra noUnitPerson leaf, and enabled unit nodes get checked false.
		String type = request.getParameter("nodeType");
		String id = request.getParameter("id");
		String currentDimId = request.getParameter("currentDimId");
		String buttonType = request.getParameter("buttonType");
		JSONArray array = new JSONArray();
		boolean hasAdminRole = hasAdminRole();
		if ("root".equals(type)) {
			List dimensions = new ArrayList();
			dimensions = this.dimensionService.getAllDimensions();
			try {
				for (int i = 0; i < dimensions.size(); i++) {
					JSONObject j = new JSONObject();
					Dimension dim = (Dimension) dimensions.get(i);
					j.put("id", dim.getId());
					j.put("text", dim.getName());
					String desc = dim.getDescription() == null ? "" : dim.getDescription();
					j.put("qtip", new StringBuffer("描述信息：").append(desc).toString());
					j.put("iconCls", "dimension");
					j.put("nodeType", "dimension");
					// 设置描述信息 此处有可能为空，要作判断，否则页面显示报错

					array.put(j);
				}
				// The noUnitPerson leaf is added after all dimensions. A single try wraps the
				// whole root level, so one JSONException stops the root nodes still to be built,
				// this leaf included.
				if ("addUnit".equalsIgnoreCase(buttonType) || "modifyUnit".equalsIgnoreCase(buttonType)) {
					JSONObject s = new JSONObject();
					s.put("id", "noUnitPerson");
					s.put("text", "游离业务人员");
					s.put("qtip", "游离业务人员");
					s.put("iconCls", "station");
					s.put("nodeType", "noUnitPerson");
					s.put("leaf", true);
					s.put("checked", false);
					array.put(s);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if ("dimension".equals(type)) {
			List manageredUnitIDs = new ArrayList();// 用户可以管理的unit列表
			List rootUnits = new ArrayList();
			// Unlike getAllDimensionsAndUnits, normal mode builds the managed list even for
			// admins; the editable flag still lets admins through.
			if (OrgnizationConfig.SUPERADMINISTRATOR_MODE) {
				if (hasAdminRole)
					rootUnits = this.unitService.getUnitsByDimensionID(id);
				else {
					String userName = SecurityFactory.getInstance().getSecurityUser().getUsername();
					rootUnits = this.userService.getHighestUnitsByAccount(userName, id);
				}
			} else {
				rootUnits = this.unitService.getUnitsByDimensionID(id);
				manageredUnitIDs = getManagedUnitSet(rootUnits);
			}

			for (int i = 0; i < rootUnits.size(); i++) {
				JSONObject j = new JSONObject();
				Unit unit = (Unit) rootUnits.get(i);
				try {
					j.put("id", new StringBuffer().append(id).append(unit.getId()).toString());
					j.put("unitId", unit.getId());
					j.put("nodeType", "unit");

					j.put("options", true);
					j.put("iconCls", "unit");

					j.put("unitName", unit.getName());
					String desc = unit.getDescription() == null ? "" : unit.getDescription();
					j.put("qtip", new StringBuffer("组织单元名称：").append(unit.getName()).append("<br> 描述信息：")
							.append(desc).toString());

					Set dims = unit.getMultidimensionalUnits();
					Iterator itor = dims.iterator();
					String dimIds = "";
					while (itor.hasNext()) {
						MultidimensionalUnit dim = (MultidimensionalUnit) itor.next();
						dimIds = new StringBuffer().append(dimIds).append("&").append(dim.getId().getDimensionId())
								.toString();
						if (dim.getId().getDimensionId().equals(id)) {
							j.put("text", dim.getAliasName());
						}
					}

					if (!"".equalsIgnoreCase(dimIds)) {
						dimIds = dimIds.substring(1);
					} else {
						j.put("text", unit.getName());
					}

					j.put("cmpId", dimIds);
					j.put("currentDimId", id);
					j.put("options", true);

					boolean flag = false;
					if ((OrgnizationConfig.SUPERADMINISTRATOR_MODE) || (hasAdminRole)) {
						flag = true;
					} else {
						flag = isManagedUnit(manageredUnitIDs, unit.getId());
					}
					// Only enabled nodes carry checked false. Here buttonType is compared
					// case-sensitively, while the root-level check ignores case.
					if (flag) {
						j.put("disabled", false);
						if (("addUnit".equals(buttonType)) || ("modifyUnit".equals(buttonType)))
							j.put("checked", false);
					} else {
						j.put("disabled", true);
					}
					array.put(j);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		if ("unit".equals(type)) {
			List directChildUnits = new ArrayList();
			List manageredUnitIDs = new ArrayList();
			if (!OrgnizationConfig.SUPERADMINISTRATOR_MODE) {// 普通管理员登录时
				directChildUnits = this.unitService.getDirectSubUnitsByUnitID(currentDimId, id);
				manageredUnitIDs = getManagedUnitSet(directChildUnits);
			} else {
				directChildUnits = this.unitService.getDirectSubUnitsByUnitID(currentDimId, id);
			}

			for (int i = 0; i < directChildUnits.size(); i++) {
				JSONObject j = new JSONObject();
				Unit unit = (Unit) directChildUnits.get(i);
				try {
					j.put("unitId", unit.getId());

					// The unit branch has no fallback for the node text. Text is set only from the
					// alias of the membership for currentDimId.
					j.put("id", new StringBuffer().append(currentDimId).append(unit.getId()).toString());
					j.put("nodeType", "unit");
					j.put("iconCls", "unit");

					j.put("options", true);

					j.put("unitName", unit.getName());

					Set dims = unit.getMultidimensionalUnits();
					Iterator itor = dims.iterator();
					String dimIds = "";
					while (itor.hasNext()) {
						MultidimensionalUnit dim = (MultidimensionalUnit) itor.next();
						dimIds = new StringBuffer().append(dimIds).append("&").append(dim.getId().getDimensionId())
								.toString();
						if (dim.getId().getDimensionId().equals(currentDimId)) {
							j.put("text", dim.getAliasName());
						}
					}

					// As in the other tree, this assumes each child unit has at least one
					// dimension membership before the leading & is removed.
					dimIds = dimIds.substring(1);
					j.put("cmpId", dimIds);
					String desc = unit.getDescription() == null ? "" : unit.getDescription();
					j.put("qtip", new StringBuffer("组织单元名称：").append(unit.getName()).append("<br> 描述信息：")
							.append(desc).toString());

					j.put("currentDimId", currentDimId);
					j.put("options", true);
					boolean flag = false;
					if ((OrgnizationConfig.SUPERADMINISTRATOR_MODE) || (hasAdminRole)) {
						flag = true;
					} else {
						flag = isManagedUnit(manageredUnitIDs, unit.getId());
					}
					if (flag) {
						j.put("disabled", false);
						if (("addUnit".equals(buttonType)) || ("modifyUnit".equals(buttonType)))
							j.put("checked", false);
					} else {
						j.put("disabled", true);
					}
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
	 * 得到当前登录用户的管理员角色在给定单位中可管理的单位ID列表
	 */
	public List getManagedUnitSet(List units) {
		// Only the first administrativeRole ID is sent, with the IDs of the given units, and the
		// role service returns the IDs that role manages. When the user has no such role the
		// method returns null, which isManagedUnit treats as nothing managed.
		String[] roleIDs = SecurityFactory.getInstance().getAuthorityManager()
				.getRoleIDsByLoginUser(new String[] { "administrativeRole" });
		String roleID = null;
		if (roleIDs.length > 0) {
			roleID = roleIDs[0];
			// Unit IDs are copied in list order into an array sized to the list. An empty list
			// sends an empty array.
			String[] unitIDs = new String[units.size()];
			for (int i = 0; i < units.size(); i++) {
				Unit unit = (Unit) units.get(i);
				unitIDs[i] = unit.getId();
			}
			List managedUnits = this.roleService.getManagedUnitIDs(roleID, unitIDs);
			return managedUnits;
		}
		return null;
	}

	/**
	 * Stores the chosen dimension in the organization context holder, then clears the
	 * MenuAuthority cache region so menu authority cached before the switch is not reused. Nothing
	 * is written to the response.
	 */
	public ActionForward changeDimension(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		RequestUtil requestUtil = new RequestUtil(request);
		String dimensionID = requestUtil.getParameter("dimensionID");
		OrgnizationContextHolder.getContext().setDimensionID(dimensionID);
		CacheConfig.manager.clear("MenuAuthority");
		return null;
	}

	/**
	 * Builds a tree for the default dimension only. root gives its top units, plus the
	 * noUnitPerson leaf for addUnit or modifyUnit; unit gives direct children; any other nodeType
	 * gives []. Node text is the plain unit name, never a dimension alias.
	 */
	public ActionForward getUnitsOfSingleDimension(ActionMapping actionMapping, ActionForm actionForm,
			HttpServletRequest request, HttpServletResponse response) throws IOException {
		String type = request.getParameter("nodeType");
		String id = request.getParameter("id");
		String currentDimId = request.getParameter("currentDimId");
		String buttonType = request.getParameter("buttonType");
		String isForDownTree = request.getParameter("isForDownTree");
		JSONArray array = new JSONArray();
		if ("root".equalsIgnoreCase(type)) {
			// getDefaultDimension must return a dimension. Its ID becomes the id prefix, cmpId and
			// currentDimId of every root node.
			Dimension defaultDimension = this.dimensionService.getDefaultDimension();
			String defaultDimId = defaultDimension.getId();
			List manageredUnitIDs = new ArrayList();// 用户可以管理的unit列表
			List rootUnits = new ArrayList();
			// Unlike the other trees, super-administrator mode always takes the account's highest
			// units here, even for admins.
			if (OrgnizationConfig.SUPERADMINISTRATOR_MODE) {
				String userName = SecurityFactory.getInstance().getSecurityUser().getUsername();
				rootUnits = this.userService.getHighestUnitsByAccount(userName, defaultDimId);
			} else {// 普通管理员登录时
				rootUnits = this.unitService.getUnitsByDimensionID(defaultDimId);
				manageredUnitIDs = getManagedUnitSet(rootUnits);
			}
			try {
				for (int i = 0; i < rootUnits.size(); i++) {
					JSONObject j = new JSONObject();
					Unit unit = (Unit) rootUnits.get(i);
					j.put("id", new StringBuffer().append(defaultDimId).append(unit.getId()).toString());
					j.put("unitId", unit.getId());
					j.put("nodeType", "unit");
					j.put("iconCls", "unit");
					j.put("options", true);
					j.put("superLeaderStationID", "");
					j.put("text", unit.getName());
					j.put("allowDrop", false);
					j.put("allowDrag", false);
					j.put("cmpId", defaultDimId);
					j.put("type", "fileCt");
					j.put("leaf", false);
					j.put("cls", "folder");
					String desc = unit.getDescription() == null ? "" : unit.getDescription();
					j.put("description", desc);
					j.put("qtip", new StringBuffer("组织单元名称：").append(unit.getName()).append("<br>描述信息：")
							.append(desc).toString());
					j.put("currentDimId", defaultDimId);
					j.put("options", true);
					j.put("select", true);
					Unit parentUnit = unit.getParentUnit();
					if (parentUnit == null || parentUnit.getId() == null || "".equals(parentUnit.getId())) {
						j.put("parentId", "");
						j.put("parentName", "");
					} else {
						j.put("parentId", parentUnit.getId());
						j.put("parentName", unit.getParentUnit().getName());
					}

					boolean flag = false;// 是否可以修改
					// hasAdminRole() is evaluated again for each unit rather than once per
					// request.
					if ((OrgnizationConfig.SUPERADMINISTRATOR_MODE) || (hasAdminRole())) {
						flag = true;
					} else {
						flag = isManagedUnit(manageredUnitIDs, unit.getId());
					}
					if (flag) {
						j.put("disabled", false);
						j.put("allowDelete", true);
						j.put("allowEdit", true);
					} else {
						j.put("disabled", true);
						j.put("allowDelete", false);
						j.put("allowEdit", false);
					}
					// checked is added only when isForDownTree is true and the button is addUnit
					// or modifyUnit, whether the node is enabled or not.
					if ("true".equalsIgnoreCase(isForDownTree)
							&& (("addUnit".equalsIgnoreCase(buttonType)) || ("modifyUnit".equalsIgnoreCase(buttonType))))
						j.put("checked", false);

					array.put(j);
				}
				// The noUnitPerson leaf depends only on the button type, not on isForDownTree.
				if ("addUnit".equalsIgnoreCase(buttonType) || "modifyUnit".equalsIgnoreCase(buttonType)) {
					JSONObject s = new JSONObject();
					s.put("id", "noUnitPerson");
					s.put("text", "游离业务人员");
					s.put("qtip", "游离业务人员");
					s.put("iconCls", "station");
					s.put("nodeType", "noUnitPerson");
					s.put("leaf", true);
					s.put("checked", false);
					array.put(s);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if ("unit".equalsIgnoreCase(type)) {
			List directChildUnits = new ArrayList();
			List manageredUnitIDs = new ArrayList();
			if (!OrgnizationConfig.SUPERADMINISTRATOR_MODE) {// 普通管理员登录时
				directChildUnits = this.unitService.getDirectSubUnitsByUnitID(currentDimId, id);
				manageredUnitIDs = getManagedUnitSet(directChildUnits);
			} else {
				directChildUnits = this.unitService.getDirectSubUnitsByUnitID(currentDimId, id);
			}
			for (int i = 0; i < directChildUnits.size(); i++) {
				JSONObject j = new JSONObject();
				Unit unit = (Unit) directChildUnits.get(i);
				try {
					j.put("unitId", unit.getId());
					j.put("id", new StringBuffer().append(currentDimId).append(unit.getId()).toString());
					j.put("nodeType", "unit");
					j.put("iconCls", "unit");
					j.put("options", true);
					j.put("unitName", unit.getName());
					// Text is fixed to the unit name. The membership loop below only picks the
					// superior station for currentDimId.
					j.put("text", unit.getName());
					j.put("allowDrop", false);
					j.put("allowDrag", false);
					Set dims = unit.getMultidimensionalUnits();
					Iterator itor = dims.iterator();

					while (itor.hasNext()) {
						MultidimensionalUnit dim = (MultidimensionalUnit) itor.next();
						if (dim.getId().getDimensionId().equals(currentDimId)) {
							Station superStation = dim.getSuperiorStation();
							if (superStation != null) {
								j.put("superLeaderStationID", superStation.getId());
							} else {
								j.put("superLeaderStationID", "");
							}
						}
					}
					// cmpId here is only currentDimId, not the unit's full list of memberships.
					j.put("cmpId", currentDimId);
					j.put("type", "fileCt");
					j.put("leaf", false);
					j.put("cls", "folder");
					String desc = unit.getDescription() == null ? "" : unit.getDescription();
					j.put("qtip", new StringBuffer("组织单元名称：").append(unit.getName()).append("<br> 描述信息：")
							.append(desc).toString());
					j.put("description", desc);
					j.put("currentDimId", currentDimId);
					j.put("options", true);
					Unit parentUnit = unit.getParentUnit();
					if (parentUnit == null || parentUnit.getId() == null || "".equals(parentUnit.getId())) {
						j.put("parentId", "");
						j.put("parentName", "");
					} else {
						j.put("parentId", parentUnit.getId());
						j.put("parentName", unit.getParentUnit().getName());
					}
					boolean flag = false;
					if ((OrgnizationConfig.SUPERADMINISTRATOR_MODE) || (hasAdminRole())) {
						flag = true;
					} else {
						flag = isManagedUnit(manageredUnitIDs, unit.getId());
					}
					if (flag) {
						j.put("disabled", false);
						j.put("allowDelete", true);
						j.put("allowEdit", true);
					} else {
						j.put("disabled", true);
						j.put("allowDelete", false);
						j.put("allowEdit", false);
					}
					if ("true".equalsIgnoreCase(isForDownTree)
							&& (("addUnit".equalsIgnoreCase(buttonType)) || ("modifyUnit".equalsIgnoreCase(buttonType))))
						j.put("checked", false);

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
	 * Fetches the user's role IDs across the administrativeRole, station and businessRole
	 * categories. Returns true only when one of them equals adminRole ignoring case, and stops at
	 * the first match.
	 */
	private boolean hasAdminRole() {
		String[] roleIDs = SecurityFactory.getInstance().getAuthorityManager().getRoleIDsByLoginUser(
				new String[] { "administrativeRole", "station", "businessRole" });
		boolean hasAdminRole = false;

		for (int i = 0; i < roleIDs.length; i++) {
			if ("adminRole".equalsIgnoreCase(roleIDs[i])) {
				hasAdminRole = true;
				break;
			}
		}
		return hasAdminRole;
	}
}
