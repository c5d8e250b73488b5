package com.neusoft.unieap.users;

import java.util.Hashtable;
import java.util.Iterator;

/**
 * The <b>User</b> interface represents a user in an application.  In addition to
 * the attributes to uniquely identify and authenticate this user, users will
 * generally have associated Roles that contain the security constraints that will
 * be applied to the user during a login session.
 * <p>
 *
 * @see com.neusoft.unieap.users.User
 * @see com.neusoft.unieap.users.Group
 * @see com.neusoft.unieap.users.UserDatabase
 */

public abstract class AbstractUser implements User {

	/**
	 * The full name of this user.
	 */
	protected String fullName = null ;

	/* The login password of this access control database user.
	 */
	protected String password = null ;

	/* The logon username of this access control database user, which
	 * must be unique within the scope of a particular database.
	 */
	protected String username = null ;

	/**
	 * the extended Attribute dynamically
	 */
	protected Hashtable extinfo = null ;

	/**
	 * Return the full name of this user.
	 *
	 */
	public String getFullName(){
		return fullName;
	}

	/**
	 * Set the full name of this user.
	 *
	 * @param  fullName  The new full name
	 */
	public void setFullName(String fullName)
	{
		this.fullName = fullName;
	}

  /**
   * Return an Iterator of all of assigned Groups of this User.
  */
	public abstract Iterator getGroups();

	/**
	 * Return the logon password of this user.
	 *
	 */
	public String getPassword()
	{
			return password;
	}

	/**
	 * Set the logon password of this user.
	 *
	 * @param password The new logon password
	 */
	public void setPassword(String password)
	{
			this.password = password;
	}

  /**
   * Return an Iterator of all of assigned Roles of this User.
  */
	public abstract Iterator getRoles();

  /**
   * Return the logon username of this user.
  */
	public String getUsername()
	{
      return username;
	}

  /**
   * Set the logon username of this user.
	 *
   * @param Username The new logon username
  */
	public void setUsername(String username)
	{
     this.username = username;
	}

  /**
   * Return the UserDatabase within which this User is defined.
  */
	public abstract UserDatabase getUserDatabase();

/**
   * Add a new Group to the set of Groups this User is assigned to.
   *
   * @param Group The new Group
 */
	public abstract void addGroup(Group group) throws OrgException;

  /**
   * Add a new Role to the set of Roles directly assigned to this User.
	 *
   * @param Role The new Role 
   *
  */
	public abstract void addRole(Role role) throws OrgException;


  /**
   * Is this User a member of the specified Group?
	 *
   * @param Group The Group to check
  */
	public abstract boolean isInGroup(Group group) ;

  /**
   * Is this User specifically assigned the specified Role?
	 *
   * @param Role The Role to check
   
  */
	public abstract boolean isInRole(Role role) ;


  /**
   * Remove all Group assignments for this User.
  */
	public abstract void removeGroups() throws OrgException;

  /**
   * Remove a Role assignment for this User.
	 *
   * @param Role The old Role
	 * 
  */
	public abstract void removeRole(Role role) throws OrgException;

  /**
   * Remove all Role assignments for this User.
  */
	public abstract void removeRoles() throws OrgException;

  /**
   * Return a String that uniquely identifies this User.
  */
	public String getName() {
		return (getUsername());
	}

  /**
   * Remove a Group assignment for this User.
	 *
   * @param Group The old Group
  */
	public abstract void removeGroup(Group group) throws OrgException;

  
  /**
   * Return a table of the extra information about this User.
  */
	public Hashtable getExtInfo()
	{
      return extinfo;
	}

  /**
   * Set table of the extra information about this User.
	 *
   * @param extInfo A table of extra information about this User
  */
	public void setExtInfo(Hashtable extInfo)
	{
     this.extinfo = extInfo;
	}

}
