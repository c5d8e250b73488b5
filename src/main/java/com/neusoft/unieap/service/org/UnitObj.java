package com.neusoft.unieap.service.org;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The <code>UnitObj</code> class is one instance of <code>Unit</code>
 * interface, for more information see <code>Unit</code> interface.
 */

public class UnitObj implements Unit, Comparable, Serializable {
    
    // Unit ID
    protected String id 		    = null;
    
    // Unit name
    protected String name   		= null;
    
    // Unit description
    protected String description    = null;

    // leader role ID
    protected String leaderRoleID   = null;
    // extend attributes of the unit
    protected HashMap extinfo       = null;

    // Provide a role object for method call.
    protected Role leaderRole = null;
    
    /**
     * Constructor
     * @param unitID     Unit ID
     * @param unitName   Unit name
     */
    public UnitObj(String unitID, String unitName) {
        // Description, leader role id and ext info stay null until their setters run.
        id   = unitID;
        name = unitName;
   }
    
    public String getID() {
        return id;
    }    
   
    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
    
    public String getLeaderRoleID() {
      return leaderRoleID;
    }
    
    public void setLeaderRoleID(String leaderRoleID){
      this.leaderRoleID = leaderRoleID;
    }
    
    public HashMap getExtInfo(){
        // Returns the stored map itself, so changes made through it change this unit.
        return extinfo;
    }
    
    public void setExtInfo(HashMap extinfo){
        this.extinfo = extinfo;
    }
    
    public void setName(String name){
        this.name = name;
    }
     
    public void setDescription(String description){
        this.description = description;
    }

  /**
   * compareTo
   * @param o Object
   * @return int
   */
  public int compareTo(Object o) {
    // o must be a UnitObj and both names non-null. Case is ignored, so "Sales" and "sales" compare
    // as 0 and a sorted set keeps only one of them.
    UnitObj n = (UnitObj)o;
    //Need to compare the string in lower case,
    //otherwise, the upper's letter will before the lower's.
    int cmp = name.toLowerCase().compareTo(n.getName().
        toLowerCase());   return cmp;
    }

}
