/*
 * A group keeps its own duplicate-free list of roles but does not store its members. getUsers
 * scans the owning database's users and keeps those whose isInGroup accepts this group. The role
 * and user iterators run over copies, so changing the group while iterating leaves them unchanged.
 */
package com.neusoft.example.users;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import com.neusoft.unieap.users.Group;
import com.neusoft.unieap.users.OrgException;
import com.neusoft.unieap.users.Role;
import com.neusoft.unieap.users.User;
import com.neusoft.unieap.users.UserDatabase;

/**
 * A group of a MemoryUserDatabase.
 */
public class MemoryGroup implements Group {

	private final MemoryUserDatabase database;

	private String groupname;

	private String description;

	private Hashtable extInfo;

	private final ArrayList roles = new ArrayList();

	MemoryGroup(MemoryUserDatabase database, String groupname, String description, Hashtable extInfo) {
		this.database = database;
		this.groupname = groupname;
		this.description = description;
		this.extInfo = extInfo;
	}

	public String getName() {
		return groupname;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getGroupname() {
		return groupname;
	}

	/**
	 * Changes only this field. The database still keys the group under its old name, so
	 * updateGroup and removeGroup look up the new name, find a different object or none, and throw
	 * OrgException.
	 */
	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}

	public Iterator getRoles() {
		return new ArrayList(roles).iterator();
	}

	public UserDatabase getUserDatabase() {
		return database;
	}

	public Iterator getUsers() {
		ArrayList results = new ArrayList();
		for (Iterator it = database.getUsers(); it.hasNext();) {
			User user = (User) it.next();
			if (user.isInGroup(this))
				results.add(user);
		}
		return results.iterator();
	}

	/**
	 * A null role is refused with OrgException, and a role already present is skipped, so adding
	 * it twice leaves one entry.
	 */
	public void addRole(Role role) throws OrgException {
		if (role == null)
			throw new OrgException(OrgException.ORG_OBJ_ROLE, OrgException.ORG_ACT_ROLE, null);
		if (!roles.contains(role))
			roles.add(role);
	}

	public boolean isInRole(Role role) {
		return roles.contains(role);
	}

	public void removeRoles() throws OrgException {
		roles.clear();
	}

	public void removeRole(Role role) throws OrgException {
		roles.remove(role);
	}

	public Hashtable getExtInfo() {
		return extInfo;
	}

	public void setExtInfo(Hashtable extInfo) {
		this.extInfo = extInfo;
	}
}
