/*
 * Declares a person entry with a fixed ID, an editable account, password, name and description,
 * raw Lists of units and roles, and a HashMap of extra attributes.
 */
package com.neusoft.unieap.service.org;

import java.util.HashMap;
import java.util.List;

public interface Person {
    public String getID();


    public String getFullName();

    public void setFullName(String fullName);

    public String getPassword();

    public void setPassword(String password);

    public String getAccount();

    public void setAccount(String account);

    public String getDescription();

    public void setDescription(String description);

    public void setUnits(List units);

    public List getUnits();

    public HashMap getExtInfo();

    public void setExtInfo(HashMap extinfo);

    public List getRoles();

    public void setRoles(List roles);
}
