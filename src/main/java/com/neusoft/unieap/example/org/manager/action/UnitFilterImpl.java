/*
 * Limits units to the ones that own a role in the current user's role tree. The constructor takes
 * the user from the request and collects the owner unit ID of every role that
 * RoleUtil.getGradeRoles returns; accept then looks up a unit's ID in that set.
 */
package com.neusoft.unieap.example.org.manager.action;

import com.neusoft.unieap.config.EAPConfigHelper;
import com.neusoft.unieap.example.org.manager.unit.UnitFilter;
import com.neusoft.unieap.service.org.Person;
import com.neusoft.unieap.service.org.Role;
import com.neusoft.unieap.service.org.Unit;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

public class UnitFilterImpl implements UnitFilter{
    private Set unitIDSet = new HashSet();
    
    public UnitFilterImpl(HttpServletRequest request){
        Person person = EAPConfigHelper.getUserInfo(request);
        init(person);
    }

    /**
     * 初始化需要显示的单位
     * @param person
     */
    private void init(Person person) {
        Set gradeRoles = RoleUtil.getGradeRoles(person);
        Iterator iter = gradeRoles.iterator();
        while (iter.hasNext()) {
            Role role = (Role)iter.next();
            String unitID = role.getOwnerUnitID();
            // Roles with no owner unit add nothing, so if no role has an owner unit, accept
            // rejects every unit.
            if (unitID!=null)
                unitIDSet.add(unitID);
        }
    }
    
    /**
     * @see com.neusoft.unieap.example.org.manager.unit.UnitFilter#accept(com.neusoft.unieap.service.org.Unit)
     */
    public boolean accept(Unit unit) {
        if (unitIDSet.contains(unit.getID()))
            return true;
        return false;
    }
}
