package com.neusoft.unieap.service.org;

import java.util.Vector;

/**
 * The <code>Org</code> interface defines the queries and base operations on
 * the roles, persons and units of the organization, for example getting all
 * roles and units of a specified person. Operations that take the id of the
 * current operator are defined in <code>OrgAppLogic</code>.
 */


public interface Org {

	/**
	 * These four accessors return the helpers whose methods take the operator's id. Org itself
	 * holds only lookups and the open/save lifecycle.
	 */
	public OrgAppLogic getOrgAppLogic();

	public PersonAppLogic getPsnAppLogic();

	public RoleAppLogic getRoleAppLogic();

	public UnitAppLogic getUnitAppLogic();
	
	// Role Operations
	public Role getRoleByName(String roleName);

	public Role getRoleByID(String roleID);

	/**
	 * The returned Vector is untyped, so callers must cast each element. The same holds for every
	 * Vector result in this interface.
	 */
	public Vector getAllRoles();

	// Person Operations
	public Person getPsnByAccount(String psnAcount);

	public Person getPsnByID(String psnID);

	public Vector getAllPsns();

	public Vector getRolesByPsnID(String psnID);

	public Vector getUnitsByPsnID(String psnID);

	public Vector getPsnsByRoleID(String roleID);

	/**
	 * Both arguments are ids, so a caller holding a Person and a Role passes their getID() values.
	 */
	public boolean isPsnInRole(String psnID, String roleID);

	public Vector getPsns(int startpsn, int row, String withSUM);

	public Vector getAllUnits();

	public Unit getUnitByName(String unitName);

	public Unit getUnitByID(String unitID);

	public void setOrgName(String orgName) throws OrgException;
	
	// Query operations for orgs
	public Vector getOrphanRoles();
	public Vector getAbsoluteRootRoles();
	public Vector getRootUnits();

	public Role getLeaderRoleOfUnit(String unitID);

	public Role getParentRoleOfUnit(String unitID);

	public Unit getSuperUnitOfUnit(String unitID);

	public Vector getAllRolesOfUnit(String unitID, boolean recursive);

	public Vector getAllUnitsOfUnit(String unitID, boolean recursive);

	public Vector getAllPsnsOfUnit(String unitID, boolean recursive);

	public Vector getDirectUnitsOfUnit(String unitID);

	public long getPsnNum();

	// Base operations
	public void open() throws OrgException;

	/**
	 * Like open, the calls close, save, store and restore report failure by throwing OrgException.
	 */
	public void close() throws OrgException;

	public void save() throws OrgException;

	public void store() throws OrgException;

	public void restore() throws OrgException;
	
	// Query operations
	public Role getParentRoleOfRole(String roleID);
	public Unit getSuperUnitOfRole(String roleID);
	public Vector getChildRolesOfRole(String roleID, boolean recursive, boolean direct );
	public Vector getChildUnitsOfRole(String roleID, boolean recursive, boolean direct );	
	public Vector getDirectRolesOfRole(String roleID);
}
