/*
 * Creates, updates and deletes role, person and unit entries in an LDAP directory through the
 * shared connection in LDAPOrg.ldc, which each directory method copies into the ldc field before
 * use. Each entry's DN is uid=<escaped ID>,<base>, with ROLE_BASE, PERSON_BASE or UNIT_BASE as the
 * base, and escapeDNValue stops special characters in an ID from splitting the RDN. Create methods
 * build a full attribute set from fixed attributes plus extension attributes mapped through
 * OrgConfig. Update methods send REPLACE modifications only for properties that are not null. LDAP
 * failures are logged; the int methods return 0 on success or an LDAP result code, and the create
 * methods return null either way.
 */
package com.neusoft.unieap.service.org.ldap.applogic;

import com.neusoft.unieap.config.OrgConfig;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.misc.StrTool;
import com.neusoft.unieap.service.org.OrgAppLogic;
import com.neusoft.unieap.service.org.OrgException;
import com.neusoft.unieap.service.org.Person;
import com.neusoft.unieap.service.org.Role;
import com.neusoft.unieap.service.org.Unit;
import com.neusoft.unieap.service.org.ldap.LDAPOrg;
import com.neusoft.unieap.service.org.util.Encipher;
import com.neusoft.unieap.util.I18nUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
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

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * LDAP data manipulation APIs for roles, persons and units.
 */
public class LDAPOrgAppLogic implements OrgAppLogic {

  /**
   * Connection for the current call; every method that talks to the directory reassigns it from
   * LDAPOrg.ldc first, so the field carries nothing between calls.
   */
  private LDAPConnection ldc;

  /**
   * removeAllRoles
   * 
   * @param sessionID
   *          sessionID
   * @return int
   * @throws OrgException
   */
  public int removeAllRoles(String sessionID) throws OrgException {
    // Deletes every neurole entry found under ROLE_BASE. The first failing delete ends the loop,
    // leaving the remaining entries in place. Errors are logged, and a nonzero LDAP result code is
    // returned.
    try {
      ldc = LDAPOrg.ldc;
      String searchStr = "(objectClass=neurole)";

      // SCOPE_SUB matches entries at any depth below ROLE_BASE, not only direct children; the null
      // attribute list asks for all attributes, though only the DN is read.
      LDAPSearchResults lsr = ldc.search(LDAPOrg.ROLE_BASE, LDAPConnection.SCOPE_SUB, searchStr, null, false);
      while (lsr.hasMoreElements()) {
        LDAPEntry lentry = lsr.next();
        // LDAP deletes only leaf entries, so a matched entry that still has children throws here
        // and ends the loop.
        ldc.delete(lentry.getDN());
      }
      return 0;
    } catch (Exception exception) {
      LogFactory.getLog(SystemConfig.logCatagroy).error("", exception);
      // Exceptions that are not LDAPException map to LDAPException.OTHER, so the caller still gets
      // a nonzero code.
      return exception instanceof LDAPException ? ((LDAPException) exception).getLDAPResultCode() : LDAPException.OTHER;
    }
  }

  /**
   * removeAllPsns
   * 
   * @param sessionID
   *          sessionID
   * @return int
   * @throws OrgException
   */
  public int removeAllPsns(String sessionID) throws OrgException {
    // Same pattern as removeAllRoles, for neuperson entries under PERSON_BASE: the first failed
    // delete stops the loop, and the result is 0 or an LDAP result code.
    try {
      ldc = LDAPOrg.ldc;
      String searchStr = "(objectClass=neuperson)";
      LDAPSearchResults lsr = ldc.search(LDAPOrg.PERSON_BASE, LDAPConnection.SCOPE_SUB, searchStr, null, false);
      while (lsr.hasMoreElements()) {
        LDAPEntry lentry = lsr.next();
        ldc.delete(lentry.getDN());
      }
      return 0;
    } catch (Exception exception) {
      LogFactory.getLog(SystemConfig.logCatagroy).error("", exception);
      return exception instanceof LDAPException ? ((LDAPException) exception).getLDAPResultCode() : LDAPException.OTHER;
    }
  }

  /**
   * removeAllUnits
   * 
   * @param sessionID
   *          sessionID
   * @return int
   * @throws OrgException
   */
  public int removeAllUnits(String sessionID) throws OrgException {
    // Same pattern as removeAllRoles, for neuunit entries under UNIT_BASE.
    try {
      ldc = LDAPOrg.ldc;
      String searchStr = "(objectClass=neuunit)";
      LDAPSearchResults lsr = ldc.search(LDAPOrg.UNIT_BASE, LDAPConnection.SCOPE_SUB, searchStr, null, false);
      while (lsr.hasMoreElements()) {
        LDAPEntry lentry = lsr.next();
        ldc.delete(lentry.getDN());
      }
      return 0;
    } catch (Exception exception) {
      LogFactory.getLog(SystemConfig.logCatagroy).error("", exception);
      return exception instanceof LDAPException ? ((LDAPException) exception).getLDAPResultCode() : LDAPException.OTHER;
    }
  }

  /**
   * Uses the same category as the direct LogFactory.getLog calls elsewhere in this class, so all
   * messages reach one log.
   */
  private Log log = LogFactory.getLog(SystemConfig.logCatagroy);

  /**
   * Adds one role entry with RDN uid=<roleID>: cn holds roleName, and the owner unit, parent role
   * and description go into their own attributes. Every failure inside the try, including a null
   * extinfo, is logged and swallowed.
   */
  public Role createRole(String sessionID, String roleID, String roleName, String ownerUnitID, String parentRoleID, String description,
      HashMap extinfo) throws OrgException {
    try {
      ldc = LDAPOrg.ldc;
      LDAPAttributeSet attrs = new LDAPAttributeSet();

      /* objectclass */
      String objectClassExt = OrgConfig.extRoleTable;

      // The configured extension class is listed with top and neurole so the entry may also hold
      // the extension attributes that setExtAttributes adds.
      String objectclass_values[] = {
          "top", "neurole", objectClassExt
      };

      LDAPAttribute attr = new LDAPAttribute("objectclass");
      for (int i = 0; i < objectclass_values.length; i++) {
        attr.addValue(objectclass_values[i]);
      }
      attrs.add(attr);

      /* cn */
      attr = new LDAPAttribute("cn");
      attr.addValue(roleName);
      attrs.add(attr);

      /* neuOwnerUnitID */
      attr = new LDAPAttribute("neuOwnerUnitID");
      attr.addValue(ownerUnitID);
      attrs.add(attr);

      /* neuParentRoleID */
      attr = new LDAPAttribute("neuParentRoleID");
      attr.addValue(parentRoleID);
      attrs.add(attr);

      /* description */
      attr = new LDAPAttribute("description");
      attr.addValue(description);
      attrs.add(attr);

      /* ext attributes */
      Map extRoleProperties = OrgConfig.extRoleProperties;
      // An extinfo key with no mapping in extRoleProperties, or a null value, throws
      // NullPointerException; the generic catch logs it, and no entry is added.
      attrs = setExtAttributes(extRoleProperties, extinfo, attrs);

      // Example: roleID "r,1" gives uid=r\,1,<ROLE_BASE>, so the comma stays inside the RDN
      // instead of starting a new one.
      String dn = new StringBuffer("uid=").append(escapeDNValue(roleID)).append(",").append(LDAPOrg.ROLE_BASE).toString();

      LDAPEntry newEntry = new LDAPEntry(dn, attrs);
      ldc.add(newEntry);
    } catch (LDAPException e) {
      // The result code picks the first log line; the ENTRY_ALREADY_EXISTS check below then logs a
      // second, so a duplicate roleID logs the default-branch lines and also "Entry already
      // present".
      switch (e.getLDAPResultCode()) {
      case LDAPException.NO_SUCH_OBJECT:
        log.error("The specified user does not exist.");
        break;

      case LDAPException.INVALID_CREDENTIALS:
        log.error("Invalid password.");
        break;

      default:
        log.error(new StringBuffer("Error number: ").append(e.getLDAPResultCode()).toString());
        log.error(new StringBuffer("LDAP").append(
            I18nUtil.getExceptionMessage(
                "platform.error.com.neusoft.unieap.service.org.ldap.applogic.LDAPOrgAppLogic.removeAllUnits")).toString());
        break;
      }
      if (e.getLDAPResultCode() == e.ENTRY_ALREADY_EXISTS) {
        log.error("Error: Entry already present");
      } else {
        log.error(new StringBuffer("Error: ").append(e.toString()).toString());
      }
    } catch (Exception e) {
      log.error("", e);
    }
    // The result is null after success and after every caught failure alike.
    return null;
  }

  /**
   * Unlike createRole and createUnit, only the add call is inside the try. Failures while building
   * attributes, such as a null extInfo or an extension key with no mapping, reach the caller as
   * runtime exceptions instead of being logged.
   */
  public Person createPsn(String sessionID, String psnID, String account, String password, String fullName, String description,
      HashMap extInfo) throws OrgException {
    ldc = LDAPOrg.ldc;
    LDAPAttributeSet attrs = new LDAPAttributeSet();

    /* objectclass: the last configured extension table is used */
    Map extPsnTableMap = OrgConfig.extPsnTableMap;
    String objectClassExt = null;
    // Keeps the last key the iterator yields, so with several extension tables the choice follows
    // the map's iteration order; with an empty map it stays null.
    Iterator iterTable = extPsnTableMap.keySet().iterator();
    while (iterTable.hasNext()) {
      objectClassExt = iterTable.next().toString();
    }
    String objectclass_values[] = {
        "top", "neuperson", objectClassExt
    };

    LDAPAttribute attr = new LDAPAttribute("objectclass");
    for (int i = 0; i < objectclass_values.length; i++) {
      attr.addValue(objectclass_values[i]);
    }
    attrs.add(attr);

    /* neuAccount */
    attr = new LDAPAttribute("neuAccount");
    attr.addValue(account);
    attrs.add(attr);

    /* neuPassword */
    attr = new LDAPAttribute("neuPassword");

    // Each single quote in the encoded password is doubled before storing, e.g. an encoded value
    // x'y is stored as x''y; updatePsn applies the same two steps.
    password = StrTool.replace(Encipher.EncodePasswd(password), "'", "''");
    attr.addValue(password);
    attrs.add(attr);

    /* cn */
    attr = new LDAPAttribute("cn");
    attr.addValue(fullName);
    attrs.add(attr);

    /* description */
    attr = new LDAPAttribute("description");
    attr.addValue(description);
    attrs.add(attr);

    /* ext attributes */
    Map extPsnProperties = (Map) extPsnTableMap.get(objectClassExt);
    // Extension attributes are named through the property map stored under the table key chosen
    // above.
    attrs = setExtAttributes(extPsnProperties, extInfo, attrs);
    String dn = new StringBuffer("uid=").append(escapeDNValue(psnID)).append(",").append(LDAPOrg.PERSON_BASE).toString();
    LDAPEntry newUserEntry = new LDAPEntry(dn, attrs);
    try {
      ldc.add(newUserEntry);
    } catch (LDAPException e) {
      switch (e.getLDAPResultCode()) {
      case LDAPException.NO_SUCH_OBJECT:
        log.error("The specified user does not exist.");
        break;
      case LDAPException.INVALID_CREDENTIALS:
        log.error("Invalid password.");
        break;
      default:
        log.error(new StringBuffer("Error number: ").append(e.getLDAPResultCode()).toString());
        log.error(new StringBuffer("LDAP").append(
            I18nUtil.getExceptionMessage(
                "platform.error.com.neusoft.unieap.service.org.ldap.applogic.LDAPOrgAppLogic.removeAllUnits")).toString());
        break;
      }
      if (e.getLDAPResultCode() == e.ENTRY_ALREADY_EXISTS) {
        log.error("Error: Entry already present");
      } else {
        log.error(new StringBuffer("Error: ").append(e.toString()).toString());
      }
    } catch (Exception ex) {
      LogFactory.getLog(SystemConfig.logCatagroy).error("", ex);
    }
    // Null is returned after success and after any caught failure alike.
    return null;
  }

  /**
   * Builds a unit entry as createRole builds a role, with neuLeaderRoleID in place of owner and
   * parent. Every failure inside the try, including a null extinfo, is logged, and null is
   * returned.
   */
  public Unit createUnit(String sessionID, String unitID, String unitName, String leaderRoleID, String description, HashMap extinfo)
      throws OrgException {
    try {
      ldc = LDAPOrg.ldc;
      LDAPAttributeSet attrs = new LDAPAttributeSet();

      /* objectclass */
      String objectClassExt = OrgConfig.extUnitTable;

      String objectclass_values[] = {
          "top", "neuunit", objectClassExt
      };

      LDAPAttribute attr = new LDAPAttribute("objectclass");
      for (int i = 0; i < objectclass_values.length; i++) {
        attr.addValue(objectclass_values[i]);
      }
      attrs.add(attr);

      /* cn */
      attr = new LDAPAttribute("cn");
      attr.addValue(unitName);
      attrs.add(attr);

      /* neuLeaderRoleID */
      attr = new LDAPAttribute("neuLeaderRoleID");
      attr.addValue(leaderRoleID);
      attrs.add(attr);

      /* description */
      attr = new LDAPAttribute("description");
      attr.addValue(description);
      attrs.add(attr);

      /* ext attributes */
      Map extUnitProperties = OrgConfig.extUnitProperties;
      attrs = setExtAttributes(extUnitProperties, extinfo, attrs);

      String dn = new StringBuffer("uid=").append(escapeDNValue(unitID)).append(",").append(LDAPOrg.UNIT_BASE).toString();
      LDAPEntry newEntry = new LDAPEntry(dn, attrs);
      ldc.add(newEntry);
    } catch (LDAPException e) {
      switch (e.getLDAPResultCode()) {
      case LDAPException.NO_SUCH_OBJECT:
        log.error("The specified user does not exist.");
        break;

      case LDAPException.INVALID_CREDENTIALS:
        log.error("Invalid password.");
        break;

      default:
        log.error(new StringBuffer("Error number: ").append(e.getLDAPResultCode()).toString());
        log.error(new StringBuffer("LDAP").append(
            I18nUtil.getExceptionMessage(
                "platform.error.com.neusoft.unieap.service.org.ldap.applogic.LDAPOrgAppLogic.removeAllUnits")).toString());
        break;
      }
      if (e.getLDAPResultCode() == e.ENTRY_ALREADY_EXISTS) {
        log.error("Error: Entry already present");
      } else {
        log.error(new StringBuffer("Error: ").append(e.toString()).toString());
      }
    } catch (Exception e) {
      LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
    }
    return null;
  }

  /**
   * Sends one REPLACE per property that is not null, so a null property leaves the stored
   * attribute as it is. Returns 0 on success or the LDAP result code on an LDAPException.
   */
  public int updateRole(String sessionID, Role role) throws OrgException {
    /* role */
    String roleID = role.getID();
    String roleName = role.getName();
    String ownerUnitID = role.getOwnerUnitID();
    String parentRoleID = role.getParentRoleID();
    String description = role.getDescription();
    HashMap extInfo = role.getExtInfo();
    ldc = LDAPOrg.ldc;
    String dn = new StringBuffer("uid=").append(escapeDNValue(roleID)).append(",").append(LDAPOrg.ROLE_BASE).toString();
    try {
      LDAPModificationSet mods = new LDAPModificationSet();
      LDAPAttribute attr = null;

      /* cn */
      if (role.getName() != null) {
        attr = new LDAPAttribute("cn", roleName);
        mods.add(LDAPModification.REPLACE, attr);
      }

      /* neuOwnerUnitID */
      if (role.getOwnerUnitID() != null) {
        attr = new LDAPAttribute("neuOwnerUnitID", ownerUnitID);
        mods.add(LDAPModification.REPLACE, attr);
      }

      /* neuParentRoleID */
      if (role.getParentRoleID() != null) {
        attr = new LDAPAttribute("neuParentRoleID", parentRoleID);
        mods.add(LDAPModification.REPLACE, attr);
      }

      /* description */
      if (role.getDescription() != null) {
        attr = new LDAPAttribute("description", description);
        mods.add(LDAPModification.REPLACE, attr);
      }

      /* ext attributes */
      if (extInfo != null && extInfo.size() != 0) {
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
      // All replacements go in one modify request, which LDAP applies as a whole or not at all.
      // Example: a role with only name "Admin" set sends a single REPLACE of cn.
      ldc.modify(dn, mods);
    } catch (LDAPException e) {
      switch (e.getLDAPResultCode()) {
      case LDAPException.NO_SUCH_OBJECT:
        log.error("The specified user does not exist.");
        break;

      case LDAPException.INVALID_CREDENTIALS:
        log.error("Invalid password.");
        break;

      default:
        log.error(new StringBuffer("Error number: ").append(e.getLDAPResultCode()).toString());
        log.error(new StringBuffer("LDAP").append(
            I18nUtil.getExceptionMessage(
                "platform.error.com.neusoft.unieap.service.org.ldap.applogic.LDAPOrgAppLogic.removeAllUnits")).toString());
        break;
      }
      if (e.getLDAPResultCode() == e.ENTRY_ALREADY_EXISTS) {
        log.error("Error: Entry already present");
      } else {
        log.error(new StringBuffer("Error: ").append(e.toString()).toString());
      }
      return e.getLDAPResultCode();
    }
    return 0;
  }

  /**
   * Follows updateRole's pattern for the person entry under PERSON_BASE: only non-null properties
   * are replaced, and the result is 0 or the LDAP result code.
   */
  public int updatePsn(String sessionID, Person psn) throws OrgException {
    /* person */
    String psnID = psn.getID();
    String account = psn.getAccount();
    String password = psn.getPassword();
    String fullName = psn.getFullName();
    String description = psn.getDescription();
    HashMap extInfo = psn.getExtInfo();
    ldc = LDAPOrg.ldc;

    String dn = new StringBuffer("uid=").append(escapeDNValue(psnID)).append(",").append(LDAPOrg.PERSON_BASE).toString();
    try {
      LDAPModificationSet mods = new LDAPModificationSet();
      LDAPAttribute attr = null;

      /* neuAccount */
      if (psn.getAccount() != null) {
        attr = new LDAPAttribute("neuAccount", account);
        mods.add(LDAPModification.REPLACE, attr);
      }

      /* neuPassword */
      if (psn.getPassword() != null) {
        // The new password is encoded and quote-doubled exactly as in createPsn before it replaces
        // neuPassword.
        password = StrTool.replace(Encipher.EncodePasswd(password), "'", "''");
        attr = new LDAPAttribute("neuPassword", password);
        mods.add(LDAPModification.REPLACE, attr);
      }

      /* cn */
      if (psn.getFullName() != null) {
        attr = new LDAPAttribute("cn", fullName);
        mods.add(LDAPModification.REPLACE, attr);
      }

      /* description */
      if (psn.getDescription() != null) {
        attr = new LDAPAttribute("description", description);
        mods.add(LDAPModification.REPLACE, attr);
      }

      /* ext attributes */
      if (extInfo != null && extInfo.size() != 0) {
        Map extPsnTableMap = OrgConfig.extPsnTableMap;
        String objectClassExt = null;
        // The extension table is chosen as in createPsn, as the last key the iterator yields, so
        // both methods read the same property mapping.
        Iterator iterTable = extPsnTableMap.keySet().iterator();
        while (iterTable.hasNext()) {
          objectClassExt = iterTable.next().toString();
        }
        Map extPsnProperties = (Map) extPsnTableMap.get(objectClassExt);
        Iterator iter = extInfo.keySet().iterator();
        while (iter.hasNext()) {
          String key = (String) iter.next();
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
        log.error("The specified user does not exist.");
        break;

      case LDAPException.INVALID_CREDENTIALS:
        log.error("Invalid password.");
        break;

      default:
        log.error(new StringBuffer("Error number: ").append(e.getLDAPResultCode()).toString());
        log.error(new StringBuffer("LDAP").append(
            I18nUtil.getExceptionMessage(
                "platform.error.com.neusoft.unieap.service.org.ldap.applogic.LDAPOrgAppLogic.removeAllUnits")).toString());
        break;
      }
      if (e.getLDAPResultCode() == e.ENTRY_ALREADY_EXISTS) {
        log.error("Error: Entry already present");
      } else {
        log.error(new StringBuffer("Error: ").append(e.toString()).toString());
      }
      return e.getLDAPResultCode();
    }
    return 0;
  }

  /**
   * Follows updateRole's pattern for the unit entry under UNIT_BASE, with extension keys mapped
   * through extUnitProperties.
   */
  public int updateUnit(String sessionID, Unit unit) throws OrgException {
    /* unit */
    String unitID = unit.getID();
    String unitName = unit.getName();
    String leaderRoleID = unit.getLeaderRoleID();
    String description = unit.getDescription();
    HashMap extInfo = unit.getExtInfo();

    ldc = LDAPOrg.ldc;
    String dn = new StringBuffer("uid=").append(escapeDNValue(unitID)).append(",").append(LDAPOrg.UNIT_BASE).toString();

    try {
      LDAPModificationSet mods = new LDAPModificationSet();
      LDAPAttribute attr = null;

      /* cn */
      if (unit.getName() != null) {
        attr = new LDAPAttribute("cn", unitName);
        mods.add(LDAPModification.REPLACE, attr);
      }

      /* neuLeaderRoleID */
      if (unit.getLeaderRoleID() != null) {
        attr = new LDAPAttribute("neuLeaderRoleID", leaderRoleID);
        mods.add(LDAPModification.REPLACE, attr);
      }

      /* description */
      if (unit.getDescription() != null) {
        attr = new LDAPAttribute("description", description);
        mods.add(LDAPModification.REPLACE, attr);
      }

      /* ext attributes */
      if (extInfo != null && extInfo.size() != 0) {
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
      ldc.modify(dn, mods);
    } catch (LDAPException e) {
      switch (e.getLDAPResultCode()) {
      case LDAPException.NO_SUCH_OBJECT:
        log.error("The specified user does not exist.");
        break;

      case LDAPException.INVALID_CREDENTIALS:
        log.error("Invalid password.");
        break;

      default:
        log.error(new StringBuffer("Error number: ").append(e.getLDAPResultCode()).toString());
        log.error(new StringBuffer("LDAP").append(
            I18nUtil.getExceptionMessage(
                "platform.error.com.neusoft.unieap.service.org.ldap.applogic.LDAPOrgAppLogic.removeAllUnits")).toString());
        break;
      }
      if (e.getLDAPResultCode() == e.ENTRY_ALREADY_EXISTS) {
        log.error("Error: Entry already present");
      } else {
        log.error(new StringBuffer("Error: ").append(e.toString()).toString());
      }
      return e.getLDAPResultCode();
    }
    return 0;
  }

  /**
   * Deletes only the role entry by DN; a missing role gives NO_SUCH_OBJECT, which is logged and
   * returned.
   */
  public int removeRole(String sessionID, String roleID) throws OrgException {
    try {
      ldc = LDAPOrg.ldc;
      String dn = new StringBuffer("uid=").append(escapeDNValue(roleID)).append(",").append(LDAPOrg.ROLE_BASE).toString();
      ldc.delete(dn);
    } catch (LDAPException e) {
      switch (e.getLDAPResultCode()) {
      case LDAPException.NO_SUCH_OBJECT:
        log.error("The specified user does not exist.");
        break;

      case LDAPException.INVALID_CREDENTIALS:
        log.error("Invalid password.");
        break;

      default:
        log.error(new StringBuffer("Error number: ").append(e.getLDAPResultCode()).toString());
        log.error(new StringBuffer("LDAP").append(
            I18nUtil.getExceptionMessage(
                "platform.error.com.neusoft.unieap.service.org.ldap.applogic.LDAPOrgAppLogic.removeAllUnits")).toString());
        break;
      }
      if (e.getLDAPResultCode() == e.ENTRY_ALREADY_EXISTS) {
        log.error("Error: Entry already present");
      } else {
        log.error(new StringBuffer("Error: ").append(e.toString()).toString());
      }
      return e.getLDAPResultCode();
    }
    return 0;
  }

  /**
   * Detaches the person from each of its roles first, then deletes the person entry. If a role
   * step throws, the delete is never reached.
   */
  public int removePsn(String sessionID, String psnID) throws OrgException {
    try {
      ldc = LDAPOrg.ldc;

      /* To remove person related roles */
      Vector vecRoles = new Vector();
      // The empty Vector created above is replaced by the lookup result, which may be null; null
      // counts as no roles.
      vecRoles = LDAPOrg.getInstance().getRolesByPsnID(psnID);
      Role role = null;
      String roleID = null;
      if (vecRoles != null) {
        for (int i = 0; i < vecRoles.size(); i++) {
          role = (Role) vecRoles.get(i);
          roleID = role.getID();
          LDAPOrg.getInstance().getRoleAppLogic().removePsn(roleID, null, psnID);
        }
      }

      String dn = new StringBuffer("uid=").append(escapeDNValue(psnID)).append(",").append(LDAPOrg.PERSON_BASE).toString();
      // Reached only after every role link has been removed.
      ldc.delete(dn);
    } catch (LDAPException exception) {
      switch (exception.getLDAPResultCode()) {
      case LDAPException.NO_SUCH_OBJECT:
        log.error("The specified user does not exist.");
        break;

      case LDAPException.INVALID_CREDENTIALS:
        log.error("Invalid password.");
        break;

      default:
        log.error(new StringBuffer("Error number: ").append(exception.getLDAPResultCode()).toString());
        log.error(new StringBuffer("LDAP").append(
            I18nUtil.getExceptionMessage(
                "platform.error.com.neusoft.unieap.service.org.ldap.applogic.LDAPOrgAppLogic.removeAllUnits")).toString());
        break;
      }
      if (exception.getLDAPResultCode() == exception.ENTRY_ALREADY_EXISTS) {
        log.error("Error: Entry already present");
      } else {
        log.error(new StringBuffer("Error: ").append(exception.toString()).toString());
      }
      return exception.getLDAPResultCode();
    }
    return 0;
  }

  /**
   * Any exception, including a missing entry, is logged and a nonzero LDAP result code is
   * returned, so removing an absent unit does not return 0 as a success does.
   */
  public int removeUnit(String sessionID, String unitID) throws OrgException {
    try {
      ldc = LDAPOrg.ldc;
      String dn = new StringBuffer("uid=").append(escapeDNValue(unitID)).append(",").append(LDAPOrg.UNIT_BASE).toString();
      ldc.delete(dn);
    } catch (Exception exception) {
      log.error("", exception);
      // Non-LDAP exceptions map to LDAPException.OTHER.
      return exception instanceof LDAPException ? ((LDAPException) exception).getLDAPResultCode() : LDAPException.OTHER;
    }
    return 0;
  }

  /**
   * setExtAttributes
   * 
   * @param extProperties
   *          Map
   * @param extInfo
   *          HashMap
   * @param attrs
   *          LDAPAttributeSet
   * @return LDAPAttributeSet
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

  /**
   * Escapes an attribute value for use in an RDN (RFC 2253).
   */
  private static String escapeDNValue(String value) {
    // A null ID passes through, and StringBuffer.append then writes the text null, giving a DN
    // such as uid=null,<base>.
    if (value == null) {
      return value;
    }
    int len = value.length();
    // Eight extra characters leave room for a few escapes; the buffer grows if more are needed.
    StringBuffer sb = new StringBuffer(len + 8);
    for (int i = 0; i < len; i++) {
      char c = value.charAt(i);
      // Comma, plus, double quote, backslash, angle brackets, semicolon and equals are escaped
      // anywhere. A space is escaped only when first or last, and # only when first. Examples: "
      // a#" becomes "\ a#" and "a=b " becomes "a\=b\ ". A lone " " gets one backslash, since one
      // test covers both ends.
      if (",+\"\\<>;=".indexOf(c) >= 0 || (i == 0 && (c == ' ' || c == '#')) || (i == len - 1 && c == ' ')) {
        sb.append('\\');
      }
      sb.append(c);
    }
    return sb.toString();
  }

  public Role createRole(String sessionID, String roleID, String roleName, String ownerUnitID, String parentRoleID, String description,
      List managedUnits, HashMap extinfo) throws OrgException {
    return null;
  }

}
