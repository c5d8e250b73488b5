/*
 * Declares the single entry point to an organization model of persons, roles and units. Four
 * accessors hand out the logic objects through which changes are made. The remaining methods look
 * up entries by ID, name or account and walk the unit and role hierarchy, returning raw Vectors of
 * results. The lifecycle calls open, close, save, store and restore, along with setOrgName, are
 * declared to throw OrgException. Paired old-map accessors let callers read or replace held
 * HashMaps of units, persons, roles and role-person links.
 */
package com.neusoft.unieap.service.org;

import com.neusoft.unieap.service.org.interaction.OrgInteractionObject;

import java.util.HashMap;
import java.util.Vector;

public interface Org {


	/**
	 * Each accessor returns an interface for making changes; OrgAppLogic, for one, declares the
	 * create, update and remove calls.
	 */
	public OrgAppLogic getOrgAppLogic();

	public PersonAppLogic getPsnAppLogic();

	public RoleAppLogic getRoleAppLogic();

	public UnitAppLogic getUnitAppLogic();

	public OrgInteractionObject getOrgInteractionObject();



    public Role getRoleByName(String roleName);

    public Role getRoleByID(String roleID);



    public Vector getAllRoles();



    public Person  getPsnByAccount(String account);

    public Person getPsnByID(String psnID);

    public Vector getAllPsns();

    public Vector getRolesByPsnID(String psnID);

    public Vector getUnitsByPsnID(String psnID);

    public Vector getPsnsByRoleID(String roleid);

    public boolean isPsnInRole(String psnid, String roleid);

    public Vector getPsns(int start, int limit, String condition);

    public Vector getAllUnits();

    public Unit getUnitByName(String unitName);

    public Unit getUnitByID(String unitID);






    public void setOrgName(String name) throws OrgException;

    public Vector getOrphanRoles();


    public Vector getOrphanUnits();

    public Vector getAbsoluteRootRoles();

    public Vector getRootUnits();





    public long getPsnNum();



    public Role getLeaderRoleOfUnit(String unitID);


    public Role getParentRoleOfUnit(String unitID);

    public Unit getSuperUnitOfUnit(String unitID);

    public Vector getAllRolesOfUnit(String unitID, boolean isRecursion);

    public Vector getAllUnitsOfUnit(String unionID, boolean isRecursion);

    public Vector getAllPsnsOfUnit(String unionID, boolean isRecursion);

    public Vector getDirectUnitsOfUnit(String unitID);



    public void open() throws OrgException;

    public void close() throws OrgException;

    public void save() throws OrgException;

    public void store() throws OrgException;

    public void restore() throws OrgException;


    public Role getParentRoleOfRole(String roleID);

    public Unit getSuperUnitOfRole(String roleid);

    /**
     * Unlike the unit queries, the child-role and child-unit queries of a role take a second flag,
     * isIncludeDisabled, in addition to the recursion flag.
     */
    public Vector getChildRolesOfRole(String roleId, boolean isRecursive, boolean isIncludeDisabled);

    public Vector getChildUnitsOfRole(String roleId, boolean isRecursive, boolean isIncludeDisabled);

    public Vector getDirectRolesOfRole(String roleid);


    public boolean isAdmin(Person psn) throws OrgException;

    public boolean isLeaderRole(Role role) throws OrgException;

    public boolean checkNumberConstraint(Role role);

    public boolean checkNumberConstraint(Person psn);

    public boolean checkExclusionConstraint(Role role);

    public boolean checkExclusionConstraint(Person psn);


   /**
    * Each old map is exposed as a getter and setter pair on a raw HashMap with no declared key or
    * value types.
    */
   public HashMap getOldUnits();
   public void setOldUnits(HashMap list);
   public HashMap getOldPsns();
   public void setOldPsns(HashMap list);
   public HashMap getOldRoles();
   public void setOldRoles(HashMap list);
   public HashMap getOldRolePsnMap();
   public void setOldRolePsnMap(HashMap list);
   public Vector getRoleManagedUnits(String roleID);

}
