/*
 * Looks up a person's roles through the Org that OrgFactory supplies. getGradeRoles widens them to
 * a role tree: it first keeps only the roles whose ancestors the person does not also hold, then
 * adds each kept role and the child roles Org reports for it to a HashSet, so duplicates collapse.
 * Both public methods print an OrgException and return what they collected up to that point
 * instead of throwing.
 */
package com.neusoft.unieap.example.org.manager.action;

import com.neusoft.unieap.service.org.Org;
import com.neusoft.unieap.service.org.OrgException;
import com.neusoft.unieap.service.org.OrgFactory;
import com.neusoft.unieap.service.org.Person;
import com.neusoft.unieap.service.org.Role;

import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

/**
 * @description 根据人员获得角色的辅助类
 */
public class RoleUtil {

    /**
     * 根据人员得到他的角色,没有间接关联父角色
     * @param psn 人员
     * @return Set 整个角色树上产生的角色Set
     */
    public static Set getGradeRoles(Person psn){
        Set rolesMap = new HashSet();
        Org org = null;
        Vector vec = null;
        
        try {
            org = OrgFactory.getOrgFactory().getOrg();
            vec = getAllNoRelatedParentRoles(org, psn);
            
            for(int i = 0; i < vec.size(); i++){
                Role role = (Role)vec.get(i);
                rolesMap.add(role);
                // The child roles are looked up by role ID with both flags set to true; a null
                // result adds nothing.
                Vector children = org.getChildRolesOfRole(role.getID(), true, true);
                if(children!=null){
                    for(int k =0; k<children.size(); k++)
                            rolesMap.add(children.get(k));
                }
            }
        } catch (OrgException e) {
            e.printStackTrace();
        }
        
        return rolesMap;
    }
    
    /*
     * @param org 缓存
     * @param psn 人员
     * @return 人员的角色，去掉祖先角色也在其中的角色
     */
    private static Vector getAllNoRelatedParentRoles(Org org, Person psn){
        Vector vec = org.getRolesByPsnID(psn.getID());
        
        for(int i = 0; i < vec.size(); i++){
            Role role = (Role)vec.get(i);
            
            // Climbs the parent chain until a parent ID is null or empty. If any ancestor is also
            // in the list, the role is removed, and i steps back so that the element shifted into
            // slot i is still checked. Example: [A, B], where B's parent is A, leaves [A].
            while((role.getParentRoleID() != null) && (!role.getParentRoleID().equals(""))){
                String roleid = role.getParentRoleID();
                role = org.getRoleByID(roleid);
                
                if(vec.contains(role)){
                    vec.remove(i);
                    i--;
                    break;
                }
            }
        }
        return vec;
    }
    
    /**
     * 根据人员得到与人员关联的角色
     * @param psn 人员
     * @return Vector
     */
    public static Vector getRoles(Person psn){
        Vector psnRoles = new Vector();
        
        try {
            Org org = OrgFactory.getOrgFactory().getOrg();
            psnRoles = org.getRolesByPsnID(psn.getID());
        } catch (OrgException e) {
            e.printStackTrace();
        }
        
        return psnRoles;
    }
}
