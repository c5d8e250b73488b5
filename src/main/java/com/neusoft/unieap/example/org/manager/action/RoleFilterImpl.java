/*
 * Role filter for graded management. It admits exactly the roles in the grade role set that
 * RoleUtil computes for the request's logged-in user when the filter is built.
 */
package com.neusoft.unieap.example.org.manager.action;

import com.neusoft.unieap.config.EAPConfigHelper;
import com.neusoft.unieap.example.org.manager.role.RoleFilter;
import com.neusoft.unieap.service.org.Person;
import com.neusoft.unieap.service.org.Role;

import java.util.HashSet;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

public class RoleFilterImpl implements RoleFilter {	
	/**
	 * The initial empty HashSet is replaced in the constructor by the result of getGradeRoles.
	 */
	private Set rolesMap = new HashSet();
	
	public RoleFilterImpl(HttpServletRequest request) {
		Person person = EAPConfigHelper.getUserInfo(request);
		init(person);
	}
	
	private void init(Person person){
		rolesMap = RoleUtil.getGradeRoles(person);
	}
	
	/* （非 Javadoc）
	 * @see com.neusoft.unieap.example.org.manager.role.RoleFilter#accept(com.neusoft.unieap.service.org.Role)
	 */
	public boolean accept(Role role) {
		// Membership is tested with the Set's contains on the Role object itself, so a role passes
		// only if it equals one of the grade roles.
		if(rolesMap.contains(role)){
			return true;
		}
		return false;
	}
}
