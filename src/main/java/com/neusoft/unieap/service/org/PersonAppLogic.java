package com.neusoft.unieap.service.org;

/**
 * The <code>PersonAppLogic</code> interface defines person operations
 * performed by an operator.
 */

public interface PersonAppLogic {
  /**
   * @param operatorID  the logon ID of the operator that performs this function.
   * @param psnID       the ID of the person to be operated.
   * @throws OrgException
   */
  public void removeRoles(String operatorID, String psnID) throws OrgException;
}
