/*
 * Declares a role entry that is also a java.security.Principal, so getName doubles as its
 * principal name; it links to an owner unit and a parent role by ID and carries managed units,
 * persons and extra attributes.
 */
package com.neusoft.unieap.service.org;

import java.security.Principal;
import java.util.HashMap;
import java.util.List;

public interface Role extends Principal {
   public String getID();

    public String getName();

    public void setName(String rolename);

    public String getDescription();

    public void setDescription(String description);

    public String getOwnerUnitID();

    public void setOwnerUnitID(String ownerUnit);

    public String getParentRoleID();

    public void setParentRoleID(String role);

    public void setManagedUnits(List unionA);

    public void setPersons(List pn);

    public List getManagedUnits();

    public List getPersons();

    public HashMap getExtInfo();

    public void setExtInfo(HashMap extInfo);

}
