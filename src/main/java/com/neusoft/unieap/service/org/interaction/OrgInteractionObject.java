/*
 * Declares the organization editing operations on units, roles and persons. Each takes the session
 * identifier first, and OrgInteractionObjectInterceptor reads that first argument as its
 * transaction key.
 */
package com.neusoft.unieap.service.org.interaction;

import com.neusoft.unieap.service.org.OrgException;
import com.neusoft.unieap.service.org.Person;
import com.neusoft.unieap.service.org.Role;
import com.neusoft.unieap.service.org.Unit;

public abstract interface OrgInteractionObject {

	public abstract void createUnit(String sessionID, String parentUnitID,
			Unit unit) throws OrgException;

	public abstract void removeUnit(String sessionID, String unitID)
			throws OrgException;

	public abstract void updateUnit(String sessionID, Unit unit)
			throws OrgException;

	/**
	 * Role creation is the only operation that returns the stored object, which carries the newly
	 * generated ID.
	 */
	public abstract Role createRole(String sessionID, String parentRoleID,
			Role role) throws OrgException;

	public abstract void removeRole(String sessionID, String roleID)
			throws OrgException;

	public abstract void updateRole(String sessionID, Role role)
			throws OrgException;

	public abstract void createPerson(String sessionID, Person person)
			throws OrgException;

	public abstract void removePerson(String sessionID, String personID)
			throws OrgException;

	public abstract void updatePerson(String sessionID, Person person)
			throws OrgException;
}
