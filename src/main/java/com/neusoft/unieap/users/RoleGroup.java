package com.neusoft.unieap.users;

import java.security.Principal;
import java.util.Hashtable;

/**
 *
 * A <b>RoleGroup</b> represents a named collection of security roles assigned to a user
 * or a group of users.  Roles are used to implement the respective capabilities
 * assigned to users, rather than assigning those capabilities individually.
 * <p>
 *
 * @see com.neusoft.unieap.users.Role
 * @see com.neusoft.unieap.users.User
 * @see com.neusoft.unieap.users.Group
 * @see com.neusoft.unieap.users.UserDatabase
 */

public interface RoleGroup extends Principal {

  /**
   * Return the description of this RoleGroup.
  */
	public String getDescription();

  /**
   * Set the description of this RoleGroup.
	 *
   * @param Description The new description
  */
	public void setDescription(String description);

  /**
   * Return the name of this RoleGroup.
  */
	public String getRoleGroupname();

  /**
   * Set the name of this RoleGroup.
	 *
   * @param Rolename The new name
  */
	public void setRoleGroupname(String rolename);

  /**
   * Return the UserDatabase within which this RoleGroup is defined.
  */
	public abstract UserDatabase getUserDatabase();

  /**
   * Return a table of the extra information about this RoleGroup.
  */
	public Hashtable getExtInfo();

  /**
   * Set table of the extra information about this RoleGroup.
	 *
   * @param extRoleInfo A table of extra information about this RoleGroup
  */
	public void setExtInfo(Hashtable extRoleInfo);

}
