/*
 * Creates, updates and deletes role, person and unit entries in an LDAP directory through the
 * shared connection LDAPOrg.ldc, which every public method copies into the ldc field before use.
 * Each kind of entry lives under its own base (ROLE_BASE, PERSON_BASE or UNIT_BASE) with a DN of
 * the form uid=<escaped ID>,<base>. That DN is built through escapeRDNValue, so creation, update
 * and deletion of one ID address the same entry. Create methods build an attribute set of fixed
 * attributes plus configured extension attributes from setExtAttributes, update methods send one
 * modify of REPLACE changes, and remove methods delete either by DN or by a subtree search.
 * Failures are printed to standard output; int methods return 0 on success or an LDAP result code,
 * and create methods return null.
 */
package com.neusoft.unieap.service.org.ldap.applogic;

import com.neusoft.unieap.config.OrgConfig;
import com.neusoft.unieap.misc.StrTool;
import com.neusoft.unieap.service.org.OrgAppLogic;
import com.neusoft.unieap.service.org.OrgException;
import com.neusoft.unieap.service.org.Person;
import com.neusoft.unieap.service.org.Role;
import com.neusoft.unieap.service.org.Unit;
import com.neusoft.unieap.service.org.ldap.LDAPOrg;
import com.neusoft.unieap.service.org.util.Encipher;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import netscape.ldap.LDAPAttribute;
import netscape.ldap.LDAPAttributeSet;
import netscape.ldap.LDAPConnection;
import netscape.ldap.LDAPEntry;
import netscape.ldap.LDAPException;
import netscape.ldap.LDAPModification;
import netscape.ldap.LDAPModificationSet;
import netscape.ldap.LDAPSearchResults;

public class LDAPOrgAppLogic implements OrgAppLogic {
    /**
     * Holds a reference copied from LDAPOrg.ldc at the start of each public method; nothing else
     * is kept here between calls, and concurrent calls on one instance all write this same field.
     */
    private LDAPConnection ldc = null;
    

    /**
     * Deletes every neurole entry anywhere below ROLE_BASE, one at a time as results are read. The
     * first failure is printed and ends the loop. Entries already deleted stay deleted, and the
     * LDAP result code is returned.
     */
    public int removeAllRoles(String sessionID) throws OrgException {
        try {
            // 初始化。
            ldc = LDAPOrg.ldc;

            // 删除角色体系下的全部角色
            String searchStr = "(objectClass=neurole)";
            // SCOPE_SUB matches neurole entries at any depth under ROLE_BASE, including the base
            // entry itself if it carries that class; null attrs with attrsOnly false asks for all
            // attributes, although only the DN is used.
            LDAPSearchResults lsr = ldc.search(LDAPOrg.ROLE_BASE,
                    LDAPConnection.SCOPE_SUB, searchStr, null, false);
            while (lsr.hasMoreElements()) {
                // 删除所有的entry。
                LDAPEntry lentry = lsr.next();
                ldc.delete(lentry.getDN());
            }

        } catch (Exception exception) {
            exception.printStackTrace();
            // Non-LDAP exceptions, such as a NullPointerException when LDAPOrg.ldc is null, map to
            // LDAPException.OTHER, so this catch always yields an int code.
            return exception instanceof LDAPException ? ((LDAPException) exception).getLDAPResultCode() : LDAPException.OTHER;
        }
        return 0;
    }


    /**
     * Uses the same delete-as-you-read loop as removeAllRoles, but over neuperson entries under
     * PERSON_BASE; it returns 0, or the code of the first failure (OTHER for non-LDAP exceptions),
     * and deletions made before that failure are kept.
     */
    public int removeAllPsns(String sessionID) throws OrgException {
        try {
            // 初始化。
            ldc = LDAPOrg.ldc;

            // 删除人员体系下的全部人员
            String searchStr = "(objectClass=neuperson)";
            LDAPSearchResults lsr = ldc.search(LDAPOrg.PERSON_BASE,
                    LDAPConnection.SCOPE_SUB, searchStr, null, false);
            while (lsr.hasMoreElements()) {
                // 删除所有的entry。
                LDAPEntry lentry = lsr.next();
                ldc.delete(lentry.getDN());
            }

        } catch (Exception exception) {
            exception.printStackTrace();
            return exception instanceof LDAPException ? ((LDAPException) exception).getLDAPResultCode() : LDAPException.OTHER;
        }
        return 0;
    }


    /**
     * Uses the same delete-as-you-read loop over neuunit entries under UNIT_BASE, with the same
     * return codes and the same partial result when one delete fails.
     */
    public int removeAllUnits(String sessionID) throws OrgException {
        try {
            // 初始化。
            ldc = LDAPOrg.ldc;

            // 删除单位体系下的全部单位
            String searchStr = "(objectClass=neuunit)";
            LDAPSearchResults lsr = ldc.search(LDAPOrg.UNIT_BASE,
                    LDAPConnection.SCOPE_SUB, searchStr, null, false);
            while (lsr.hasMoreElements()) {
                // 删除所有的entry。
                LDAPEntry lentry = lsr.next();
                ldc.delete(lentry.getDN());
            }

        } catch (Exception exception) {
            exception.printStackTrace();
            return exception instanceof LDAPException ? ((LDAPException) exception).getLDAPResultCode() : LDAPException.OTHER;
        }
        return 0;
    }


    /**
     * Builds the entry from the arguments and adds it at uid=<escaped roleID>,ROLE_BASE. The
     * return is null after success and after failure alike, so the outcome cannot be read from it.
     * LDAP errors are printed, and any other exception, such as a NullPointerException from
     * setExtAttributes when extinfo is null, is printed as a stack trace.
     */
    public Role createRole(String sessionID, String roleID, String roleName, String ownerUnitID,
            String parentRoleID, String description, HashMap extinfo) throws OrgException {
        try {
            // 初始化。
            ldc = LDAPOrg.ldc;

            LDAPAttributeSet attrs = new LDAPAttributeSet();

            // 设置对象所属的类。
            String objectClassExt = OrgConfig.extRoleTable;
            // top and neurole are fixed; the third class comes from OrgConfig.extRoleTable, so the
            // entry can carry the extension attributes added by setExtAttributes.
            String[] objectclass_values = {"top", "neurole", objectClassExt};

            LDAPAttribute attr = new LDAPAttribute("objectclass");
            for (int i = 0; i < objectclass_values.length; i++) {
                attr.addValue(objectclass_values[i]);
            }
            attrs.add(attr);

            // 角色名称，cn。
            attr = new LDAPAttribute("cn");
            attr.addValue(roleName);
            attrs.add(attr);

            // 所属单位ID。
            attr = new LDAPAttribute("neuOwnerUnitID");
            attr.addValue(ownerUnitID);
            attrs.add(attr);

            // 上级角色ID。
            attr = new LDAPAttribute("neuParentRoleID");
            attr.addValue(parentRoleID);
            attrs.add(attr);

            // 描述。
            attr = new LDAPAttribute("description");
            attr.addValue(description);
            attrs.add(attr);

            // 扩展信息定义。
            Map extRoleProperties = OrgConfig.extRoleProperties;
            // Appends one attribute per extinfo key, using OrgConfig.extRoleProperties to turn
            // each key into an LDAP attribute name.
            attrs = setExtAttributes(extRoleProperties, extinfo, attrs);

            // Example: roleID "a,b" gives uid=a\,b,<ROLE_BASE>, the same DN that updateRole and
            // removeRole compute for that ID.
            String dn = new StringBuffer("uid=").append(escapeRDNValue(roleID)).append(",").append(LDAPOrg.ROLE_BASE).toString();

            // 创建角色Entry。
            LDAPEntry newEntry = new LDAPEntry(dn, attrs);
            ldc.add(newEntry);

        } catch (LDAPException e) {
            // Each error prints two lines: one from this switch, then one from the check below.
            // ENTRY_ALREADY_EXISTS has no case here, so a duplicate roleID prints the default
            // lines first and then "Error: Entry already present".
            switch (e.getLDAPResultCode()) {
                case LDAPException.NO_SUCH_OBJECT:
                    System.out.println("The specified user does not exist.");
                    break;
                case LDAPException.INVALID_CREDENTIALS:
                    System.out.println("Invalid password.");
                    break;
                default:
                    System.out.println(new StringBuffer("Error number: ").append(e.getLDAPResultCode()).toString());
                    System.out.println("LDAP服务器连接失败");
                    break;
            }
            if (e.getLDAPResultCode() == LDAPException.ENTRY_ALREADY_EXISTS) {
                System.out.println("Error: Entry already present");
            } else {
                System.out.println(new StringBuffer("Error: ").append(e.toString()).toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Unlike createRole, everything up to building the entry runs outside the try. An exception
     * there, such as a null extInfo reaching setExtAttributes, goes to the caller instead of being
     * printed. Only the add is guarded, and the return is null either way.
     */
    public Person createPsn(String sessionID, String psnID, String account, String password,
            String fullName, String description, HashMap extInfo) throws OrgException {

        // 初始化。
        ldc = LDAPOrg.ldc;

        // 要被添加得user的参数。
        LDAPAttributeSet attrs = new LDAPAttributeSet();

        // 设置对象所属的类。
        Map extPsnTableMap = OrgConfig.extPsnTableMap;
        String objectClassExt = null;
        // extPsnTableMap maps an extension class name to its property map. The loop keeps only the
        // last key the iterator yields: with one configured class that class is used, and with
        // several the choice follows the map's iteration order. If the map is empty,
        // objectClassExt stays null.
        Iterator iterTable = extPsnTableMap.keySet().iterator();
        while (iterTable.hasNext()) {
            objectClassExt = iterTable.next().toString();
        }

        String[] objectclass_values = {"top", "neuperson", objectClassExt};
        LDAPAttribute attr = new LDAPAttribute("objectclass");
        for (int i = 0; i < objectclass_values.length; i++) {
            attr.addValue(objectclass_values[i]);
        }
        attrs.add(attr);

        // 用户名称。
        attr = new LDAPAttribute("neuAccount");
        attr.addValue(account);
        attrs.add(attr);

        // 口令。
        attr = new LDAPAttribute("neuPassword");
        // 转换口令中的'
        password = StrTool.replace(Encipher.EncodePasswd(password), "'", "''");
        // The password is first encoded with Encipher.EncodePasswd, and then each ' in the encoded
        // text is doubled; updatePsn applies the same two steps, so values stored by either path
        // have the same form.
        attr.addValue(password);
        attrs.add(attr);

        // 全名。
        attr = new LDAPAttribute("cn");
        attr.addValue(fullName);
        attrs.add(attr);

        // 描述。
        attr = new LDAPAttribute("description");
        attr.addValue(description);
        attrs.add(attr);

        // 扩展信息定义。
        Map extPsnProperties = (Map) extPsnTableMap.get(objectClassExt);        
        // extPsnProperties is the property map of the class chosen above. It is null when
        // extPsnTableMap is empty, and setExtAttributes then throws on the first extInfo key.
        attrs = setExtAttributes(extPsnProperties,extInfo,attrs);  

        // Built the same way as in updatePsn and removePsn, so those methods reach this entry by
        // the same psnID.
        String dn = new StringBuffer("uid=").append(escapeRDNValue(psnID)).append(",").append(LDAPOrg.PERSON_BASE).toString();

        // 创建用户Entry。
        LDAPEntry newUserEntry = new LDAPEntry(dn, attrs);

        try {
            // 添加到LDAP上。
            ldc.add(newUserEntry);

        } catch (LDAPException e) {
            // Same two-line error report as createRole; the method still returns null after it.
            switch (e.getLDAPResultCode()) {
                case LDAPException.NO_SUCH_OBJECT:
                    System.out.println("The specified user does not exist.");
                    break;
                case LDAPException.INVALID_CREDENTIALS:
                    System.out.println("Invalid password.");
                    break;
                default:
                    System.out.println(new StringBuffer("Error number: ").append(e.getLDAPResultCode()).toString());
                    System.out.println("LDAP服务器连接失败");
                    break;
            }
            if (e.getLDAPResultCode() == LDAPException.ENTRY_ALREADY_EXISTS) {
                System.out.println("Error: Entry already present");
            } else {
                System.out.println(new StringBuffer("Error: ").append(e.toString()).toString());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }


    /**
     * Follows the same flow as createRole. It sets the classes top, neuunit and
     * OrgConfig.extUnitTable, then cn, neuLeaderRoleID, description and the extension attributes.
     * It adds the entry at uid=<escaped unitID>,UNIT_BASE and returns null whether or not the add
     * succeeded.
     */
    public Unit createUnit(String sessionID, String unitID, String unitName, String leaderRoleID,
            String description, HashMap extinfo) throws OrgException {
        try {
            // 初始化。
            ldc = LDAPOrg.ldc;

            LDAPAttributeSet attrs = new LDAPAttributeSet();

            // 设置对象所属的类。
            String objectClassExt = OrgConfig.extUnitTable;
            String[] objectclass_values = {"top", "neuunit", objectClassExt};

            LDAPAttribute attr = new LDAPAttribute("objectclass");
            for (int i = 0; i < objectclass_values.length; i++) {
                attr.addValue(objectclass_values[i]);
            }
            attrs.add(attr);

            // Unit名称，cn。
            attr = new LDAPAttribute("cn");
            attr.addValue(unitName);
            attrs.add(attr);

            // Unit负责人的RoleID。
            attr = new LDAPAttribute("neuLeaderRoleID");
            attr.addValue(leaderRoleID);
            attrs.add(attr);

            // 描述。
            attr = new LDAPAttribute("description");
            attr.addValue(description);
            attrs.add(attr);

            // 扩展信息定义。
            Map extUnitProperties = OrgConfig.extUnitProperties;
            attrs = setExtAttributes(extUnitProperties,extinfo,attrs);  

            String dn = new StringBuffer("uid=").append(escapeRDNValue(unitID)).append(",").append(LDAPOrg.UNIT_BASE).toString();

            // 创建单位Entry。
            LDAPEntry newEntry = new LDAPEntry(dn, attrs);
            ldc.add(newEntry);

        } catch (LDAPException e) {
            switch (e.getLDAPResultCode()) {
                case LDAPException.NO_SUCH_OBJECT:
                    System.out.println("The specified user does not exist.");
                    break;
                case LDAPException.INVALID_CREDENTIALS:
                    System.out.println("Invalid password.");
                    break;
                default:
                    System.out.println(new StringBuffer("Error number: ").append(e.getLDAPResultCode()).toString());
                    System.out.println("LDAP服务器连接失败");
                    break;
            }
            if (e.getLDAPResultCode() == LDAPException.ENTRY_ALREADY_EXISTS) {
                System.out.println("Error: Entry already present");
            } else {
                System.out.println(new StringBuffer("Error: ").append(e.toString()).toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Replaces only the fields that are non-null; a null field keeps its stored value. All changes
     * go in one modify call. Errors are printed and the LDAP result code is returned.
     */
    public int updateRole(String sessionID, Role role) throws OrgException {
        // role
        String roleID = role.getID();
        String roleName = role.getName();
        String ownerUnitID = role.getOwnerUnitID();
        String parentRoleID = role.getParentRoleID();
        String description = role.getDescription();
        HashMap extInfo = role.getExtInfo();

        // 初始化。
        ldc = LDAPOrg.ldc;

        // Matches the DN from createRole. A null roleID yields the text uid=null, because
        // escapeRDNValue returns null and StringBuffer appends a null String as "null".
        String dn = new StringBuffer("uid=").append(escapeRDNValue(roleID)).append(",").append(LDAPOrg.ROLE_BASE).toString();
        try {
            LDAPModificationSet mods = new LDAPModificationSet();

            LDAPAttribute attr = null;
            if (role.getName() != null) {
                // REPLACE swaps every current value of cn for this single value; an attribute left
                // out of mods keeps what it had.
                attr = new LDAPAttribute("cn", roleName);
                mods.add(LDAPModification.REPLACE, attr);
            }
            if (role.getOwnerUnitID() != null) {
                attr = new LDAPAttribute("neuOwnerUnitID", ownerUnitID);
                mods.add(LDAPModification.REPLACE, attr);
            }
            if (role.getParentRoleID() != null) {
                attr = new LDAPAttribute("neuParentRoleID", parentRoleID);
                mods.add(LDAPModification.REPLACE, attr);
            }
            if (role.getDescription() != null) {
                attr = new LDAPAttribute("description", description);
                mods.add(LDAPModification.REPLACE, attr);
            }
            // A null or empty extInfo skips the extension attributes. Otherwise each key must
            // appear in OrgConfig.extRoleProperties, or get(key).toString() throws a
            // NullPointerException; that is not an LDAPException, so it leaves this method
            // uncaught.
            if (extInfo != null && extInfo.size() != 0) {
                //更新扩展属性
                Map extRoleProperties = OrgConfig.extRoleProperties;
                Iterator iter = extInfo.keySet().iterator();
                while (iter.hasNext()) {
                    String key = (String) iter.next();
                    String field = extRoleProperties.get(key).toString();
                    String value = extInfo.get(key).toString();

                    attr = new LDAPAttribute(field, value);
                    mods.add(LDAPModification.REPLACE, attr);
                }
            }
            // All REPLACE changes go in one modify request, which LDAP applies as a whole or not
            // at all.
            ldc.modify(dn, mods);
        } catch (LDAPException e) {

            switch (e.getLDAPResultCode()) {
                case LDAPException.NO_SUCH_OBJECT:
                    System.out.println("The specified user does not exist.");
                    break;
                case LDAPException.INVALID_CREDENTIALS:
                    System.out.println("Invalid password.");
                    break;
                default:
                    System.out.println(new StringBuffer("Error number: ").append(e.getLDAPResultCode()).toString());
                    System.out.println("LDAP服务器连接失败");
                    break;
            }
            if (e.getLDAPResultCode() == LDAPException.ENTRY_ALREADY_EXISTS) {
                System.out.println("Error: Entry already present");
            } else {
                System.out.println(new StringBuffer("Error: ").append(e.toString()).toString());
            }
            // Returning the code lets callers tell NO_SUCH_OBJECT (no entry for this roleID) apart
            // from other failures.
            return e.getLDAPResultCode();
        }
        return 0;
    }


    /**
     * Replaces only the fields that are non-null, in one modify call. Errors are printed and the
     * LDAP result code is returned.
     */
    public int updatePsn(String sessionID, Person psn) throws OrgException {
        // person
        String psnID = psn.getID();
        String account = psn.getAccount();
        String password = psn.getPassword();
        String fullName = psn.getFullName();
        String description = psn.getDescription();
        HashMap extInfo = psn.getExtInfo();

        // 初始化。
        ldc = LDAPOrg.ldc;

        String dn = new StringBuffer("uid=").append(escapeRDNValue(psnID)).append(",").append(LDAPOrg.PERSON_BASE).toString();
        try {
            LDAPModificationSet mods = new LDAPModificationSet();

            LDAPAttribute attr = null;
            if (psn.getAccount() != null) {
                attr = new LDAPAttribute("neuAccount", account);
                mods.add(LDAPModification.REPLACE, attr);
            }
            // A non-null password is encoded, and its quotes are doubled exactly as in createPsn,
            // before it replaces neuPassword; the plain text itself is not sent.
            if (psn.getPassword() != null) {
                // 转换口令中的'
                password = StrTool.replace(Encipher.EncodePasswd(password), "'", "''");

                attr = new LDAPAttribute("neuPassword", password);
                mods.add(LDAPModification.REPLACE, attr);
            }
            if (psn.getFullName() != null) {
                attr = new LDAPAttribute("cn", fullName);
                mods.add(LDAPModification.REPLACE, attr);
            }
            if (psn.getDescription() != null) {
                attr = new LDAPAttribute("description", description);
                mods.add(LDAPModification.REPLACE, attr);
            }
            if (extInfo != null && extInfo.size() != 0) {
                //更新扩展属性
                Map extPsnTableMap = OrgConfig.extPsnTableMap;
                // Picks the extension class the same way createPsn does, taking the last key of
                // OrgConfig.extPsnTableMap, so both methods use the same property map while the
                // configuration is unchanged.
                String objectClassExt = null;
                Iterator iterTable = extPsnTableMap.keySet().iterator();
                while (iterTable.hasNext()) {
                    objectClassExt = iterTable.next().toString();
                }
                Map extPsnProperties = (Map) extPsnTableMap.get(objectClassExt);

                Iterator iter = extInfo.keySet().iterator();
                while (iter.hasNext()) {
                    String key = (String) iter.next();
                    // A key missing from the chosen property map throws a NullPointerException
                    // here, and it escapes the method because only LDAPException is caught.
                    String field = extPsnProperties.get(key).toString();
                    String value = extInfo.get(key).toString();

                    attr = new LDAPAttribute(field, value);
                    mods.add(LDAPModification.REPLACE, attr);

                }
            }

            ldc.modify(dn, mods);
        } catch (LDAPException e) {

            switch (e.getLDAPResultCode()) {
                case LDAPException.NO_SUCH_OBJECT:
                    System.out.println("The specified user does not exist.");
                    break;
                case LDAPException.INVALID_CREDENTIALS:
                    System.out.println("Invalid password.");
                    break;
                default:
                    System.out.println(new StringBuffer("Error number: ").append(e.getLDAPResultCode()).toString());
                    System.out.println("LDAP服务器连接失败");
                    break;
            }
            if (e.getLDAPResultCode() == LDAPException.ENTRY_ALREADY_EXISTS) {
                System.out.println("Error: Entry already present");
            } else {
                System.out.println(new StringBuffer("Error: ").append(e.toString()).toString());
            }
            return e.getLDAPResultCode();
        }
        return 0;
    }


    /**
     * Replaces only the fields that are non-null, in one modify call. Errors are printed and the
     * LDAP result code is returned.
     */
    public int updateUnit(String sessionID, Unit unit) throws OrgException {
        // unit
        String unitID = unit.getID();
        String unitName = unit.getName();
        String leaderRoleID = unit.getLeaderRoleID();
        String description = unit.getDescription();
        HashMap extInfo = unit.getExtInfo();

        // 初始化。
        ldc = LDAPOrg.ldc;

        String dn = new StringBuffer("uid=").append(escapeRDNValue(unitID)).append(",").append(LDAPOrg.UNIT_BASE).toString();
        try {
            LDAPModificationSet mods = new LDAPModificationSet();

            LDAPAttribute attr = null;
            if (unit.getName() != null) {
                attr = new LDAPAttribute("cn", unitName);
                mods.add(LDAPModification.REPLACE, attr);
            }
            if (unit.getLeaderRoleID() != null) {
                attr = new LDAPAttribute("neuLeaderRoleID", leaderRoleID);
                mods.add(LDAPModification.REPLACE, attr);
            }
            if (unit.getDescription() != null) {
                attr = new LDAPAttribute("description", description);
                mods.add(LDAPModification.REPLACE, attr);
            }
            // A null or empty extInfo skips this block; every key must be mapped in
            // OrgConfig.extUnitProperties, or a NullPointerException leaves the method uncaught.
            if (extInfo != null && extInfo.size() != 0) {
                //更新扩展属性
                Map extUnitProperties = OrgConfig.extUnitProperties;
                Iterator iter = extInfo.keySet().iterator();
                while (iter.hasNext()) {
                    String key = (String) iter.next();
                    String field = extUnitProperties.get(key).toString();
                    String value = extInfo.get(key).toString();

                    attr = new LDAPAttribute(field, value);
                    mods.add(LDAPModification.REPLACE, attr);
                }
            }
            // One request carries every REPLACE; if no field is set, mods is empty and the request
            // is still sent.
            ldc.modify(dn, mods);
        } catch (LDAPException e) {

            switch (e.getLDAPResultCode()) {
                case LDAPException.NO_SUCH_OBJECT:
                    System.out.println("The specified user does not exist.");
                    break;
                case LDAPException.INVALID_CREDENTIALS:
                    System.out.println("Invalid password.");
                    break;
                default:
                    System.out.println(new StringBuffer("Error number: ").append(e.getLDAPResultCode()).toString());
                    System.out.println("LDAP服务器连接失败");
                    break;
            }
            if (e.getLDAPResultCode() == LDAPException.ENTRY_ALREADY_EXISTS) {
                System.out.println("Error: Entry already present");
            } else {
                System.out.println(new StringBuffer("Error: ").append(e.toString()).toString());
            }
            return e.getLDAPResultCode();
        }
        return 0;
    }


    /**
     * Deletes only the role entry itself. Only LDAPException is caught, and its result code is
     * returned.
     */
    public int removeRole(String sessionID, String roleID) throws OrgException {
        try {
            // 初始化。
            ldc = LDAPOrg.ldc;

            // 删除角色Entry
            String dn = new StringBuffer("uid=").append(escapeRDNValue(roleID)).append(",").append(LDAPOrg.ROLE_BASE).toString();
            // The DN matches the one createRole builds; a roleID with no entry produces
            // NO_SUCH_OBJECT, which is returned as the code.
            ldc.delete(dn);

        } catch (LDAPException e) {
            switch (e.getLDAPResultCode()) {
                case LDAPException.NO_SUCH_OBJECT:
                    System.out.println("The specified user does not exist.");
                    break;
                case LDAPException.INVALID_CREDENTIALS:
                    System.out.println("Invalid password.");
                    break;
                default:
                    System.out.println(new StringBuffer("Error number: ").append(e.getLDAPResultCode()).toString());
                    System.out.println("LDAP服务器连接失败");
                    break;
            }
            if (e.getLDAPResultCode() == LDAPException.ENTRY_ALREADY_EXISTS) {
                System.out.println("Error: Entry already present");
            } else {
                System.out.println(new StringBuffer("Error: ").append(e.toString()).toString());
            }
            return e.getLDAPResultCode();
        }
        return 0;
    }


    /**
     * Unlinks the person from each of its roles first, then deletes the person entry. Only
     * LDAPException is caught, and its result code is returned.
     */
    public int removePsn(String sessionID, String psnID) throws OrgException {
        try {
            // 初始化。
            ldc = LDAPOrg.ldc;

            // 1. 删除与拥有的角色的关系
            Vector vecRoles = new Vector();
            // The empty Vector is replaced at once by the lookup result; a null result skips the
            // unlink loop.
            vecRoles = LDAPOrg.getInstance().getRolesByPsnID(psnID);
            Role role = null;
            String roleID = null;
            if (vecRoles != null) {
                for (int i = 0; i < vecRoles.size(); i++) {
                    role = (Role) vecRoles.get(i);
                    roleID = role.getID();
                    // Unlinks the person from each role in list order through the role app logic.
                    // Any exception from these calls skips the person deletion; only an
                    // LDAPException becomes a return code, and other exceptions propagate.
                    LDAPOrg.getInstance().getRoleAppLogic().removePsn(roleID,null,psnID);
                }
            }
            // 2. 删除人员Entry
            String dn = new StringBuffer("uid=").append(escapeRDNValue(psnID)).append(",").append(LDAPOrg.PERSON_BASE).toString();
            // Runs only after every unlink has returned, so a failure in step 1 leaves the person
            // entry in place.
            ldc.delete(dn);

        } catch (LDAPException exception) {
            switch (exception.getLDAPResultCode()) {
                case LDAPException.NO_SUCH_OBJECT:
                    System.out.println("The specified user does not exist.");
                    break;
                case LDAPException.INVALID_CREDENTIALS:
                    System.out.println("Invalid password.");
                    break;
                default:
                    System.out.println(new StringBuffer("Error number: ").append(exception.getLDAPResultCode()).toString());
                    System.out.println("LDAP服务器连接失败");
                    break;
            }
            if (exception.getLDAPResultCode() == LDAPException.ENTRY_ALREADY_EXISTS) {
                System.out.println("Error: Entry already present");
            } else {
                System.out.println(new StringBuffer("Error: ").append(exception.toString()).toString());
            }
            return exception.getLDAPResultCode();
        }
        return 0;
    }


    /**
     * Every exception is caught, not only LDAPException. 0 is returned only when the entry was
     * deleted; otherwise the LDAP result code (LDAPException.OTHER for other exceptions).
     */
    public int removeUnit(String sessionID, String unitID) throws OrgException {
        try {
            // 初始化。
            ldc = LDAPOrg.ldc;

            // 删除单位Entry
            String dn = new StringBuffer("uid=").append(escapeRDNValue(unitID)).append(",").append(LDAPOrg.UNIT_BASE).toString();
            // Deletes the unit entry only; roles whose neuOwnerUnitID names this unit are not
            // touched here.
            ldc.delete(dn);

        } catch (Exception e) {
            // 删除失败时返回LDAP结果码
            e.printStackTrace();
            return e instanceof LDAPException ? ((LDAPException) e).getLDAPResultCode() : LDAPException.OTHER;
        }
        return 0;
    }


    /**
     * Backslash-escapes characters that are special in a DN attribute value: any of , + " \ < > ;
     * = at any position, # or a space at the start, and a space at the end. Example: " a,b "
     * becomes "\ a\,b\ ". Null is returned as is, and all other characters pass through unchanged.
     */
    private static String escapeRDNValue(String value) {
        if (value == null) {
            return value;
        }
        int len = value.length();
        StringBuffer sb = new StringBuffer(len + 8);
        for (int i = 0; i < len; i++) {
            char c = value.charAt(i);
            if (",+\"\\<>;=".indexOf(c) >= 0
                    || (i == 0 && (c == '#' || c == ' '))
                    || (i == len - 1 && c == ' ')) {
                sb.append('\\');
            }
            sb.append(c);
        }
        return sb.toString();
    }


    /**
     * Adds one single-valued attribute per extInfo key. The key is looked up in extProperties to
     * get the LDAP attribute name, and the toString() of the extInfo value becomes its value.
     * Example: extInfo {dept=HR} with extProperties {dept=neuDept} adds neuDept: HR. The same set
     * is modified and returned. A null extInfo, a key absent from extProperties, or a null value
     * throws a NullPointerException.
     */
    private LDAPAttributeSet setExtAttributes(Map extProperties, HashMap extInfo, LDAPAttributeSet attrs) {
        Iterator iterKey = extInfo.keySet().iterator();
        String key = null;
        String field = null;
        String value = null;
        LDAPAttribute attr = null;
        while (iterKey.hasNext()) {
            key = iterKey.next().toString();
            field = extProperties.get(key).toString();
            value = extInfo.get(key).toString();
            attr = new LDAPAttribute(field);
            attr.addValue(value);
            attrs.add(attr);
        }
        return attrs;
    }


}
