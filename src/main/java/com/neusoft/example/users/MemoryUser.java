/*
 * A user keeps its own duplicate-free lists of groups and of directly given roles. The database's
 * remove methods call removeGroup and removeRole on every user to keep these lists in step. Role
 * membership is checked first among the direct roles and then through each group's isInRole, one
 * level deep. Iterators run over copies of the lists.
 */
package com.neusoft.example.users;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import com.neusoft.unieap.users.AbstractUser;
import com.neusoft.unieap.users.Group;
import com.neusoft.unieap.users.OrgException;
import com.neusoft.unieap.users.Role;
import com.neusoft.unieap.users.UserDatabase;

/**
 * A user of a MemoryUserDatabase.
 */
public class MemoryUser extends AbstractUser {

	private final MemoryUserDatabase database;

	private final ArrayList groups = new ArrayList();

	private final ArrayList roles = new ArrayList();

	MemoryUser(MemoryUserDatabase database, String username, String password, String fullName,
			Hashtable extInfo) {
		this.database = database;
		this.username = username;
		this.password = password;
		this.fullName = fullName;
		this.extinfo = extInfo;
	}

	public UserDatabase getUserDatabase() {
		return database;
	}

	public Iterator getGroups() {
		return new ArrayList(groups).iterator();
	}

	/**
	 * The roles given to the user directly.
	 */
	public Iterator getRoles() {
		return new ArrayList(roles).iterator();
	}

	/**
	 * A null group is refused with OrgException, and a group already present is not added again.
	 */
	public void addGroup(Group group) throws OrgException {
		if (group == null)
			throw new OrgException(OrgException.ORG_OBJ_GROUP, OrgException.ORG_ACT_GROUP, null);
		if (!groups.contains(group))
			groups.add(group);
	}

	public void addRole(Role role) throws OrgException {
		if (role == null)
			throw new OrgException(OrgException.ORG_OBJ_ROLE, OrgException.ORG_ACT_ROLE, null);
		if (!roles.contains(role))
			roles.add(role);
	}

	public boolean isInGroup(Group group) {
		return groups.contains(group);
	}

	/**
	 * Directly or through one of the user's groups.
	 */
	public boolean isInRole(Role role) {
		// For example, a user with no direct roles who is in group G, where G holds role R, gets
		// true for R from the loop below, while getRoles still leaves R out.
		if (roles.contains(role))
			return true;
		for (Iterator it = groups.iterator(); it.hasNext();)
			if (((Group) it.next()).isInRole(role))
				return true;
		return false;
	}

	public void removeGroup(Group group) throws OrgException {
		groups.remove(group);
	}

	public void removeGroups() throws OrgException {
		groups.clear();
	}

	public void removeRole(Role role) throws OrgException {
		roles.remove(role);
	}

	public void removeRoles() throws OrgException {
		roles.clear();
	}
}
