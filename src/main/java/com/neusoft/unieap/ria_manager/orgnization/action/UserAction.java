/*
 * Struts actions for the organization module's user screens. They cover entry pages gated by
 * configuration and the login user's roles, a password change for the current user, and create,
 * read, update and delete of administrators. Most data handlers parse a posted DataCenter, read
 * the first row of a named DataStore, call the user or role service and write a DataCenter back
 * with a numeric code or detail, returning null so no forward follows. Role-dependent lookups take
 * the first administrative role ID the authority manager reports for the login user. Extension
 * properties travel as user_-prefixed keys in extendInfoDS: getExtendInfoOfAdmin writes them, and
 * addAdministrator and updateAdmin read them back.
 */
package com.neusoft.unieap.ria_manager.orgnization.action;

import com.neusoft.unieap.config.OrgnizationConfig;
import com.neusoft.unieap.service.orgnization.action.BaseAction;
import com.neusoft.unieap.ria.impl.DataCenter;
import com.neusoft.unieap.ria.impl.DataStore;
import com.neusoft.unieap.ria.io.DataCenterIOManager;
import com.neusoft.unieap.ria.io.DataCenterReader;
import com.neusoft.unieap.ria.io.DataCenterWriter;
import com.neusoft.unieap.service.orgnization.util.CrytogramUtil;
import com.neusoft.unieap.ria_manager.orgnization.util.ExtendInfoUtil;
import com.neusoft.unieap.service.orgnization.context.OrgnizationContextHolder;
import com.neusoft.unieap.service.orgnization.exception.UserAccountAlreadyExistException;
import com.neusoft.unieap.service.orgnization.model.AdministrativeRole;
import com.neusoft.unieap.service.orgnization.model.Administrator;
import com.neusoft.unieap.service.orgnization.model.User;
import com.neusoft.unieap.service.orgnization.model.UserInUnit;
import com.neusoft.unieap.service.orgnization.service.IRoleService;
import com.neusoft.unieap.service.orgnization.service.IUserService;
import com.neusoft.unieap.service.security.SecurityFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class UserAction extends BaseAction {
    /**
     * Both services are fetched from the context when each action instance is constructed.
     */
    private IUserService userService = (IUserService) getCtx().getBean("userService");

    private IRoleService roleService = (IRoleService) getCtx().getBean("roleService");

    /**
     * Opens the user information page only when the organization module is enabled; passwordBegin
     * applies the same check.
     */
    public ActionForward beginUserInformation(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        if (!OrgnizationConfig.isEnabled) {
            return mapping.findForward("error");
        }
        return mapping.findForward("userInformation");
    }

    public ActionForward passwordBegin(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        if (!OrgnizationConfig.isEnabled) {
            return mapping.findForward("error");
        }
        return mapping.findForward("password");
    }

    public ActionForward passwordChange(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        DataCenterReader r = DataCenterIOManager.createReader(request.getInputStream());
        DataCenter dc = (DataCenter) r.parse();
        DataStore ds = null;
        ds = (DataStore) dc.getDataStore("userInfo");

        // Expects a userInfo store whose first row holds oldPassword and newPassword. Both are
        // required, since they are dereferenced directly.
        List rowsData = ds.getRowDatas();
        Map map = new HashMap();
        map = (Map) rowsData.get(0);
        int code = 0;
        String oldPass = map.get("oldPassword").toString();
        String newPass = map.get("newPassword").toString();
        // The stored password is reloaded through the service for the current user's ID, instead
        // of being read from the context's User object.
        User cuerrentUser = OrgnizationContextHolder.getContext().getCurrentUser();
        User user = userService.getUserByID(cuerrentUser.getId());
        String password = user.getPassword();
        // The typed old password is encrypted with the configured algorithm and compared with the
        // stored value ignoring case, so both must use the same encoding. The new password is
        // passed to updatePassword as typed.
        oldPass = CrytogramUtil.encrypt(oldPass, OrgnizationConfig.CRYPTOGRAM_ALGORITHM);
        dc = new DataCenter();
        if (!password.equalsIgnoreCase(oldPass)) {
            code = 1;
        } else {
            userService.updatePassword(user.getId(), newPass);
        }

        // Code 0 means the password was updated; code 1 means the old password did not match and
        // nothing changed.
        dc.setCode(code);
        DataCenterWriter writer = DataCenterIOManager.createWriter(response.getOutputStream());
        writer.write(dc);
        return null;
    }

    /**
     * 安全管理首页
     * 
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public ActionForward beginAdmin(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        // Super-administrator mode is rejected here, so isSuperMode below is always false. The
        // page therefore opens only for a login user holding an administrative role.
        if (!OrgnizationConfig.isEnabled || OrgnizationConfig.SUPERADMINISTRATOR_MODE) {
            return mapping.findForward("error");
        }

        boolean isSuperMode = OrgnizationConfig.SUPERADMINISTRATOR_MODE;
        String[] roleIDs = SecurityFactory.getInstance().getAuthorityManager().getRoleIDsByLoginUser(
                new String[] { "administrativeRole" });
        if (roleIDs == null || roleIDs.length == 0) {
            if (!isSuperMode) {
                return mapping.findForward("error");
            }
        }

        return mapping.findForward("securityManager");
    }

    /**
     * 详细信息界面
     * 
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public ActionForward beginAdminDetail(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        /** -------------- Extend Info initForm Begin ---------------- */
        new ExtendInfoUtil(request);
        // The user extension form script is built after ExtendInfoUtil has been constructed with
        // this request, and is handed to the detail page as extendInfoForm.
        StringBuffer result2 = ExtendInfoUtil.dataToScript("user");
        request.setAttribute("extendInfoForm", result2);
        /** -------------- Extend Info initForm End------------------- */
        return mapping.findForward("detail");
    }

    /**
     * 获取行政用户管理视图
     * 
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public ActionForward getAdminUsers(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        DataCenter dc = new DataCenter();
        DataStore ds = new DataStore("adminUserDS");
        // Uses only the first administrative role. With none, or with no managed administrators,
        // an empty adminUserDS is returned, so the store is always present.
        String[] adminRoles = SecurityFactory.getInstance().getAuthorityManager().getRoleIDsByLoginUser(
                new String[] { "administrativeRole" });
        if (adminRoles.length < 1) {
            dc.addDataStore(ds);
            DataCenterWriter writer = DataCenterIOManager.createWriter(response.getOutputStream());
            writer.write(dc);
            return null;
        }
        List adminUsers = userService.getManagedAdministrators(adminRoles[0]);
        if (adminUsers.size() == 0) {
            dc.addDataStore(ds);
            DataCenterWriter writer = DataCenterIOManager.createWriter(response.getOutputStream());
            writer.write(dc);
            return null;
        }

        createAdiminUserDS(ds, adminUsers);
        dc.addDataStore(ds);
        DataCenterWriter writer = DataCenterIOManager.createWriter(response.getOutputStream());
        writer.write(dc);
        return null;
    }

    /**
     * 删除行政用户
     * 
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public ActionForward removeAdmin(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        // Each row the client deleted from adminUserDS is removed by its id through removeUser. No
        // response body is written.
        DataCenterReader r = DataCenterIOManager.createReader(request.getInputStream());
        DataCenter dc = (DataCenter) r.parse();
        DataStore ds = (DataStore) dc.getDataStore("adminUserDS");
        List deleteRows = ds.getDeleteDatas();
        for (int i = 0; i < deleteRows.size(); i++) {
            Map map = new HashMap();
            map = (Map) deleteRows.get(i);
            userService.removeUser(map.get("id").toString());
        }
        return null;
    }

    /**
     * 新增行政用户
     * 
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public ActionForward addAdministrator(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        DataCenterReader r = DataCenterIOManager.createReader(request.getInputStream());
        DataCenter dc = (DataCenter) r.parse();
        DataStore baseInfoDS = (DataStore) dc.getDataStore("baseInfoDS");

        List rowDatas = baseInfoDS.getRowDatas();
        // Only the first row of baseInfoDS is read. fullName, adminPass and account are required,
        // while description and adminRoleID default to empty.
        Map row = (HashMap) rowDatas.get(0);
        String fullName = row.get("fullName").toString();
        String password = row.get("adminPass").toString();
        String account = row.get("account").toString();

        String desc = "";
        String adminRoleID = "";
        if (row.get("description") != null) {
            desc = row.get("description").toString();
        }
        if (row.get("adminRoleID") != null) {
            adminRoleID = row.get("adminRoleID").toString();
        }
        String[] roleID = null;
        // adminRoleID is a comma list: "r1,r2" gives {"r1","r2"}. An empty value becomes a
        // zero-length array instead of the one empty element split would return.
        if (adminRoleID.length() > 0) {
            roleID = adminRoleID.split(",");
        } else {
            roleID = new String[0];
        }

        // Get Extend Info
        new ExtendInfoUtil(request);
        // Extension values are read only when user extension properties are configured. Each comes
        // from the key user_ plus the property name in the first extendInfoDS row, so property
        // phone is read from user_phone. A missing value is stored as an empty string.
        String[] names = ExtendInfoUtil.getPropertyNames("user");
        Map extInfoMap = new HashMap();
        if (names != null) {
            DataStore extendInfoDS = (DataStore) dc.getDataStore("extendInfoDS");

            row = new HashMap();
            row = (Map) extendInfoDS.getRowDatas().get(0);
            for (int i = 0; i < names.length; i++) {
                String value = row.get("user_" + names[i]) == null ? "" : row.get("user_" + names[i]).toString();
                extInfoMap.put(names[i], value);
            }
        }

        String userId = "";
        int already = 0;
        // A duplicate account is reported as code 1 instead of an exception. On success the code
        // is 0 and the detail carries the new user ID.
        try {
            userId = userService.saveAdministrator(account, fullName, password, desc, roleID, extInfoMap);
        } catch (UserAccountAlreadyExistException e) {
            already = 1;
        }
        dc = new DataCenter();
        dc.setCode(already);
        if (already == 0) {
            dc.setDetail(userId);
        }
        DataCenterWriter writer = DataCenterIOManager.createWriter(response.getOutputStream());
        writer.write(dc);
        return null;
    }

    /**
     * 更新行政用户基础信息和管理关系
     * 
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public ActionForward updateAdmin(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        // The user to update comes from the query string, and the new values from the posted
        // stores, parsed exactly as in addAdministrator.
        String userID = request.getParameter("userID");
        DataCenterReader r = DataCenterIOManager.createReader(request.getInputStream());
        DataCenter dc = (DataCenter) r.parse();
        DataStore baseInfoDS = (DataStore) dc.getDataStore("baseInfoDS");

        List rowDatas = baseInfoDS.getRowDatas();
        Map row = (HashMap) rowDatas.get(0);
        String fullName = row.get("fullName").toString();
        String password = row.get("adminPass").toString();
        String account = row.get("account").toString();
        String desc = "";
        String adminRoleID = "";
        if (row.get("description") != null) {
            desc = row.get("description").toString();
        }
        if (row.get("adminRoleID") != null) {
            adminRoleID = row.get("adminRoleID").toString();
        }
        String[] roleID = null;
        if (adminRoleID.length() > 0) {
            roleID = adminRoleID.split(",");
        } else {
            roleID = new String[0];
        }
        // Get Extend Info
        new ExtendInfoUtil(request);
        String[] names = ExtendInfoUtil.getPropertyNames("user");
        Map extInfoMap = new HashMap();
        if (names != null) {
            DataStore extendInfoDS = (DataStore) dc.getDataStore("extendInfoDS");

            row = new HashMap();
            row = (Map) extendInfoDS.getRowDatas().get(0);
            for (int i = 0; i < names.length; i++) {
                String value = row.get("user_" + names[i]) == null ? "" : row.get("user_" + names[i]).toString();
                extInfoMap.put(names[i], value);
            }
        }
        request.getParameter("flag");
        int already = 0;
        try {
            userService.updateAdministrator(userID, account, fullName, password, desc, roleID, extInfoMap);
        } catch (UserAccountAlreadyExistException e) {
            already = 1;
        }
        // Unlike addAdministrator, the code is set on the parsed request DataCenter. The response
        // therefore echoes the posted stores along with code 0, or code 1 for a duplicate account.
        dc.setCode(already);
        DataCenterWriter writer = DataCenterIOManager.createWriter(response.getOutputStream());
        writer.write(dc);
        return null;
    }

    /**
     * 获取行政用户的初始化属性
     * 
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public ActionForward getInitDetail(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        // The selectable direct administrative roles are always sent. For operatorType update, the
        // admin's base info is added, plus extension info when the user entity has extension
        // properties.
        String operatorType = request.getParameter("operatorType");
        DataCenter dc = new DataCenter();

        dc.addDataStore(getDirectAdministrativeRoles());
        if ("update".equals(operatorType)) { // 获取行政用户的更新属性
            String userID = request.getParameter("userID");
            dc.addDataStore(getBaseInfoOfAdmin(userID));
            ExtendInfoUtil ex = new ExtendInfoUtil(request);
            boolean hasExtendInof = ExtendInfoUtil.hasExtInfo("user");
            if (hasExtendInof) {
                dc.addDataStore(getExtendInfoOfAdmin(userID, ex));
            }
        }
        DataCenterWriter writer = DataCenterIOManager.createWriter(response.getOutputStream());
        writer.write(dc);
        return null;
    }

    /** -----------------------------PRIVATE METHODS-----------------------------* */
    @SuppressWarnings("unchecked")
    private void createAdiminUserDS(DataStore ds, List adminUsers) {
        // Each row carries id, account, fullName and a description that is never null. The record
        // count ends equal to the list size.
        for (int i = 0; i < adminUsers.size(); i++) {
            Map map = new HashMap();
            User user = (User) adminUsers.get(i);
            map.put("id", user.getId());
            map.put("account", user.getAccount());
            map.put("fullName", user.getFullName());
            map.put("description", user.getDescription() == null ? "" : user.getDescription());
            ds.addRowData(map);
            ds.setRecordCount(adminUsers.size());
        }
    }

    /**
     * Returns adminRoles as id and label rows for the roles directly under the login user's first
     * administrative role, or an empty store when there is none.
     */
    private DataStore getDirectAdministrativeRoles() {
        DataStore ds = new DataStore("adminRoles");
        String[] adminRole = SecurityFactory.getInstance().getAuthorityManager().getRoleIDsByLoginUser(
                new String[] { "administrativeRole" });
        if (adminRole.length < 1) {
            return ds;
        }
        List adminRoles = roleService.getDirectAdministrativeRolesByRoleID(adminRole[0]);
        if (adminRoles.size() == 0) {
            return ds;
        }
        createAdminRolesDS(ds, adminRoles);
        return ds;
    }

    /**
     * 获取行政用户的基础信息
     * 
     * @param userID
     * @return
     */
    @SuppressWarnings("unchecked")
    private DataStore getBaseInfoOfAdmin(String userID) {
        DataStore ds = new DataStore("baseInfoDS");
        // Only the administrators association of the loaded user is read below, besides its plain
        // fields.
        User user = userService.getUserByID(userID, true, false, false, false);
        Map map = new HashMap();
        map.put("fullName", user.getFullName());
        map.put("description", user.getDescription() == null ? "" : user.getDescription());
        map.put("account", user.getAccount());
        // The stored password is sent as adminPass, the same field updateAdmin reads back.
        map.put("adminPass", user.getPassword());
        Set useradmin = user.getAdministrators();
        StringBuffer uadmin = new StringBuffer();
        // Role IDs of the user's administrator entries are joined with commas and the trailing
        // comma is removed, so R1 and R2 give "R1,R2". With no entries the field is an empty
        // string.
        if (useradmin.size() > 0) {
            Iterator iter = useradmin.iterator();
            while (iter.hasNext()) {
                Administrator bos = (Administrator) iter.next();
                uadmin.append(bos.getId().getRoleId());
                uadmin.append(',');
            }
            uadmin.deleteCharAt(uadmin.length() - 1);
        } else {
            uadmin.append("");
        }
        map.put("adminRoleID", uadmin.toString());

        ds.addRowData(map);
        return ds;
    }

    /**
     * 获取行政用户的扩展属性
     * 
     * @param userID
     * @param ex
     * @return
     */
    @SuppressWarnings("unchecked")
    private DataStore getExtendInfoOfAdmin(String userID, ExtendInfoUtil ex) {
        DataStore ds = new DataStore("extendInfoDS");
        Map map = new HashMap();
        Map extendInfo = userService.getExtendInfo(userID);
        String[] names = ExtendInfoUtil.getPropertyNames("user");
        // The id property is skipped. Every other configured property becomes a user_-prefixed
        // key, with null values replaced by an empty string, matching the keys addAdministrator
        // reads.
        if (names != null) {
            for (int i = 0; i < names.length; i++) {
                if (!"id".equals(names[i])) {
                    map.put("user_" + names[i], extendInfo.get(names[i]) == null ? "" : extendInfo.get(names[i])
                            .toString());
                }
            }
        }
        ds.addRowData(map);
        return ds;
    }

    @SuppressWarnings("unchecked")
    private void createAdminRolesDS(DataStore ds, List adminRoles) {
        for (int i = 0; i < adminRoles.size(); i++) {
            AdministrativeRole adminRole = (AdministrativeRole) adminRoles.get(i);
            Map map = new HashMap();
            map.put("id", adminRole.getId());
            map.put("label", adminRole.getName());
            ds.addRowData(map);
        }
    }

    /**
     * 业务用户管理入口页面
     * 
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public ActionForward beginBusUser(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        if (!OrgnizationConfig.isEnabled) {
            return mapping.findForward("error");
        }

        // Same gate as beginAdmin, except that super-administrator mode is allowed here, so a
        // super administrator without an administrative role still gets in.
        boolean isSuperMode = OrgnizationConfig.SUPERADMINISTRATOR_MODE;
        String[] roleIDs = SecurityFactory.getInstance().getAuthorityManager().getRoleIDsByLoginUser(
                new String[] { "administrativeRole" });
        if (roleIDs == null || roleIDs.length == 0) {
            if (!isSuperMode) {
                return mapping.findForward("error");
            }
        }

        // The page receives whether the user holds adminRole, the comma list of unit IDs from
        // getUnitIDsOfUser and the administrative role ID, each computed by the helpers below.
        request.setAttribute("isAdmin", isAdminRole() + "");
        request.setAttribute("unitIDsOfUser", getUnitIDsOfUser());
        request.setAttribute("adminRoleID", getAdminRoleID());
        return mapping.findForward("businessUser");
    }

    public ActionForward getDimUnit_forSearch(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        DataCenter dc = new DataCenter();
        DataStore ds = new DataStore("dimUnitStore");
        // Returns five fixed leaf rows with IDs id_0 to id_4 and labels label_0 to label_4, all at
        // the top level with an empty parentID.
        for (int i = 0; i < 5; i++) {
            Map map = new HashMap();
            map.put("id", "id_" + i);
            map.put("label", "label_" + i);
            map.put("parentID", "");
            map.put("leaf", new Boolean("true"));
            ds.addRowData(map);
        }
        dc.addDataStore(ds);
        DataCenterWriter writer = DataCenterIOManager.createWriter(response.getOutputStream());
        writer.write(dc);
        return null;
    }

    /** -----------------------------PRIVATE METHODS-----------------------------* */

    private boolean isAdminRole() throws Exception {
        boolean flag = false;
        // Looks for adminRole across administrative roles, stations and business roles, ignoring
        // case. The loop stops at the first match.
        String[] roleIDs = SecurityFactory.getInstance().getAuthorityManager().getRoleIDsByLoginUser(
                new String[] { "administrativeRole", "station", "businessRole" });
        for (int i = 0; i < roleIDs.length; i++) {
            if (roleIDs[i].equalsIgnoreCase("adminRole")) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    @SuppressWarnings("unchecked")
    private String getUnitIDsOfUser() throws Exception {
        String unitIDs_tr = "";
        // A holder of adminRole gets an empty string without any unit lookup.
        boolean flag = isAdminRole();
        if (!flag) {
            // In super-administrator mode the list holds the units the current user belongs to;
            // otherwise it holds the units managed by the first administrative role.
            if (OrgnizationConfig.SUPERADMINISTRATOR_MODE) {
                User user = OrgnizationContextHolder.getContext().getCurrentUser();
                Set set = user.getUserInUnits();
                if (!set.isEmpty()) {
                    Iterator iter = set.iterator();
                    int i = 0;
                    while (iter.hasNext()) {
                        unitIDs_tr += "," + (((UserInUnit) iter.next()).getUnit()).getId();
                        i++;
                    }
                }
            } else {
                String[] adminRoles = SecurityFactory.getInstance().getAuthorityManager().getRoleIDsByLoginUser(
                        new String[] { "administrativeRole" });
                // With no administrative role the result stays an empty string.
                if (adminRoles.length < 1) {
                    return unitIDs_tr;
                }

                List managedUnits = roleService.getManagedUnitIDs(adminRoles[0]);

                int length = managedUnits.size();
                Iterator itor = managedUnits.iterator();
                int i = 0;
                while (itor.hasNext() && i < length) {
                    String managedUnit = (String) itor.next();

                    unitIDs_tr += "," + managedUnit;
                }
            }
            // Every ID was prefixed with a comma, so the first character is dropped: units U1 and
            // U2 build ",U1,U2" and return "U1,U2".
            if (!"".equals(unitIDs_tr)) {
                unitIDs_tr = unitIDs_tr.substring(1);
            }
        }
        return unitIDs_tr;
    }

    private String getAdminRoleID() throws Exception {
        String adminRoleID = "";
        // The ID stays empty for an adminRole holder, in super-administrator mode, and when the
        // user has no administrative role.
        if (!isAdminRole() && !OrgnizationConfig.SUPERADMINISTRATOR_MODE) {
            String[] adminRoles = SecurityFactory.getInstance().getAuthorityManager().getRoleIDsByLoginUser(
                    new String[] { "administrativeRole" });
            if (adminRoles.length > 0) {
                adminRoleID = adminRoles[0];
            }
        }
        return adminRoleID;
    }
}
