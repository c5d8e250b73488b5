/*
 * Struts dispatch actions that let an administrator list, view, add, update and remove dynamic
 * roles through a role service looked up from the context. Access depends on
 * OrgnizationConfig.SUPERADMINISTRATOR_MODE or on the logged-in user holding at least one role of
 * type administrativeRole. Outside super mode, the first such role ID scopes what getAllInfo lists
 * and is stored with what add saves. Conditions travel as text: each is
 * type,property,condition,value, and conditions are joined by '*'. getDynamicRole writes the same
 * encoding back. Every handler except begin returns null, so no forward follows; getAllInfo, add,
 * update and getDynamicRole write their result straight into the response body.
 */
package com.neusoft.unieap.service.orgnization.action;

import com.neusoft.unieap.config.OrgnizationConfig;
import com.neusoft.unieap.service.orgnization.model.DynamicCondition;
import com.neusoft.unieap.service.orgnization.model.DynamicRole;
import com.neusoft.unieap.service.orgnization.service.IRoleService;
import com.neusoft.unieap.service.security.SecurityFactory;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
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

/**
 * 
 * 动态角色
 */
public class DynamicRoleAction extends BaseAction{

    /**
     * Resolved once, when the action instance is built, from the context that getCtx supplies;
     * every handler below shares this one reference.
     */
    private IRoleService roleService = (IRoleService) getCtx().getBean(
            "roleService");

    /**
     * 检查当前用户权限，跳转到动态角色页面
     */
    public ActionForward begin(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        // When the organization module is switched off, the page is refused before any permission
        // lookup is made.
        if (!OrgnizationConfig.isEnabled){
            return mapping.findForward("error");
        }
        boolean isSuperMode = OrgnizationConfig.SUPERADMINISTRATOR_MODE;
        String[] roleIDs = SecurityFactory.getInstance().getAuthorityManager()
        .getRoleIDsByLoginUser(new String[] { "administrativeRole" });
        // Denied only when the user has no administrativeRole role (null or empty) and super mode
        // is also off; either condition alone is enough to reach the page.
        if ((roleIDs == null || roleIDs.length == 0) && !isSuperMode){
            return mapping.findForward("error");
        }
        return mapping.findForward("begin");
    }

    /**
     * 获取所有的动态角色
     */
    public ActionForward getAllInfo(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception {

        // The list is chosen by mode. Super mode sees all dynamic roles. Otherwise a user sees all
        // roles when any of its administrativeRole, station or businessRole IDs equals adminRole,
        // ignoring case. If none does, the user sees only the roles administered by its first
        // administrativeRole ID.
        List list = null;
        if (!OrgnizationConfig.SUPERADMINISTRATOR_MODE) {
            String[] roleIDs = SecurityFactory.getInstance()
                    .getAuthorityManager().getRoleIDsByLoginUser(
                            new String[] { "administrativeRole" });

            if (roleIDs.length < 1) {
                // Returning null with nothing written leaves the response body empty; an empty or
                // null role list below ends the same way.
                return null;
            }
            boolean flag = false;

            // This second lookup widens the role types, so the adminRole check also sees station
            // and business roles.
            String[] roleIDs_check = SecurityFactory.getInstance()
                    .getAuthorityManager().getRoleIDsByLoginUser(
                            new String[] { "administrativeRole", "station",
                                    "businessRole" });
            for (int i = 0; i < roleIDs_check.length; i++) {
                if (roleIDs_check[i].equalsIgnoreCase("adminRole")) {
                    flag = true;
                    break;
                }
            }
            if (!flag) {
                // 当前用户所管理的角色
                list = roleService.getAdminedDynamicRolesByRoleID(roleIDs[0]);
            } else {
                list = roleService.getAllDynamicRoles();
            }
        } else {
            list = roleService.getAllDynamicRoles();
        }

        if (list == null || list.size() == 0) {
            return null;
        }
        JSONArray array = new JSONArray();
        JSONObject resp = new JSONObject();

        // One formatter serves the whole loop; dates are rendered as yyyy-MM-dd, so the time of
        // day is dropped.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

        //以下遍历list,进行转换
        for (int i = 0; i < list.size();) {
            JSONObject j = new JSONObject();

            // The index advances here rather than in the for header; each element is still read
            // exactly once.
            DynamicRole role = (DynamicRole) list.get(i++);
            // The flag records whether a time constraint exists, so the begin and end getters are
            // only called on a non-null constraint.
            boolean flag = true;
            if(role.getTimeConstraint() == null){
                flag = false;
            }
            // A failure while filling one entry is only printed, and the partly filled object is
            // still appended, so the array keeps one entry per role.
            try {
               
                j.put("id", role.getId());
                j.put("name", role.getName());

                Date start = null;
                String startTime = "";
                if(flag){
                    start = role.getTimeConstraint().getAvailableTimeBegin();
                    if (start != null) {
                        startTime = df.format(start);
                    }
                }

                // A missing constraint or a missing date yields an empty string. For example, a
                // role with only an end date gets begintime "" and an endtime in yyyy-MM-dd form.
                j.put("begintime", startTime);

                Date end = null;
                String endTime = "";
                if(flag){
                    end = role.getTimeConstraint().getAvailableTimeEnd();
                    if (end != null) {
                        endTime = df.format(end);
                    }

                }
                j.put("endtime", endTime);
                // A null description becomes an empty string, so every entry carries a desc key
                // holding a string.
                if (role.getDescription() == null) {
                    j.put("desc", "");
                } else {
                    j.put("desc", role.getDescription());
                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            array.put(j);
        }
        try {
            // The response shape is {"datalist": [{id, name, begintime, endtime, desc}, ...]}.
            resp.put("datalist", array);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // toString(5) pretty-prints with five-space indentation; write errors are only
            // printed, and null is returned either way.
            response.getWriter().write(resp.toString(5));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 添加动态角色成功之后，将它返回
     *
     */
    public ActionForward add(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        //获取参数
        String name = request.getParameter("nameField");
        // Dates are expected as yyyy-MM-dd text, and dynamic as the '*'-joined condition list
        // followed by one extra final character.
        String beginTime = request.getParameter("beginTime");
        String endTime = request.getParameter("endTime");
        String descField = request.getParameter("descField");
        String dynamic = request.getParameter("dynamic");
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

        Date d_startTime = null;
        Date d_endTime = null;
        try {
            // Absent or blank dates stay null; a non-empty date that fails to parse is printed and
            // rethrown, so nothing is saved.
            if (beginTime != null && !beginTime.equals("")) {
                d_startTime = df.parse(beginTime);
            }
            if (endTime != null && !endTime.equals("")) {
                d_endTime = df.parse(endTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

        // Drops the final character before splitting, e.g. "a,b,c,d*" becomes "a,b,c,d".
        dynamic = dynamic.substring(0, dynamic.length() - 1);
        int locate = dynamic.indexOf("*", 0);
        String[] array;
        // With no '*' the whole string is one condition; split would return that same single
        // element, so this branch only skips the split and the console printing.
        if (locate > -1) {
            array = dynamic.split("\\*");
            for (int k = 0; k < array.length; k++) {
                System.out.println(array[k]);
            }
        } else {
            array = new String[1];
            array[0] = dynamic;
        }
        Set dynamicConditions = new HashSet();
        //以下遍历array,进行转换转换成set
        for (int i = 0; i < array.length; i++) {
            DynamicCondition dyCon = new DynamicCondition();
            // Limit -1 keeps trailing empty fields, so "a,b,=," yields four parts with an empty
            // value; an entry with fewer than three commas throws ArrayIndexOutOfBoundsException
            // before anything is saved.
            String[] temp = array[i].split(",", -1);
            dyCon.setType(temp[0]);
            dyCon.setProperty(temp[1]);
            dyCon.setCondition(temp[2]);
            dyCon.setValue(temp[3]);
            dynamicConditions.add(dyCon);
        }

        String id;
        // Outside super mode the role is saved together with the user's first administrativeRole
        // ID; a user without such a role gets an empty response and nothing is saved.
        if (!OrgnizationConfig.SUPERADMINISTRATOR_MODE) {
            String[] roleIDs = SecurityFactory.getInstance()
                    .getAuthorityManager().getRoleIDsByLoginUser(
                            new String[] { "administrativeRole" });

            if (roleIDs.length < 1) {
                return null;
            }
            id = roleService.saveDynamicRole(roleIDs[0], name,
                    dynamicConditions, descField, d_startTime, d_endTime);
        } else {
            id = roleService.saveDynamicRole(name, dynamicConditions,
                    descField, d_startTime, d_endTime);
        }
        // The content type reuses the response's current character encoding, which the writer
        // obtained afterwards then uses.
        response.setContentType("text/plain;charset=" + response.getCharacterEncoding());
        // The echo is id&name&desc&begin&end built from the raw request text; a missing descField
        // appears as "null", and blank dates appear as empty fields, e.g. "id&name&null&&".
        String result = new StringBuffer(String.valueOf(id)).append("&").append(
                name).append("&").append(descField).append("&").append(
                beginTime).append("&").append(endTime).toString();

        try {

            response.getWriter().write(result);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 更新数据之后，返回更新的结果
     */
    public ActionForward update(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        //获取参数
        String name = request.getParameter("nameField");
        String beginTime = request.getParameter("beginTime");
        String endTime = request.getParameter("endTime");
        String descField = request.getParameter("descField");
        String dynamic = request.getParameter("dynamic");
        // Same parameters as add, plus the id of the role to change.
        String id = request.getParameter("id");
        // Checked before any parsing, so an unauthorised request gets an empty response and no
        // update.
        if (!hasAdminRight()) {
            return null;
        }

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

        Date d_startTime = null;
        Date d_endTime = null;

        try {
            if (beginTime != null && !beginTime.equals("")) {
                d_startTime = df.parse(beginTime);
            }
            if (endTime != null && !endTime.equals("")) {
                d_endTime = df.parse(endTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

        // Same decoding as add: the final character is dropped, '*' separates conditions, and
        // commas separate type, property, condition and value.
        dynamic = dynamic.substring(0, dynamic.length() - 1);
        int locate = dynamic.indexOf("*", 0);
        String[] array;
        if (locate > -1) {
            array = dynamic.split("\\*");
            for (int k = 0; k < array.length; k++) {
                System.out.println(array[k]);
            }
        } else {
            array = new String[1];
            array[0] = dynamic;
        }
        Set dynamicConditions = new HashSet();

        //将array转换成set
        for (int i = 0; i < array.length; i++) {
            DynamicCondition dyCon = new DynamicCondition();
            String[] temp = array[i].split(",", -1);
            dyCon.setType(temp[0]);
            dyCon.setProperty(temp[1]);
            dyCon.setCondition(temp[2]);
            dyCon.setValue(temp[3]);
            dynamicConditions.add(dyCon);
        }

        // The role is identified only by the id parameter; unlike add, no administrativeRole ID is
        // passed in either mode.
        roleService.updateDynamicRole(id, name, descField, dynamicConditions,
                d_startTime, d_endTime);
        response.setContentType("text/plain;charset=" + response.getCharacterEncoding());

        // Same id&name&desc&begin&end layout as the echo in add.
        String result = new StringBuffer(String.valueOf(id)).append("&").append(
                name).append("&").append(descField).append("&").append(
                beginTime).append("&").append(endTime).toString();

        try {

            response.getWriter().write(result);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 删除动态角色
     */
    public ActionForward remove(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        if (!hasAdminRight()) {
            return null;
        }
        // roleid may hold several comma-separated IDs, e.g. "3,8" removes roles 3 and 8 with one
        // service call each; no response body is written.
        String id = request.getParameter("roleid");
        String[] roleIDs = id.split(",");
        for (int i = 0; i < roleIDs.length; i++) {
            roleService.removeDynamicRole(roleIDs[i]);
        }

        return null;
    }

    /**
     * True in super mode, otherwise when the logged-in user holds at least one administrativeRole
     * role; unlike getAllInfo, it does not look for adminRole.
     */
    private boolean hasAdminRight() throws Exception {
        if (OrgnizationConfig.SUPERADMINISTRATOR_MODE) {
            return true;
        }
        String[] roleIDs = SecurityFactory.getInstance().getAuthorityManager()
                .getRoleIDsByLoginUser(new String[] { "administrativeRole" });
        return roleIDs != null && roleIDs.length > 0;
    }

    /**
     * 得到当前动态角色的参数
     */
    public ActionForward getDynamicRole(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        String roleid = request.getParameter("roleid");
        DynamicRole dynamic = roleService.getDynamicRoleByRoleID(roleid);
        // When no role matches roleid, the response body stays empty.
        if (dynamic == null) {
            return null;
        }
        String name = dynamic.getName();
        String desc = dynamic.getDescription();
        Date start = null;
        Date end = null;
        // Without a time constraint, both dates stay null and are sent as empty strings.
        if (dynamic.getTimeConstraint() != null) {
            start = dynamic.getTimeConstraint().getAvailableTimeBegin();
            end = dynamic.getTimeConstraint().getAvailableTimeEnd();
        }

        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");

        String beginTime = "";
        String endTime = "";
        if (start != null) {
            beginTime = df.format(start);
        }
        if (end != null) {
            endTime = df.format(end);
        }

        // Encodes each condition as type,property,condition,value followed by '*', the format add
        // and update split on; the order follows the returned set's iterator.
        Set set = dynamic.getDynamicConditions();
        Iterator iter = set.iterator();
        StringBuffer sb = new StringBuffer();
        while (iter.hasNext()) {
            DynamicCondition condition = (DynamicCondition) iter.next();
            sb.append(condition.getType());
            sb.append(",");
            sb.append(condition.getProperty());
            sb.append(",");
            sb.append(condition.getCondition());
            sb.append(",");
            sb.append(condition.getValue());
            sb.append("*");
        }
        // Removes the final '*', so two conditions give "a,b,c,d*e,f,g,h"; with no conditions the
        // buffer is empty and nothing is removed.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }

        // The response is name&desc&begin&end&conditions; a null name or description is written as
        // "null".
        String result = new StringBuffer(String.valueOf(name)).append("&")
                .append(desc).append("&").append(beginTime).append("&").append(
                        endTime).append("&").append(sb).toString();
        try {
            response.getWriter().write(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
