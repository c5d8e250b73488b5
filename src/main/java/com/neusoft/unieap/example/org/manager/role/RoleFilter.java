/*
 * Decides whether each role gets a tree node; its children are still traversed either way.
 */
package com.neusoft.unieap.example.org.manager.role;

import com.neusoft.unieap.service.org.Role;

public interface RoleFilter {

	public boolean accept(Role role);

}
