/*
 * Struts action that loads the role tree and the person list for the role tree page. Under the
 * graded policy, a user who lacks the adminRole role gets both lists through filter classes named
 * in OrgConfig. Those filters are built by reflection around the current request. Admins, or any
 * user when the graded policy is off, get the unfiltered lists. The person list is turned into
 * tree nodes with prefix "nodeP", and both lists become request attributes before forwarding to
 * "roletreeshow".
 */
package com.neusoft.unieap.example.roletree;

import com.neusoft.unieap.config.EAPConfigHelper;
import com.neusoft.unieap.config.OrgConfig;
import com.neusoft.unieap.example.org.manager.person.PersonFilter;
import com.neusoft.unieap.example.org.manager.person.PersonManager;
import com.neusoft.unieap.example.org.manager.role.RoleFilter;
import com.neusoft.unieap.example.org.manager.role.RoleManager;
import com.neusoft.unieap.service.org.Org;
import com.neusoft.unieap.service.org.OrgException;
import com.neusoft.unieap.service.org.OrgFactory;
import com.neusoft.unieap.service.org.Person;
import com.neusoft.unieap.service.org.Role;

import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class RoleView extends Action {

	protected Log log = LogFactory.getLog("com.neusoft.unieap.example.roletree");
	
	private Vector rolestree = new Vector();
	
	private Vector users = new Vector(100);

	private Vector rootRoles = new Vector();

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		long start = System.currentTimeMillis();
		try {
			
			//调用Config
			Person person = EAPConfigHelper.getUserInfo(request);
			RoleManager role_manager = RoleManager.getInstance();
			PersonManager psn_manager = PersonManager.getInstance();
			List role_tree = null;
			List psn_tree = null;
			
			// isAdmin runs first, so the person's roles are fetched even when the graded policy is
			// off.
			if (!isAdmin(person) && OrgConfig.isGradePolicy) {//分级策略
				Class filter = Class.forName(OrgConfig.role_filter_className);
				// The configured class must declare a constructor taking exactly one
				// HttpServletRequest. Lookup or construction failures are not OrgException, so
				// they leave execute without being logged here.
				RoleFilter roleFilter = (RoleFilter)filter.getDeclaredConstructor(new Class[]{HttpServletRequest.class}).newInstance(new Object[]{request});
				
				role_tree = role_manager.drawRolesTree("", false, roleFilter);

				Class filter1 = Class.forName(OrgConfig.person_filter_className);
				// The person filter follows the same rule: one HttpServletRequest constructor
				// argument.
				PersonFilter psnFilter = (PersonFilter)filter1.getDeclaredConstructor(new Class[]{HttpServletRequest.class}).newInstance(new Object[]{request});				
				
				psn_tree = psn_manager.getFilterAllPsns(psnFilter);
			}else{
				role_tree = role_manager.drawRolesTree("", false);	
				psn_tree = psn_manager.getAllPsns();				
			}
		    RoleTreeHelper roleTreeHelper = new RoleTreeHelper();
		    List vPersonTree = roleTreeHelper.getPersonTree("nodeP", psn_tree);
		    request.setAttribute("rolestree", role_tree); //树
		    request.setAttribute("users", vPersonTree); 		
		} catch (OrgException e) {
			log.error(e.getMessage(), e);
			throw e;
		}

		return mapping.findForward("roletreeshow");
	}

	/**
	 * 判断用户是否拥有adminRole角色
	 */
	private boolean isAdmin(Person psn) throws Exception {
		Org org = OrgFactory.getOrgFactory().getOrg();
		List l = org.getRolesByPsnID(psn.getID());
		for (int i = 0; i < l.size(); i++) {
			// The match is an exact, case-sensitive compare of the role ID with "adminRole".
			// Putting the constant first keeps a null role ID from throwing.
			if ("adminRole".equals(((Role)l.get(i)).getID())) return true;
		}		
		return false;
	}
}
