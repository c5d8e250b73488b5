/*
 * In-memory organization unit holding id, name, description, a leader role id, a leader Role
 * object and an extension-attribute map. Units order by name, ignoring case.
 */
package com.neusoft.unieap.service.org.db;

import com.neusoft.unieap.service.org.OrgException;
import com.neusoft.unieap.service.org.Role;
import com.neusoft.unieap.service.org.Unit;

import java.io.Serializable;
import java.util.HashMap;

public class DBUnit implements Unit,Comparable,Serializable {
    protected String id=null;
    protected String name=null;
    protected String description=null;
    protected String leaderRoleID = null;
	/**
	 * Null until setExtInfo is called.
	 */
	protected HashMap extinfo=null;
    /**
     * Set independently of leaderRoleID; neither setter updates the other.
     */
    protected Role leaderRole=null;

    public String getID(){
        return id;
    }
    public String getName(){
        return name;
    }
    public String getLeaderRoleID(){
        return leaderRoleID;
    }
    /**
     * 
     * @param leaderRoleID
     */
    public void setLeaderRoleID(String leaderRoleID){
        this.leaderRoleID=leaderRoleID;
    }
    public String getDescription(){
        return description;
    }
	public HashMap getExtInfo(){
		return extinfo;
	}
	public void setExtInfo(HashMap extinfo){
		this.extinfo=extinfo;
	}
    public void setLeaderRole(Role role) throws OrgException{
        leaderRole=role;
    }
    public void setName(String name) {
        this.name = name;
    }
    /**
     * 修改组织的描述
     * @param description
     */
    public void setDescription(String description) {
        this.description = description;
    }
    public DBUnit(String unitID,String unitName){
        id=unitID;
        name=unitName;
    }
	
	public int compareTo(Object o) {
		// A non-DBUnit argument throws ClassCastException, and a null name on either side throws
		// NullPointerException.
		DBUnit n = (DBUnit) o;
		// Example: "beta" against "Alpha" compares "beta" with "alpha", giving a positive result,
		// so Alpha sorts first.
		int cmp =
			 name.toLowerCase().compareTo(
				n.getName().toLowerCase());
		return cmp;
	}

}
