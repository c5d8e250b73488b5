/*
 * Declares unit-level changes: assigning a leader role, splitting a unit, removing its roles, and
 * adding or removing a person, each able to throw OrgException.
 */
package com.neusoft.unieap.service.org;


public interface UnitAppLogic {


	void addLeaderRole(String psnID, String unitID, Role leaderRole) throws OrgException;

	void split(String parentUnitID,String newPnsId) throws OrgException;

	int removeAllRoles(String unitID, String operator) throws OrgException;

	void addPsn(String psnID, String unitID,String account) throws OrgException;

	void removePsn(String psnID, String unitID,String account) throws OrgException;



}
