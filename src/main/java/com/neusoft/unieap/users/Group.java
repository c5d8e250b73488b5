package com.neusoft.unieap.users;

import java.security.Principal;
import java.util.Hashtable;
import java.util.Iterator;

/**
 *
 * <b>Group</b> represents a set of users on the current system that share a common
 * set of permissions.  Permissions may be associated directly with a Group,
 * or they may be inherited from the assigned Roles for that Group.
 */

public interface Group extends Principal{


  /**
   * Return the description of this Group.
  */
	public String getDescription();

  /**
   * Set the description of this Group.
	 *
   * @param Description The new description
  */
	public void setDescription(String description);

  /**
   * Return the group name of this Group.
  */
	public String getGroupname();

  /**
   * Set the group name of this Group.
	 *
   * @param Groupname The new group name
  */
	public void setGroupname(String groupname);

  /**
   * Return an Iterator of all of Roles assigned directly to this Group.
  */
	public Iterator getRoles();

  /**
   * Return the UserDatabase within which this Group is defined.
  */
	public abstract UserDatabase getUserDatabase();

  /**
   * Return an Iterator of all of Users that are members of this Group.
  */
	public Iterator getUsers();

  /**
   * Add a new Role to the set of Roles associated with this Group.
	 *
   * @param Role The new Role
   *
  */
	public void addRole(Role role) throws OrgException;

  /**
   * Is this Group specifically associated with the specified Role?
	 *
   * @param Role The Role to check
  */
	public boolean isInRole(Role role) ;

  /**
   * Remove all Role associations for this Group.
  */
	public void removeRoles() throws OrgException;

  /**
   * Remove a Role association for this Group.
	 *
   * @param Role The old Role
   *
  */
	public void removeRole(Role role) throws OrgException;

  /**
   * Return a table of the extra information about this Group.
  */
	public Hashtable getExtInfo();

  /**
   * Set table of the extra information about this Group.
	 *
   * @param extInfo A table of extra information about this Group
  */
	public void setExtInfo(Hashtable extInfo);

}
