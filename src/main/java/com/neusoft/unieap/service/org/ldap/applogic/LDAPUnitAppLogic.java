/*
 * Keeps the links between units and roles in the LDAP directory: a unit entry names its leader
 * role in neuLeaderRoleID, and a role names its unit in neuOwnerUnitID and its parent in
 * neuParentRoleID. addLeaderRole writes both sides of the leader link. split clears the leader
 * role's parent and owner. removeAllRoles clears the unit's leader and detaches the roles the unit
 * owns, together with their child roles. Work goes through the connection shared from LDAPOrg.
 * addPsn and removePsn have empty bodies.
 */
package com.neusoft.unieap.service.org.ldap.applogic;

import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.service.org.OrgException;
import com.neusoft.unieap.service.org.Role;
import com.neusoft.unieap.service.org.UnitAppLogic;
import com.neusoft.unieap.service.org.ldap.LDAPOrg;

import java.util.Enumeration;

import netscape.ldap.LDAPAttribute;
import netscape.ldap.LDAPConnection;
import netscape.ldap.LDAPEntry;
import netscape.ldap.LDAPException;
import netscape.ldap.LDAPModification;
import netscape.ldap.LDAPModificationSet;
import netscape.ldap.LDAPSearchResults;
import netscape.ldap.LDAPv2;

import org.apache.commons.logging.LogFactory;

/**
 *
 * <p>Description: Neusoft Unieap platform - Entitlement System</p>
 */
public class LDAPUnitAppLogic implements UnitAppLogic{
    /**
     * Copies the static LDAPOrg connection when the object is built.
     */
    LDAPConnection ldc = LDAPOrg.ldc;

    /**
     * 为部门添加部门主管
     * @param unitID String, 部门ID
     * @param sessionID String SesssionID
     * @param role Role, 角色
     */
    public void addLeaderRole(String unitID, String sessionID, Role role) throws
            OrgException {
        // The unit entry and the leader role are changed by two separate modifies. A failure of
        // either is logged and thrown as OrgException, so the second does not run after the first
        // fails.
        String unitDN = new StringBuffer("uid=").append(escapeDNValue(unitID)).append(",").append(LDAPOrg.UNIT_BASE).toString();
        LDAPModificationSet mods = new LDAPModificationSet();
        // REPLACE overwrites any earlier leader id on the unit. The previous leader role's
        // neuOwnerUnitID is not changed here.
        LDAPAttribute attrMember = new LDAPAttribute("neuLeaderRoleID", role.getID());
        mods.add(LDAPModification.REPLACE, attrMember);
        try{
            ldc.modify(unitDN,mods);
        }
        catch(LDAPException e){
            LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
            throw new OrgException(OrgException.ORG_OBJ_UNIT, OrgException.ORG_ACT_UPDATE, unitID);
        }

        // The role entry is changed only after the unit modify has succeeded.
        String roleDN = new StringBuffer("uid=").append(escapeDNValue(role.getID())).append(",").append(LDAPOrg.ROLE_BASE).toString();
        mods = new LDAPModificationSet();
        attrMember = new LDAPAttribute("neuOwnerUnitID", unitID);
        mods.add(LDAPModification.REPLACE, attrMember);
        try{
            ldc.modify(roleDN,mods);
        }
        catch(LDAPException e){
            LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
            throw new OrgException(OrgException.ORG_OBJ_ROLE, OrgException.ORG_ACT_UPDATE, role.getID());
        }
    }

    /**
     * 父子关系中, 断开部门和上级部门的关系
     * @param unitID String, 部门
     * @param sessionID String, SesssionID
     */
    public  void split(String unitID, String sessionID) throws OrgException{
        // Only the leader role entry is modified. The unit's neuLeaderRoleID still names this role
        // afterwards.
        Role leaderRole = LDAPOrg.getInstance().getLeaderRoleOfUnit(unitID);
        String roleDN = new StringBuffer("uid=").append(escapeDNValue(leaderRole.getID())).append(",").append(LDAPOrg.ROLE_BASE).toString();
        LDAPModificationSet mods = new LDAPModificationSet();
        LDAPAttribute attrMember = new LDAPAttribute("neuParentRoleID", "");
        mods.add(LDAPModification.REPLACE, attrMember);
        attrMember = new LDAPAttribute("neuOwnerUnitID","");
        mods.add(LDAPModification.REPLACE, attrMember);
        try{
            ldc.modify(roleDN,mods);
        }
        catch(LDAPException e){
            LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
            // The failure is reported as a unit update for unitID, even though the modified entry
            // is the role.
            throw new OrgException(OrgException.ORG_OBJ_UNIT, OrgException.ORG_ACT_UPDATE, unitID);
        }

    }

    /**
     * 将此部门的所有角色称为孤儿角色
     * <p>删除父子关系
     * @param unitID String, 部门
     * @param sessionID String SesssionID
     * @return 始终为0
     */
    public  int removeAllRoles(String unitID, String sessionID) throws OrgException{
        String unitDN = new StringBuffer("uid=").append(escapeDNValue(unitID)).append(",").append(LDAPOrg.UNIT_BASE).toString();
        LDAPModificationSet mods = new LDAPModificationSet();
        LDAPAttribute attrMember = new LDAPAttribute("neuLeaderRoleID", "");
        mods.add(LDAPModification.REPLACE, attrMember);
        try{
            // A failure here is only logged, and the method goes on to detach the roles.
            ldc.modify(unitDN,mods);

        }
        catch(LDAPException e){
            LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
        }

        String roleID = null;
        try {
            String parentRoleID = null;
            // Example: unitID "u*1" gives the filter
            // (&(objectClass=neurole)(neuOwnerUnitID=u\2a1)).
            String searchStr = new StringBuffer("(&(objectClass=neurole)(neuOwnerUnitID=").append(escapeFilterValue(unitID)).append("))").toString();
            LDAPSearchResults lsr =ldc.search(LDAPOrg.ROLE_BASE, LDAPv2.SCOPE_SUB, searchStr, null,
                                false);

            // For each role owned by the unit, the roles whose parent it is get their parent
            // cleared. Their owner unit is kept.
            while(lsr.hasMoreElements()) {
                LDAPEntry parentRoleEntry = lsr.next();
                LDAPAttribute attr = parentRoleEntry.getAttribute("uid");
                Enumeration enumParentRole = attr.getStringValues();
                if (enumParentRole.hasMoreElements()) {
                    parentRoleID = enumParentRole.nextElement().toString();
                }
                if(parentRoleID==null)
                    break;

                // Searches the whole role base, so child roles owned by other units are detached
                // as well.
                searchStr = new StringBuffer("(&(objectClass=neurole)(neuParentRoleID=").append(escapeFilterValue(parentRoleID)).append("))").toString();
                LDAPSearchResults roleResult = ldc.search(LDAPOrg.ROLE_BASE, LDAPv2.SCOPE_SUB, searchStr,
                                    null, false);
                while (roleResult.hasMoreElements()) {
                    LDAPEntry roleEntry = roleResult.next();
                    attr = roleEntry.getAttribute("uid");
                    Enumeration enumeration = attr.getStringValues();
                    if (enumeration.hasMoreElements()) {
                        roleID = enumeration.nextElement().toString();
                    }

                    if(roleID == null)
                        break;
                    String roleDN = new StringBuffer("uid=").append(escapeDNValue(roleID)).append(",").append(LDAPOrg.ROLE_BASE).toString();
                    mods = new LDAPModificationSet();
                    attrMember = new LDAPAttribute("neuParentRoleID", "");
                    mods.add(LDAPModification.REPLACE, attrMember);
                    // Each child is cleared in its own modify, so a failure part way through
                    // leaves the earlier ones cleared.
                    ldc.modify(roleDN,mods);
                }
            }
        }
        catch(Exception e){
            LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
        }
        try{
            // Searches for the owned roles again and clears both parent and owner unit on each, so
            // they no longer belong to the unit.
            String searchStr = new StringBuffer("(&(objectClass=neurole)(neuOwnerUnitID=").append(escapeFilterValue(unitID)).append("))").toString();
            LDAPSearchResults roleResult = ldc.search(LDAPOrg.ROLE_BASE, LDAPv2.SCOPE_SUB, searchStr,
                                null, false);
            while (roleResult.hasMoreElements()) {
                LDAPEntry roleEntry = roleResult.next();
                LDAPAttribute attr = roleEntry.getAttribute("uid");
                Enumeration enumeration = attr.getStringValues();
                if (enumeration.hasMoreElements()) {
                    roleID = enumeration.nextElement().toString();
                }
                if(roleID == null)
                    return 0;
                String roleDN = new StringBuffer("uid=").append(escapeDNValue(roleID)).append(",").append(LDAPOrg.ROLE_BASE).toString();
                mods = new LDAPModificationSet();
                attrMember = new LDAPAttribute("neuParentRoleID", "");
                mods.add(LDAPModification.REPLACE, attrMember);
                attrMember = new LDAPAttribute("neuOwnerUnitID","");
                mods.add(LDAPModification.REPLACE, attrMember);
                ldc.modify(roleDN,mods);
            }
            // Returns 0 on success, no matter how many roles were changed.
            return 0;
        }
        catch(LDAPException e){
            LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
            // Only errors from this last phase are thrown, and they are reported as a unit update
            // for unitID.
            throw new OrgException(OrgException.ORG_OBJ_UNIT, OrgException.ORG_ACT_UPDATE, unitID);
        }
    }

    /**
     * Escapes the characters \ * ( ) and NUL as \hh for literal matching in a filter. Example:
     * "(x)" becomes "\28x\29".
     */
    private static String escapeFilterValue(String value) {
        if (value == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\': sb.append("\\5c"); break;
                case '*': sb.append("\\2a"); break;
                case '(': sb.append("\\28"); break;
                case ')': sb.append("\\29"); break;
                case '\0': sb.append("\\00"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Puts a backslash before , + " \ < > ; = and before a leading space or '#' or a trailing
     * space. Example: "a+b" becomes "a\+b".
     */
    private static String escapeDNValue(String value) {
        if (value == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((i == 0 && (c == ' ' || c == '#'))
                    || (i == value.length() - 1 && c == ' ')
                    || ",+\"\\<>;=".indexOf(c) >= 0) {
                sb.append('\\');
            }
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * The body is empty, so the call returns without touching the directory.
     */
    public void addPsn(String roleID, String sessionID, String psnID) throws
            OrgException {
    }


    /**
     * The body is empty, so the call returns without touching the directory.
     */
    public void removePsn(String roleID, String sessionID, String psnID) throws
            OrgException {
    }
}
