/*
 * Declares role operations run on behalf of an operator: each call takes the operator's logon ID
 * first, then the ID of the role being changed, and reports failure through OrgException.
 */
package com.neusoft.unieap.service.org;

/**
 * The <code>RoleAppLogic</code> interface defines role operations performed by an operator.
 */

public interface RoleAppLogic {
  public void addPsn(String operatorID, String roleID, String psnID) throws OrgException;
  public void removePsn(String operatorID, String roleID, String psnID) throws OrgException;
   
  public int removeAllPsns(String operatorID, String roleID) throws OrgException;

  /**
   * These two take a whole Role or Unit object as the child rather than an ID.
   */
  public void addChildRole(String operatorID, String roleID, Role childrole) throws OrgException;
  public void addChildUnit(String operatorID, String roleID, Unit childunit) throws OrgException;
  
  public void split(String operatorID, String roleID) throws OrgException;

  public int removeAllChildren(String operatorID, String roleID) throws OrgException;
}
