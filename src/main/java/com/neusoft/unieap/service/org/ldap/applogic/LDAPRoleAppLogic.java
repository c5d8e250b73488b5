/*
 * Keeps role relationships in the LDAP directory: people are linked to a role as uniquemember
 * values on the role entry, and roles are linked to parents and units through the neuParentRoleID
 * and neuOwnerUnitID attributes. Entry DNs are built as uid=<escaped id>,<base> and changed
 * through the connection shared from LDAPOrg. Creating a child role is passed to the org's
 * createRole, and a role that leads a unit is split through the unit logic. removeAllChildren
 * calls split once for each child. LDAP failures are logged and thrown as OrgException in most
 * paths.
 */
package com.neusoft.unieap.service.org.ldap.applogic;

import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.service.org.OrgException;
import com.neusoft.unieap.service.org.OrgFactory;
import com.neusoft.unieap.service.org.Role;
import com.neusoft.unieap.service.org.RoleAppLogic;
import com.neusoft.unieap.service.org.Unit;
import com.neusoft.unieap.service.org.ldap.LDAPOrg;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

import netscape.ldap.LDAPAttribute;
import netscape.ldap.LDAPConnection;
import netscape.ldap.LDAPEntry;
import netscape.ldap.LDAPException;
import netscape.ldap.LDAPModification;
import netscape.ldap.LDAPModificationSet;
import netscape.ldap.LDAPSearchResults;
import netscape.ldap.LDAPv2;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 *
 * <p>Description: Neusoft Unieap platform - Entitlement System</p>
 */
public class LDAPRoleAppLogic implements RoleAppLogic {
    /**
     * Copies the static LDAPOrg connection when the object is built; if LDAPOrg.ldc is later
     * reassigned, this field keeps the old reference.
     */
    LDAPConnection ldc = LDAPOrg.ldc;
    private Log log = LogFactory.getLog(SystemConfig.logCatagroy);
    public LDAPRoleAppLogic() {

    }

    /**
     * 给角色添加人员
     * @param roleID String, 角色ID
     * @param sessionID String, SessionID
     * @param psnID String, 人员ID
     */
    public void addPsn(String roleID, String sessionID, String psnID) throws
            OrgException {
        try {
            // Example: psnID "a,b" gives "uid=a\,b," followed by PERSON_BASE; the same DN string
            // is stored as the member value.
            String psnDN = new StringBuffer("uid=").append(escapeDNValue(psnID)).append(",").append(LDAPOrg.PERSON_BASE).toString();
            String roleDN = new StringBuffer("uid=").append(escapeDNValue(roleID)).append(",").append(LDAPOrg.ROLE_BASE).toString();

            // 确认人员条目存在
            ldc.read(psnDN);
            // The read above runs first, so a missing person entry throws before the role is
            // changed.
            LDAPModificationSet mods = new LDAPModificationSet();

            LDAPAttribute attrMember = new LDAPAttribute("uniquemember", psnDN);
            // ADD appends this DN as one more uniquemember value; members already on the role are
            // kept.
            mods.add(LDAPModification.ADD, attrMember);
            ldc.modify(roleDN, mods);
        } catch (LDAPException e) {
            // LDAP errors are logged here and rethrown as OrgException.
            // NO_SUCH_OBJECT can come from the person read or from the role modify.
            switch (e.getLDAPResultCode()) {
                case LDAPException.NO_SUCH_OBJECT:
                    log.error("The specified user does not exist.");
                    break;
                case LDAPException.INVALID_CREDENTIALS:
                    log.error( "Invalid password.");
                    break;
                default:
                    log.error("Error number: " +
                                        e.getLDAPResultCode());
                    log.error("Failed to connect to localhost at port 389");
                    break;
            }
            // This check runs after the switch, so for that code both the default messages and
            // this line are logged.
            if (e.getLDAPResultCode() == LDAPException.ENTRY_ALREADY_EXISTS)
                log.error( "Error: Entry already present");
            else
                log.error(( "Error: " + e.toString()));
            LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
            // The exception carries psnID, not roleID.
            throw new OrgException(OrgException.ORG_OBJ_ROLE, OrgException.ORG_ACT_INSERT, psnID);
        } catch (Exception ee) {}
    }

    /**
     * 从角色上删除人员
     * @param roleID String, 角色ID
     * @param sessionID String, SessionID
     * @param psnID String, 人员ID
    */
    public void removePsn(String roleID, String sessionID, String psnID) throws
            OrgException {
        try {
            // Builds the same DNs as addPsn, so the removed value is the DN string that addPsn
            // stored for this psnID.
            String psnDN = new StringBuffer("uid=").append(escapeDNValue(psnID)).append(",").append(LDAPOrg.PERSON_BASE).toString();
            String roleDN = new StringBuffer("uid=").append(escapeDNValue(roleID)).append(",").append(LDAPOrg.ROLE_BASE).toString();
            LDAPModificationSet mods = new LDAPModificationSet();
            LDAPAttribute attrMember = new LDAPAttribute("uniquemember", psnDN);
            // DELETE with a value removes only that one member and leaves the others. A member that
            // is not present is ignored; any other failure is thrown as OrgException.
            mods.add(LDAPModification.DELETE, attrMember);
            ldc.modify(roleDN, mods);
        } catch (LDAPException e) {
            if (e.getLDAPResultCode() != LDAPException.NO_SUCH_ATTRIBUTE) {
                throw new OrgException(OrgException.ORG_OBJ_ROLE, OrgException.ORG_ACT_DELETE, psnID);
            }
        } catch (Exception ee) {}
    }

    /**
     * 移除角色上的所有人员
     * @param roleID String, 角色ID
     * @param sessionID String, SessionID
     * @return 始终为0
     */
    public int removeAllPsns(String roleID, String sessionID) throws OrgException {
        // The result is always 0, whether members were removed or none existed. Errors are thrown
        // as OrgException.
        try {
            String roleDN = new StringBuffer("uid=").append(escapeDNValue(roleID)).append(",").append(LDAPOrg.ROLE_BASE).toString();
            // Reads the whole role entry; a missing role throws here and is reported below as
            // OrgException for roleID.
            LDAPEntry roleEntry = ldc.read(roleDN);
            LDAPAttribute ldattr = roleEntry.getAttribute("uniquemember");
            // A role with no uniquemember attribute has no members, so 0 is returned without any
            // modify.
            if (ldattr == null) {
                return 0;
            }
            // The values come from the entry as read above, and each member is deleted in its own
            // modify; a failure part way through leaves the earlier removals in place.
            Enumeration enumeration = ldattr.getStringValues();
            while (enumeration.hasMoreElements()) {
                String psnDN = enumeration.nextElement().toString();
                // A listed member whose entry no longer exists is still removed from the role.
                try {
                    ldc.read(psnDN);
                } catch (LDAPException e) {
                    // Only a missing person entry is tolerated; any other read error is rethrown
                    // and turned into OrgException by the outer catch.
                    if (e.getLDAPResultCode() != LDAPException.NO_SUCH_OBJECT) {
                        throw e;
                    }
                }
                LDAPModificationSet mods = new LDAPModificationSet();
                LDAPAttribute attrMember = new LDAPAttribute("uniquemember", psnDN);
                mods.add(LDAPModification.DELETE, attrMember);
                ldc.modify(roleDN, mods);
            }
            return 0;
        } catch (Exception e) {
            // Catches every exception, including those rethrown from the inner read.
            throw new OrgException(OrgException.ORG_OBJ_ROLE, OrgException.ORG_ACT_DELETE, roleID);
        }
    }

    /**
     * 添加子角色
     * <p>建立父子关系
     * @param roleID String, 角色ID
     * @param sessionID String, SessionID
     * @param role Role, 子角色
     */
    public void addChildRole(String roleID, String sessionID,
                             Role role) throws OrgException {
        //得到overUnit的ID
        Unit ownerUnit = LDAPOrg.getInstance().getSuperUnitOfRole(roleID);

            //建立父子关系
        String childRoleID = role.getID();
        String childRoleName = role.getName();
        // The child is placed in the parent's unit. Example: if role R1 sits under unit U1, the
        // new child gets owner unit U1 and parent role R1.
        String childOwnerUnitID = ownerUnit.getID();
        String childParentRoleID = roleID;
        String childDescription = role.getDescription();
        HashMap childExtInfo = role.getExtInfo();
        LDAPOrg org = (LDAPOrg)OrgFactory.getOrgFactory().getOrg();
        // Id, name, description and extra info are taken from the given role, and only owner unit
        // and parent come from roleID.
        org.getOrgAppLogic().createRole(null, childRoleID,childRoleName,childOwnerUnitID,childParentRoleID,childDescription,childExtInfo);
    }

    /**
     * 为本角色所属的部门添加子部门
     * @param roleID String, 角色ID
     * @param sessionID String, SessionID
     * @param unit Unit, 子部门
     */
    public void addChildUnit(String roleID, String sessionID, Unit unit) throws
            OrgException {

        // The leader role of the given unit is attached under roleID; the unit entry itself is not
        // modified.
        Role leaderRole = LDAPOrg.getInstance().getLeaderRoleOfUnit(unit.
                getID());
        String leaderRoleID = leaderRole.getID();
        String roleDN = new StringBuffer("uid=").append(escapeDNValue(leaderRoleID)).append(",").append(LDAPOrg.ROLE_BASE).toString();

        try {
            // Confirms that the leader role entry exists; if it is missing, the failure is
            // reported as a unit update for unit.getID().
            ldc.read(roleDN);
            LDAPModificationSet mods = new LDAPModificationSet();
            LDAPAttribute attrMember = new LDAPAttribute("neuParentRoleID",
                    roleID);
            // REPLACE sets the single parent value, overwriting any existing one, as split does.
            mods.add(LDAPModification.REPLACE, attrMember);
            ldc.modify(roleDN, mods);
        } catch (LDAPException e) {
            LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
            throw new OrgException(OrgException.ORG_OBJ_UNIT, OrgException.ORG_ACT_UPDATE, unit.getID());
        }

    }

    /**
     * 父子关系中, 断开本角色和上级角色的关系
     * @param roleID String, 角色ID
     * @param sessionID String, SessionID
     */
    public void split(String roleID, String sessionID) throws OrgException {
        String roleDN = new StringBuffer("uid=").append(escapeDNValue(roleID)).append(",").append(LDAPOrg.ROLE_BASE).toString();

        try {
            // A missing role entry throws here and is reported as OrgException for roleID.
            LDAPEntry roleEntry = ldc.read(roleDN);
            LDAPAttribute attr = roleEntry.getAttribute("neuParentRoleID");
            // A role with no parent attribute, no values or an empty value returns without change.
            // After one split the value is the empty string, so calling split again does nothing.
            Enumeration enumeration = attr == null ? null : attr.getStringValues();
            String parentRoleID = null;
            if (enumeration != null && enumeration.hasMoreElements()) {
                parentRoleID = enumeration.nextElement().toString();
            }
            if(parentRoleID==null || parentRoleID.equals(""))
                return;
            LDAPSearchResults lsr = null;
            // Example: roleID "r(1)" gives the filter
            // (&(objectClass=neuunit)(neuLeaderRoleID=r\281\29)).
            String searchStr = new StringBuffer("(&(objectClass=neuunit)(neuLeaderRoleID=").append(escapeFilterValue(roleID)).append("))").toString();
            lsr =ldc.search(LDAPOrg.UNIT_BASE, LDAPv2.SCOPE_SUB, searchStr, null,
                                false);
            // If this role leads a unit, the unit is split instead and the method returns. In that
            // path the child roles are not touched.
            if(lsr.hasMoreElements()){
                LDAPEntry unitEntry = lsr.next();
                LDAPAttribute attrUID = unitEntry.getAttribute("uid");
                Enumeration enumUID = attrUID.getStringValues();
                if(enumUID.hasMoreElements()){
                    String unitID = enumUID.nextElement().toString();
                    if(unitID != null){
                        LDAPOrg org = (LDAPOrg)OrgFactory.getOrgFactory().getOrg();
                        org.getUnitAppLogic().split(unitID,sessionID);
                        return;
                    }
                }
            }


            // Child roles are fetched before the parent link is cleared below.
            Vector vecChildRoles = LDAPOrg.getInstance().getChildRolesOfRole(roleID,true,false);
            //断开与父角色的关系
            LDAPModificationSet mods = new LDAPModificationSet();
            LDAPAttribute attrMember = new LDAPAttribute("neuParentRoleID", "");
            mods.add(LDAPModification.REPLACE, attrMember);
            attrMember = new LDAPAttribute("neuOwnerUnitID","");
            mods.add(LDAPModification.REPLACE, attrMember);
            // Clears this role's parent and owner unit first; the children are cleared afterwards
            // in separate modifies.
            ldc.modify(roleDN, mods);

            //移除子角色与本角色的关系
            for(int i=0; i<vecChildRoles.size(); i++){
                Role role = (Role)vecChildRoles.get(i);
                roleDN = new StringBuffer("uid=").append(escapeDNValue(role.getID())).append(",").append(LDAPOrg.ROLE_BASE).toString();
                mods = new LDAPModificationSet();
                attrMember = new LDAPAttribute("neuParentRoleID", "");
                mods.add(LDAPModification.REPLACE, attrMember);
                attrMember = new LDAPAttribute("neuOwnerUnitID","");
                mods.add(LDAPModification.REPLACE, attrMember);
                // roleDN and mods are reused for each child in turn.
                ldc.modify(roleDN, mods);
            }



        } catch (LDAPException e) {
            LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
            throw new OrgException(OrgException.ORG_OBJ_ROLE, OrgException.ORG_ACT_UPDATE, roleID);
        }
    }

    /**
     * 将此角色的所有子角色和所在部门全部作为新部门
     * @param roleID String, 角色ID
     * @param sessionID String, SessionID
     * @return child元素数量
     */
    public int removeAllChildren(String roleID, String sessionID) throws
            OrgException {
        // Each child is split, so a child that leads a unit has its unit split instead.
        Vector vecChildRoles = LDAPOrg.getInstance().getChildRolesOfRole(roleID,false,true);
        for(int i=0; i<vecChildRoles.size(); i++){
            Role role = (Role)vecChildRoles.get(i);
            split(role.getID(),sessionID);
        }
        // Both branches return the size. Example: three children lead to three split calls, and
        // the result is 3.
        if(vecChildRoles.size()>0)
            return vecChildRoles.size();
        else
            return 0;
    }

    /**
     * Reads LDAPOrg.ldc at call time, unlike the ldc field, which was set when the object was
     * built.
     */
    private LDAPConnection getLDAPConnection(){
        return LDAPOrg.ldc;
    }

    /**
     * Escapes the characters \ * ( ) and NUL as \hh so that the value is matched literally inside
     * a search filter. Example: "a*b" becomes "a\2ab". A null input returns null, and
     * StringBuffer.append then writes "null".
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
     * Puts a backslash before any of , + " \ < > ; = and before a leading space or '#' or a
     * trailing space. Example: "#a=b " becomes "\#a\=b\ ". A null input returns null.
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


}
