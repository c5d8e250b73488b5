/*
 * A role group of the in-memory database: the constructor sets the name, description and
 * extended-information fields inherited from AbstractRoleGroup and remembers the owning database
 * for getUserDatabase.
 */
package com.neusoft.example.users;

import java.util.Hashtable;

import com.neusoft.unieap.users.AbstractRoleGroup;
import com.neusoft.unieap.users.UserDatabase;

/**
 * A role group of a MemoryUserDatabase.
 */
public class MemoryRoleGroup extends AbstractRoleGroup {

	private final MemoryUserDatabase database;

	MemoryRoleGroup(MemoryUserDatabase database, String rolegroupname, String description, Hashtable extInfo) {
		this.database = database;
		this.rolegroupname = rolegroupname;
		this.description = description;
		this.extinfo = extInfo;
	}

	public UserDatabase getUserDatabase() {
		return database;
	}
}
