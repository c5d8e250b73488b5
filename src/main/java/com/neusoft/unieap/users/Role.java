package com.neusoft.unieap.users;

import java.security.Principal;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * A <b>Role</b> is a named set of security rights given to users or groups.
 *
 * @see com.neusoft.unieap.users.AbstractRole
 * @see com.neusoft.unieap.users.UserDatabase
 */
public interface Role extends Principal {

	public String getDescription();

	public void setDescription(String description);

	public String getRolename();

	public void setRolename(String rolename);

	public UserDatabase getUserDatabase();

	public Hashtable getExtInfo();

	public void setExtInfo(Hashtable extRoleInfo);

	public RoleGroup getRoleGroup();

	public void setRoleGroup(RoleGroup group);

	/**
	 * Return an Iterator over the users that hold this Role.
	 */
	public Iterator getUsers();

	/**
	 * Return an Iterator over the groups that hold this Role.
	 */
	public Iterator getGroups();
}
