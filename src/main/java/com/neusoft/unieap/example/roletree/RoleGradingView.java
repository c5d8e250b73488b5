/*
 * Struts action that shows the graded-administration role tree for the logged-in user. It resolves
 * the user's account to a person record, fetches that person's roles, and lets RoleGradingTreeIml
 * prune and expand them. The result is stored as request attribute "rolestree" and the action
 * forwards to "roletreeshow".
 */
package com.neusoft.unieap.example.roletree;

import com.neusoft.unieap.service.org.Org;
import com.neusoft.unieap.service.org.OrgException;
import com.neusoft.unieap.service.org.OrgFactory;
import com.neusoft.unieap.service.org.Person;
import com.neusoft.unieap.service.security.SecurityFactory;

import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.acegisecurity.providers.dao.UsernameNotFoundException;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.springframework.dao.DataAccessResourceFailureException;

/**
 *  RoleGradingView：专门针对分级管理 角色树形结构显示
 */
public class RoleGradingView extends Action {
    private Vector rootRoles = new Vector();
    /**
     * Struts的execute方法
     */
    public ActionForward execute(ActionMapping map, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception {

    	//参数初始化
        rootRoles.clear();
        //取得org类
        Org org = null;
        try {
                org = OrgFactory.getOrgFactory().getOrg();
        } catch (OrgException e) {
            throw new DataAccessResourceFailureException("org");
        }
        //取得已登录用户
        String username = SecurityFactory.getInstance().getSecurityUser()
                .getUsername();
        //取得当前用户
        Person ps = org.getPsnByAccount(username);
        // An account with no person record stops the request here instead of passing a null person
        // on to the role lookup.
        if (ps == null)
            throw new UsernameNotFoundException(username);
        //通过用户id取得用户拥有的角色
        Vector vt = org.getRolesByPsnID(ps.getID());
        //创建接口类依照角色生成树Vector
        RoleGradingTree rt = new RoleGradingTreeIml();
        // A fresh RoleGradingTreeIml is created per request, and getRoleTree nulls pruned entries
        // in vt itself.
        Vector vroleTree=rt.getRoleTree(vt);
        request.setAttribute("rolestree", vroleTree); //角色树
        return map.findForward("roletreeshow");
    }
}
