/*
 * Holds one role as a mutable bean that fulfils the Role contract and sorts by name, ignoring
 * case. The constructor sets only the ID and name. Owner unit and parent role are kept as IDs.
 * Managed units and persons start as empty lists that the getters return directly.
 */
package com.neusoft.unieap.service.org;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;


public class RoleObj implements Role, Comparable, Serializable {
    protected String id = null;
    protected String description = null;
    protected String roleName = null;
    protected String ownerUnitID = null;
    protected String parentRoleID = null;
    protected List managedUnits = new ArrayList();
    protected List persons = new ArrayList();
    protected HashMap extinfo = null;
    protected Role parentRole = null;

    public RoleObj(String roleID, String rolename) {
        this.id = roleID;
        this.roleName = rolename;
    }


    public String getID() {
        return this.id;
    }

    public String getName() {
        return this.roleName;
    }

    public void setName(String rolename) {
        this.roleName = rolename;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getOwnerUnitID() {
        return this.ownerUnitID;
    }

    public void setOwnerUnitID(String ownerUnit) {
       this.ownerUnitID = ownerUnit;
    }

    public String getParentRoleID() {
        return this.parentRoleID;
    }

    public void setParentRoleID(String roleId) {
        this.parentRoleID = roleId;
    }


    public List getManagedUnits() {
       return this.managedUnits;
    }

    /**
     * Keeps the caller's list reference rather than a copy.
     */
    public void setManagedUnits(List unionA) {
          this.managedUnits = unionA;
    }

    public List getPersons() {
         return this.persons;
    }

    public void setPersons(List pn){
         this.persons = pn;
    }

    public HashMap getExtInfo() {
        return this.extinfo;
    }

    public void setExtInfo(HashMap extinfo) {
        this.extinfo = extinfo;
    }


    /**
     * Lowercasing matters: a plain comparison puts "Manager" before "admin" because uppercase
     * letters have lower codes, whereas "manager" against "admin" is positive, so admin sorts
     * first. The argument must be a RoleObj and both names non-null.
     */
    public int compareTo(Object o) {
        RoleObj other = (RoleObj) o;
        int cmp = this.roleName.toLowerCase().compareTo(
            other.getName().toLowerCase());
        return cmp;
    }

}
