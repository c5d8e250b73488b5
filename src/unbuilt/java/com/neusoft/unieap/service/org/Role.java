package com.neusoft.unieap.service.org;

import java.security.Principal;
import java.util.HashMap;

/**
 * This interface represents a role in the organization, getting his/her ID,
 * name, description and other relative extended attributions like description.
 *
 */

public interface Role extends Principal {
    public String getID();
    
    /**
     * getName also serves as the Principal name, since Role extends java.security.Principal.
     */
    public String getName();
    
    public void setName(String name);
    
    public String getDescription();

    public void setDescription(String description);

    /**
     * The owner unit and the parent role are held as ids, not as objects.
     */
    public String getOwnerUnitID();
    
    public void setOwnerUnitID(String ownerUnitID);

    public String getParentRoleID();
    
    public void setParentRoleID(String parentRoleID);

    public HashMap getExtInfo();

    public void setExtInfo(HashMap extinfo);

}
