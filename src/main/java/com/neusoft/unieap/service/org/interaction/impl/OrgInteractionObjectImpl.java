/*
 * Carries out organization edits by turning each request into calls on the Org application logic.
 * Creation and removal go through OrgAppLogic, and membership goes through the role and unit app
 * logic. Each unit is paired with a leader role: creating a unit creates that role, and unit
 * membership is stored as membership of it. Removing a unit's leader role also removes the unit.
 * New IDs are java.rmi.server.UID strings.
 */
package com.neusoft.unieap.service.org.interaction.impl;

import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.service.org.Org;
import com.neusoft.unieap.service.org.OrgException;
import com.neusoft.unieap.service.org.OrgFactory;
import com.neusoft.unieap.service.org.Person;
import com.neusoft.unieap.service.org.Role;
import com.neusoft.unieap.service.org.Unit;
import com.neusoft.unieap.service.org.interaction.OrgInteractionObject;

import java.rmi.server.UID;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.apache.commons.logging.LogFactory;

public class OrgInteractionObjectImpl implements OrgInteractionObject {

	/**
	 * Logs any factory failure and wraps it in a RuntimeException, so callers need not declare the
	 * factory's checked exceptions.
	 */
	private Org getOrg() {
		Org org = null;
		try {
			org = OrgFactory.getOrgFactory().getOrg();
		} catch (Exception e) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
			throw new RuntimeException(e.getMessage(), e);
		}
		return org;
	}

	public void createUnit(String sessionID, String parentUnitID, Unit unit)
			throws OrgException {
		Org org = getOrg();
		// The leader role is created first, with no owner unit or parent, because the unit needs
		// the role's ID. Ownership and parent are set afterwards and stored by the updateRole
		// call.
		Role newLeaderRole = org.getOrgAppLogic().createRole(sessionID,
				new UID().toString(), unit.getName(), null, null, "",
				new HashMap());
		Unit newUnit = org.getOrgAppLogic().createUnit(sessionID,
				new UID().toString(), unit.getName(), newLeaderRole.getID(),
				unit.getDescription(), unit.getExtInfo());
		newLeaderRole.setOwnerUnitID(newUnit.getID());
		// If the parent unit is not found, the new leader role keeps a null parent role ID.
		if (org.getUnitByID(parentUnitID) != null) {
			newLeaderRole.setParentRoleID(org.getUnitByID(parentUnitID)
					.getLeaderRoleID());
		}
		org.getOrgAppLogic().updateRole(sessionID, newLeaderRole);
	}

	public void removeUnit(String sessionID, String unitID) throws OrgException {
		Org org = getOrg();
		String leaderRoleID = org.getUnitByID(unitID).getLeaderRoleID();
		// The unit's roles are deleted before the unit itself. A unit whose leader role ID is null
		// or empty keeps its roles untouched by this method.
		if (leaderRoleID != null && !"".equals(leaderRoleID)) {
			List roles = org.getAllRolesOfUnit(unitID, false);
			for (int i = 0; i < roles.size(); i++)
				org.getOrgAppLogic().removeRole(sessionID,
						((Role) roles.get(i)).getID());
		}
		org.getOrgAppLogic().removeUnit(sessionID, unitID);
	}

	public void updateUnit(String sessionID, Unit unit) throws OrgException {
		Org org = getOrg();
		org.getOrgAppLogic().updateUnit(sessionID, unit);
	}

	public Role createRole(String sessionID, String parentRoleID, Role role)
			throws OrgException {
		Org org = getOrg();
		Role newRole = org.getOrgAppLogic().createRole(sessionID,
				new UID().toString(), role.getName(), role.getOwnerUnitID(),
				parentRoleID, role.getDescription(), role.getManagedUnits(),
				role.getExtInfo());
		// Persons attached to the passed role are added by ID after creation. A null or empty list
		// simply returns the new role.
		List persons = role.getPersons();
		if (persons == null || persons.size() <= 0)
			return newRole;
		for (int i = 0; i < persons.size(); i++)
			org.getRoleAppLogic().addPsn(newRole.getID(), sessionID,
					((Person) persons.get(i)).getID());
		return newRole;
	}

	public void removeRole(String sessionID, String roleID) throws OrgException {
		Org org = getOrg();
		Vector v = org.getPsnsByRoleID(roleID);
		// The owner unit is looked up through the role before the steps below delete that role.
		Unit unit = org.getUnitByID(org.getRoleByID(roleID).getOwnerUnitID());
		for (int i = 0; i < v.size(); i++)
			org.getRoleAppLogic().removePsn(roleID, sessionID,
					((Person) v.get(i)).getID());
		org.getOrgAppLogic().removeRole(sessionID, roleID);
		// Deleting a unit's leader role also deletes the unit, in line with createUnit pairing
		// each unit with one leader role.
		if (unit != null && roleID.equals(unit.getLeaderRoleID()))
			org.getOrgAppLogic().removeUnit(sessionID, unit.getID());
	}

	public void updateRole(String sessionID, Role role) throws OrgException {
		Org org = getOrg();
		org.getOrgAppLogic().updateRole(sessionID, role);
		// Membership is replaced, not merged. Every current person is removed, then the passed
		// role's persons are added, so a null or empty list leaves the role with no members.
		Vector v = org.getPsnsByRoleID(role.getID());
		for (int i = 0; i < v.size(); i++)
			org.getRoleAppLogic().removePsn(role.getID(), sessionID,
					((Person) v.get(i)).getID());
		List persons = role.getPersons();
		if (persons == null || persons.size() <= 0)
			return;
		for (int i = 0; i < persons.size(); i++)
			org.getRoleAppLogic().addPsn(role.getID(), sessionID,
					((Person) persons.get(i)).getID());
	}

	public void createPerson(String sessionID, Person person)
			throws OrgException {
		Org org = getOrg();
		// Both lists are read before person is reassigned to the created object, and both must be
		// non-null.
		List units = person.getUnits();
		List roles = person.getRoles();
		person = org.getOrgAppLogic().createPsn(sessionID,
				new UID().toString(), person.getAccount(),
				person.getPassword(), person.getFullName(),
				person.getDescription(), person.getExtInfo());
		for (int i = 0; i < units.size(); i++) {
			Unit unit = (Unit) units.get(i);
			// A unit is joined through its leader role. "adminUnit" is joined only when the role
			// list contains the role with ID "adminRole", and any other unit is always joined.
			// Example: units [adminUnit, u1] with no adminRole in the roles adds the person to
			// u1's leader role only.
			if ((!"adminUnit".equals(unit.getID()))
					|| (roles.contains(org.getRoleByID("adminRole")))) {
				org.getUnitAppLogic().addPsn(
						org.getUnitByID(unit.getID()).getLeaderRoleID(),
						sessionID, person.getID());
			}
		}
		for (int i = 0; i < roles.size(); i++) {
			Role role = (Role) roles.get(i);
			org.getRoleAppLogic().addPsn(role.getID(), sessionID,
					person.getID());
		}
	}

	public void removePerson(String sessionID, String personID)
			throws OrgException {
		Org org = getOrg();
		org.getOrgAppLogic().removePsn(sessionID, personID);
	}

	public void updatePerson(String sessionID, Person person)
			throws OrgException {
		Org org = getOrg();
		org.getOrgAppLogic().updatePsn(sessionID, person);
		List roles = person.getRoles();
		Vector units_v = org.getUnitsByPsnID(person.getID());
		// Unit and role memberships are both reset in full. Existing ones are removed, then those
		// listed on the passed person are added, using the same "adminUnit" rule as createPerson.
		for (int i = 0; i < units_v.size(); i++) {
			org.getUnitAppLogic().removePsn(
					((Unit) units_v.get(i)).getLeaderRoleID(), sessionID,
					person.getID());
		}
		List units = person.getUnits();
		for (int i = 0; i < units.size(); i++) {
			Unit unit = (Unit) units.get(i);
			if ((!"adminUnit".equals(unit.getID()))
					|| (roles.contains(org.getRoleByID("adminRole")))) {
				org.getUnitAppLogic().addPsn(
						org.getUnitByID(unit.getID()).getLeaderRoleID(),
						sessionID, person.getID());
			}
		}

		Vector v = org.getRolesByPsnID(person.getID());
		for (int i = 0; i < v.size(); i++) {
			org.getRoleAppLogic().removePsn(((Role) v.get(i)).getID(),
					sessionID, person.getID());
		}
		for (int i = 0; i < roles.size(); i++) {
			Role role = (Role) roles.get(i);
			org.getRoleAppLogic().addPsn(role.getID(), sessionID,
					person.getID());
		}
	}
}
