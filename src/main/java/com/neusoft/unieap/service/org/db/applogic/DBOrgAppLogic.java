/*
 * Keeps an in-memory organization model of units, roles and persons, plus their role–person and
 * role–unit links, in step with the ORG_* tables and with optional configured extension tables.
 * The model lives in the HashMaps held by the shared DBOrg object. Most writers send a NotifyUtil
 * change notification, then lock the affected cache map and build SQL text with quotes doubled by
 * escapeSql. They run that SQL through the CommonDataAccessApplogic agent inside the caller's
 * session transaction, then adjust the cached objects. When cache synchronization is enabled, a
 * successful write asks CacheTaskUtil to refresh the "org" cache. Role exclusion lists stored in
 * the extension role table are kept two-sided by updateExclusionRole and delRelateExclusionRole.
 */
package com.neusoft.unieap.service.org.db.applogic;

import com.neusoft.drm.DBPersistenceManager;
import com.neusoft.drm.DrmDBToolKit;
import com.neusoft.drm.buildtime.SystemSchemaOperator;
import com.neusoft.drm.common.DBToolKit.ColumnInfoBean;
import com.neusoft.drm.common.DBToolKit.DRMToolKitFactory;
import com.neusoft.unieap.comp.cacheSynchronize.CacheTaskUtil;
import com.neusoft.unieap.config.CacheSynchronizeConfig;
import com.neusoft.unieap.config.OrgConfig;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.misc.StrTool;
import com.neusoft.unieap.service.exception.EAPException;
import com.neusoft.unieap.service.org.OrgAppLogic;
import com.neusoft.unieap.service.org.OrgException;
import com.neusoft.unieap.service.org.Person;
import com.neusoft.unieap.service.org.PersonObj;
import com.neusoft.unieap.service.org.Role;
import com.neusoft.unieap.service.org.RoleObj;
import com.neusoft.unieap.service.org.Unit;
import com.neusoft.unieap.service.org.UnitObj;
import com.neusoft.unieap.service.org.communication.NotifyUtil;
import com.neusoft.unieap.service.org.db.DBOrg;
import com.neusoft.unieap.service.org.util.Encipher;
import com.neusoft.unieap.util.DBAccessHelper;
import com.neusoft.unieap.util.I18nUtil;
import com.neusoft.unieap.util.datastore.SQLQueryPara;
import com.neusoft.unieap.util.datastore.ValueDataSet;
import com.neusoft.unieap.util.datastore.applogic.CommonDataAccessApplogic;

import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Implements the OrgAppLogic operations against a database, using dbOrg's maps both as the cache
 * to update and as the locks that serialize writers of the same kind of object.
 */
public class DBOrgAppLogic implements OrgAppLogic
{

    /**
     * Shared instance handed out by getInstance; null until the first call.
     */
    protected static DBOrgAppLogic instance = null;
    /**
     * Holder of the cached units, roles, persons, link maps and last OrgException; every method
     * here reads or mutates its maps.
     */
    protected static DBOrg dbOrg = DBOrg.getInstance();
    
    /**
     * Creates the instance on the first call and returns the same object afterwards.
     */
    public static DBOrgAppLogic getInstance()
    {
        if (instance == null)
        {
            instance = new DBOrgAppLogic();
        }
        return instance;
    }
 
    public static DBRoleAppLogic getDBRoleAppLogic()
    {
        return DBRoleAppLogic.getInstance();
    }
    
    public static DBPersonAppLogic getDBPersonAppLogic()
    {
        return DBPersonAppLogic.getInstance();
    }
    
    public static DBUnitAppLogic getDBUnitAppLogic()
    {
        return DBUnitAppLogic.getInstance();
    }
    
    /**
     * All SQL in this class goes through this agent; the executeUpdateInTran calls pass sessionID
     * so the statements of one operation join that session's transaction.
     */
    public CommonDataAccessApplogic getAgent()
    {
        return CommonDataAccessApplogic.getInstance();
    }
    
 
    /**
     * Inserts a unit row into ORG_UNIT and, when an extension unit table is configured, a matching
     * row holding the extInfo values. The UnitObj is put into the units cache only after both
     * statements succeed. Returns null without touching the database when unitID is null or empty.
     */
    public Unit createUnit(String sessionID, String unitID, String unitName, String leaderRoleID, 
                           String description, HashMap extInfo)
        throws OrgException
    
    {
        UnitObj unit = new UnitObj(unitID, unitName);
        unit.setLeaderRoleID(leaderRoleID);
        unit.setDescription(description);
        unit.setExtInfo(extInfo);

        // The units map doubles as the lock, so two unit writers cannot interleave their SQL and
        // cache changes.
        HashMap units = dbOrg.getUnits();
        NotifyUtil.executeNotify(NotifyUtil.insertUnit(unit),OrgException.ORG_OBJ_UNIT,OrgException.ORG_ACT_INSERT);
        synchronized (units)
        {
            // The column list and the values list are built separately and joined at execution.
            // For example, unitID "U1", name " Sales ", with leader and description null, gives:
            // insert into ORG_UNIT(UNIT_ID,UNIT_NAME,LEADER_ROLE_ID,UNIT_DESC) values('U1',
            // 'Sales', '', '').
            String sql1 = "insert into ORG_UNIT(UNIT_ID,UNIT_NAME,LEADER_ROLE_ID,UNIT_DESC";
            String sql2 = "values('";
          
            if (unitID == null || unitID.equals(""))
            {
            	return null;
            }
        
            // Nulls become empty strings because escapeSql(null) returns null, and
            // String.concat(null) would throw a NullPointerException.
            if (unitName == null)
            {
                unitName = "";
            }
            
            if (leaderRoleID == null)
            {
                leaderRoleID = "";
            }
            
            if (description == null)
            {
                description = "";
            }            
            // Only the unit name is trimmed; the ID, leader role ID and description are stored as
            // given, apart from quote doubling.
            sql2 = sql2.concat(escapeSql(unitID)).concat("', '").concat(escapeSql(unitName.trim()))
                    .concat("', '").concat(escapeSql(leaderRoleID)).concat("', '").concat(escapeSql(description)).concat("'");
            sql1 = sql1.concat(") ");
            sql2 = sql2.concat(")");		
            
            StringBuffer buf = new StringBuffer();
            // The extension insert is only built when a non-empty extension table name is
            // configured; otherwise buf stays empty.
            if (OrgConfig.extUnitTable != null && !OrgConfig.extUnitTable.equals("")) {
            	
            	buf.append("insert into ");
            	buf.append(OrgConfig.extUnitTable);
            	
            	// Maps each extInfo key to the column name it is stored in within the extension
            	// unit table.
            	Map extUnitProperties = OrgConfig.extUnitProperties;
            	String fields = "";
            	String values = "";
            	String key = null;
            	
            	// unit_id is always the first column, so the extension row can be joined back to
            	// ORG_UNIT. Each value is quoted and followed by a comma that is trimmed later.
            	fields = fields.concat("unit_id,");
            	values = values.concat("'").concat(escapeSql(unitID)).concat("',");
            	
            	if (extInfo == null || extInfo.size() == 0)
            		;
            	else {
            		Iterator iterKey = extInfo.keySet().iterator();
            		
            		while (iterKey.hasNext()) {
            			
            			key = iterKey.next().toString();
            			// Every extInfo key needs an entry in extUnitProperties. Otherwise get
            			// returns null and toString throws a NullPointerException before any SQL
            			// runs.
            			String field = extUnitProperties.get(key).toString();
            			fields = fields.concat(field).concat(",");
            			values = values.concat("'").
            					 concat(escapeSql(extInfo.get(key).toString())).concat("',");
            		}
            	}
            	
            	// Drops the trailing comma, e.g. "unit_id,AREA," becomes "unit_id,AREA". Because
            	// unit_id is always present, neither string is ever empty here.
            	fields = fields.substring(0, fields.length() - 1);
            	values = values.substring(0, values.length() - 1);
            	
            	buf.append("(");
            	buf.append(fields);
            	buf.append(")");
            	buf.append(" values(");
            	buf.append(values);
            	buf.append(")");
            	
            }
            
            try
            {
                // Main row first, then the extension row. The cache entry is added only after both
                // statements succeed.
                getAgent().executeUpdateInTran(sessionID, sql1.concat(sql2));
                
                getAgent().executeUpdateInTran(sessionID, buf.toString());
                units.put(unitID, unit);
                
                // isEnabled is compared case-insensitively as text, so "TRUE" also turns on the
                // cache refresh.
                if( CacheSynchronizeConfig.isEnabled.equalsIgnoreCase("true")){
	                CacheTaskUtil.updateCache("org", sessionID );
                }
                
                return unit;
            }
            catch (Exception ex)
            {
            	// The failure is logged, then wrapped with the unit name and stored on dbOrg
            	// before being thrown, so callers can also read it from there.
            	log.error("",ex);
                OrgException orgEx = new OrgException(1, 0, unitName);
                dbOrg.setException(orgEx);           
                throw orgEx;
            }
		}
    }
    
    /**
     * Logger for the configured system category, used by createUnit.
     */
    private static Log log = LogFactory.getLog(SystemConfig.logCatagroy);

    /**
     * Inserts an ORG_ROLE row and an optional extension role row, after first updating the
     * exclusion lists of partner roles. The RoleObj goes into the roles cache before any SQL runs,
     * inside the lock on that map.
     */
    public Role createRole(String sessionID, String roleID, String roleName, String ownerUnitID, 
                           String parentRoleID, String description, HashMap extInfo)
        throws OrgException
    {
        RoleObj role = new RoleObj(roleID, roleName);
        role.setOwnerUnitID(ownerUnitID);
        role.setParentRoleID(parentRoleID);
        role.setDescription(description);
        role.setExtInfo(extInfo);

        HashMap roles = dbOrg.getRoles();
        NotifyUtil.executeNotify(NotifyUtil.insertRole(role), OrgException.ORG_OBJ_ROLE, OrgException.ORG_ACT_INSERT);
        synchronized (roles)
        {
            // The role is cached before the statements are built and executed.
            roles.put(role.getID(), role);            
            
            String sql1 = "insert into ORG_ROLE(ROLE_ID,ROLE_NAME,OWNER_UNIT_ID,PARENT_ROLE_ID,ROLE_DESC";
            String sql2 = "values('";            

            // Null text fields become empty strings so the concat chain below cannot hit a null
            // argument.
            if (roleName == null)
            {
                roleName = "";
            }
            
            if (ownerUnitID == null)
            {
                ownerUnitID = "";
            }
            
            if (parentRoleID == null)
            {
                parentRoleID = "";
            }
            
            if (description == null)
            {
                description = "";
            }

			// Example: roleID "R1", name "Admin", owner "U1", parent and description null gives
			// values('R1', 'Admin', 'U1', '', ''). Only the name is trimmed.
			sql2 = sql2.concat(escapeSql(roleID)).concat("', '").concat(escapeSql(roleName.trim()))
                    .concat("', '").concat(escapeSql(ownerUnitID)).concat("', '")
                    .concat(escapeSql(parentRoleID)).concat("', '")
                    .concat(escapeSql(description)).concat("'");
            
            sql1 = sql1.concat(") ");
            sql2 = sql2.concat(")");		            
            
            StringBuffer buf = new StringBuffer();
            // The extension insert is built only when a non-empty extension role table name is
            // configured.
            if (OrgConfig.extRoleTable != null && !OrgConfig.extRoleTable.equals("")) {
            	
            	buf.append("insert into ");
            	buf.append(OrgConfig.extRoleTable);
            	
            	Map extRoleProperties = OrgConfig.extRoleProperties;
            	String fields = "";
            	String values = "";
            	String key = null;
            	
            	fields = fields.concat("role_id,");
            	values = values.concat("'").concat(escapeSql(roleID)).concat("',");
            	
            	if (extInfo == null || extInfo.size() == 0)
            		;
            	else {
            		Iterator iterKey = extInfo.keySet().iterator();
            		
            		while (iterKey.hasNext()) {
            			
            			key = iterKey.next().toString();
            			// Each extInfo key must have a column in extRoleProperties; a missing one
            			// ends in a NullPointerException before the SQL runs.
            			String field = extRoleProperties.get(key).toString();
            			fields = fields.concat(field).concat(",");
            			values = values.concat("'").
            					 concat(escapeSql(extInfo.get(key).toString())).concat("',");
            		}
            	}
            	
            	// Removes the trailing comma left after the last value; role_id keeps both lists
            	// non-empty.
            	fields = fields.substring(0, fields.length() - 1);
            	values = values.substring(0, values.length() - 1);
            	
            	buf.append("(");
            	buf.append(fields);
            	buf.append(")");
            	buf.append(" values(");
            	buf.append(values);
            	buf.append(")");
            	
            }
            
            try
            {
            	// Partner roles named in this role's "exclusion" ext value are updated first, so
            	// they list this role in their exclusion_constraint column.
            	updateExclusionRole(role, sessionID);
                getAgent().executeUpdateInTran(sessionID, sql1.concat(sql2));
                
                getAgent().executeUpdateInTran(sessionID, buf.toString());
                
                if( CacheSynchronizeConfig.isEnabled.equalsIgnoreCase("true")){
	                CacheTaskUtil.updateCache("org", sessionID );
                }
            }
            catch (Exception ex)
            {
                LogFactory.getLog(SystemConfig.logCatagroy).error("",ex);
                // The failure is logged, then wrapped with the role name, stored on dbOrg and
                // rethrown.
                OrgException orgEx = new OrgException(OrgException.ORG_OBJ_ROLE, OrgException.ORG_ACT_INSERT, roleName);
                dbOrg.setException(orgEx);
                throw orgEx;
            }
		}
        return role;

    }
    
    /**
     * Like the other createRole, and also records each managed unit as a ROLE_UNIT_MAP row and as
     * a cached role–unit link.
     */
    public Role createRole(String sessionID, String roleID, String roleName, String ownerUnitID, 
                           String parentRoleID, String description, List managedUnits, HashMap extInfo)
        				   throws OrgException
    {
        RoleObj role = new RoleObj(roleID, roleName);
        role.setOwnerUnitID(ownerUnitID);
        role.setParentRoleID(parentRoleID);
        role.setDescription(description);
        role.setManagedUnits(managedUnits);
        role.setExtInfo(extInfo); 

        HashMap roles = dbOrg.getRoles();
        // Link cache keyed by "roleID,unitID" with the unit ID as value; the remove helpers split
        // keys on the first comma.
        HashMap roleUnitMap =  dbOrg.getRoleUnitMap();
        synchronized (roles)
        {
            roles.put(role.getID(), role);            
            
            String sql1 = "insert into ORG_ROLE(ROLE_ID,ROLE_NAME,OWNER_UNIT_ID,PARENT_ROLE_ID,ROLE_DESC";
            String sql2 = "values('";            

            if (roleName == null)
            {
                roleName = "";
            }
            
            if (ownerUnitID == null)
            {
                ownerUnitID = "";
            }
            
            if (parentRoleID == null)
            {
                parentRoleID = "";
            }
            
            if (description == null)
            {
                description = "";
            }

			// Same VALUES layout as the other createRole overload: ID, trimmed name, owner unit,
			// parent role, description.
			sql2 = sql2.concat(escapeSql(roleID)).concat("', '").concat(escapeSql(roleName.trim()))
                    .concat("', '").concat(escapeSql(ownerUnitID)).concat("', '")
                    .concat(escapeSql(parentRoleID)).concat("', '")
                    .concat(escapeSql(description)).concat("'");
            
            sql1 = sql1.concat(") ");
            sql2 = sql2.concat(")");		            
            
            StringBuffer buf = new StringBuffer();
            // The extension insert is built only when a non-empty extension role table name is
            // configured.
            if (OrgConfig.extRoleTable != null && !OrgConfig.extRoleTable.equals("")) {
            	
            	buf.append("insert into ");
            	buf.append(OrgConfig.extRoleTable);
            	
            	Map extRoleProperties = OrgConfig.extRoleProperties;
            	String fields = "";
            	String values = "";
            	String key = null;
            	
            	fields = fields.concat("role_id,");
            	values = values.concat("'").concat(escapeSql(roleID)).concat("',");
            	
            	if (extInfo == null || extInfo.size() == 0)
            		;
            	else {
            		Iterator iterKey = extInfo.keySet().iterator();
            		
            		while (iterKey.hasNext()) {
            			
            			key = iterKey.next().toString();
            			// An extInfo key without a mapped column makes get return null and throws
            			// here.
            			String field = extRoleProperties.get(key).toString();
            			fields = fields.concat(field).concat(",");
            			values = values.concat("'").
            					 concat(escapeSql(extInfo.get(key).toString())).concat("',");
            		}
            	}
            	
            	// Removes the trailing comma; role_id keeps both lists non-empty.
            	fields = fields.substring(0, fields.length() - 1);
            	values = values.substring(0, values.length() - 1);
            	
            	buf.append("(");
            	buf.append(fields);
            	buf.append(")");
            	buf.append(" values(");
            	buf.append(values);
            	buf.append(")");
            	
            }
            
            try
            {
                // Exclusion partners are updated before the role rows are written, all in the same
                // session transaction.
                updateExclusionRole(role, sessionID);
                getAgent().executeUpdateInTran(sessionID, sql1.concat(sql2));
                
                getAgent().executeUpdateInTran(sessionID, buf.toString());
                
                // One ROLE_UNIT_MAP row and one cache entry per managed unit. For example, role R1
                // managing U1 and U2 gives the keys "R1,U1" and "R1,U2". A null or empty list
                // inserts no link rows.
                if(managedUnits!=null&& managedUnits.size()> 0){

                      for(int i = 0; i < managedUnits.size(); i++){

                          // The list elements must be Unit objects; only their IDs are used.
                          String managedUnitID = ((Unit)managedUnits.get(i)).getID();
                          
                          String sql3 = new StringBuffer
                                        ("insert into ROLE_UNIT_MAP(ROLE_ID,UNIT_ID)")
                                        .append(" values('").append(escapeSql(roleID)).append("','")
                                        .append(escapeSql(managedUnitID)).append("')").toString();

                          getAgent().executeUpdateInTran(sessionID, sql3);
           
                          // The link is cached only after its own insert succeeds, so a failure
                          // part-way leaves the earlier links cached.
                          roleUnitMap.put(new StringBuffer(role.getID()).append(",")
                                                                        .append(managedUnitID)
                                                                        .toString(), managedUnitID);
                      }
                }
                
                if(CacheSynchronizeConfig.isEnabled.equalsIgnoreCase("true")){
                	CacheTaskUtil.updateCache("org", sessionID );
                }
            }
            catch (Exception ex)
            {
                // The failure is logged, then wrapped with the role name, stored on dbOrg and
                // rethrown.
                LogFactory.getLog(SystemConfig.logCatagroy).error("",ex);
                OrgException orgEx = new OrgException(OrgException.ORG_OBJ_ROLE, OrgException.ORG_ACT_INSERT, roleName);
                dbOrg.setException(orgEx);
                throw orgEx;
            }
		}
        return role;
    }
 
    /**
     * Inserts an ORG_PERSON row and one row in each configured extension person table. Column
     * metadata is read so that date columns get a database date literal instead of a quoted
     * string. The PersonObj is cached before any SQL runs.
     */
    public Person createPsn(String sessionID, String psnID, String account, String password, 
                         String fullName, String description, HashMap extInfo)
    		throws OrgException
		{
			PersonObj person = new PersonObj(psnID, account, password);
			person.setFullName(fullName);
			person.setExtInfo(extInfo);
			person.setDescription(description);

  		// The persons map is the lock for this insert and receives the new person straight away.
  		HashMap users = dbOrg.getPsns();
  		NotifyUtil.executeNotify(NotifyUtil.insertPerson(person), OrgException.ORG_OBJ_USER, OrgException.ORG_ACT_INSERT);
			synchronized (users)
			{
				users.put(psnID, person);

				String sql1 = "insert into ORG_PERSON(PSN_ID,PSN_ACCOUNT,PSN_PWD,PSN_NAME,PSN_DESC)";
				// The password passes through Encipher.EncodePasswd, and only the encoded result
				// has its single quotes doubled.
				password = StrTool.replace(Encipher.EncodePasswd(password),
						"'","''");
				if (fullName == null)
					fullName = "";
				if (description == null)
					description = "";
				// psnID and account are trimmed here, so both must be non-null; the full name is
				// trimmed and the description is kept as given.
				String sql2 = "values('".concat(escapeSql(psnID.trim())).concat("', '")
						.concat(escapeSql(account.trim())).concat("', '")
						.concat(password).concat(
								"', '").concat(escapeSql(fullName.trim())).concat("', '")
						.concat(escapeSql(description)).concat("'");

				sql2 = sql2.concat(")");

				// The persistence manager for this session supplies the toolkit used to look up
				// column types and the data source.
				DBPersistenceManager pm = DBAccessHelper.getPMFromCache(sessionID);			
				DrmDBToolKit tkit = (DrmDBToolKit)pm.getToolkit(DRMToolKitFactory.DB_TOOLKIT);
				
				ColumnInfoBean fieldBean = null;
				ColumnInfoBean[] fieldArray = null;
				
				// Schema used for the column lookups below.
				String schemaName = SystemSchemaOperator.getSchemaName(tkit.getDataSource());
				List bufsList = new ArrayList();
				Map extPsnTableMap = OrgConfig.extPsnTableMap;
				// extPsnTableMap maps each extension table name to its own key-to-column map. One
				// insert is built per table, each starting with psn_id.
				if(extPsnTableMap != null) {
					String extPsnTableName = null;
					Map extPsnProperties = null;
					Iterator iterExtPsn = extPsnTableMap.keySet().iterator();
					
					while(iterExtPsn.hasNext()) {
						StringBuffer buf = new StringBuffer();
						extPsnTableName = (String)iterExtPsn.next();
						buf.append("insert into ");
						buf.append(extPsnTableName);
						extPsnProperties = (Map)extPsnTableMap.get(extPsnTableName);
						String fields = "";
						String values = "";
						String value = "";
						String key = null;
					
						fields = fields.concat("psn_id,");
						values = values.concat("'").concat(escapeSql(psnID)).concat("',");
						
						if (extInfo != null && extInfo.size() != 0)
						{
							Iterator iterKey = extInfo.keySet().iterator();
							while (iterKey.hasNext()) {
								
								key = iterKey.next().toString();
								// Keys not mapped for this table are skipped, so one extInfo can
								// spread its values across several extension tables.
								if(extPsnProperties.get(key)==null) continue;
								String field = extPsnProperties.get(key).toString();
								if(field!=null && !field.equalsIgnoreCase("")){
									
									fields = fields.concat(field).concat(",");
								
									// The first ColumnInfoBean is taken as the column's
									// description. Its type name decides whether the value is
									// written as a date.
									fieldArray = tkit.getColumnInfo(schemaName, extPsnTableName
											.toUpperCase(), field.toUpperCase());
									
									fieldBean = fieldArray[0];
									
									value =  extInfo.get(key).toString();
									
									// Non-empty values for a column typed "date" (any case) are
									// turned into a database date literal and appended unquoted.
									// Such values must be in yyyy-mm-dd form for Date.valueOf.
									if(fieldBean.getTypeName().equalsIgnoreCase("date") && value != null && !value.equals("")) {
										
										value = convertToTargetDBDate(tkit.getDataSource(), value);
										values = values.concat(value).concat(",");
									}
									else 
										values = values.concat("'").concat(escapeSql(value)).concat("',");
								}
							}
						}
					
						// A table with no matching keys still gets a row holding only the ID, e.g.
						// insert into T(psn_id) values('P1').
						fields = fields.substring(0, fields.length() - 1);
						values = values.substring(0, values.length() - 1);
						
						buf.append("(");
						buf.append(fields);
						buf.append(")");
						buf.append(" values(");
						buf.append(values);
						buf.append(")");
						bufsList.add(buf);
					}
					
				}
				try {
					// The ORG_PERSON row is written first, then the extension rows in the map's
					// iteration order.
					getAgent()
						.executeUpdateInTran(sessionID,
								sql1.concat(" ").concat(sql2));
			
					for(int i = 0; i < bufsList.size(); i++) 
						getAgent().executeUpdateInTran(sessionID, bufsList.get(i).toString());
					
					if( CacheSynchronizeConfig.isEnabled.equalsIgnoreCase("true")){
    	                CacheTaskUtil.updateCache("org", sessionID );
                    }
				} catch (Exception ex) {
					// The failure is wrapped with the account, stored on dbOrg and rethrown.
					OrgException orgEx = new OrgException(
									OrgException.ORG_OBJ_USER, OrgException.ORG_ACT_INSERT, account);
					dbOrg.setException(orgEx);
					throw orgEx;
				}
    		}
    		return person;

    }
 
    /**
     * Deletes a role together with its person links, extension row, unit links and permissions,
     * and strips it from partner roles' exclusion lists. Returns the row count of the last
     * statement, the UP_SECURITY_PERMISSION delete, or -1 if none ran.
     */
    public int removeRole(String sessionID, String roleID)
        throws OrgException
    {        
        NotifyUtil.executeNotify(NotifyUtil.delByRoleID(roleID), OrgException.ORG_OBJ_ROLE, OrgException.ORG_ACT_DELETE);
        HashMap roles = dbOrg.getRoles();
        // The cached role–person and role–unit links are dropped before the SQL runs and outside
        // the roles lock.
        removeRolePersonMap(roleID);
        removeRoleUnitMap(roleID);
        int ret = -1;
     
        synchronized (roles)
        {
            
            String sql1 = "delete from ORG_ROLE_PSN_MAP where ROLE_ID='".concat(escapeSql(roleID)).concat("'");
            String sql2 = null;            		
      
            // Only a null table name skips the extension delete here; removal is not gated on
            // emptiness as the create methods are.
            if (OrgConfig.extRoleTable != null)
            {
            	sql2 = "delete from ".concat(OrgConfig.extRoleTable).concat(" where ROLE_ID='").concat(escapeSql(roleID)).concat("'");
            }

            String sql3 = "delete from ORG_ROLE where ROLE_ID='".concat(escapeSql(roleID)).concat("'");            
            String sql4 = "delete from ROLE_UNIT_MAP where ROLE_ID='".concat(escapeSql(roleID)).concat("'"); 
            String sql5 = new StringBuffer("delete from UP_SECURITY_PERMISSION where role_id='")
                                       .append(escapeSql(roleID)).append("'")
                                       .toString();            
            
            try
            {
                ret = getAgent().executeUpdateInTran(sessionID, sql1);
                
                // Reads the role from the cache, which still holds it because roles.remove runs
                // only after all deletes. Its extInfo must be non-null for delRelateExclusionRole.
                Role curRole = dbOrg.getRoleByID(roleID);
				delRelateExclusionRole(curRole, sessionID);	
               
                if (sql2 != null)
                {
                	ret = getAgent().executeUpdateInTran(sessionID, sql2);
                }
                // Main row, then unit links, then permission rows; ret ends as the permission
                // delete count.
                ret = getAgent().executeUpdateInTran(sessionID, sql3);
                ret = getAgent().executeUpdateInTran(sessionID, sql4);
                ret = getAgent().executeUpdateInTran(sessionID, sql5);
                
                // The role leaves the cache only after every statement succeeded.
                roles.remove(roleID);
                
                if( CacheSynchronizeConfig.isEnabled.equalsIgnoreCase("true")){
    	                CacheTaskUtil.updateCache("org", sessionID );
	            }
            }
            catch (Exception ex)
            {
                // The failure is wrapped with the role ID, stored on dbOrg and rethrown.
                OrgException orgEx = new OrgException(OrgException.ORG_OBJ_ROLE, OrgException.ORG_ACT_DELETE, roleID);
                dbOrg.setException(orgEx);
                throw orgEx;
            }  
        }
        return ret;
        
    }
   
    /**
     * Deletes a person's role links, extension rows and ORG_PERSON row. The cache entry and cached
     * role links are dropped before the SQL runs. Returns the ORG_PERSON delete count, or -1 if
     * nothing ran.
     */
    public int removePsn(String sessionID, 
                         String psnID)
    throws OrgException
	{
		NotifyUtil.executeNotify(NotifyUtil.delPsnByID(psnID), OrgException.ORG_OBJ_USER, OrgException.ORG_ACT_DELETE);
		HashMap psns = dbOrg.getPsns();
		// Removes every cached "roleID,psnID" key whose part after the comma matches this person.
		removePersonRoleMap(psnID);
		int ret = -1;

		synchronized (psns)
		{
			psns.remove(psnID);

			String sql1 = "delete from ORG_ROLE_PSN_MAP where PSN_ID='"
					.concat(escapeSql(psnID)).concat("'");
			List extSqlList = new ArrayList();
			String sql2 = null;
			Map extPsnTableMap = OrgConfig.extPsnTableMap;
			
			// One delete per configured extension person table, keyed by PSN_ID.
			if(extPsnTableMap != null) {
				Iterator iter = extPsnTableMap.keySet().iterator();
				String extTableName = null;
				Map extPsnMap = null;
				while (iter.hasNext()) {
					extTableName = iter.next().toString();
					sql2 = "delete from ".concat(extTableName).concat(" where PSN_ID='").concat(escapeSql(psnID)).concat("'");
					extSqlList.add(sql2);
				}
				
			}
			String sql3 = "delete from ORG_PERSON where PSN_ID='".concat(escapeSql(psnID))
					.concat("'");

			try
			{
				// Link rows first, then extension rows, then the person row, so ORG_PERSON is the
				// last table touched.
				ret = getAgent().executeUpdateInTran(sessionID, sql1);

				for(int i = 0; i < extSqlList.size(); i++) {
					ret = getAgent().executeUpdateInTran(sessionID, extSqlList.get(i).toString());
				}
				
				ret = getAgent().executeUpdateInTran(sessionID, sql3);
				
				if( CacheSynchronizeConfig.isEnabled.equalsIgnoreCase("true")){
    	                CacheTaskUtil.updateCache("org", sessionID );
                }
				
			}
			catch (Exception ex)
			{

				// The failure is wrapped with the person ID, stored on dbOrg and rethrown.
				OrgException orgEx = new OrgException(
										OrgException.ORG_OBJ_USER, 
										OrgException.ORG_ACT_DELETE, 
										psnID);
				dbOrg.setException(orgEx);
										
				throw orgEx;
			} 
		}
		return ret;
		
	
    }

    /**
     * Removes a unit. Roles it owned keep their rows with OWNER_UNIT_ID set to null. Its extension
     * row, ORG_UNIT row and role–unit links are deleted, and cached roles lose it from their
     * managed lists. Returns the ORG_UNIT delete count.
     */
    public int removeUnit(String sessionID, 
                          String unitID)
        throws OrgException
    {        
        NotifyUtil.executeNotify(NotifyUtil.delByUnitID(unitID), OrgException.ORG_OBJ_UNIT, OrgException.ORG_ACT_DELETE);
        HashMap units = dbOrg.getUnits();
		int ret = -1;
        synchronized (units)
        {
            
            // Owned roles are detached rather than deleted.
            String sql1 = "update ORG_ROLE set OWNER_UNIT_ID=null".concat(" where OWNER_UNIT_ID='").concat(escapeSql(unitID)).concat("'");
            String sql2 = null;            
           
            // Only a null table name skips the extension delete.
            if (OrgConfig.extUnitTable != null)
            {
            	sql2 = "delete from ".concat(OrgConfig.extUnitTable).
            			concat(" where UNIT_ID='").concat(escapeSql(unitID)).concat("'");
            }
            
            String sql3 = "delete from ORG_UNIT where UNIT_ID='".concat(escapeSql(unitID)).concat("'");
            
 
            try
            {
            	
            	getAgent().executeUpdateInTran(sessionID, sql1);
            	
            	if (sql2 != null)
            	{
            		getAgent().executeUpdateInTran(sessionID, sql2);
            	}
            	
                ret = getAgent().executeUpdateInTran(sessionID, sql3);
                
                // Runs while the unit is still in the units cache, which deleteUnitRoleMapByUnit
                // needs to find the Unit object it removes from each role's managed list.
                deleteUnitRoleMapByUnit(unitID, sessionID);
                
                if( CacheSynchronizeConfig.isEnabled.equalsIgnoreCase("true")){
	                CacheTaskUtil.updateCache("org", sessionID );
                }
                
            }
            catch (Exception ex)
            {
                // Wrapped with the unit ID and stored on dbOrg; the unit then stays cached.
                OrgException orgEx = new OrgException(
                			0, 
                			1, 
                			unitID);
                dbOrg.setException(orgEx);
                throw orgEx;
            }
            // The unit leaves the cache only after all statements succeed; the cached role–unit
            // keys are cleared afterwards, outside the units lock.
            units.remove(unitID);
        }
        removeUnitRoleMap(unitID);
        return ret;
        
    }

	// "all_Units" clears the whole role/unit mapping instead of a single unit
	private void deleteUnitRoleMapByUnit(String unitID,String sessionID)throws Exception
	{
        // Deletes the mapping rows of one unit, or of all units for the "all_Units" marker. The
        // same change is then applied to each cached role's managed-unit list.
        String sql = new StringBuffer("delete from role_unit_map where unit_id='")
        							.append(escapeSql(unitID))
        							.append("'")
        							.toString();
        if ("all_Units".equals(unitID)) {
			sql = "delete from role_unit_map ";
		}
		try 
		{
			// Passes null as the third argument. A failure becomes a plain Exception whose message
			// places the unit ID between two localized texts.
			CommonDataAccessApplogic.getInstance().executeUpdateInTran(sessionID,sql,null);
		} catch (Exception ex) 
		{
			throw new Exception(new StringBuffer(String.valueOf(I18nUtil.getExceptionMessage("platform.com.neusoft.unieap.service.org.db.applogic.DBOrgAppLogic.deleteUnitRoleMapByUnit1")))
				.append(unitID).append(I18nUtil.getExceptionMessage("platform.com.neusoft.unieap.service.org.db.applogic.DBOrgAppLogic.deleteUnitRoleMapByUnit2"))
				.toString());
		}
		
		// The cache step runs after the database delete. Every cached role must return a non-null
		// managed-unit list.
		HashMap roles = dbOrg.getRoles();
    	Unit unit = dbOrg.getUnitByID(unitID);
    	Object[] roles_ar = roles.keySet().toArray();
    	for(int i=0;i<roles_ar.length;i++)
    	{
    		Role role = dbOrg.getRoleByID(roles_ar[i].toString());
    		List roleList = role.getManagedUnits();
    		if (!"all_Units".equals(unitID)) 
    		{
	    		// Removal relies on the Unit fetched by ID matching an element of the list by
	    		// equals.
	    		if(roleList.contains(unit))
	    		{
	    			roleList.remove(unit);
	    			role.setManagedUnits(roleList);
	    		}
    		}else 
    		{
				roleList.clear();
				role.setManagedUnits(roleList);
			}
    	}
	}
	

	
    
	/**
	 * Updates ORG_PERSON with the non-null fields of psn, plus one update per extension table that
	 * has a mapped ext key. The cached person is changed field by field while the SQL is built.
	 * Returns the ORG_PERSON update count.
	 */
	public int updatePsn(String sessionID, Person psn)
		throws OrgException
	{
		NotifyUtil.executeNotify(NotifyUtil.updatePerson(psn), OrgException.ORG_OBJ_USER, OrgException.ORG_ACT_UPDATE);
		HashMap psns = dbOrg.getPsns();
		StringBuffer extBuf = new StringBuffer();
		int ret = -1;

		synchronized (psns)
		{
			// The person must already be cached; its fields and extInfo are modified in place.
			Person userFromHM = (Person) psns.get(psn.getID());

			// The SET clause begins with PSN_ID set to its own value, so each optional column can
			// be appended with a leading "', ". Example: account " bob ", others null gives update
			// ORG_PERSON set PSN_ID='P1', PSN_ACCOUNT='bob' where PSN_ID='P1'.
			String update = "update ORG_PERSON set PSN_ID='";

			update = update.concat(escapeSql(psn.getID()));

			// A null or empty account leaves the stored account unchanged.
			if (psn.getAccount() != null && !psn.getAccount().equals(""))
			{
				update = update.concat("', PSN_ACCOUNT='").concat(
												escapeSql(psn.getAccount().trim()));
				userFromHM.setAccount(psn.getAccount().trim());
			}

			// The cache keeps the plain password given, while the column receives the encoded form
			// with its quotes doubled.
			if (psn.getPassword() != null)
			{
				userFromHM.setPassword(psn.getPassword());
				String password = StrTool.replace(Encipher.EncodePasswd(psn
						.getPassword()), "'", "''");
				update = update.concat("', PSN_PWD='").concat(password);
			}

			// Null means "leave unchanged"; an empty full name or description is written.
			if (psn.getFullName() != null)
			{
				update = update.concat("', PSN_NAME='").concat(
												escapeSql(psn.getFullName().trim()));
				userFromHM.setFullName(psn.getFullName().trim());
			}

			if (psn.getDescription() != null)
			{
				update = update.concat("', PSN_DESC='").concat(
												escapeSql(psn.getDescription()));
				userFromHM.setDescription(psn.getDescription());
			}

			String where = "' where PSN_ID='".concat(escapeSql(psn.getID())).concat("'");
			String sql = new StringBuffer(update).append(where).toString();
            HashMap extInfo = psn.getExtInfo();
  
            List bufsList = new ArrayList();
   
            
            if (extInfo == null || extInfo.size() == 0)
            {
            	;
            }
            else {
            	// Metadata lookup is only prepared when there are ext values to write.
            	DBPersistenceManager pm = DBAccessHelper.getPMFromCache(sessionID);
            	
            	DrmDBToolKit tkit = (DrmDBToolKit)pm.getToolkit(DRMToolKitFactory.DB_TOOLKIT);
            	
            	ColumnInfoBean fieldBean = null;
            	ColumnInfoBean[] fieldArray = null;
            	
            	String schemaName = SystemSchemaOperator.getSchemaName(tkit.getDataSource());
            	Map extPsnTableMap = OrgConfig.extPsnTableMap;
            	String extTableName = null;
            	Map extPsnProperties = null;
            	// A null table map yields an empty iterator, so no extension updates are built.
            	Iterator iterTable = extPsnTableMap == null ? new ArrayList().iterator() : extPsnTableMap.keySet().iterator();
            	while(iterTable.hasNext()) {
            		
            		extTableName = iterTable.next().toString();
            		extPsnProperties = (Map)extPsnTableMap.get(extTableName);
            		extBuf = new StringBuffer();
            		Iterator iter = extInfo.keySet().iterator();
            		extBuf.append("update ");
            		extBuf.append(extTableName);
            		extBuf.append(" set ");
            		
            		while (iter.hasNext()) {
            			// extInfo keys and values are cast to String here, and a null value is
            			// written as an empty string.
            			String key = (String) iter.next();
            			if(extPsnProperties.get(key)==null) continue;
            			String field = extPsnProperties.get(key).toString();
            			
            			String value = (String) extInfo.get(key);
            			if (value == null) {
            				value = "";
            			}
            			
            			// Columns mapped to an empty name are skipped.
            			if (field.equalsIgnoreCase(""))
            				continue;
            			// A comma is added once the buffer already holds an "=", i.e. from the
            			// second assignment on, since the "update T set " prefix holds none.
            			if (extBuf.toString().indexOf("=") > -1)
            				extBuf.append(",");
            			extBuf.append(field);
            			
            			if(field!=null && !field.equalsIgnoreCase("")){
            				
            				fieldArray = tkit.getColumnInfo(schemaName, extTableName
            						.toUpperCase(), field.toUpperCase());
            				
            				fieldBean = fieldArray[0];
            				
            				value = (String) extInfo.get(key);
            				
            				if (value == null) {
            					value = "";
            				}
            				
            				// Non-empty values for "date" columns get a database date literal
            				// without quotes; empty ones fall through and are written as ''.
            				if(fieldBean.getTypeName().equalsIgnoreCase("date") && value != null
            						&& !value.equals("")) {
            					
            					value = convertToTargetDBDate(tkit.getDataSource(), value);
            					extBuf.append("=");
            					extBuf.append(value);
            				}
            				else {
            					extBuf.append("='");
            					extBuf.append(escapeSql(value));
            					extBuf.append("'");
            				}
            			}
            		}
            		// Tables where no key produced an assignment get no statement. For example,
            		// extInfo {email} with table T1 mapping email and T2 mapping only phone yields
            		// just update T1 set EMAIL='…' where psn_id='P1'.
            		if (extBuf.toString().indexOf("=") == -1)
            			continue;
            		extBuf.append(" where psn_id='");
            		extBuf.append(escapeSql(psn.getID()));
            		extBuf.append("'");
            		bufsList.add(extBuf);
            		
            	}
	           
                // The cached ext values are merged, so keys absent from psn keep their old cached
                // values. The cached person's extInfo must be non-null.
                HashMap old = userFromHM.getExtInfo();
                
                old.putAll(extInfo);
            }
            
			try
			{
                // ret keeps the ORG_PERSON count; the extension update counts are not returned.
                ret = getAgent().executeUpdateInTran(sessionID, sql);
                
                for(int i = 0; i < bufsList.size(); i++) {
                	getAgent().executeUpdateInTran(sessionID, bufsList.get(i).toString());
                }
               
                if( CacheSynchronizeConfig.isEnabled.equalsIgnoreCase("true")){
	                CacheTaskUtil.updateCache("org", sessionID );
                }
             
			}
			catch (Exception ex)
			{

				// The failure is wrapped with the account, stored on dbOrg and rethrown.
				OrgException orgEx = new OrgException(
													OrgException.ORG_OBJ_USER, 
													OrgException.ORG_ACT_UPDATE, 
													psn.getAccount());
				dbOrg.setException(orgEx);
				throw orgEx;
			}

    	}

		return ret;

	}
    

    /**
     * Updates a role's row, its extension row, its exclusion partners and its managed units, which
     * are rewritten completely. The cached role is updated in place first. Returns the row count
     * of the ROLE_UNIT_MAP delete, the last count assigned.
     */
    public int updateRole(String sessionID, Role role)
        throws OrgException
    {
        NotifyUtil.executeNotify(NotifyUtil.updateRole(role), OrgException.ORG_OBJ_ROLE, OrgException.ORG_ACT_UPDATE);
        StringBuffer sb = new StringBuffer();
        HashMap roles = dbOrg.getRoles();
        HashMap roleUnitMap = dbOrg.getRoleUnitMap();
        
        int ret = -1;

        StringBuffer extBuf = new StringBuffer();
        
        synchronized (roles)
        {
            // The role must already be cached; its managed-unit list is replaced by the given one
            // before any SQL runs.
            Role roleFromHM = (Role)roles.get(role.getID());
            
            roleFromHM.setManagedUnits(role.getManagedUnits());
            
            // Same set-own-ID trick as updatePsn. Name, owner unit and parent role are only
            // written when non-empty; the description is written whenever it is non-null.
            sb.append("update ORG_ROLE set ROLE_ID='");

            sb.append(escapeSql(role.getID()));

            if (role.getName() != null && !role.getName().equals(""))
            {
                sb.append("',ROLE_NAME='").append(escapeSql(role.getName().trim()));
                roleFromHM.setName(role.getName().trim());
            }
            
            if (role.getOwnerUnitID() != null && !role.getOwnerUnitID().equals(""))
            {
                sb.append("',OWNER_UNIT_ID='").append(escapeSql(role.getOwnerUnitID()));
               roleFromHM.setOwnerUnitID(role.getOwnerUnitID());
            }
            
            if (role.getParentRoleID() != null && !role.getParentRoleID().equals(""))
            {
                sb.append("',PARENT_ROLE_ID='").append(escapeSql(role.getParentRoleID()));
               roleFromHM.setParentRoleID(role.getParentRoleID());
            }
            
            if (role.getDescription() != null)
            {
                sb.append("',ROLE_DESC='").append(escapeSql(role.getDescription()));
               roleFromHM.setDescription(role.getDescription());
            }
            
            sb.append("' where ROLE_ID='").append(escapeSql(role.getID())).append("'");
                       
            HashMap extInfo = role.getExtInfo();
            
            if (extInfo == null || extInfo.size() == 0)
            ;
            else
            {
                // All ext values go to the single configured extension role table. Each key needs
                // a column in extRoleProperties, and a missing one throws a NullPointerException.
                Map extRoleProperties = OrgConfig.extRoleProperties;
                
                String key, value, field;
                Iterator iter = extInfo.keySet().iterator();
                extBuf.append("update ");
                extBuf.append(OrgConfig.extRoleTable);
                extBuf.append(" set ");

                while (iter.hasNext())
                {
                    key = (String) iter.next();
                    field = extRoleProperties.get(key).toString();
                    value = escapeSql((String) extInfo.get(key));
                    
                    // A comma is added before every assignment after the first, once an "=" is
                    // present.
                    if (extBuf.toString().indexOf("=") > -1) 
                    extBuf.append(",");
                    extBuf.append(field);
                    extBuf.append("='");
                    extBuf.append(value);
                    extBuf.append("'");
                }
                
                extBuf.append(" where role_id='");
                extBuf.append(escapeSql(role.getID()));
                extBuf.append("'");
                // Cached ext values are merged, not replaced.
                HashMap old = roleFromHM.getExtInfo();
                old.putAll(extInfo);
            }
            
            try
            {
            	// Compares the new exclusion list with the one in dbOrg's old-roles snapshot, and
            	// adds or removes this role on the partners accordingly.
            	updateExclusionRole(role, sessionID);
                ret = getAgent().executeUpdateInTran(sessionID, sb.toString());
                ret = getAgent().executeUpdateInTran(sessionID, extBuf.toString());

                List managedUnitsFromHM = roleFromHM.getManagedUnits();
                 
                // Link rows are rewritten wholesale: delete every row of this role, drop its
                // cached links, then insert one row and cache key per managed unit.
                String sql1 = "delete from ROLE_UNIT_MAP where ROLE_ID='".concat(escapeSql(roleFromHM.getID())).concat("'");
                ret = getAgent().executeUpdateInTran(sessionID, sql1);
                removeRoleUnitMap(roleFromHM.getID());
                      
                for(int i = 0; i < managedUnitsFromHM.size(); i++){

                    String managedUnitID = ((Unit)managedUnitsFromHM.get(i)).getID();
                    
                    String sql3 = new StringBuffer("insert into ROLE_UNIT_MAP(ROLE_ID,UNIT_ID)")
                                .append(" values('").append(escapeSql(role.getID())).append("','")
                                .append(escapeSql(managedUnitID)).append("')").toString();

                    getAgent().executeUpdateInTran(sessionID, sql3);
    
                    roleUnitMap.put(new StringBuffer(role.getID()).append(",")
                                                                  .append(managedUnitID)
                                                                  .toString(), managedUnitID);
                }
                
                if( CacheSynchronizeConfig.isEnabled.equalsIgnoreCase("true")){
	                CacheTaskUtil.updateCache("org", sessionID );
                }
            }
            catch (Exception ex)
            {
                // The failure is logged, then wrapped with the role name, stored on dbOrg and
                // rethrown.
                LogFactory.getLog(SystemConfig.logCatagroy).error("",ex);
                OrgException orgEx = new OrgException(OrgException.ORG_OBJ_ROLE, OrgException.ORG_ACT_UPDATE, role.getName());
                dbOrg.setException(orgEx);
                throw orgEx;
            }
        }
    
    
        return ret;
    }

    /**
     * Same scheme as updateRole for ORG_UNIT and the extension unit table, without managed units
     * or exclusions. Returns the count of the last statement run, the extension update.
     */
    public int updateUnit(String sessionID, Unit unit)
        throws OrgException{
        NotifyUtil.executeNotify(NotifyUtil.updateUnit(unit), OrgException.ORG_OBJ_UNIT, OrgException.ORG_ACT_UPDATE);
        StringBuffer sb = new StringBuffer();
        HashMap units = dbOrg.getUnits();        
        StringBuffer extBuf = new StringBuffer();
        
        int ret = -1;
        
        synchronized (units)
        {
            // The unit must already be cached; its fields are updated in place as the SQL is
            // built.
            Unit unitFromHM = (Unit)units.get(unit.getID());
        
            sb.append("update ORG_UNIT set UNIT_ID='");

            sb.append(escapeSql(unit.getID()));

            if (unit.getName() != null && !unit.getName().equals(""))
            {
                sb.append("',UNIT_NAME='").append(escapeSql(unit.getName().trim()));
                unitFromHM.setName(unit.getName().trim());
            }
            
            if (unit.getLeaderRoleID() != null && !unit.getLeaderRoleID().equals(""))
            {
                sb.append("',LEADER_ROLE_ID='").append(escapeSql(unit.getLeaderRoleID()));
                unitFromHM.setLeaderRoleID(unit.getLeaderRoleID());
            }
            
            if (unit.getDescription() != null)
            {
                sb.append("',UNIT_DESC='").append(escapeSql(unit.getDescription()));
                unitFromHM.setDescription(unit.getDescription());
            }
            
            sb.append("' where UNIT_ID='").append(escapeSql(unit.getID())).append("'");
            
            HashMap extInfo = unit.getExtInfo();
            
            if (extInfo == null || extInfo.size() == 0)
            ;
            else
            {
                // Each ext key needs a column in extUnitProperties; values are cast to String and
                // quote-escaped.
                Map extUnitProperties = OrgConfig.extUnitProperties;
                
                String key, value, field;
                Iterator iter = extInfo.keySet().iterator();
                extBuf.append("update ");
                extBuf.append(OrgConfig.extUnitTable);
                extBuf.append(" set ");

                while (iter.hasNext())
                {
                    key = (String) iter.next();
                    field = extUnitProperties.get(key).toString();
                    value = escapeSql((String) extInfo.get(key));
                    
                    if (extBuf.toString().indexOf("=") > -1) 
                    extBuf.append(",");
                    extBuf.append(field);
                    extBuf.append("='");
                    extBuf.append(value);
                    extBuf.append("'");
                }
                
                extBuf.append(" where unit_id='");
                extBuf.append(escapeSql(unit.getID()));
                extBuf.append("'");
                HashMap old = unitFromHM.getExtInfo();
                old.putAll(extInfo);
            }
            
            try
            {            
                ret = getAgent().executeUpdateInTran(sessionID, sb.toString());
                ret = getAgent().executeUpdateInTran(sessionID, extBuf.toString());
                
                if( CacheSynchronizeConfig.isEnabled.equalsIgnoreCase("true")){
    	                CacheTaskUtil.updateCache("org", sessionID );
                }
            }
            catch (Exception ex)
            {
                // This failure is neither logged nor stored on dbOrg; it is thrown with the unit
                // ID.
                throw new OrgException(1, 
                		2, unit.getID());
            }            
        }
        
        return ret;
    }

    /**
     * Clears all roles: unit leader references are set to null, then person links, extension rows
     * and ORG_ROLE are deleted. Cached links and roles are cleared before the SQL runs. Returns
     * the ORG_ROLE delete count.
     */
    public int removeAllRoles(String sessionID)
        throws OrgException
    {
        // Leader references are cleared rather than units deleted, so units survive the removal of
        // all roles.
        String sql1 = "update ORG_UNIT set LEADER_ROLE_ID=NULL"; 

        String sql2 = "delete from ORG_ROLE_PSN_MAP";
        String sql3 = null;
        
        if (OrgConfig.extRoleTable != null){
        
        	sql3 = "delete from ".concat(OrgConfig.extRoleTable);
        }
        String sql4 = "delete from ORG_ROLE";
        
        HashMap roles = dbOrg.getRoles();      
 
        removeRolePersonMap(); 
        removeRoleUnitMap();
               
        int ret = -1;
         
        synchronized (roles)
        {
            roles.clear();
 
            try
            {             
                 ret = getAgent().executeUpdateInTran(sessionID, sql1);
                 ret = getAgent().executeUpdateInTran(sessionID, sql2);
        	
                 if (sql3 != null)
                 {
                 	ret = getAgent().executeUpdateInTran(sessionID, sql3);
                 }
                 
                 ret = getAgent().executeUpdateInTran(sessionID, sql4);           
                 
                 if( CacheSynchronizeConfig.isEnabled.equalsIgnoreCase("true")){
    	                CacheTaskUtil.updateCache("org", sessionID );
                 }
            }
            catch (Exception ex)
            { 
                // The failure is wrapped with the operation name, stored on dbOrg and rethrown.
                OrgException orgEx = new OrgException(1, 2, "removeAllRoles");
                dbOrg.setException(orgEx);
                throw orgEx;
            }
        }
        return ret;
    }

    /**
     * Clears all persons: person links, each extension person table, then ORG_PERSON. The persons
     * cache and cached links are emptied first. Returns the ORG_PERSON delete count.
     */
    public int removeAllPsns(String sessionID)
        throws OrgException
    {
        String sql1 = "delete from ORG_ROLE_PSN_MAP";
        
        List extSqlList = new ArrayList();
        String sql2 = null;
		Map extPsnTableMap = OrgConfig.extPsnTableMap;
		if(extPsnTableMap != null) {
			Iterator iter = extPsnTableMap.keySet().iterator();
			String extTableName = null;
			while (iter.hasNext()) {
				extTableName = iter.next().toString();
				sql2 = "delete from ".concat(extTableName);
				extSqlList.add(sql2);
			}
			
		}
        String sql3 = "delete from ORG_PERSON";        
        
        HashMap psns = dbOrg.getPsns();

        removeRolePersonMap();
        
        int ret = -1;

        synchronized(psns)
        {
            psns.clear();

	        try
	    	{            
	        	ret = getAgent().executeUpdateInTran(sessionID, sql1);    
				
	        	
	        	for(int i = 0; i < extSqlList.size(); i++) {
	        		ret = getAgent().executeUpdateInTran(sessionID, extSqlList.get(i).toString());
	        	}
	         	ret = getAgent().executeUpdateInTran(sessionID, sql3);     
	         	
	         	if( CacheSynchronizeConfig.isEnabled.equalsIgnoreCase("true")){
		                CacheTaskUtil.updateCache("org", sessionID );
	                }
        	}
            catch (Exception ex)
            {         
                // The failure is wrapped with a fixed label, stored on dbOrg and rethrown.
                OrgException orgEx = new OrgException(1, 2, "removeAllUsers");
                dbOrg.setException(orgEx);
                throw orgEx;
            }
        }
        return ret;
    }

    /**
     * Clears all units: the extension unit table, then ORG_UNIT, then every role–unit mapping row,
     * emptying the cached managed-unit list of each role. Returns the ORG_UNIT delete count.
     */
    public int removeAllUnits(String sessionID)
        throws OrgException
    {
        String sql1 = "delete from ORG_UNIT";
        String sql2 = null; 
        
        if (OrgConfig.extUnitTable != null)
        {
        	sql2 = "delete from ".concat(OrgConfig.extUnitTable);
        }
   
        HashMap units = dbOrg.getUnits();
       
        int ret = -1;
        
        synchronized(units)
        {
            units.clear();
            removeRoleUnitMap();
			
            try
            {            
				if (sql2 != null)
	        	{
	        		getAgent().executeUpdateInTran(sessionID, sql2);
				}
	            ret = getAgent().executeUpdateInTran(sessionID, sql1);

				// The "all_Units" marker makes the helper delete every mapping row and clear every
				// cached role's list.
				deleteUnitRoleMapByUnit("all_Units", sessionID);
				
                if( CacheSynchronizeConfig.isEnabled.equalsIgnoreCase("true")){
	                CacheTaskUtil.updateCache("org", sessionID );
                }
                
            }
			
			catch (Exception ex)
	        {         
	            // The failure is wrapped with the operation name, stored on dbOrg and rethrown.
	            OrgException orgEx = new OrgException(1, 2, "removeAllUnits");
	            dbOrg.setException(orgEx);
	            throw orgEx;
	        }
        }
        
        
        
        return ret;
    }
    
    
  
    /**
     * Turns a yyyy-mm-dd string into the date literal produced by the persistence manager's
     * database platform. Returns null when no platform is set. Any exception from the platform
     * calls is rethrown as a RuntimeException.
     */
    private String convertToTargetDBDate(String dsID, String strDate) {
    	
    	// Date.valueOf throws IllegalArgumentException for other formats, outside the try block.
    	Date  date = Date.valueOf(strDate);
    	DBPersistenceManager pm = null;
    	try {
    		pm = DBAccessHelper.getPM();
    		if (pm.getDatabasePlatform() == null)
    			return null;
    		(pm.getDatabasePlatform()).setUsesNativeSQL(true);
		
    		return pm.getDatabasePlatform().getDate(date);
    	}
    	catch (Exception e) {
    		throw new RuntimeException(e);
    	}
    	
    }

	/**
	 * Doubles single quotes for use inside a quoted SQL literal, e.g. O'Brien becomes O''Brien.
	 * Null passes through as null.
	 */
	private static String escapeSql(String value)
	{
		return value == null ? null : StrTool.replace(value, "'", "''");
	}

	/**
	 * Drops cached role–person links of one role. Keys have the form "roleID,psnID", and the part
	 * before the first comma is compared case-insensitively. Every key must contain a comma, or
	 * substring throws.
	 */
	private void removeRolePersonMap(String roleID)
	{
		HashMap rolePresonMap = dbOrg.getRolePsnMap();

		synchronized (rolePresonMap)
		{
			Iterator iterator = rolePresonMap.keySet().iterator();
			while (iterator.hasNext()) {
				String strRoleUserMap = iterator.next().toString();
				String strRoleID = strRoleUserMap.substring(0, strRoleUserMap
						.indexOf(","));
				if (roleID.equalsIgnoreCase(strRoleID)) {
					iterator.remove();
				}
			}
		}
	}
    
	/**
	 * Drops cached role–person links of one person, comparing the part after the first comma
	 * case-insensitively.
	 */
	private void removePersonRoleMap(String personID)
	{
		HashMap rolePresonMap = dbOrg.getRolePsnMap();

		synchronized (rolePresonMap)
		{
			Iterator iterator = rolePresonMap.keySet().iterator();
			while (iterator.hasNext()) {
				String strRoleUserMap = iterator.next().toString();
				String strUserID = strRoleUserMap
						.substring(strRoleUserMap.indexOf(",") + 1);
				if (personID.equalsIgnoreCase(strUserID)) {
					iterator.remove();
				}
			}
		}
	}

	/**
	 * Empties the cached role–person links under the map's own lock.
	 */
	private void removeRolePersonMap()
	{
		HashMap rolePresonMap = dbOrg.getRolePsnMap();
		synchronized (rolePresonMap)
		{
			rolePresonMap.clear();
		}
	}

	/**
	 * Drops cached role–unit links whose key prefix before the first comma matches roleID,
	 * ignoring case.
	 */
	private void removeRoleUnitMap(String roleID)
	{
		HashMap roleUnitMap = dbOrg.getRoleUnitMap();

		synchronized (roleUnitMap)
		{
			Iterator iterator = roleUnitMap.keySet().iterator();

			while (iterator.hasNext()) {
				String strRoleUnitMap = iterator.next().toString();

				String strRoleID = strRoleUnitMap.substring(0, strRoleUnitMap
						.indexOf(","));

				if (roleID.equalsIgnoreCase(strRoleID)) {
					iterator.remove();
				}
			}
		}
	}
	
	/**
	 * Drops cached role–unit links whose part after the first comma matches unitID, ignoring case.
	 */
	private void removeUnitRoleMap(String unitID)
	{
		HashMap roleUnitMap = dbOrg.getRoleUnitMap();
		synchronized (roleUnitMap)
		{
			Iterator iterator = roleUnitMap.keySet().iterator();

			while (iterator.hasNext()) {
				String strRoleUnitMap = iterator.next().toString();
				String strUnitID = strRoleUnitMap.substring(strRoleUnitMap
						.indexOf(",") + 1);
				if (unitID.equalsIgnoreCase(strUnitID)) {
					iterator.remove();
				}
			}
		}
	}

    /**
     * Empties the cached role–unit links under the map's own lock.
     */
    private void removeRoleUnitMap()
    {
		HashMap roleUnitMap = dbOrg.getRoleUnitMap();

		synchronized (roleUnitMap)
		{
			roleUnitMap.clear();
		}
    }
    
    /**
     * Before a role is deleted, removes its ID from the exclusion_constraint list of each role
     * named in its "exclusion" ext value. Both the column and the cached partner roles are
     * updated. The literal text "null" counts as an empty list.
     */
    private void delRelateExclusionRole(Role role,String sessionID)
    throws EAPException{
    	
    
    	String exclusion_temp = "";
    	ValueDataSet dset = null;
		String 	getExclusionSql = "";
		String	setExclusionSql = "";
    	
		// role and its extInfo must be non-null.
		String roleExt  = (String) role.getExtInfo().get("exclusion");
		if ("null".equals(roleExt)) { 
			roleExt = "";
		}
		
		String  [] roleExt_temp = new String [] {};	
		HashSet  roleExt_Set = new HashSet();
		
		if (roleExt != null &&  !"".equals(roleExt.trim())) {	
			roleExt_temp =  roleExt.split(",");
		}
		for (int i = 0; i < roleExt_temp.length;i++) {
			roleExt_Set.add(roleExt_temp[i]);
		}
		
		
		Iterator del_Iter = roleExt_Set.iterator();
		while (del_Iter.hasNext()) {
			String roleID = del_Iter.next().toString();			
			// Reads the partner's current list from the extension role table; a missing row leaves
			// the list empty.
			getExclusionSql =  new StringBuffer("select exclusion_constraint from ")
			.append(OrgConfig.extRoleTable)
			.append(" where role_id='").append(escapeSql(roleID)).append("'")
			.toString();
			SQLQueryPara queryPara = new SQLQueryPara(getExclusionSql);
			queryPara.setCounts(-1);
			dset  = getAgent().executeQuery (queryPara);
			exclusion_temp = "";
		
			if (dset.next()) {
				exclusion_temp = dset.getString("exclusion_constraint");
			}
			// Three cases: the list is only this ID, giving ""; it starts with the ID, so
			// "R1,R2,R3" without R1 gives "R2,R3"; otherwise ",ID" is removed, so "R1,R2,R3"
			// without R2 gives "R1,R3".
			if (exclusion_temp != null && exclusion_temp.indexOf(role.getID()) != -1 ) {
				if (role.getID().equals(exclusion_temp.trim())) {
					exclusion_temp = "";
				}else if (exclusion_temp.startsWith(role.getID())) {
					exclusion_temp = exclusion_temp.replaceFirst(new StringBuffer(role.getID().toString()).append(",").toString(),"");
				}
				else {
					exclusion_temp = exclusion_temp.replaceFirst(new StringBuffer(",").append(role.getID().toString()).toString(),"");
				}				
				setExclusionSql = new StringBuffer("update ").append(OrgConfig.extRoleTable)
				.append(" set exclusion_constraint ='").append(escapeSql(exclusion_temp)).append("'")
				.append(" where role_id='").append(escapeSql(roleID)).append("'").toString();
					
				getAgent().executeUpdateInTran(sessionID, setExclusionSql);
				// The partner must be cached; its cached exclusion value is set to the same text.
				Role newRole = dbOrg.getRoleByID(roleID);
				HashMap extinfo = newRole.getExtInfo();
				extinfo.put("exclusion", exclusion_temp);
				newRole.setExtInfo(extinfo);
			}
		}
    }
    
	/**
	 * Makes exclusion lists two-sided. It compares the role's new comma-separated "exclusion"
	 * value with the one in dbOrg's old-roles snapshot. For example, role R1 going from "R2,R3" to
	 * "R3,R4" has R1 appended to R4's list and stripped from R2's list, while R3 is untouched.
	 * Returns the count of the last update run, or 0.
	 */
	private int updateExclusionRole(Role role,String sessionID)
	throws EAPException{
		int ret = 0;
		
		String exclusion_temp = "";
    	ValueDataSet dset = null;
		String 	getExclusionSql = "";
		String	setExclusionSql = "";
		
		HashMap extInfo = role.getExtInfo();
		String roleExt ="";
		if (extInfo != null) {
			roleExt = (String) role.getExtInfo().get("exclusion");
		}		
		if ("null".equals(roleExt)) { 
			roleExt = "";
		}
		// A role missing from the snapshot, such as a new one, is treated as having no previous
		// exclusions.
		Role role_bkup = (Role)dbOrg.getOldRoles().get(role.getID());
		String role_bkupExt;
		if (role_bkup == null) {
			role_bkupExt = "";
		}
		else {
			role_bkupExt = (String) role_bkup.getExtInfo().get("exclusion"); 
		}		
		String  [] roleExt_temp = new String [] {};	
		String []  role_bkupExt_temp =  new String []{};
		HashSet  roleExt_Set = new HashSet();
		HashSet  role_bkupExt_Set = new HashSet();
		
		if (roleExt != null &&  !"".equals(roleExt.trim())) {	
			roleExt_temp =  roleExt.split(",");
		}
		for (int i = 0; i < roleExt_temp.length;i++) {
			roleExt_Set.add(roleExt_temp[i]);
		}
		
		if (role_bkupExt != null &&  !"".equals(role_bkupExt.trim())) {
			role_bkupExt_temp = role_bkupExt.split(",");
		}	
		
		for (int i = 0; i < role_bkupExt_temp.length;i++) {
			role_bkupExt_Set.add(role_bkupExt_temp[i]);
		}
		// A literal "null" entry in the old list is ignored.
		role_bkupExt_Set.remove("null");
		HashSet add_Set = new HashSet();
		// Added partners are those in the new list but not the old; removed ones, gathered next,
		// are those in the old list but not the new.
		Iterator roleExt_Iter = roleExt_Set.iterator();
		while (roleExt_Iter.hasNext()) {
			String addRole = (String)roleExt_Iter.next();
			if (!role_bkupExt_Set.contains(addRole)) {
				add_Set.add(addRole);
			} 
		}
		Iterator old_bkupExt_Iter = role_bkupExt_Set.iterator();
		HashSet  del_Set = new HashSet();
		while (old_bkupExt_Iter.hasNext()) {
			String delRole = (String)old_bkupExt_Iter.next();
			if (!roleExt_Set.contains(delRole) ) {
				del_Set.add(delRole);
			} 
		}
		Iterator add_Iter = add_Set.iterator();		
		while (add_Iter.hasNext()) {			
			String roleID = add_Iter.next().toString();			
			if ("null".equals( roleID)) { 
				roleID = "";
			}
			
			getExclusionSql =   new StringBuffer("select exclusion_constraint from ")
						        	.append(OrgConfig.extRoleTable)
						        	.append(" where role_id='")
						        	.append(escapeSql(roleID))
						        	.append("'").toString();
			SQLQueryPara queryPara = new SQLQueryPara(getExclusionSql);
			queryPara.setCounts(-1);
			dset  = getAgent().executeQuery (queryPara);
			exclusion_temp = "";
			if (dset.next()) {
				exclusion_temp = dset.getString("exclusion_constraint");
			}			
			// A partner whose list already contains this ID is left alone.
			if (exclusion_temp != null && exclusion_temp.indexOf(role.getID()) != -1 ) {
				continue;
			}
			// Appends with a comma, e.g. "R5" becomes "R5,R1", or starts a new list when it is
			// empty or null.
			if (exclusion_temp != null && !"".equals(exclusion_temp.trim())) {
				exclusion_temp = new StringBuffer(exclusion_temp).append(",").append(role.getID()).toString(); 
			}else {
				exclusion_temp = role.getID();
			}
			
			setExclusionSql = new StringBuffer("update ").append(OrgConfig.extRoleTable)
								.append(" set exclusion_constraint ='").append(escapeSql(exclusion_temp))
								.append("'").append(" where role_id='").append(escapeSql(roleID)).append("'").toString();
				
			ret = getAgent().executeUpdateInTran(sessionID, setExclusionSql);
			// The partner must be cached; its cached exclusion value is kept equal to what was
			// written.
			Role newRole = dbOrg.getRoleByID(roleID);
			HashMap extinfo = newRole.getExtInfo();
			extinfo.put("exclusion", exclusion_temp);
			newRole.setExtInfo(extinfo);
			
		}
		Iterator del_Iter = del_Set.iterator();
			while(del_Iter.hasNext()){
				String roleID = del_Iter.next().toString();
				getExclusionSql =  new StringBuffer("select exclusion_constraint from ")
				.append(OrgConfig.extRoleTable)
				.append(" where role_id='").append(escapeSql(roleID)).append("'")
				.toString();
				SQLQueryPara queryPara = new SQLQueryPara(getExclusionSql);
				queryPara.setCounts(-1);
				dset  = getAgent().executeQuery (queryPara);
				exclusion_temp = "";
			
				if (dset.next()) {
					exclusion_temp = dset.getString("exclusion_constraint");
				}
				// Removal uses the same three cases as delRelateExclusionRole: the whole value, a
				// leading "ID,", or a ",ID".
				if (exclusion_temp != null && exclusion_temp.indexOf(role.getID()) != -1 ) {
					if (role.getID().equals(exclusion_temp.trim())) {
						exclusion_temp = "";
					}else if (exclusion_temp.startsWith(role.getID())) {
						exclusion_temp = exclusion_temp.replaceFirst(new StringBuffer(role.getID().toString()).append(",").toString(),"");
					}
					else {
						exclusion_temp = exclusion_temp.replaceFirst(new StringBuffer(",").append(role.getID().toString()).toString(),"");
					}				
					setExclusionSql = new StringBuffer("update ").append(OrgConfig.extRoleTable)
					.append(" set exclusion_constraint ='").append(escapeSql(exclusion_temp)).append("'")
					.append(" where role_id='").append(escapeSql(roleID)).append("'").toString();
						
					ret = getAgent().executeUpdateInTran(sessionID, setExclusionSql);
					Role newRole = dbOrg.getRoleByID(roleID);
					HashMap extinfo = newRole.getExtInfo();
					extinfo.put("exclusion", exclusion_temp);
					newRole.setExtInfo(extinfo);
				}
			}
		return ret;
	}
}
