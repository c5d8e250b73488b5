package com.neusoft.unieap.service.org;

/**
 * The <code>UnitAppLogic</code> interface defines unit operations performed by an operator.
 */

public interface UnitAppLogic {
  public void addLeaderRole(String operatorID, String unitID, Role Leaderrole) throws OrgException;

  public void split(String operatorID, String unitID) throws OrgException;

  public int removeAllRoles(String operatorID, String unitID) throws OrgException;
}
