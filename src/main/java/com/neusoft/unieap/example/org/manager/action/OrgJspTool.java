/*
 * Struts dispatch action behind the person, role and unit management pages. Each handler uses the
 * PersonManager, RoleManager or UnitManager singleton. It then either puts a list, tree or HTML in
 * a request attribute and forwards, or writes a GBK script string straight to the response and
 * returns null. Listing and tree handlers check the logged-in user. When that user lacks the
 * "adminRole" role and OrgConfig.isGradePolicy is on, they load the filter class named in
 * OrgConfig by reflection and pass it to the manager. Save handlers catch any exception and show
 * its message as "OPresult".
 */
package com.neusoft.unieap.example.org.manager.action;

import com.neusoft.unieap.action.EAPDispatchAction;
import com.neusoft.unieap.config.EAPConfigHelper;
import com.neusoft.unieap.example.org.manager.person.PersonFilter;
import com.neusoft.unieap.example.org.manager.person.PersonManager;
import com.neusoft.unieap.example.org.manager.role.RoleFilter;
import com.neusoft.unieap.example.org.manager.role.RoleManager;
import com.neusoft.unieap.example.org.manager.unit.UnitFilter;
import com.neusoft.unieap.example.org.manager.unit.UnitManager;
import com.neusoft.unieap.service.org.Org;
import com.neusoft.unieap.service.org.OrgFactory;
import com.neusoft.unieap.service.org.Person;
import com.neusoft.unieap.service.org.Role;
import com.neusoft.unieap.util.RequestUtil;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class OrgJspTool extends EAPDispatchAction {
	
	/**
	 * The page number defaults to 1. A non-numeric "pageNo" throws NumberFormatException, which
	 * propagates.
	 */
	public ActionForward person(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		int pageNo = 1;
		//页面跳转并写入页面列表
		if (request.getParameter("pageNo") != null)
			pageNo = Integer.parseInt(request.getParameter("pageNo"));
		PersonManager manager = PersonManager.getInstance();
		Person person = EAPConfigHelper.getUserInfo(request);
		List list = null;
		//角色分级启用时为权限过滤后的列表
		if (!isAdmin(person) && com.neusoft.unieap.config.OrgConfig.isGradePolicy) {
			// The configured filter class must be a PersonFilter with a public constructor taking
			// an HttpServletRequest. A missing class or constructor throws out of this handler.
			Class filter = Class.forName(com.neusoft.unieap.config.OrgConfig.person_filter_className);
			PersonFilter psnFilter =  (PersonFilter)filter.getDeclaredConstructor(new Class[]{Class.forName("javax.servlet.http.HttpServletRequest")}).newInstance(new Object[]{request});
			list = manager.getFilterAllPsns(psnFilter);
		} else {
			//系统默认取出全部人员信息
			list = manager.getAllPsns();
		}
		// The manager pages the full list, filtered or not, with the chosen page number. The JSP
		// reads the result as "personList".
		request.setAttribute("personList", manager.getPagePsns(pageNo, list));
		return mapping.findForward("person");
	}

	/**
	 * Builds the person edit HTML for a new person and stores it as "edit" for the "psnedit" page.
	 */
	public ActionForward toPsnAddPage(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		String webPath = EAPConfigHelper.getApplicationContextPath(request);
		PersonManager manager = PersonManager.getInstance();
		request.setAttribute("edit", manager.toHTML(webPath));
		return mapping.findForward("psnedit");
	}

	public ActionForward toPsnUpdatePage(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		//跳转到修改人员信息
		String webPath = EAPConfigHelper.getApplicationContextPath(request);
		// The selected person ID arrives in the "personlist" parameter. The edit HTML is then
		// built for that person.
		String psnId = request.getParameter("personlist");
		PersonManager manager = PersonManager.getInstance();
		request.setAttribute("edit", manager.toHTML(psnId, webPath));
		return mapping.findForward("psnedit");
	}

	public ActionForward psnSave(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		//完成人员持久化
		PersonManager manager = PersonManager.getInstance();
		String result = "";
		try {
			// The manager's return value, or an exception's message on failure, becomes
			// "OPresult". A failed save therefore still shows the list page.
			result = manager.makePersistence(request);
		} catch (Exception e) {
			result = e.getMessage();
		}
		request.setAttribute("OPresult", result);
		// Calling person() reuses its filtering and paging, so the reloaded list reflects the save
		// and honours "pageNo".
		return person(mapping, form, request, response);
	}

	public ActionForward purviewPsn(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		//完成人员角色的修改
		RequestUtil requestUtil = new RequestUtil(request);
		PersonManager manager = PersonManager.getInstance();
		String psnID = requestUtil.getParameter("psnID");
		String removeRole = requestUtil.getParameter("removeRole");
		String roles = requestUtil.getParameter("roles");
		// A missing or blank "roles" value becomes "", so the manager never receives null.
		if (roles == null || "".equals(roles.trim())) {
			roles = "";
		}
		// Only the exact string "true" sets first. Any other value, or none, gives false.
		boolean first = "true".equals(requestUtil.getParameter("first"));
		//传回客户端的是js
		response.setContentType("text/html;charset=GBK");
		String result = "";
		//角色分级管理后调用为过滤后的方法取
		Person person = EAPConfigHelper.getUserInfo(request);
		// Role filtering here uses role_filter_className, although the target is a person, because
		// the roles offered for assignment are what gets filtered.
		if (!isAdmin(person) && com.neusoft.unieap.config.OrgConfig.isGradePolicy) {
			Class filter = Class.forName(com.neusoft.unieap.config.OrgConfig.role_filter_className);
			RoleFilter roleFilter =  (RoleFilter)filter.getDeclaredConstructor(new Class[]{Class.forName("javax.servlet.http.HttpServletRequest")}).newInstance(new Object[]{request});
			result = manager.getRenovateScript(psnID, removeRole, roles, first, roleFilter);
		} else {
			result = manager.getRenovateScript(psnID, removeRole, roles, first);
		}
		response.getWriter().write(result);
		// Returning null tells Struts the response is already written, so no forward happens.
		return null;
	}

	public ActionForward rolebegin(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		//角色管理开始
		return mapping.findForward("rolebegin");
	}

	public ActionForward role(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		//取出角色树的节点列表
		Person person = EAPConfigHelper.getUserInfo(request);
		RoleManager manager = RoleManager.getInstance();
		List tree = null;
		if (!isAdmin(person) && com.neusoft.unieap.config.OrgConfig.isGradePolicy) {
			Class filter = Class.forName(com.neusoft.unieap.config.OrgConfig.role_filter_className);
			RoleFilter roleFilter =  (RoleFilter)filter.getDeclaredConstructor(new Class[]{Class.forName("javax.servlet.http.HttpServletRequest")}).newInstance(new Object[]{request});
			// The tree is drawn from "" with the flag true, the same as in the unfiltered branch.
			// Only the filter argument differs.
			tree = manager.drawRolesTree("", true, roleFilter);
		} else {
			tree = manager.drawRolesTree("", true);
		}
		request.setAttribute("rolestree", tree);
		return mapping.findForward("roletree");
	}

	/**
	 * Builds the role edit HTML and forwards to "roledit".
	 */
	public ActionForward roledit(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		//跳转页面到角色编辑页面
		String webPath = EAPConfigHelper.getApplicationContextPath(request);
		RoleManager manager = RoleManager.getInstance();
		request.setAttribute("edit", manager.toHTML(webPath));
		return mapping.findForward("roledit");
	}

	public ActionForward purviewRole(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		//修改角色所属用户
		RequestUtil requestUtil = new RequestUtil(request);
		RoleManager manager = RoleManager.getInstance();
		String roleID = requestUtil.getParameter("roleID");
		String persons = requestUtil.getParameter("persons");
		String pagenumber = requestUtil.getParameter("pagenumber");
		String querycondition = requestUtil.getParameter("querycondition");
		String queryvalue = requestUtil.getParameter("queryvalue");
		String removePsns = requestUtil.getParameter("removepsn");
		// A missing or blank "persons" value becomes "". The paging and query parameters are
		// passed through as read, possibly null.
		if (persons == null || "".equals(persons.trim())) {
			persons = "";
		}
		response.setContentType("text/html;charset=GBK");
		String result = "";
		Person person = EAPConfigHelper.getUserInfo(request);
		// Assigning persons to a role filters by person_filter_className, so a graded user only
		// sees persons within their reach.
		if (!isAdmin(person) && com.neusoft.unieap.config.OrgConfig.isGradePolicy) {
			Class filter = Class.forName(com.neusoft.unieap.config.OrgConfig.person_filter_className);
			PersonFilter psnFilter =  (PersonFilter)filter.getDeclaredConstructor(new Class[]{Class.forName("javax.servlet.http.HttpServletRequest")}).newInstance(new Object[]{request});
			result = manager.getRenovateScript(roleID, persons, pagenumber,
					querycondition, queryvalue, psnFilter, removePsns);
		} else {
			result = manager.getRenovateScript(roleID, persons, pagenumber,
					querycondition, queryvalue, removePsns);
		}
		
		response.getWriter().write(result);
		return null;
	}

	public ActionForward roleSave(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		//保存角色信息
		RoleManager manager = RoleManager.getInstance();
		String id = request.getParameter("id");
		String result = "";
		// The save result or error message is shown on "rolebegin", which restarts role management
		// rather than returning to a list.
		try {
			result = manager.makePersistence(request);
		} catch (Exception e) {
			result = e.getMessage();
		}
		request.setAttribute("OPresult", result);
		return mapping.findForward("rolebegin");
	}

	public ActionForward rolepreDel(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		RequestUtil requestUtil = new RequestUtil(request);
		RoleManager manager = RoleManager.getInstance();
		String roleid = requestUtil.getParameter("id");
		response.setContentType("text/html;charset=GBK");
		// preDel returns a script string that is written back as-is. A missing "id" reaches the
		// manager as null.
		String result = manager.preDel(roleid);
		response.getWriter().write(result);
		return null;
	}
	
	/**
	 * Draws the unit tree for the "parentroleid" request parameter and forwards to "allotUnit".
	 */
	public ActionForward allotRoleUnit(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		RoleManager manager = RoleManager.getInstance();
		String parentroleid = request.getParameter("parentroleid");
		List tree = manager.drawUnitsTree(parentroleid);
		request.setAttribute("unitstree", tree);
		return mapping.findForward("allotUnit");
	}

	public ActionForward updateRole(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		RequestUtil requestUtil = new RequestUtil(request);
		String roleID = requestUtil.getParameter("roleID");
		RoleManager manager = RoleManager.getInstance();
		// modifyRoleJs returns the script for the given role ID, which is sent as the response
		// body.
		String result = manager.modifyRoleJs(roleID);
		response.setContentType("text/html;charset=GBK");
		response.getWriter().write(result);
		return null;
	}

	public ActionForward unitbegin(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		//单位管理开始
		return mapping.findForward("unitbegin");
	}

	public ActionForward unit(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		//绘制单位管理树
		UnitManager manager = UnitManager.getInstance();
		Person person = EAPConfigHelper.getUserInfo(request);
		List tree = null;
		//非系统管理员并且启用角色分级管理，需要过滤单位信息
		if (!isAdmin(person) && com.neusoft.unieap.config.OrgConfig.isGradePolicy) {
			Class filter = Class.forName(com.neusoft.unieap.config.OrgConfig.unit_filter_className);
			UnitFilter unitFilter =  (UnitFilter)filter.getDeclaredConstructor(new Class[]{Class.forName("javax.servlet.http.HttpServletRequest")}).newInstance(new Object[]{request});
			// Both branches draw from "" with the flag true. The grade policy only adds the
			// UnitFilter built from unit_filter_className.
			tree = manager.drawUnitsTree("", true, unitFilter);
		} else {
			//直接绘制单位树
			tree = manager.drawUnitsTree("", true);
		}
		request.setAttribute("unitstree", tree);
		return mapping.findForward("unit");
	}

	/**
	 * Builds the unit edit HTML and forwards to "unitedit".
	 */
	public ActionForward unitedit(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		String webPath = EAPConfigHelper.getApplicationContextPath(request);
		UnitManager manager = UnitManager.getInstance();
		request.setAttribute("edit", manager.toHTML(webPath));
		return mapping.findForward("unitedit");
	}

	public ActionForward unitSave(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		//保存单位信息
		UnitManager manager = UnitManager.getInstance();
		String result = "";
		try {
			// Same pattern as roleSave: the result or an exception message goes into "OPresult",
			// and the flow returns to "unitbegin".
			result = manager.makePersistence(request);
		} catch (Exception e) {
			result = e.getMessage();
		}
		request.setAttribute("OPresult", result);
		return mapping.findForward("unitbegin");
	}

	public ActionForward unitpreDel(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		//删除单位信息
		RequestUtil requestUtil = new RequestUtil(request);
		UnitManager manager = UnitManager.getInstance();
		String unitid = requestUtil.getParameter("id");
		//传回的是js语句
		response.setContentType("text/html;charset=GBK");
		// The script that preDel returns is written directly. The content type is set before
		// getWriter so the GBK charset applies to the writer.
		String result = manager.preDel(unitid);
		response.getWriter().write(result);
		return null;
	}

	public ActionForward allotUnitRole(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		UnitManager manager = UnitManager.getInstance();
		// The role tree for assignment to a unit is drawn unfiltered, whatever the grade policy.
		List tree = manager.drawRolesTree();
		request.setAttribute("rolestree", tree);
		return mapping.findForward("allotRole");
	}

	public ActionForward updateUnit(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		RequestUtil requestUtil = new RequestUtil(request);
		String unitID = requestUtil.getParameter("unitID");
		UnitManager manager = UnitManager.getInstance();
		// Calls UnitManager's modifyRoleJs with the unit ID and writes the returned script.
		String result = manager.modifyRoleJs(unitID);
		response.setContentType("text/html;charset=GBK");
		response.getWriter().write(result);
		return null;
	}
	/**
	 * A user is an administrator only if one of their roles has the exact ID "adminRole". The
	 * person must be non-null, because its ID is read. With no roles the result is false.
	 */
	private boolean isAdmin(Person psn) throws Exception
	{
		Org org = OrgFactory.getOrgFactory().getOrg();
		List l = org.getRolesByPsnID(psn.getID());
		for (int i = 0; i < l.size(); i++)
		{
			if ("adminRole".equals(((Role)l.get(i)).getID()))
				return true;
		}
		return false;
	}
}
