/*
 * Declares the write operations on the organization model: creating, updating and removing roles,
 * persons and units, plus bulk removal of what a unit holds, each able to fail with OrgException.
 */
package com.neusoft.unieap.service.org;

import java.util.HashMap;
import java.util.List;


public interface OrgAppLogic {
	int removeAllRoles(String unitID) throws OrgException;

	int removeAllPsns(String uintID) throws OrgException;

	int removeAllUnits(String unitID) throws OrgException;

	Role createRole(String roleName, String roleDesc, String ownerUnitId,
			String parentRoleId, String creator, String roleType,
			HashMap extInfo) throws OrgException;

	/**
	 * Differs from the previous overload only by the managedUnits list, given between roleType and
	 * extInfo.
	 */
	Role createRole(String roleName, String roleDesc, String ownerUnitId,
			String parentRoleId, String creator, String roleType,
			List managedUnits, HashMap extInfo) throws OrgException;

	Person createPsn(String account, String psnName, String position,
			String description, String password, String unitID, HashMap extInfo)
	       throws OrgException;

	Unit createUnit(String unitKindId, String unitName, String description,
			String parentUnitId, String managerAccount, HashMap extInfo)
			throws OrgException;

	/**
	 * Update and remove calls take the acting operator's identifier alongside the target and
	 * report an int result.
	 */
	int updateRole(String operator, Role updatingRole) throws OrgException;

	int updatePsn(String operator, Person updatingPsn) throws OrgException;

	int updateUnit(String operator, Unit updatingUnit) throws OrgException;

	int removeRole(String roleID, String operator) throws OrgException;

	int removePsn(String psnID, String operator) throws OrgException;

	int removeUnit(String unionID, String operator) throws OrgException;
}
