package com.neusoft.unieap.users;

import java.util.Hashtable;

/**
 *
 * A <b>RoleGroup</b> represents a named collection of roles assigned to a user
 * or a group of users.  Roles are used to implement the respective capabilities
 * assigned to users, rather than assigning those capabilities individually.
 * <p>
 *
 * @see com.neusoft.unieap.users.RoleGroup
 * @see com.neusoft.unieap.users.User
 * @see com.neusoft.unieap.users.Group
 * @see com.neusoft.unieap.users.UserDatabase
 */

public abstract class AbstractRoleGroup implements RoleGroup {

	/**
	 * the description about this rolegroup
	 */
	protected String description = null ;

	/**
	 * the name of this rolegroup
	 */
	protected String rolegroupname = null ;

	/**
	 * the extended Attribute dynamically
	 */
	protected Hashtable extinfo = null ;

  /**
   * Return the description of this RoleGroup.
   *
  */
	public String getDescription()
	{
      return description;
	}

  /**
   * Set the description of this RoleGroup.
	 *
   * @param Description The new description
  */
	public void setDescription(String description)
	{
     this.description = description;
	}

  /**
   * Return the role name of this RoleGroup.
  */
	public String getRoleGroupname()
	{
    return rolegroupname;
	}

  /**
   * Set the role name of this RoleGroup.
	 *
   * @param Rolename The new role name
  */
	public void setRoleGroupname(String rolename)
	{
      this.rolegroupname = rolename;
	}

  /**
   * Return the UserDatabase within which this RoleGroup is defined.
  */
	public abstract UserDatabase getUserDatabase();

  /**
   * Return a String that uniquely identifies this RoleGroup.
  */
	public String getName() {
		return (getRoleGroupname());
	}

  /**
   * Return a table of the extra information about this RoleGroup.
  */
	public Hashtable getExtInfo()
	{
      return extinfo;
	}

  /**
   * Set table of the extra information about this RoleGroup.
	 *
   * @param extRoleGroupInfo A table of extra information about this RoleGroup
  */
	public void setExtInfo(Hashtable extRoleGroupInfo)
	{
     this.extinfo = extRoleGroupInfo;
	}
}
