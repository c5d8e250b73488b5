/*
 * Declares organization-wide operations run on behalf of an operator: bulk removal, creation,
 * update and single removal of roles, persons and units. Each call takes the operator's ID first
 * and reports failure through OrgException.
 */
package com.neusoft.unieap.service.org;

import java.util.HashMap;

/**
 * The <code>OrgAppLogic</code> interface defines organization operations
 * performed by an operator.
 */

public interface OrgAppLogic {	
	public int removeAllRoles(String operatorID) throws OrgException;
	public int removeAllPsns(String operatorID) throws OrgException;
	public int removeAllUnits(String operatorID) throws OrgException;

	/**
	 * Besides name, description and extra attributes, a new role can be tied to an owner unit, a
	 * parent role and a child unit by their IDs.
	 */
	public Role createRole(String operatorID, String roleName, String roleDesc, String ownerUnitID, String parentRoleID, String childUnitID, HashMap roleExtInfo) throws OrgException;

	public Person createPsn(String operatorID, String psnName, String psnDesc, String psnPassword, String psnAccount, String starID, HashMap psnExtInfo) throws OrgException;

	public Unit createUnit(String operatorID, String unitName, String unitDesc, String parentUnitID, String leaderRoleID, HashMap unitExtInfo) throws OrgException;

	/**
	 * Updates take the changed object itself rather than separate field values.
	 */
	public int updateRole(String operatorID, Role role) throws OrgException;
	public int updatePsn(String operatorID, Person psn) throws OrgException ;
	public int updateUnit(String operatorID, Unit unit) throws OrgException ;

	/**
	 * Single removals take only the ID of the object to remove.
	 */
	public int removeRole(String operatorID, String roleID) throws OrgException ;
	public int removePsn(String operatorID, String psnID) throws OrgException ;
	public int removeUnit(String operatorID, String unitID) throws OrgException ;
}
