/*
 * Serves the organization screens' unit requests as Struts dispatch actions: creating units and
 * duplicated units, updating either kind, removing, referencing a unit into a dimension, reading
 * extended attributes, renaming, and listing users and unit types. Each handler reads request
 * parameters, normalizes them according to OrgnizationConfig flags, calls the unit, dimension or
 * user service, and writes a plain-text, "&"-separated or JSON reply straight to the response.
 * Every handler returns null, so Struts performs no forward and the written body is the whole
 * answer. Unless SUPERADMINISTRATOR_MODE is on, create and remove first look up the login user's
 * administrativeRole IDs and end with an empty reply when there are none.
 */
package com.neusoft.unieap.service.orgnization.action;

import com.neusoft.unieap.config.OrgnizationConfig;
import com.neusoft.unieap.service.orgnization.exception.DimensionHasRootUnitException;
import com.neusoft.unieap.service.orgnization.exception.UnitHasDuplicatedUnitsException;
import com.neusoft.unieap.service.orgnization.exception.UnitHasStationsException;
import com.neusoft.unieap.service.orgnization.exception.UnitHasSubUnitsException;
import com.neusoft.unieap.service.orgnization.exception.UnitHasUsersException;
import com.neusoft.unieap.service.orgnization.model.Dimension;
import com.neusoft.unieap.service.orgnization.model.Unit;
import com.neusoft.unieap.service.orgnization.model.User;
import com.neusoft.unieap.service.orgnization.service.IDimensionService;
import com.neusoft.unieap.service.orgnization.service.IUnitService;
import com.neusoft.unieap.service.orgnization.service.IUserService;
import com.neusoft.unieap.service.orgnization.util.ExtendInfoUtil;
import com.neusoft.unieap.service.security.SecurityFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;

public class UnitAction extends BaseAction {
    /**
     * The three service references are fetched by bean name from the context returned by getCtx()
     * when each action instance is constructed, and all handlers share them.
     */
    private IUnitService unitService = (IUnitService) getCtx().getBean("unitService");

    private IDimensionService dimensionService = (IDimensionService) getCtx().getBean("dimensionService");

    private IUserService userService = (IUserService) getCtx().getBean("userService");

    /**
     * Creates a unit from form parameters and answers with an "addUnit&"-prefixed, "&"-separated
     * record that the page uses to insert the new node. A JSON parse failure or an existing root
     * unit still produces a reply, so the client always learns the outcome unless the role check
     * ends the request early.
     */
    public ActionForward add(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws IOException {
        String unitName = request.getParameter("unitName");
        String unitDesc = request.getParameter("unitDesc");
        String unitDimId = request.getParameter("dimId");
        String parentUnitId = request.getParameter("parentUnitId");
        String unitAliasName = request.getParameter("unitAliasName");
        String userIDs = request.getParameter("userIDs");
        String superLeaderStationID = request.getParameter("superLeaderStationID");
        String superLeaderStationName = request.getParameter("superLeaderStation");
        // Business roles are read only when BUSINESSROLE_UNIT_CONSTRAINT is on; otherwise the
        // service receives a zero-length array and the reply carries an empty field. With the flag
        // on, "r1,r2" splits into {"r1","r2"}, while a missing parameter leaves busRoleIDs null
        // and the reply shows "null".
        String busRoleIDs = "";
        String s_busRoleIDs[] = new String[0];
        boolean isSupportBusinessRoleUnitContraint = OrgnizationConfig.BUSINESSROLE_UNIT_CONSTRAINT;
        if (isSupportBusinessRoleUnitContraint) {
            busRoleIDs = request.getParameter("busRolesField");
            if (busRoleIDs != null && !busRoleIDs.equals("")) {
                s_busRoleIDs = busRoleIDs.split(",");
            }
        }

        // typeID stays empty unless unit types are enabled, and then it may be null if the form
        // omitted it.
        String typeID = "";
        boolean isUnitTypeSupport = OrgnizationConfig.UNIT_TYPE_SUPPORT;

        if (isUnitTypeSupport) {
            typeID = request.getParameter("typeID");
        }

        // Remains null when parsing fails or the dimension already has a root, so the reply's
        // second field reads "null" in those cases.
        String unitId = null;

        // 单维模式
        if (!OrgnizationConfig.DIMENSION_SUPPORT) {
            // 未选择维度，默认维度ID设置为系统当前维度信息
            if ("undefined".equalsIgnoreCase(unitDimId)) {
                // Runs only when the client sent the literal text "undefined" for the dimension.
                // An absent (null) dimId is passed through unchanged.
                Dimension defaultDimension = dimensionService.getDefaultDimension();
                unitDimId = defaultDimension.getId();
            }
            // 单维模式，部门根节点提交时传Action中，ParentId可能为"undefined"
            if ("undefined".equalsIgnoreCase(parentUnitId)) {
                parentUnitId = null;
            }
        }
        boolean hasRootUnit = false;

        try {
            // An empty or missing alias falls back to the unit name, so the saved unit and the
            // reply always carry some alias when a name was given.
            if (unitAliasName == null || "".equals(unitAliasName)) {
                unitAliasName = unitName;
            }
            // Collects one value per configured extended property of "unit" from a parameter named
            // "unit_" plus the property name, e.g. property "phone" is read from "unit_phone".
            // Parameters absent from the request are stored as null values, and a null name list
            // leaves the map empty.
            String names[] = ExtendInfoUtil.getPropertyNames("unit");
            Map extendedInfo = new HashMap();
            if (names != null) {
                for (int i = 0; i < names.length; i++) {
                    String value = request.getParameter(new StringBuffer("unit").append("_").append(names[i])
                            .toString());

                    extendedInfo.put(names[i], value);
                }
            }

            // userIDs must be a JSON array of objects that each have an "id" member, e.g.
            // [{"id":"u1"},{"id":"u2"}] gives {"u1","u2"}. A null or malformed value throws
            // JSONException before anything is saved, and the catch below only prints the trace.
            JSONArray addArray = new JSONArray(userIDs);
            String ids[] = new String[addArray.length()];
            for (int i = 0; i < addArray.length(); i++) {
                String userID = addArray.getJSONObject(i).getString("id");
                ids[i] = userID;
            }

            // A null or empty parent makes the new unit a root in its dimension, which is why the
            // else branch passes null for the parent. The non-super overloads take the caller's
            // role ID as an extra argument placed before the parent.
            if (parentUnitId != null && !parentUnitId.equals("")) {
                if (OrgnizationConfig.SUPERADMINISTRATOR_MODE) {
                    unitId = unitService.saveUnit(unitDimId, unitName, unitDesc, typeID, extendedInfo, parentUnitId,
                        unitAliasName, superLeaderStationID, ids, s_busRoleIDs);
                } else {
                    // Only the first administrativeRole ID is used. With no such role the method
                    // returns before writing, so the client gets an empty body rather than an
                    // addUnit record.
                    String roleID = null;
                    String[] roleIDs = SecurityFactory.getInstance().getAuthorityManager().getRoleIDsByLoginUser(
                                           new String[] {
                                               "administrativeRole"
                                           });
                    if (roleIDs.length > 0) {
                        roleID = roleIDs[0];
                    } else {
                        return null;
                    }
                    unitId = unitService.saveUnit(unitDimId, unitName, unitDesc, typeID, extendedInfo, roleID,
                        parentUnitId, unitAliasName, superLeaderStationID, ids, s_busRoleIDs);
                }
            } else {
                if (OrgnizationConfig.SUPERADMINISTRATOR_MODE) {
                    unitId = unitService.saveUnit(unitDimId, unitName, unitDesc, typeID, extendedInfo, null,
                        unitAliasName, superLeaderStationID, ids, s_busRoleIDs);
                } else {
                    String roleID = null;
                    String[] roleIDs = SecurityFactory.getInstance().getAuthorityManager().getRoleIDsByLoginUser(
                                           new String[] {
                                               "administrativeRole"
                                           });
                    if (roleIDs.length > 0) {
                        roleID = roleIDs[0];
                    } else {
                        return null;
                    }

                    unitId = unitService.saveUnit(unitDimId, unitName, unitDesc, typeID, extendedInfo, roleID, null,
                        unitAliasName, superLeaderStationID, ids, s_busRoleIDs);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (DimensionHasRootUnitException e) {
            hasRootUnit = true;
        }
        // A blank station ID is normalized to "" so the reply shows an empty field instead of
        // "null"; the station name is not normalized.
        if (superLeaderStationID == null || "".equalsIgnoreCase(superLeaderStationID))
            superLeaderStationID = "";
        // Field order: addUnit, unitId, name, description, dimension ID, alias, hasRootUnit,
        // station ID, station name, business role IDs, type ID. Null values are appended as
        // "null", e.g. "addUnit&null&Sales&null&d1&Sales&true&&null&&" after a root conflict.
        String result = new StringBuffer("addUnit&").append(unitId).append("&").append(unitName).append("&").append(
            unitDesc).append("&").append(unitDimId).append("&").append(unitAliasName).append("&").append(hasRootUnit)
                .append("&").append(superLeaderStationID).append("&").append(superLeaderStationName).append("&").append(
                    busRoleIDs).append("&").append(typeID).toString();
        response.getWriter().write(result);
        return null;
    }

    /**
     * Creates a duplicated unit tied to the unit given in copyParentUnitId and replies with a
     * "copyUnit&"-prefixed record. Unlike add, the role check runs before any parameter is read,
     * and business roles are not handled here.
     */
    public ActionForward addDuplicatedUnit(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws IOException {
        // 判断是否有管理员权限
        String roleID = null;
        if (!OrgnizationConfig.SUPERADMINISTRATOR_MODE) {
            String[] roleIDs = SecurityFactory.getInstance().getAuthorityManager().getRoleIDsByLoginUser(
                new String[] { "administrativeRole" });
            if (roleIDs.length > 0) {
                roleID = roleIDs[0];
            } else {
                return null;
            }
        }
        String unitName = request.getParameter("unitName");
        String unitDesc = request.getParameter("unitDesc");
        String unitDimId = request.getParameter("dimId");
        String parentUnitId = request.getParameter("parentUnitId");
        String unitAliasName = request.getParameter("unitAliasName");
        String copyParentUnitId = request.getParameter("copyParentUnitId");
        String copyParentUnitName = "";
        String superLeaderStationID = request.getParameter("superLeaderStationID");
        String superLeaderStationName = request.getParameter("superLeaderStation");

        String typeID = "";

        boolean isUnitTypeSupport = OrgnizationConfig.UNIT_TYPE_SUPPORT;

        if (isUnitTypeSupport) {
            typeID = request.getParameter("typeID");
        }

        // Starts as an empty string, unlike add, so a failed save reports an empty ID field rather
        // than "null".
        String unitId = "";
        // 单维模式
        if (!OrgnizationConfig.DIMENSION_SUPPORT) {
            // 未选择维度，默认维度ID设置为系统当前维度信息
            if ("undefined".equalsIgnoreCase(unitDimId)) {
                Dimension defaultDimension = dimensionService.getDefaultDimension();
                unitDimId = defaultDimension.getId();
            }
            // 单维模式，部门根节点提交时传Action中，ParentId可能为"undefined"
            if ("undefined".equalsIgnoreCase(parentUnitId)) {
                parentUnitId = null;
            }
        }
        boolean hasRootUnit = false;
        String userIDs = request.getParameter("userIDs");

        try {
            // In super-administrator mode the display name of the copied unit comes from the
            // "managedUnit" parameter. Otherwise it is loaded through the unit service by
            // copyParentUnitId, which must then name an existing unit.
            if (OrgnizationConfig.SUPERADMINISTRATOR_MODE) {
                copyParentUnitName = request.getParameter("managedUnit");
            } else {
                Unit unit = unitService.getUnitByID(copyParentUnitId);
                copyParentUnitName = unit.getName();
            }

            // Parsed before the alias and extended attributes are prepared, so a malformed userIDs
            // skips all of them and leaves copyParentUnitName as set above.
            JSONArray addArray = new JSONArray(userIDs);
            String ids[] = new String[addArray.length()];
            for (int i = 0; i < addArray.length(); i++) {
                String userID = addArray.getJSONObject(i).getString("id");
                ids[i] = userID;
            }
            if (unitAliasName == null || "".equals(unitAliasName)) {
                unitAliasName = unitName;
            }
            String names[] = ExtendInfoUtil.getPropertyNames("unit");
            Map extendedInfo = new HashMap();
            if (names != null) {
                for (int i = 0; i < names.length; i++) {
                    String value = request.getParameter(new StringBuffer("unit").append("_").append(names[i])
                            .toString());

                    extendedInfo.put(names[i], value);
                }
            }
            // The same four-way split as in add. The role ID obtained at the top is inserted after
            // copyParentUnitId in the non-super overloads, and a null parent requests a root unit.
            if (parentUnitId != null && !parentUnitId.equals("")) {
                if (OrgnizationConfig.SUPERADMINISTRATOR_MODE) {
                    unitId = unitService.saveDuplicatedUnit(unitDimId, unitName, unitDesc, typeID, extendedInfo,
                        copyParentUnitId, parentUnitId, unitAliasName, superLeaderStationID, ids);
                } else {
                    unitId = unitService.saveDuplicatedUnit(unitDimId, unitName, unitDesc, typeID, extendedInfo,
                        copyParentUnitId, roleID, parentUnitId, unitAliasName, superLeaderStationID, ids);
                }
            } else {
                if (OrgnizationConfig.SUPERADMINISTRATOR_MODE) {
                    unitId = unitService.saveDuplicatedUnit(unitDimId, unitName, unitDesc, typeID, extendedInfo,
                        copyParentUnitId, null, unitAliasName, superLeaderStationID, ids);
                } else {
                    unitId = unitService.saveDuplicatedUnit(unitDimId, unitName, unitDesc, typeID, extendedInfo,
                        copyParentUnitId, roleID, null, unitAliasName, superLeaderStationID, ids);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (DimensionHasRootUnitException e) {
            hasRootUnit = true;
        }
        if (superLeaderStationID == null || "".equalsIgnoreCase(superLeaderStationID))
            superLeaderStationID = "";
        // Field order: copyUnit, unitId, name, description, dimension ID, alias, copied unit ID,
        // copied unit name, hasRootUnit, station ID, station name, type ID. This layout differs
        // from addUnit's, so the client must parse the two prefixes differently.
        String result = new StringBuffer("copyUnit&").append(unitId).append("&").append(unitName).append("&").append(
            unitDesc).append("&").append(unitDimId).append("&").append(unitAliasName).append("&").append(
            copyParentUnitId).append("&").append(copyParentUnitName).append("&").append(hasRootUnit).append("&").append(
            superLeaderStationID).append("&").append(superLeaderStationName).append("&").append(typeID).toString();
        response.getWriter().write(result);
        return null;
    }

    /**
     * Updates an ordinary unit and replies with its new display values. Users to add and to remove
     * arrive as two separate JSON arrays, and both must parse before the service is called.
     */
    public ActionForward update(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) {
        String unitName = request.getParameter("unitName");
        String unitDesc = request.getParameter("unitDesc");
        String unitId = request.getParameter("unitId");
        String addUserIDs = request.getParameter("addUsers");
        String deleteUserIDs = request.getParameter("deleteUsers");
        String superLeaderStationID = request.getParameter("superLeaderStationID");
        String superLeaderStationName = request.getParameter("superLeaderStation");
        String dimsionID = request.getParameter("dimsionID");
        String unitAliasName = request.getParameter("unitAliasName");
        String busRoleIDs = "";
        String s_busRoleIDs[] = new String[0];
        boolean isSupportBusinessRoleUnitContraint = OrgnizationConfig.BUSINESSROLE_UNIT_CONSTRAINT;
        if (isSupportBusinessRoleUnitContraint) {
            busRoleIDs = request.getParameter("busRolesField");
            if (busRoleIDs != null && !busRoleIDs.equals("")) {
                s_busRoleIDs = busRoleIDs.split(",");
            }
        }

        String typeID = "";
        boolean isUnitTypeSupport = OrgnizationConfig.UNIT_TYPE_SUPPORT;

        if (isUnitTypeSupport) {
            typeID = request.getParameter("typeID");
        }

        try {
            // Each array has the same [{"id":...}] shape as on creation. A parse failure in either
            // array skips the update and the reply, leaving the client an empty body.
            JSONArray addArray = new JSONArray(addUserIDs);
            String addIds[] = new String[addArray.length()];
            for (int i = 0; i < addArray.length(); i++) {
                String userID = addArray.getJSONObject(i).getString("id");
                addIds[i] = userID;
            }
            JSONArray deleteArray = new JSONArray(deleteUserIDs);
            String deleteIds[] = new String[deleteArray.length()];
            for (int i = 0; i < deleteArray.length(); i++) {
                String userID = deleteArray.getJSONObject(i).getString("id");
                deleteIds[i] = userID;
            }
            String names[] = ExtendInfoUtil.getPropertyNames("unit");
            Map extendedInfo = new HashMap();
            if (names != null) {
                for (int i = 0; i < names.length; i++) {
                    String value = request.getParameter(new StringBuffer("unit").append("_").append(names[i])
                            .toString());

                    extendedInfo.put(names[i], value);
                }
            }
            // The dimension ID is passed first because the alias is kept per dimension. Business
            // role IDs are sent here, unlike in updateDuplicatedUnit.
            unitService.updateUnit(dimsionID, unitId, unitName, unitDesc, typeID, extendedInfo, unitAliasName,
                superLeaderStationID, addIds, deleteIds, s_busRoleIDs);

            if (superLeaderStationID == null || "".equalsIgnoreCase(superLeaderStationID))
                superLeaderStationID = "";
            // The reply has no prefix: name, description, station ID, station name, alias,
            // business role IDs, type ID. String.valueOf only keeps the buffer constructor from
            // failing on a null name, which then appears as "null".
            String result = new StringBuffer(String.valueOf(unitName)).append("&").append(unitDesc).append("&").append(
                superLeaderStationID).append("&").append(superLeaderStationName).append("&").append(unitAliasName)
                    .append("&").append(busRoleIDs).append("&").append(typeID).toString();
            response.getWriter().write(result);
        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Updates a duplicated unit the way update does, also passing copyParentUnitId and never
     * business roles. Its reply omits the business role field, so it has one fewer field than
     * update's reply.
     */
    public ActionForward updateDuplicatedUnit(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) {
        String unitName = request.getParameter("unitName");
        String unitDesc = request.getParameter("unitDesc");
        String unitId = request.getParameter("unitId");
        String addUserIDs = request.getParameter("addUsers");
        String deleteUserIDs = request.getParameter("deleteUsers");
        String copyParentUnitId = request.getParameter("copyParentUnitId");
        String superLeaderStationID = request.getParameter("superLeaderStationID");
        String superLeaderStationName = request.getParameter("superLeaderStation");
        String dimsionID = request.getParameter("dimsionID");
        String unitAliasName = request.getParameter("unitAliasName");

        String typeID = "";

        boolean isUnitTypeSupport = OrgnizationConfig.UNIT_TYPE_SUPPORT;
        if (isUnitTypeSupport) {
            typeID = request.getParameter("typeID");
        }
        try {
            JSONArray addArray = new JSONArray(addUserIDs);
            String addIds[] = new String[addArray.length()];
            for (int i = 0; i < addArray.length(); i++) {
                String userID = addArray.getJSONObject(i).getString("id");
                addIds[i] = userID;
            }
            JSONArray deleteArray = new JSONArray(deleteUserIDs);
            String deleteIds[] = new String[deleteArray.length()];
            for (int i = 0; i < deleteArray.length(); i++) {
                String userID = deleteArray.getJSONObject(i).getString("id");
                deleteIds[i] = userID;
            }
            String names[] = ExtendInfoUtil.getPropertyNames("unit");
            Map extendedInfo = new HashMap();
            if (names != null) {
                for (int i = 0; i < names.length; i++) {
                    String value = request.getParameter(new StringBuffer("unit").append("_").append(names[i])
                            .toString());

                    extendedInfo.put(names[i], value);
                }
            }
            unitService.updateDuplicatedUnit(dimsionID, unitId, unitName, unitDesc, typeID, extendedInfo,
                copyParentUnitId, unitAliasName, superLeaderStationID, addIds, deleteIds);

            if (superLeaderStationID == null || "".equalsIgnoreCase(superLeaderStationID))
                superLeaderStationID = "";
            // Fields: name, description, station ID, station name, alias, type ID.
            String result = new StringBuffer(String.valueOf(unitName)).append("&").append(unitDesc).append("&").append(
                superLeaderStationID).append("&").append(superLeaderStationName).append("&").append(unitAliasName)
                    .append("&").append(typeID).toString();

            response.getWriter().write(result);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return null;
    }

    /**
     * 删除单位 0：自由单位下存在用户 2:删除成功 3:该单位下存在子结点 4:该单位具有岗位 5:该单位具有引用单位
     */
    public ActionForward removeUnit(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        // roleID is computed only to gate the request; the service call below does not receive it.
        String dimId = request.getParameter("dimId");
        String unitId = request.getParameter("unitId");
        // 判断是否有管理员权限
        String roleID = null;
        if (!OrgnizationConfig.SUPERADMINISTRATOR_MODE) {
            String[] roleIDs = SecurityFactory.getInstance().getAuthorityManager().getRoleIDsByLoginUser(
                new String[] { "administrativeRole" });
            if (roleIDs.length > 0) {
                roleID = roleIDs[0];
            } else {
                return null;
            }
        }
        // Starts at 2 but is always replaced by the service's own return value when no listed
        // exception occurs, so a code outside the documented set is written unchanged. Exceptions
        // not caught here propagate out of the action.
        int result = 2;
        try {
            result = unitService.removeUnit(dimId, unitId);
        } catch (UnitHasUsersException e) {
            result = 0;
        } catch (UnitHasSubUnitsException e) {
            result = 3;
        } catch (UnitHasStationsException e) {
            result = 4;
        } catch (UnitHasDuplicatedUnitsException e) {
            result = 5;
        }
        // The reply body is just the decimal code, e.g. "3" when sub units block removal.
        response.getWriter().write(new Integer(result).toString());
        return null;
    }


    /**
     * Places an existing unit into the given dimension under parentUnitId with its own alias, and
     * replies "true" when that dimension already has a root unit, "false" otherwise.
     */
    public ActionForward referenceUnit(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws IOException {
        String dimId = request.getParameter("dimId");
        String unitId = request.getParameter("unitId");
        String parentUnitId = request.getParameter("parentUnitId");
        String aliasName = request.getParameter("aliasName");
        boolean hasRootUnit = false;
        // Both the text "null" and an empty string mean no parent, so the unit is referenced as a
        // root; an absent parameter is already null.
        if ("null".equals(parentUnitId) || "".equals(parentUnitId)) {
            parentUnitId = null;
        }
        try {
            unitService.saveMultidimensionalUnit(dimId, unitId, parentUnitId, aliasName, null);
        } catch (DimensionHasRootUnitException e) {
            hasRootUnit = true;
        }
        String result = new StringBuffer().append(hasRootUnit).toString();
        response.getWriter().write(result);
        return null;
    }


    /**
     * 判断是否存在扩展属性
     */
    public ActionForward hasExtendInfo(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        // Replies "false" when no extended attribute data is configured for units. Otherwise it
        // replies with the script text that ExtendInfoUtil.dataToScript builds for the page.
        Element result = ExtendInfoUtil.getDataElement("unit");
        if (result == null) {
            response.getWriter().write("false");
        } else {
            StringBuffer result2 = ExtendInfoUtil.dataToScript("unit");
            response.getWriter().write(result2.toString());
        }
        return null;
    }


    /**
     * 获得某单位用户的属性信息
     */
    public ActionForward getExtendInfo(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        // Builds a query-string-like reply of the unit's extended values, skipping the "id"
        // property. For names {"id","phone","fax"} with only phone stored as "123", the reply is
        // "unit_phone=123&unit_fax=null".
        String unit_id = request.getParameter("unit_id");
        Map extendInfo = unitService.getExtendInfo(unit_id);
        String result = "";
        String names[] = ExtendInfoUtil.getPropertyNames("unit");
        if (names != null) {
            for (int i = 0; i < names.length; i++) {
                if (!"id".equals(names[i])) {
                    result = result + "&unit_" + names[i] + "=" + extendInfo.get(names[i]);
                }
            }
        }
        // Every pair was appended with a leading "&", so the first character is dropped. An empty
        // result (no names, or only "id") is written as an empty body.
        if (!"".equals(result)) {
            result = result.substring(1);
        }
        response.getWriter().write(result);
        return null;
    }


    /**
     * Changes the alias of the unit within one dimension only; nothing is written back, so the
     * client receives an empty body on success.
     */
    public ActionForward updateUnitAliasName(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        String unit_id = request.getParameter("unit_id");
        String dim_id = request.getParameter("dim_id");
        String aliasName = request.getParameter("aliasName");
        unitService.updateAliasName(dim_id, unit_id, aliasName);
        return null;
    }

    /**
     * Changes the unit name itself, not a per-dimension alias, and writes no reply body.
     */
    public ActionForward updateUnitName(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        String unit_id = request.getParameter("unit_id");
        String unitName = request.getParameter("unitName");
        unitService.updateUnitName(unit_id, unitName);
        return null;
    }

    /**
     * Returns the users of one or more units as a JSON array of {userId, userName, account}, where
     * userName is the user's full name. unitID is a comma list, e.g. "u1,u2", and a missing or
     * empty value becomes an empty array of unit IDs.
     */
    public ActionForward getAllUsersOfUnit(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) {
        String unitID = request.getParameter("unitID");
        String noUnitPerson = request.getParameter("noUnitPerson");
        String unitIds[] = null;
        if (unitID != null && !"".equals(unitID)) {
            unitIds = unitID.split(",");
        }
        JSONArray array = new JSONArray();
        List users = null;
        if (unitIds == null)
            unitIds = new String[0];
        // noUnitPerson defaults to "no". The service flag is true for "yes" and false for "no",
        // both compared case-insensitively.
        if (noUnitPerson == null)
            noUnitPerson = "no";
        if (noUnitPerson != null && noUnitPerson.equalsIgnoreCase("yes"))
            users = userService.getUsersByUnitIDs(unitIds, true);
        if (noUnitPerson != null && noUnitPerson.equalsIgnoreCase("no"))
            users = userService.getUsersByUnitIDs(unitIds, false);
        for (int i = 0; i < users.size(); i++) {
            JSONObject j = new JSONObject();
            User user = (User) users.get(i);
            // A JSON error on one user is printed and that user's object is still appended,
            // possibly incomplete.
            try {
                j.put("userId", user.getId());
                j.put("userName", user.getFullName());
                j.put("account", user.getAccount());
                array.put(j);
            } catch (JSONException e) {
                e.printStackTrace();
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
     * Lists the configured unit type code list as {"datalist":[{"typeID":...,"typeName":...}]}.
     * When the code list is null nothing is written, and entries follow the map's key iteration
     * order.
     */
    public ActionForward getAllUnitTypes(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        Map unitTypes = OrgnizationConfig.UNIT_TYPE_CODELIST;

        if (unitTypes == null)
            return null;
        Iterator idIter = unitTypes.keySet().iterator();
        JSONArray array = new JSONArray();
        JSONObject resp = new JSONObject();
        String typeID = null;
        while (idIter.hasNext()) {
            typeID = idIter.next().toString();
            JSONObject j = new JSONObject();
            j.put("typeID", typeID);
            j.put("typeName", unitTypes.get(typeID));
            array.put(j);
        }

        resp.put("datalist", array);
        // toString(5) pretty-prints the JSON with an indent of five spaces per level.
        response.getWriter().write(resp.toString(5));
        return null;
    }

    /**
     * True when the login user's role IDs across administrativeRole, station and businessRole
     * include "adminRole", compared case-insensitively, and false when none do or the list is
     * empty.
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
