package com.neusoft.unieap.service.org;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The <code>RoleObj</code> class is one instance of <code>Role</code> interface,
 * for more information see <code>Role</code> interface.
 */

public class RoleObj implements Role, Comparable, Serializable {
    
    // Role ID
    protected String id = null;
    
    // Role description
    protected String description = null;
    
    // Role name
    protected String roleName = null;
    
    // owner unit ID
    protected String ownerUnitID = null;
    
    // parent role id
    protected String parentRoleID = null;
    
    // extend attributes of the role
    protected HashMap extinfo= null;
    // Provide a role object for method call.
    protected Role parentRole = null;
    
    /**
     * Constructor
     * @param roleID role ID
     * @param roleName role name
     */
    public RoleObj(String roleID, String roleName) {
        // Only id and name are set here. Description, owner unit, parent role and ext info stay
        // null until their setters run.
        id = roleID;
        this.roleName = roleName;
    }
    
    public String getID() {
        return id;
    }
    
    public String getName() {
        return roleName;
    }
    
    /**
     * set the role name
     * @param name role name
     */
    public void setName(String name){
        roleName = name;
    }

    /**
     * get the <code>description</code> of this role
     * @return description
     */
    public String getDescription() {
        return description;
    }
    
    /**
     * set the <code>description</code> of this role
     * @param description role description
     */
    public void setDescription(String description) {
        this.description = description;
    }
        
    /**
     * get the owner unit id
     * @return owner unit id
     */
    public String getOwnerUnitID() {
        return ownerUnitID;
    }
    
    /**
     * set the owner unit id
     * @param ownerUnitID owner unit id
     */
     public void setOwnerUnitID(String ownerUnitID){
        this.ownerUnitID=ownerUnitID;
     }

    public String getParentRoleID(){
    	return parentRoleID;
    }
    
    public void setParentRoleID(String parentRoleID){
    	this.parentRoleID=parentRoleID;
    }
    
    public HashMap getExtInfo(){
        // Returns the stored map itself, so changes made through it change this role.
        return extinfo;
    }

    public void setExtInfo(HashMap extinfo){
        this.extinfo=extinfo;
    }
    
    /**
     * compareTo
     * @param o Object
     * @return int
     */
    public int compareTo(Object o) {
        // o must be a RoleObj, or a ClassCastException is thrown, and both names must be non-null.
        // Case is ignored: "admin" sorts before "Backup", though plain compareTo puts "Backup"
        // first because 'B' < 'a'. Names differing only in case compare as 0, so a sorted set
        // keeps just one of them.
        RoleObj n = (RoleObj)o;
        //Need to compare the string in lower case,
        //otherwise, the upper's letter will before the lower's.
        int cmp = roleName.toLowerCase().compareTo(n.getName().toLowerCase());
            return cmp;
    }
}
