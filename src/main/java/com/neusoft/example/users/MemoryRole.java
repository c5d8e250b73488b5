/*
 * A role of the in-memory database: the constructor fills the name, description and
 * extended-information fields inherited from AbstractRole and keeps the owning database for
 * getUserDatabase.
 */
package com.neusoft.example.users;

import java.util.Hashtable;

import com.neusoft.unieap.users.AbstractRole;
import com.neusoft.unieap.users.UserDatabase;

/**
 * A role of a MemoryUserDatabase.
 */
public class MemoryRole extends AbstractRole {

	private final MemoryUserDatabase database;

	MemoryRole(MemoryUserDatabase database, String rolename, String description, Hashtable extInfo) {
		this.database = database;
		this.rolename = rolename;
		this.description = description;
		this.extinfo = extInfo;
	}

	public UserDatabase getUserDatabase() {
		return database;
	}
}
