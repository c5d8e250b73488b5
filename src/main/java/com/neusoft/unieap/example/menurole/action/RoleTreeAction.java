/*
 * Struts action that has a new RoleTreeHelper build the role tree, stores the resulting ITree as
 * request attribute "roletree" and returns the "roletree" forward. Unlike MenuTreeAction, it
 * passes nothing from the request or session to the helper, since createRoleTree takes no
 * arguments.
 */
package com.neusoft.unieap.example.menurole.action;

import com.neusoft.unieap.example.menurole.helper.RoleTreeHelper;
import com.neusoft.unieap.taglib.commontree.tree.itf.ITree;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * <p>角色目录树的action</p>
 */
public class RoleTreeAction  extends Action{

	/* （非 Javadoc）
	 * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)throws Exception {
		
		RoleTreeHelper roleTree=new RoleTreeHelper();
		ITree tree = roleTree.createRoleTree();
		request.setAttribute("roletree",tree);
		return mapping.findForward("roletree");
	}

}
