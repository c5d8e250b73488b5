/*
 * Person filter used by graded management. It admits a person only if at least one of the person's
 * roles is among the grade roles that RoleUtil gives for the logged-in user. The role set is
 * computed once, in the constructor, from the request's user.
 */
package com.neusoft.unieap.example.org.manager.action;

import com.neusoft.unieap.config.EAPConfigHelper;
import com.neusoft.unieap.example.org.manager.person.PersonFilter;
import com.neusoft.unieap.service.org.Person;
import com.neusoft.unieap.service.org.Role;

import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class PersonFilterImpl implements PersonFilter {
	/**
	 * Set once in the constructor. accept reads it for each person, so one instance serves a
	 * single request's user.
	 */
	private Set roles = null;
	
	public PersonFilterImpl(HttpServletRequest request) {
		Person person = EAPConfigHelper.getUserInfo(request);
		init(person);
	}
	
	private void init(Person person){
		roles = RoleUtil.getGradeRoles(person);
	}
	
	/* （非 Javadoc）
	 * @see com.neusoft.unieap.example.org.manager.person.PersonFilter#accept(com.neusoft.unieap.service.org.Person)
	 */
	public boolean accept(Person psn) {
		// A person with no roles is always rejected, whatever the grade set contains.
		Vector psnRoles = RoleUtil.getRoles(psn);
		// 人员没有角色
		if(psnRoles.size() == 0){
			return false;
		}
		// 人员有角色,只要人员角色中任一角色在管理范围内即可
		Iterator iter = psnRoles.iterator();
		while(iter.hasNext()){
			Role role = (Role)iter.next();
			// The check stops at the first matching role. The comparison uses the Set's contains
			// on Role objects, so it depends on Role equality, not on IDs.
			if(roles.contains(role)){
				return true;
			}
		}
		return false;
	}
}
