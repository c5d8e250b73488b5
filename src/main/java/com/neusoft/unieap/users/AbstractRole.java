package com.neusoft.unieap.users;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

/**
 *
 * A <b>Role</b> represents a named collection of security roles assigned to a user
 * or a group of users.  Roles are used to implement the respective capabilities
 * assigned to users, rather than assigning those capabilities individually.
 * <p>
 *
 * @see com.neusoft.unieap.users.User
 * @see com.neusoft.unieap.users.Group
 * @see com.neusoft.unieap.users.UserDatabase
 */

public abstract class AbstractRole implements Role {

	/**
	 * the description about this role
	 */
	protected String description = null ;

	/**
	 * the name of this role
	 */
	protected String rolename = null ;

	/**
	 * the extended Attribute dynamically
	 */
	protected Hashtable extinfo = null ;


  /**
	 * the RoleGroup of this Role
	 */
	protected RoleGroup rolegroup = null ;

  /**
   * Return the description of this Role.
   *
  */
	public String getDescription()
	{
      return description;
	}

  /**
   * Set the description of this Role.
	 *
   * @param Description The new description
  */
	public void setDescription(String description)
	{
     this.description = description;
	}

  /**
   * Return the role name of this Role.
  */
	public String getRolename()
	{
    return rolename;
	}

  /**
   * Set the role name of this Role.
	 *
   * @param Rolename The new role name
  */
	public void setRolename(String rolename)
	{
      this.rolename = rolename;
	}

  /**
   * Return the UserDatabase within which this Role is defined.
  */
	public abstract UserDatabase getUserDatabase();

  /**
   * Return a String that uniquely identifies this Role.
  */
	public String getName() {
		return (getRolename());
	}

  /**
   * Return a table of the extra information about this Role.
  */
	public Hashtable getExtInfo()
	{
      return extinfo;
	}

  /**
   * Set table of the extra information about this Role.
	 *
   * @param extRoleInfo A table of extra information about this Role
  */
	public void setExtInfo(Hashtable extRoleInfo)
	{
     this.extinfo = extRoleInfo;
	}

 /**
   * Return the RoleGroup of this Role belongs to.
  */
	public RoleGroup getRoleGroup()
	{
     return rolegroup;
	}

  /**
   * Set the RoleGroup of this Role belongs to.
	 *
   * @param Group The RoleGroup this Role will attach to.
  */
	public void setRoleGroup(RoleGroup group)
	{
	  this.rolegroup = group;
	}

 /**
   * Get Users who is assigned this Role by direct and indirect way
  */
	public Iterator getUsers()
	{ ArrayList results = new ArrayList();
	 Iterator users = getUserDatabase().getUsers();
	 while(users.hasNext())
	 {
		 User user = (User)users.next();
		 if(user.isInRole(this))
				results.add(user);
	 }
	 return results.iterator();
	};

 /**
   * Get groups which assigned this Role by direct and indirect way
  */
	public Iterator getGroups()
	{
	 ArrayList results = new ArrayList();
	 Iterator groups = getUserDatabase().getGroups();
	 while(groups.hasNext())
	 {
	 	Group grp = (Group)groups.next();
		if(grp.isInRole(this))
		   results.add(grp);
	 }
	 return results.iterator();
	}
}
