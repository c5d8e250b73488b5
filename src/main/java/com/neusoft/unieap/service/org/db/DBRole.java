/*
 * Holds one role of the database-backed organisation model: its ID, name, description, owning
 * unit, parent role ID, managed units, persons and extra info, mostly through plain getters and
 * setters. getManagedUnits returns the list given to setManagedUnits when it is non-empty.
 * Otherwise it queries ROLE_UNIT_MAP by role ID and turns each UNIT_ID into a Unit through the Org
 * from OrgFactory. Roles sort by name, ignoring case.
 */
package com.neusoft.unieap.service.org.db;

import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.service.exception.EAPException;
import com.neusoft.unieap.service.org.Org;
import com.neusoft.unieap.service.org.OrgException;
import com.neusoft.unieap.service.org.OrgFactory;
import com.neusoft.unieap.service.org.Role;
import com.neusoft.unieap.util.datastore.SQLQueryPara;
import com.neusoft.unieap.util.datastore.ValueDataSet;
import com.neusoft.unieap.util.datastore.applogic.CommonDataAccessApplogic;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.logging.LogFactory;

public class DBRole implements Role, Comparable, Serializable {
  // role ID
  protected String id = null;
  // role description
  protected String description = null;
  // role名字
  protected String roleName = null;
  // 角色所属的unit的ID
  protected String ownerUnitID = null;
  // 父角色ID
  protected String parentRoleID = null;
  // 角色所管理的部门
  protected List managedUnits = new ArrayList();
  //角色所含有的员工
  protected List persons = new ArrayList();
  // 用户其他信息
  protected HashMap extinfo = null;
  //父角色
  protected Role parentRole = null;

  public String getID() {
    return id;
  }
  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }
  public String getName() {
    return roleName;
  }
  public void setName(String rolename) {
    this.roleName = rolename;
  }
  public String getOwnerUnitID() {
    return ownerUnitID;
  }
  public void setOwnerUnitID(String ownerUnitID){
    this.ownerUnitID = ownerUnitID;
  }

  // 得到父角色ID
  public String getParentRoleID(){
    return  parentRoleID;
  }
  // 设置父role
  public void setParentRoleID(String parentRoleID){
    this.parentRoleID = parentRoleID ;
  }
  // 得到该角色所管理的部门

  public java.util.List getManagedUnits() {
    // A non-empty list is returned as is. An empty one leads to a query whose result is returned
    // without being stored in managedUnits, so the next call queries again.
    if(managedUnits.size()!=0)return managedUnits;
    List    units = new ArrayList();
    String  sql = new StringBuffer("select UNIT_ID from  ROLE_UNIT_MAP where ROLE_ID='")
            .append(escapeLiteral(getID()))
            .append("'")
            .toString();
    SQLQueryPara para = new SQLQueryPara();
    ValueDataSet dset=null;
    para.setSQL(sql);
    para.setBegin(1);
    para.setCounts(-1);
    Org org=null;
    try{
      org = OrgFactory.getOrgFactory().getOrg();
      dset = CommonDataAccessApplogic.getInstance().executeQuery(para);
    }catch(EAPException e){
      LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
    }catch(OrgException e){
      LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
    }
    // A failed Org lookup or a failed query has only been logged above, so the caller gets an
    // empty list instead of an exception.
    if(dset==null || org==null) return units;
    dset.moveFirst();
    while(dset.next()) units.add(org.getUnitByID(dset.getString("UNIT_ID")));
    return units;
  }
  /**
   * Doubles each single quote so the value can sit inside a quoted SQL literal, e.g. O'Neil
   * becomes O''Neil. Null and quote-free strings come back as the same reference.
   */
  private static String escapeLiteral(String value) {
    if (value == null || value.indexOf('\'') < 0) return value;
    StringBuffer sb = new StringBuffer(value.length() + 8);
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      if (c == '\'') sb.append('\'');
      sb.append(c);
    }
    return sb.toString();
  }
  //修改本对象this的属性managedUnits为manageUnits
  public void setManagedUnits(List managedUnits) {
    // The list must not be null, since getManagedUnits calls size() on it first.
    this.managedUnits=managedUnits;
  }
  // 得到该角色所含有的人
  public List getPersons(){
    return this.persons;
  }
  //修改本对象this的属性persons为newList
  public void setPersons(List newList) {
    this.persons=newList;
  }

  public HashMap getExtInfo() {
    return this.extinfo;
  }
  public void setExtInfo(HashMap extRoleInfo) {
    this.extinfo=extRoleInfo;
  }


  /**
   * Only the ID and name are set. Description, owner unit, parent ID and extinfo stay null, and
   * the units and persons lists start empty.
   */
  public DBRole(String roleID, String rolename) {
    this.id = roleID;
    this.roleName = rolename;
  }

  public String toString() {
    // For example, id R1, name Admin and no description give <role id="R1" name="Admin"/>.
    StringBuffer sb = new StringBuffer("<role id=\"");
    sb.append(getID());
    sb.append("\"");

    sb.append(" name=\"");
    sb.append(getName());
    sb.append("\"");
    if (description != null) {
      sb.append(" description=\"");
      sb.append(description);
      sb.append("\"");
    }
    sb.append("/>");
    return sb.toString();
  }

  /**
   * "admin" and "Admin" compare as 0. The argument must be a DBRole or the cast throws
   * ClassCastException, and a null name on either side throws NullPointerException.
   */
  public int compareTo(Object o) {
    DBRole n = (DBRole) o;
    int cmp=roleName.toLowerCase().compareTo(n.getName().toLowerCase());
    return cmp;
  }
}
