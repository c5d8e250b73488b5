/*
 * Maps an LDAP directory holding persons, roles and units onto the organisation model: entries are
 * found with filter searches, and the make*Obj helpers turn each entry into a Person, Role or
 * Unit. Everything runs over the one static connection ldc and the three static search bases
 * PERSON_BASE, ROLE_BASE and UNIT_BASE. So initialize must connect before any query, and the org
 * name (constructor or setOrgName) must be set before the bases are used. Hierarchy questions all
 * go through roles. A unit points to its leader role, and a role points to its parent role and its
 * owner unit, so unit-to-unit navigation always hops through those links. Most lookups catch their
 * errors, log them and return null or an empty or partial Vector instead of throwing.
 */
package com.neusoft.unieap.service.org.ldap;

import com.neusoft.unieap.config.OrgConfig;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.service.org.Org;
import com.neusoft.unieap.service.org.OrgAppLogic;
import com.neusoft.unieap.service.org.OrgException;
import com.neusoft.unieap.service.org.OrgFactory;
import com.neusoft.unieap.service.org.Person;
import com.neusoft.unieap.service.org.PersonAppLogic;
import com.neusoft.unieap.service.org.PersonObj;
import com.neusoft.unieap.service.org.Role;
import com.neusoft.unieap.service.org.RoleAppLogic;
import com.neusoft.unieap.service.org.RoleObj;
import com.neusoft.unieap.service.org.Unit;
import com.neusoft.unieap.service.org.UnitAppLogic;
import com.neusoft.unieap.service.org.UnitObj;
import com.neusoft.unieap.service.org.interaction.OrgInteractionObject;
import com.neusoft.unieap.service.org.ldap.applogic.LDAPOrgAppLogic;
import com.neusoft.unieap.service.org.ldap.applogic.LDAPPersonAppLogic;
import com.neusoft.unieap.service.org.ldap.applogic.LDAPRoleAppLogic;
import com.neusoft.unieap.service.org.ldap.applogic.LDAPUnitAppLogic;
import com.neusoft.unieap.service.org.util.Encipher;
import com.neusoft.unieap.util.I18nUtil;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import netscape.ldap.LDAPAttribute;
import netscape.ldap.LDAPConnection;
import netscape.ldap.LDAPEntry;
import netscape.ldap.LDAPException;
import netscape.ldap.LDAPSearchResults;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LDAPOrg implements Org {
	
	/**
	 * Static, so every LDAPOrg instance and every caller shares the same connection; initialize
	 * replaces it and close disconnects it for all of them.
	 */
	public static LDAPConnection ldc = new LDAPConnection();
	private String orgName;
	/**
	 * Always "dc=" plus orgName; the three bases below are built from it.
	 */
	private String orgDN;
	
	protected static LDAPOrg instance = null;
    protected static LDAPOrgAppLogic orgAppLogic = null;
    protected static LDAPPersonAppLogic psnAppLogic = null;
    protected static LDAPRoleAppLogic roleAppLogic = null;
    protected static LDAPUnitAppLogic unitAppLogic = null;
	/**
	 * These bases are static, so the most recent constructor call or setOrgName call decides the
	 * subtree searched by every instance.
	 */
	public static String PERSON_BASE;
	public static String ROLE_BASE;
	public static String UNIT_BASE;
	
	private Log log = LogFactory.getLog(SystemConfig.logCatagroy);
	
	/**
	 * With the default org name, the bases become "ou=Persons,dc=iplanet", "ou=Roles,dc=iplanet"
	 * and "ou=Units,dc=iplanet".
	 */
	public LDAPOrg(){
		orgName = "iplanet";
		orgDN = "dc=" + orgName;
		PERSON_BASE = "ou=Persons," + orgDN;
		ROLE_BASE = "ou=Roles," + orgDN;
		UNIT_BASE = "ou=Units," + orgDN;
	}
	
    /**
     * The instance is created on the first call and the same one is returned afterwards; it does
     * not open a connection by itself.
     */
    public static LDAPOrg getInstance() {
        if (instance == null) {
            instance = new LDAPOrg();
        }

        return instance;
    }
    
	/**
	 * Each app-logic object is created on first request and then kept in its static field, so all
	 * instances share it.
	 */
	public OrgAppLogic getOrgAppLogic() {
        if (orgAppLogic == null) {
            orgAppLogic = new LDAPOrgAppLogic();
        }
        return orgAppLogic;
    }
	
    public PersonAppLogic getPsnAppLogic() {
        if (psnAppLogic == null) {
            psnAppLogic = new LDAPPersonAppLogic();
        }
        return psnAppLogic;
    }

    public Vector getAllPsnsOfUnit(String unitID, boolean includeSub) {
        return null;
    }

    public RoleAppLogic getRoleAppLogic() {
        if (roleAppLogic == null) {
            roleAppLogic = new LDAPRoleAppLogic();
        }
        return roleAppLogic;
    }
    
    public UnitAppLogic getUnitAppLogic() {
        if (unitAppLogic == null) {
            unitAppLogic = new LDAPUnitAppLogic();
        }
        return unitAppLogic;
    }

    public void open()
        throws OrgException {
    }

    public void initialize(String strConnString, String strUser, String strPassword)
        throws OrgException {
    	try{
    		// The previous connection is closed and replaced before the arguments are checked, so
    		// after any failure below ldc is a fresh, unconnected connection.
    		close();
    		ldc = new LDAPConnection();
    		if(strConnString == null || strConnString.trim().length() <= 0) 
    			throw new Exception("Invalid host name");
    		// Parses "host[:port]"; only the first two tokens are read. "ldaphost:1389" gives host
    		// "ldaphost" and port 1389, while "ldaphost" alone keeps the default LDAP port.
    		StringTokenizer stringtokenizer = new StringTokenizer(strConnString, ":");
    		// When the string has no ":" part, the port stays at the library's default LDAP port.
    		int port = LDAPConnection.DEFAULT_PORT;
    		String hostname = null;
	        if(stringtokenizer.hasMoreTokens()) {
	        	hostname = stringtokenizer.nextToken();
	        }
	        if(stringtokenizer.hasMoreTokens()) port = Integer.parseInt(stringtokenizer.nextToken());
	        
	        // A bind with credentials happens only when the user is non-blank and the password is
	        // non-null; otherwise the connection is anonymous.
	        if(strUser != null && strUser.trim().length() > 0 && strPassword != null)
	        	ldc.connect(hostname, port, strUser, strPassword);
	        else
	        	ldc.connect(hostname, port);
    	}catch(Exception exception){
    		log.error(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.ldap.LDAPOrg.initialize"));
    		// Every failure, including a non-numeric port that makes Integer.parseInt throw, is
    		// turned into this OrgException, which carries the connection string.
    		throw new OrgException(OrgException.ORG_OBJ_OTHER, OrgException.ORG_ACT_SELECT, strConnString);
    	}
    }

    public void close()
        throws OrgException {
    	try{
    		// Disconnects only a live connection, so calling close twice or before initialize does
    		// nothing; an LDAPException on disconnect is logged and not rethrown.
    		if(ldc != null && ldc.isConnected())
    			ldc.disconnect();
    	}catch(LDAPException e1){
    		LogFactory.getLog(SystemConfig.logCatagroy).error("", e1);
    	}
    }

    public void save()
        throws OrgException {
    }

    public void store()
        throws OrgException {
    }

    public void restore()
        throws OrgException {
    }

    /**
     * Searches one level below PERSON_BASE for neuAccount equal to the escaped account; if several
     * entries match, only the first is used. Empty input, no match and any error all give null.
     */
    public Person getPsnByAccount(String account) {
    	try{
    		if(account == null || account.length() <= 0) return null;
        	// The account goes through escapeFilterValue so characters such as '*' or '(' are
        	// matched literally and cannot change the filter.
        	String searchStr = "(" + "neuAccount" + "=" + escapeFilterValue(account) + ")";
        	
        	LDAPSearchResults lsr = ldc.search(PERSON_BASE, ldc.SCOPE_ONE, searchStr, null, false);
        	if(!lsr.hasMoreElements()) return null;
        	LDAPEntry lentry = lsr.next();
        	Person psn = makePsnObj(lentry);
        	return psn;        		
    	}catch(Exception exception){
    		log.error(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.ldap.LDAPOrg.getPsnByAccount"));
    		return null;
    	}
    }

    /**
     * Same lookup as getPsnByAccount, but keyed on the uid attribute.
     */
    public Person getPsnByID(String psnID) {
    	try{
    		if(psnID == null || psnID.length() <= 0) return null;
        	String searchStr = "(" + "uid" + "=" + escapeFilterValue(psnID) + ")";
        	
        	LDAPSearchResults lsr = ldc.search(PERSON_BASE, ldc.SCOPE_ONE, searchStr, null, false);
        	if(!lsr.hasMoreElements()) return null;
        	LDAPEntry lentry = lsr.next();
        	Person psn = makePsnObj(lentry);
        	return psn;        		
    	}catch(Exception exception){
    		log.error(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.ldap.LDAPOrg.getPsnByID"));
    		return null;
    	}
    }

	public Vector getPsns(int startLocation, int offset, String orderby) {
		return null;
	}

    /**
     * Unlike the single lookups, this uses a subtree search, so persons in nested entries below
     * PERSON_BASE are included too.
     */
    public Vector getAllPsns() {
        Vector vector = new Vector();
        try{
        	String searchStr = "(" + "objectClass" + "=" + "neuperson" + ")";
        	LDAPSearchResults lsr = ldc.search(PERSON_BASE, LDAPConnection.SCOPE_SUB, searchStr, null, false);
        	LDAPEntry lentry = null;
        	while(lsr.hasMoreElements()){
        		lentry = lsr.next();
        		Person psn = makePsnObj(lentry);
        		vector.addElement(psn);
        	}
        	// Sorting relies on the natural ordering of the Person objects; if it throws, the
        	// catch returns the vector as it was filled before the sort.
        	Collections.sort(vector);
        	return vector;
        }catch(Exception exception){
        	LogFactory.getLog(SystemConfig.logCatagroy).error("", exception);
        	log.error(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.ldap.LDAPOrg.getAllPsns"));
    		return vector;
    	}
    }

    /**
     * Builds the person's DN, for example "uid=p01,ou=Persons,dc=iplanet" for psnID "p01", and
     * returns every role whose uniquemember attribute holds exactly that DN.
     */
    public Vector getRolesByPsnID(String psnID) {
    	String psnDN = "uid=" + psnID + "," + PERSON_BASE;
    	Vector vecRoles = new Vector();
    	try{
    		String searchStr = "(&(objectClass=" + "neurole" + ")(" + "uniquemember" + "=" + escapeFilterValue(psnDN) + "))";
    		
    		LDAPSearchResults roleResult = ldc.search(ROLE_BASE, LDAPConnection.SCOPE_SUB, searchStr, null, false);
    		while(roleResult.hasMoreElements()){
    			LDAPEntry roleEntry = roleResult.next();
    			Role role = makeRoleObj(roleEntry);
    			vecRoles.add(role);
    		}
    		return vecRoles;
    	}catch(LDAPException e1){
    		log.error(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.ldap.LDAPOrg.getRolesByPsnID"));
			LogFactory.getLog(SystemConfig.logCatagroy).error("", e1);
    	}
    	
    	return vecRoles;
    }
    
    public long getPsnNum() {
    	// getAllPsns never returns null, so this is its size; each call runs a full subtree search
    	// and builds every Person.
    	if(getAllPsns() != null) return getAllPsns().size();
    	else return 0;    	
    }

    /**
     * Produces one element per role the person holds, in role order. Two roles owned by the same
     * unit put that unit in twice. A role with an empty or unknown owner unit adds a null element,
     * because getUnitByID returns null for it.
     */
    public Vector getUnitsByPsnID(String psnID) {
		Vector vec = new Vector();
		
		Vector vecPsnOwnerRoles = getRolesByPsnID(psnID);
		if(vecPsnOwnerRoles == null || vecPsnOwnerRoles.size() == 0) return vec;

    	Role role = null;
    	String ownerUnitID = null;
    	for(int i = 0; i < vecPsnOwnerRoles.size(); i++){
    		role = (Role)vecPsnOwnerRoles.get(i);
    		ownerUnitID = role.getOwnerUnitID();
    		vec.add(getUnitByID(ownerUnitID));
    	}
		return vec;
    }

    public Vector getAllRoles() {
    	Vector vector = new Vector();
		try{
			String searchStr = "(" + "objectClass" + "=" + "neurole" + ")";
			LDAPSearchResults lsr = ldc.search(ROLE_BASE, LDAPConnection.SCOPE_SUB, searchStr, null, false);
			LDAPEntry lentry = null;
			while(lsr.hasMoreElements()){
				lentry = lsr.next();
				Role role = makeRoleObj(lentry);
				vector.addElement(role);				
			}	
			return vector;
    	}catch(Exception exception){
    		log.error(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.ldap.LDAPOrg.getAllRoles"));
    		return vector;
    	}
    }

    public Vector getAllUnits() {
		Vector vector = new Vector();
		try{
			String searchStr = "(" + "objectClass" + "=" + "neuunit" + ")";
			LDAPSearchResults lsr = ldc.search(UNIT_BASE, LDAPConnection.SCOPE_SUB, searchStr, null, false);
			LDAPEntry lentry = null;
			while(lsr.hasMoreElements()){
				lentry = lsr.next();
				Unit unit = makeUnitObj(lentry);
				vector.addElement(unit);				
			}	
			return vector;
    	}catch(Exception exception){
    		log.error(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.ldap.LDAPOrg.getAllUnits"));
    		return vector;
    	}
    }

    /**
     * Matches cn one level below UNIT_BASE; when several units share a name, only the first
     * returned is used.
     */
    public Unit getUnitByName(String unitName) {
    	try{
    		if(unitName == null || unitName.length() <= 0) return null;
        	String searchStr = "(" + "cn" + "=" + escapeFilterValue(unitName) + ")";
        	
        	LDAPSearchResults lsr = ldc.search(UNIT_BASE, ldc.SCOPE_ONE, searchStr, null, false);
        	if(!lsr.hasMoreElements()) return null;
        	LDAPEntry lentry = lsr.next();
        	Unit unit = makeUnitObj(lentry);
        	return unit;        		
    	}catch(Exception exception){
    		log.error(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.ldap.LDAPOrg.getUnitByName"));
    		return null;
    	}
    }

    public Unit getUnitByID(String unitID) {
    	try{
    		if(unitID == null || unitID.length() <= 0) return null;
        	String searchStr = "(" + "uid" + "=" + escapeFilterValue(unitID) + ")";
        	
        	LDAPSearchResults lsr = ldc.search(UNIT_BASE, ldc.SCOPE_ONE, searchStr, null, false);
        	if(!lsr.hasMoreElements()) return null;
        	LDAPEntry lentry = lsr.next();
        	Unit unit = makeUnitObj(lentry);
        	return unit;        		
    	}catch(Exception exception){
    		log.error(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.ldap.LDAPOrg.getUnitByID"));
    		return null;
    	}
    }
    
    /**
     * A unit's leader role ID is the first value of its neuLeaderRoleID attribute. If that
     * attribute is absent, getAttribute returns null and the resulting exception is caught, so
     * null is returned.
     */
    public Role getLeaderRoleOfUnit(String unitID) {
    	try{
    		if(unitID == null || unitID.length() <= 0) return null;
    		
    		String searchStr = "(&(objectClass=" + "neuunit" + ")(" + "uid" + "=" + escapeFilterValue(unitID) + "))";    		
        	LDAPSearchResults lsr = ldc.search(UNIT_BASE, ldc.SCOPE_ONE, searchStr, null, false);        	
        	if(!lsr.hasMoreElements()) return null;
        	
        	LDAPEntry unitEntry = lsr.next();
        	LDAPAttribute attr = unitEntry.getAttribute("neuLeaderRoleID");
        	Enumeration attrValues = attr.getStringValues();
 
        	if(!attrValues.hasMoreElements()) return null;
    		String leaderRoleID = attrValues.nextElement().toString();
    		 
        	if(leaderRoleID == null || leaderRoleID.equals("")) return null;
        	return getRoleByID(leaderRoleID);        		
    	}catch(Exception exception){
    		log.error(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.ldap.LDAPOrg.getLeaderRoleOfUnit"));
    		return null;
    	}
    }

    public Vector getRootUnits() {
		return null;
    }

    /**
     * Goes up two links, from the unit to its leader role and from that role to its parent role; a
     * missing link at either step gives null.
     */
    public Role getParentRoleOfUnit(String unitID) {
    	Role leaderRole = getLeaderRoleOfUnit(unitID);
    	if(leaderRole == null) return null;
    	else{
    		return getParentRoleOfRole(leaderRole.getID());
    	}
    }

    /**
     * The unit above a unit is the owner unit of its leader role's parent role. For example, unit
     * U1 led by role R1, whose parent R0 is owned by U0, gives U0.
     */
    public Unit getSuperUnitOfUnit(String unitID) {
    	Role parentRole = getParentRoleOfUnit(unitID);
    	if(parentRole == null) return null;
    	else{
    		return getSuperUnitOfRole(parentRole.getID());
    	}
    }

    public Vector getDirectUnitsOfUnit(String unitID) {
		return null;
    }

    /**
     * Units below a unit are found through its leader role with includeChildRole true; includeSub
     * decides whether roles in other units are followed too. No leader role gives an empty vector,
     * not null.
     */
    public Vector getAllUnitsOfUnit(String unitID, boolean includeSub) {
    	Role leaderRole = getLeaderRoleOfUnit(unitID);
    	if(leaderRole == null) return new Vector();
    	if(includeSub)
    		return getChildUnitsOfRole(leaderRole.getID(), true, true);
    	else
    		return getChildUnitsOfRole(leaderRole.getID(), true, false);
    }

    /**
     * The leader role is always the first element, followed by the roles below it from
     * getChildRolesOfRole.
     */
    public Vector getAllRolesOfUnit(String unitID, boolean includeSub) {
		Role leaderRole = getLeaderRoleOfUnit(unitID);
		Vector v = new Vector();
		if(leaderRole == null) return v;
		v.addElement(leaderRole);
    	if(includeSub){
    		v.addAll(getChildRolesOfRole(leaderRole.getID(), true, true));
    		return v;
    	}
    	else{
    		v.addAll(getChildRolesOfRole(leaderRole.getID(), true, false));
    		return v;
    	}
    }

    /**
     * Matches cn one level below ROLE_BASE and uses only the first match.
     */
    public Role getRoleByName(String roleName) {
    	try{
    		if(roleName == null || roleName.length() <= 0) return null;
        	String searchStr = "(" + "cn" + "=" + escapeFilterValue(roleName) + ")";
        	
        	LDAPSearchResults lsr = ldc.search(ROLE_BASE, ldc.SCOPE_ONE, searchStr, null, false);
        	if(!lsr.hasMoreElements()) return null;
        	LDAPEntry lentry = lsr.next();
        	Role role = makeRoleObj(lentry);
        	return role;        		
    	}catch(Exception exception){
    		log.error(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.ldap.LDAPOrg.getRoleByName"));
    		return null;
    	}
    }

    public Role getRoleByID(String roleID) {
    	try{
    		if(roleID == null || roleID.length() <= 0) return null;
        	String searchStr = "(" + "uid" + "=" + escapeFilterValue(roleID) + ")";
        	
        	LDAPSearchResults lsr = ldc.search(ROLE_BASE, ldc.SCOPE_ONE, searchStr, null, false);
        	if(!lsr.hasMoreElements()) return null;
        	LDAPEntry lentry = lsr.next();
        	Role role = makeRoleObj(lentry);
        	return role;        		
    	}catch(Exception exception){
    		log.error(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.ldap.LDAPOrg.getRoleByID"));
    		return null;
    	}
    }

    /**
     * Finds the role entry by uid, then reads each member DN with ldc.read. A missing role gives
     * an empty vector, but a role with no uniqueMember attribute gives null.
     */
    public Vector getPsnsByRoleID(String roleID) {
		String roleDN = "uid=" + roleID + "," + ROLE_BASE;
    	Vector vecPsns = new Vector();
    	try{
    		String searchStr = "(&(objectClass=" + "neurole" + ")(" + "uid" + "=" + escapeFilterValue(roleID) + "))";
    		
    		LDAPSearchResults roleResult = ldc.search(ROLE_BASE, LDAPConnection.SCOPE_SUB, searchStr, null, false);
    		if(!roleResult.hasMoreElements()) return vecPsns;
    		
    		LDAPEntry roleEntry = roleResult.next();
    		
    		LDAPAttribute attr = roleEntry.getAttribute("uniqueMember");
    		if(attr == null) return null;
    		
    		Enumeration attrValues = attr.getStringValues();
    		LDAPEntry psnEntry;
    		Person psn;
    		String psnDN;
    		while(attrValues.hasMoreElements()){
    			psnDN = attrValues.nextElement().toString();
    			// Each value is a full DN and is read directly, so a member may live anywhere in
    			// the directory, not only under PERSON_BASE. An unreadable DN throws
    			// LDAPException, which ends the loop, and the members gathered so far are
    			// returned.
    			psnEntry = ldc.read(psnDN);
    			psn = makePsnObj(psnEntry);
    			vecPsns.add(psn);
    		}
			return vecPsns;
    	}catch(LDAPException e1){
    		log.error(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.ldap.LDAPOrg.getPsnsByRoleID"));
			LogFactory.getLog(SystemConfig.logCatagroy).error("", e1);
    	}
    	return vecPsns;
    }

    /**
     * The role is looked up first; an empty neuParentRoleID marks a top role and gives null.
     */
    public Role getParentRoleOfRole(String roleID) {
    	Role role = getRoleByID(roleID);
		String parentRoleID = role.getParentRoleID();

    	if(parentRoleID == null || parentRoleID.equals("")) return null;
    	return getRoleByID(parentRoleID);
    }

    /**
     * Despite the name, the unit returned is the role's own owner unit, found by its
     * neuOwnerUnitID value.
     */
    public Unit getSuperUnitOfRole(String roleID) {
    	Role role = getRoleByID(roleID);    	
		String ownerUnitID = role.getOwnerUnitID();
    	  	
    	if(ownerUnitID == null || ownerUnitID.equals("")) return null;
    	return getUnitByID(ownerUnitID);
    }

    public Vector getDirectRolesOfRole(String roleID) {
		return null;
    }

    /**
     * The four flag combinations are mutually exclusive, so exactly one helper runs and its result
     * is returned as is; getChildRoles1 and getChildRoles2 give null for an empty roleID.
     */
    public Vector getChildRolesOfRole(String roleID, boolean includeChildRole, boolean includeChildUnit) {
		Vector roles = new Vector();
		if(!includeChildRole && !includeChildUnit)//返回此角色的直属下级角色中拥有者单位和此角色的拥有者单位相同的角色集合
			roles = getChildRoles1(roleID);
		if(!includeChildRole && includeChildUnit)//返回此角色的直属下级角色集合
			roles = getChildRoles2(roleID);
		if(includeChildRole && !includeChildUnit)//返回此角色的全部下级角色中拥有者单位和此角色的拥有者单位相同的角色集合
			roles = getChildRoles3(roleID);
		if(includeChildRole && includeChildUnit)//返回此角色的全部下级角色集合
			roles = getChildRoles4(roleID);
		
		return roles;
    }

    /**
     * As with roles, exactly one helper is chosen from the two flags and its result is returned
     * unchanged, which may be null.
     */
    public Vector getChildUnitsOfRole(String roleID, boolean includeChildRole, boolean includeChildUnit) {
		Vector units = new Vector();
		if(!includeChildRole && !includeChildUnit)//返回此角色的直属下级角色中拥有者单位和此角色的拥有者单位不相同的角色所属单位集合
			units = getChildUnits1(roleID);
		if(!includeChildRole && includeChildUnit)
			units = getChildUnits2(roleID);
		if(includeChildRole && !includeChildUnit)
			units = getChildUnits3(roleID);
		if(includeChildRole && includeChildUnit)
			units = getChildUnits4(roleID);
    	return units;
    }

    /**
     * Finds the role by uid and scans its uniquemember DNs, comparing the person ID
     * case-insensitively with each DN's naming value.
     */
    public boolean isPsnInRole(String psnID, String roleID) {
    	try {
    		String searchStr = "(&(objectClass=" + "neurole" + ")(" + "uid" + "=" + escapeFilterValue(roleID) + "))";
    		
    		LDAPSearchResults roleResult = ldc.search(ROLE_BASE, LDAPConnection.SCOPE_SUB, searchStr, null, false);
    		if(roleResult.hasMoreElements()){
    			LDAPEntry roleEntry = roleResult.next();
	    		LDAPAttribute attr = roleEntry.getAttribute("uniquemember");    		
	    		if(attr == null) return false;
	    		
	    		Enumeration attrValues = attr.getStringValues();    		
	    		String psnDN;
	    		int index;
	    		
	    		while(attrValues.hasMoreElements()){
	    			psnDN = attrValues.nextElement().toString();
	    			index = psnDN.indexOf(",");
	    			// The text between the first four characters (the "uid=" prefix) and the first
	    			// comma is taken as the person ID. For example,
	    			// "uid=P01,ou=Persons,dc=iplanet" yields "P01", which matches psnID "p01".
	    			if(psnDN.substring(4,index).equalsIgnoreCase(psnID)) return true;
	    		}
    		}
       	 	return false;
        	 	
        } catch (LDAPException e1) {
        	log.error("LDAP" + I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.ldap.LDAPOrg.isPsnInRole"));
		 	LogFactory.getLog(SystemConfig.logCatagroy).error("", e1);
		}
        return false;
    }

    public OrgInteractionObject getOrgInteractionObject() {
		return null;
    }

	/**
	 * Rebuilds orgDN and all three static bases, so every instance searches the new org from then
	 * on; it does not reconnect.
	 */
	public void setOrgName(String orgName) throws OrgException {
		this.orgName = orgName;
		orgDN = "dc=" + orgName;
		PERSON_BASE = "ou=Persons," + orgDN;
		ROLE_BASE = "ou=Roles," + orgDN;
		UNIT_BASE = "ou=Units," + orgDN;
	}

    public void setOldUnits(HashMap oldunits) {
    }

    public void setOldRoles(HashMap oldroles) {
    }

    public void setOldPsns(HashMap oldusers) {
    }

    public void setOldRolePsnMap(HashMap oldRolePsnMap) {
    }

    public HashMap getOldUnits() {
		return null;
    }

    public HashMap getOldRoles() {
		return null;
    }

    public HashMap getOldPsns() {
		return null;
    }

    public HashMap getOldRolePsnMap() {
		return null;
    }
    
    public boolean isLeaderRole(Role role)
    throws OrgException
    {
        return false;
    }

    /**
     * Asks the Org from OrgFactory rather than this instance for the roles, so the check follows
     * whatever Org implementation the factory is set up with. Only a role whose ID is exactly
     * "adminRole" counts.
     */
    public boolean isAdmin(Person psn)
        throws OrgException
    {
        Org org = OrgFactory.getOrgFactory().getOrg();
        List l = org.getRolesByPsnID(psn.getID());
        for(int i = 0; i < l.size(); i++)
            if("adminRole".equals(((Role)l.get(i)).getID()))
                return true;

        return false;
    }
    
    public Vector getRoleManagedUnits(String roleID) {
        Vector vec = new Vector();
        return vec;
    }
    
    public Vector getOrphanUnits(){
      return null;  
    }
    
    public Vector getOrphanRoles(){
    	Vector vecRoles = new Vector();
    	try{
    		// The filter matches the literal attribute value written in the string for both owner
    		// unit and parent role, so only roles stored with that value are returned.
    		String searchStr = "(&(objectClass=" + "neurole" + ")(neuOwnerUnitID=\"\")(neuParentRoleID=\"\"))";
    		LDAPSearchResults roleResult = ldc.search(ROLE_BASE, LDAPConnection.SCOPE_SUB, searchStr, null, false);
    		while(roleResult.hasMoreElements()){
    			LDAPEntry roleEntry = roleResult.next();
    			vecRoles.add(makeRoleObj(roleEntry));
    		}    		
    	}catch(LDAPException e1){
    		log.error(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.ldap.LDAPOrg.getOrphanRoles"));
			LogFactory.getLog(SystemConfig.logCatagroy).error("", e1);
    	}    	
    	return vecRoles;
    }
    
	public Vector getAbsoluteRootRoles(){
		Vector vecRoles = new Vector();
		try{
			// A root candidate is a role whose neuParentRoleID is either the quoted literal or an
			// empty value.
			String searchStr = "(&(objectClass=" + "neurole" + ")(|"
					 + "(" + "neuParentRoleID" + "=\"\")" + "(" + "neuParentRoleID" + "=)))";
    		LDAPSearchResults roleResult = ldc.search(ROLE_BASE, LDAPConnection.SCOPE_SUB, searchStr, null, false);
    		
    		while(roleResult.hasMoreElements()){
    			LDAPEntry roleEntry = roleResult.next();

    			LDAPAttribute attr = roleEntry.getAttribute("uid");    			
    			Enumeration attrValues = attr.getStringValues();
    			
        		if(attrValues.hasMoreElements()){
    	    		String roleID = attrValues.nextElement().toString();
    	    		// A second search keeps only candidates that are the leader role of at least
    	    		// one unit; this costs one unit search per candidate role.
    	    		searchStr = "(&(objectClass=" + "neuunit" + ")(" + "neuLeaderRoleID" + "=" + escapeFilterValue(roleID) + "))";
    	    		LDAPSearchResults unitResult = ldc.search(UNIT_BASE, LDAPConnection.SCOPE_SUB, searchStr, null, false);

    	    		if(unitResult.hasMoreElements()){
    	    			vecRoles.add(makeRoleObj(roleEntry));
    	    		}
        		}
    		}    		
    	}catch(LDAPException e1){
    		log.error(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.ldap.LDAPOrg.getAbsoluteRootRoles"));
			LogFactory.getLog(SystemConfig.logCatagroy).error("", e1);
    	}    	
    	return vecRoles;		
	}

	public boolean checkNumberConstraint(Role role) {
		return false;
	}

	public boolean checkNumberConstraint(Person psn) {
		return false;
	}
	
	public boolean checkExclusionConstraint(Role role) {
		return false;
	}

	public boolean checkExclusionConstraint(Person psn) {
		return false;
	}	

    /**
     * Builds a Person from an entry. Any missing attribute becomes "", and the stored password
     * goes through Encipher.DecodePasswd before it is put into the object.
     */
    private Person makePsnObj(LDAPEntry lde){
        String psnID = getAttrStringValue("uid", lde);
        String account = getAttrStringValue("neuAccount", lde);
        String password = getAttrStringValue("neuPassword", lde);
        password = Encipher.DecodePasswd(password);
        String description = getAttrStringValue("description", lde);
        String fullName = getAttrStringValue("cn", lde);
	
		HashMap extInfo = new HashMap();
		
		String objectClassExt = null;
		Map extPsnTableMap = OrgConfig.extPsnTableMap;
		Iterator iterTable = extPsnTableMap.keySet().iterator();
		// This loop only advances through the keys, so objectClassExt ends as the last key the
		// iterator gives; that key's property map is the one used below.
		while(iterTable.hasNext()){
			objectClassExt = iterTable.next().toString();
		}
		Map extPsnProperties = (Map)extPsnTableMap.get(objectClassExt);
		Iterator iter = extPsnProperties.keySet().iterator();
		String key = "";
		String field = "";
		while(iter.hasNext()){
		  key = iter.next().toString();
		  field = extPsnProperties.get(key).toString();
		  // Each extension entry maps a property name to an LDAP attribute name. A key named "id"
		  // in any letter case is skipped because the ID already comes from uid.
		  if(!key.toString().equalsIgnoreCase("id")){
		  	extInfo.put(key, getAttrStringValue(field, lde));
		  }
		}
		
		Person psn = new PersonObj(psnID, account, password);
		psn.setFullName(fullName);
		psn.setDescription(description);
	    psn.setExtInfo(extInfo);			
		
		return psn;
	}
	
	/**
	 * Builds a Role from uid, cn, owner unit, parent role and description, plus extension
	 * attributes named in OrgConfig.extRoleProperties; missing values are "".
	 */
	private Role makeRoleObj(LDAPEntry lde){
		String roleID = getAttrStringValue("uid", lde);
        String roleName = getAttrStringValue("cn", lde);
        String ownerUnitID = getAttrStringValue("neuOwnerUnitID", lde);
		String parentRoleID = getAttrStringValue("neuParentRoleID", lde);
		String description = getAttrStringValue("description", lde);
		
		HashMap extInfo = new HashMap();
		
		Map extRoleProperties = OrgConfig.extRoleProperties;
		Iterator iter = extRoleProperties.keySet().iterator();
		String key = "";
		String field = "";
		while(iter.hasNext()){
		  key = iter.next().toString();
		  field = extRoleProperties.get(key).toString();
		  if(!key.toString().equalsIgnoreCase("id")){
		  	extInfo.put(key, getAttrStringValue(field, lde));
		  }
		}			
		
		Role role = new RoleObj(roleID, roleName);
		role.setOwnerUnitID(ownerUnitID);
		role.setParentRoleID(parentRoleID);
		role.setDescription(description);
	    role.setExtInfo(extInfo);
		
		return role;
	}
	
	/**
	 * Builds a Unit from uid, cn, its leader role ID and description, plus extension attributes
	 * from OrgConfig.extUnitProperties, skipping an "id" key as the other builders do.
	 */
	private Unit makeUnitObj(LDAPEntry lde){
		String unitID = getAttrStringValue("uid", lde);
		String unitName = getAttrStringValue("cn", lde);
		String leaderRoleID = getAttrStringValue("neuLeaderRoleID", lde);
		String description = getAttrStringValue("description", lde);
			
		HashMap extInfo = new HashMap();
		
		Map extUnitProperties = OrgConfig.extUnitProperties;
		Iterator iter = extUnitProperties.keySet().iterator();
		String key = "";
		String field = "";
		while(iter.hasNext()){
		  key = iter.next().toString();
		  field = extUnitProperties.get(key).toString();
		  if(!key.toString().equalsIgnoreCase("id")){
		  	extInfo.put(key, getAttrStringValue(field, lde));
		  }
		}			
		 
		Unit unit = new UnitObj(unitID, unitName);
		unit.setLeaderRoleID(leaderRoleID);
		unit.setDescription(description);
		unit.setExtInfo(extInfo);
		
		return unit;
	}
	
	/**
	 * Returns the direct children of every role in v, concatenated in v's order. When
	 * includeSubUnit is false, each role's children are limited to those whose neuOwnerUnitID
	 * equals the ID of that role's owner unit. A failure for one role is logged and that role is
	 * skipped; an empty role ID makes the whole call return null.
	 */
	protected Vector getChildRoleList(boolean includeSubUnit, Vector v){
		Vector vecRoles = new Vector();
		for(int i = 0; i < v.size(); i++){
			String roleID = ((Role)v.get(i)).getID();
			if(includeSubUnit){
		    	try{
		    		if(roleID != null && roleID.length() > 0){
		    			String searchStr = "(&(objectClass=" + "neurole" + ")(" + "neuParentRoleID" + "=" + escapeFilterValue(roleID) + "))";
		    			LDAPSearchResults lsr = ldc.search(ROLE_BASE, ldc.SCOPE_ONE, searchStr, null, false);
		    			while(lsr.hasMoreElements()){
		    				LDAPEntry roleEntry = lsr.next();
		    				vecRoles.add(makeRoleObj(roleEntry));
		    			}
		    		}else return null;
		    	}catch(Exception exception){
		    		log.error(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.ldap.LDAPOrg.getChildRoleList"));
		    	}

			}
			else{
		    	try{
		    		if(roleID != null && roleID.length() > 0){
		    			String searchStr = "(&(objectClass=" + "neurole" + ")(" + "neuParentRoleID" + "=" + escapeFilterValue(roleID) + ")("+ "neuOwnerUnitID" + "=" + escapeFilterValue(getSuperUnitOfRole(roleID).getID()) + "))";
		    			LDAPSearchResults lsr = ldc.search(ROLE_BASE, ldc.SCOPE_ONE, searchStr, null, false);
		    			while(lsr.hasMoreElements()){
		    				LDAPEntry roleEntry = lsr.next();
		    				vecRoles.add(makeRoleObj(roleEntry));
		    			}
		    		}else return null;
		    	}catch(Exception exception){
		    		log.error(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.ldap.LDAPOrg.getChildRoleList"));
		    	}
			}				
		}
		return vecRoles;	
	}
	
	/**
	 * Expands level by level: the children of v are found, then the children of those, until a
	 * level is empty, and each deeper level is appended after the shallower one. For example, A
	 * with children B and C, where B has child D, gives [B, C, D]. Parent links must not form a
	 * cycle, or the recursion never ends.
	 */
	protected Vector getChildRoleTree(String roleID, boolean includeSubUnit, Vector v, Vector vecRtn){
		Vector v1 = new Vector();
		v1 = getChildRoleList(includeSubUnit, v);

		Vector v2 = new Vector();
		if(v1.size() > 0){
			v2 = getChildRoleTree(roleID, includeSubUnit, v1, vecRtn);
		}

		v1.addAll(v2);
		return v1;
	}
	
	protected Vector getChildRoles1(String roleID){//返回此角色的直属下级角色中拥有者单位和此角色的拥有者单位相同的角色集合
		Vector vecRoles = new Vector();
    	try{
    		if(roleID != null && roleID.length() > 0){
    			// The owner unit of the role is resolved first. If it cannot be found,
    			// getSuperUnitOfRole returns null, the following getID throws, and the catch
    			// returns the empty vector.
    			String searchStr = "(&(objectClass=" + "neurole" + ")(" + "neuParentRoleID" + "=" + escapeFilterValue(roleID) + ")(" + "neuOwnerUnitID" + "=" + escapeFilterValue(getSuperUnitOfRole(roleID).getID()) + "))";
    			LDAPSearchResults lsr = ldc.search(ROLE_BASE, ldc.SCOPE_ONE, searchStr, null, false);
    			while(lsr.hasMoreElements()){
    				LDAPEntry roleEntry = lsr.next();
    				vecRoles.add(makeRoleObj(roleEntry));
    			}
    			return vecRoles;
    		}else return null;
    	}catch(Exception exception){
    		log.error(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.ldap.LDAPOrg.getChildRoles1"));
    	}		
		return vecRoles;
	}
	
	protected Vector getChildRoles2(String roleID){//返回此角色的直属下级角色集合
		Vector vecRoles = new Vector();
    	try{
    		if(roleID != null && roleID.length() > 0){
    			String searchStr = "(&(objectClass=" + "neurole" + ")(" + "neuParentRoleID" + "=" + escapeFilterValue(roleID) + "))";
    			LDAPSearchResults lsr = ldc.search(ROLE_BASE, ldc.SCOPE_ONE, searchStr, null, false);
    			while(lsr.hasMoreElements()){
    				LDAPEntry roleEntry = lsr.next();
    				vecRoles.add(makeRoleObj(roleEntry));
    			}
    			return vecRoles;
    		}else return null;
    	}catch(Exception exception){
    		log.error(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.ldap.LDAPOrg.getChildRoles2"));
    	}		
    	return vecRoles;
    }
	
	/**
	 * Starts the tree walk from the role itself, which is not part of the result; every level
	 * keeps only children in the same owner unit as their parent.
	 */
	protected Vector getChildRoles3(String roleID){//返回此角色的全部下级角色中拥有者单位和此角色的拥有者单位相同的角色集合
		Role role = getRoleByID(roleID);
		Vector vec = new Vector();
		vec.add(role);
		
		Vector vecRoles = new Vector();
		Vector vecRtnRoles = new Vector();
		vecRoles = getChildRoleTree(roleID, false, vec, vecRtnRoles);
		
		return vecRoles;
	}
	
	/**
	 * The same walk with no unit restriction, so descendants in any unit are returned.
	 */
	protected Vector getChildRoles4(String roleID){//返回此角色的全部下级角色集合
		Role role = getRoleByID(roleID);
		Vector vec = new Vector();
		vec.add(role);
		
		Vector vecRoles = new Vector();
		Vector vecRtnRoles = new Vector();
		vecRoles = getChildRoleTree(roleID, true, vec, vecRtnRoles);
		
		return vecRoles;		
	}

	/**
	 * Looks at direct child roles whose owner unit differs from this role's owner unit and returns
	 * those units. Children with an empty or unknown owner unit are skipped, and a unit that owns
	 * several such children appears once for each of them.
	 */
	protected Vector getChildUnits1(String roleID){
		Vector vec = new Vector();
		Role role = getRoleByID(roleID);
		String ownerUnitID = role.getOwnerUnitID();
		
		try{
			// The role's own owner unit is put inside a NOT clause, so children in the same unit
			// are left out on the server side.
			String searchStr = "(&(objectClass=" + "neurole" + ")(" + "neuParentRoleID" + "=" + escapeFilterValue(roleID) + ")(!(" + "neuOwnerUnitID" + "=" + escapeFilterValue(ownerUnitID) + ")))";
			LDAPSearchResults lsr = ldc.search(ROLE_BASE, LDAPConnection.SCOPE_ONE, searchStr, null, false);
			while(lsr.hasMoreElements()){
				LDAPEntry roleEntry = lsr.next();

				LDAPAttribute attr = roleEntry.getAttribute("neuOwnerUnitID");    			
    			Enumeration attrValues = attr.getStringValues();
		
        		if(attrValues.hasMoreElements()){
        			ownerUnitID = attrValues.nextElement().toString();
			    	if(ownerUnitID == null || ownerUnitID.equals("")) continue;
			    	Unit unit = getUnitByID(ownerUnitID);
			    	if(unit == null) continue;
			    	vec.add(unit);
        		}
			}
			return vec;
		}catch(LDAPException e1){
    		log.error(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.ldap.LDAPOrg.getChildUnits1"));
			LogFactory.getLog(SystemConfig.logCatagroy).error("", e1);
    	}
		return vec;
	}

	protected Vector getChildUnits2(String roleID){
		return getChildUnits1(roleID);
	}
	
	protected Vector getChildUnits3(String roleID){
		Vector vec = new Vector();
		Vector vecChildRoles = new Vector();
		vecChildRoles = getChildRolesOfRole(roleID, true, false);
		
		return vec;		
	}
	
	protected Vector getChildUnits4(String roleID){
		return null;		
	}
	
	/**
	 * Only the first value of a multi-valued attribute is returned, and "" when the attribute is
	 * absent or has no values.
	 */
	private String getAttrStringValue(String attrName, LDAPEntry lde){
		LDAPAttribute attr = lde.getAttribute(attrName);            	
		if(attr == null) return "";
    	Enumeration attrValues = attr.getStringValues();
		String s;
    	if(attrValues.hasMoreElements()){
    		s = attrValues.nextElement().toString();
    		return s;
    	}else return "";
	}

	// escapes the special characters of an LDAP search filter value (RFC 4515)
	private static String escapeFilterValue(String value){
		if(value == null) return null;
		StringBuffer sb = new StringBuffer();
		for(int i = 0; i < value.length(); i++){
			char c = value.charAt(i);
			switch(c){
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
	
}
