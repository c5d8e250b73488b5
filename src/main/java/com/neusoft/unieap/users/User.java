package com.neusoft.unieap.users;

import java.security.Principal;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * The <b>User</b> interface represents a user in an application.  In addition to
 * the attributes to uniquely identify and authenticate this user, users will
 * generally have associated Roles that contain the security constraints that will
 * be applied to the user during a login session.
 * <p>
 *
 * @see com.neusoft.unieap.users.Group
 * @see com.neusoft.unieap.users.Role
 * @see com.neusoft.unieap.users.UserDatabase
 */

public interface User extends Principal {
	
	/**
	 * Return the full name of this user.
	 *
	 */
	public String getFullName();
	
	/**
	 * Set the full name of this user.
	 *
	 * @param  fullName  The new full name
	 */

	public void setFullName(String fullName);
	
  /**
   * Return an Iterator of all of assigned Groups of this User.
  */
	public Iterator getGroups();
	
  /**
   * Return the logon password of this user.
   *
  */
	public String getPassword() ;
	
	/**
	 * Set the logon password of this user.
	 *
	 * @param password The new logon password
	 */

	public void setPassword(String password);
	
  /**
   * Return an Iterator of all of assigned Roles of this User.
  */
	public Iterator getRoles();
	
  /**
   * Return the UserDatabase within which this User is defined.
  */
	public UserDatabase getUserDatabase();

  /**
   * Return the logon username of this user.
  */
	public String getUsername();
	
  /**
   * Set the logon username of this user.
	 *
   * @param Username The new logon username
  */
	public void setUsername(String username);
	
/**
   * Add a new Group to the set of Groups this User is assigned to.
   *
   * @param Group The new Group
 */
	public void addGroup(Group group) throws OrgException ;
	
  /**
   * Add a new Role to the set of Roles directly assigned to this User.
	 *
   * @param Role The new Role 
   *
  */
	public void addRole(Role role) throws OrgException ;

  /**
   * Is this User a member of the specified Group?
	 *
   * @param Group The Group to check
  */
	public boolean isInGroup(Group group);

  /**
   * Is this User specifically assigned the specified Role?
	 *
   * @param Role The Role to check
  */
	public boolean isInRole(Role role) ;

  /**
   * Remove a Group assignment for this User.
	 *
   * @param Group The old Group
  */
	public void removeGroup(Group group) throws OrgException;

  /**
   * Remove all Group assignments for this User.
  */
	public void removeGroups() throws OrgException;

  
  /**
   * Remove a Role assignment for this User.
	 *
   * @param Role The old Role
  */
	public void removeRole(Role role) throws OrgException ;

  /**
   * Remove all Role assignments for this User.
  */
	public void removeRoles() throws OrgException;

  /**
   * Return a table of the extra information about this User.
  */
	public Hashtable getExtInfo();

  /**
   * Set table of the extra information about this User.
	 *
   * @param extInfo A table of extra information about this User
  */
	public void setExtInfo(Hashtable extInfo);

}
