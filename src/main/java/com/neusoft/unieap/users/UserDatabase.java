package com.neusoft.unieap.users;

import java.util.Hashtable;
import java.util.Iterator;

/**
 *
 * <b>UserDatabase</b> represents the manager of a set of {@link User}s,
 * {@link Group}s, and {@link Role}s.
 *
 */

public interface UserDatabase
{
    
    public String getId();

    public void open() throws Exception;

	public Iterator getRoleGroups();

	public void store() ;
	public void restore() ;

    /**
     * Return an Iterator over the currently defined {@link Group}s.
    */
    public Iterator getGroups();

    /**
     * Return an Iterator over the currently defined {@link Role}s.
    */
    public Iterator getRoles();

    /**
     * Return an Iterator over the currently defined {@link User}s.
    */
    public Iterator getUsers();

    /**
     * Remove all current definitions for this user relational database.
    */
    public void close() throws Exception;

    /**
     * Create and return a new {@link Group} defined in this user database.
	 *
	 * @param groupname   The new Group name
	 * @param description Description of the new Group
	 * @param extInfo     A table of extra information about this group
    */
    public Group createGroup(String groupname, String description,Hashtable extInfo) throws OrgException;

    /**
     * update a Group defined in this user database.
	 *
	 * @param group The Group
    */
    public void updateGroup(Group group) throws OrgException;
    /**
     * Create and return a new {@link Role} defined in this user database.
	 *
	 * @param rolename    The new role name
	 * @param description Description of the new Role
	 * @param extInfo     A table of extra information about this role
    */
    public Role createRole(String rolename, String description,Hashtable extInfo) throws OrgException;

	 /**
     * update a Role defined in this user database.
	 *
	 * @param role The role
    */
    public void updateRole(Role role) throws OrgException;
    
    /**
     * Create and return a new {@link User} defined in this user database.
	 *
	 * @param username The new user's username
	 * @param password The new user's logon password
	 * @param fullName The new user's full name
	 * @param extInfo EXTInfo The new user's extend information
    
    */
    public User createUser(String username, String password, String fullName,Hashtable extInfo) throws OrgException ;

    /**
     * Return the {@link Group} with the specified group name, if any;
     * otherwise, return <code>null</code>.
	 *
	 * @param groupname Name of the group to return
    */
    public Group findGroup(String groupname);

    /**
     * Return the {@link Role} with the specified role name, if any;
     * otherwise, return <code>null</code>.
	 *
	 * @param rolename Name of the role to return
    */
    public Role findRole(String rolename);

    /**
     * Return the {@link User} with the specified user name, if any;
     * otherwise, return <code>null</code>.
	 *
	 * @param username Name of the user to return
    */
    public User findUser(String username);

	
    /**
     * Remove the specified {@link Group} from the user database.
	 *
	 * @param group The group to be removed
    */
    public void removeGroup(Group group) throws OrgException  ;

	/**
     * Remove the specified {@link Role} from the user database.
	 *
	 * @param role The  role to be removed
    */
    public void removeRole(Role role) throws OrgException ;

	/**
     * Remove the specified {@link User} from the user database.
	 *
	 * @param user The user to be removed
    */
    public void removeUser(User user)  throws OrgException ;

	/**
     * Update the specified {@link User} in the user database.
	 *
	 * @param user The user to be updated
    */
    public void updateUser(User user) throws OrgException ;

	public void save() throws Exception;
	public RoleGroup createRoleGroup(String rolegroupname, String description,Hashtable extInfo) throws OrgException ;
	public RoleGroup findRoleGroup(String roleGroupname);
	public void updateRoleGroup(RoleGroup roleGroup) throws OrgException  ;
	public void removeRoleGroup(RoleGroup roleGroup) throws OrgException ;

} //End of Interface
