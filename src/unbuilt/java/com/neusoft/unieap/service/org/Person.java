package com.neusoft.unieap.service.org;

import java.util.HashMap;

/**
 * This interface represents a person in the organization, getting his/her ID,
 * fullname, account, password and other relative extended attributions like
 * description.
 *
 */

public interface Person {
  /**
   * getID is the only property here without a setter. All other values can be changed on the
   * object.
   */
  public String getID();

  public String getFullName();

  public void setFullName(String fullname);

  public String getPassword();

  public void setPassword(String password);

  public String getAccount();

  public void setAccount(String account);

  public String getDescription();

  public void setDescription(String desc);

  public HashMap getExtInfo();

  public void setExtInfo(HashMap extinfo);

  }
