package com.neusoft.unieap.service.org;

import java.security.Principal;
import java.util.HashMap;

/**
 * This interface represents a unit in the organization, getting the unit ID,
 * full name, description and other relative extended attributions like 
 * description.
 *
 */

public interface Unit extends Principal {
  public String getID();
  
  public String getName();
  
  public String getDescription();

  public String getLeaderRoleID();
  
  public void setLeaderRoleID(String LeaderRoleID);
  
  public HashMap getExtInfo();

  public void setExtInfo(HashMap extinfo);
  
  public void setName(String name);
  
  public void setDescription(String desc);
}
