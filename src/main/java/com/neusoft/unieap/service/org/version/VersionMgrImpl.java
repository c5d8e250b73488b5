/*
 * Copies an organization model, made of persons, units, roles, person-role links and configured
 * extension tables, between the live ORG_ tables and version-tagged _ver tables, in both
 * directions. dataExport reads the live tables and writes each row, prefixed with a VER_ID, into
 * the matching _ver table. dataImport first clears the session's organization context through
 * DBOrgAppLogic, then reads one version's rows and re-inserts them into the live tables. Reads go
 * through query, which wraps CommonDataAccessApplogic.executeQuery; each INSERT is built as
 * literal SQL text and run by executeUpdateInTran under the caller's session ID. Extension table
 * names and their column maps come from static OrgConfig fields, and string values are quoted
 * after escapeSql doubles their single quotes.
 */
package com.neusoft.unieap.service.org.version;

import com.neusoft.unieap.config.OrgConfig;
import com.neusoft.unieap.service.exception.EAPException;
import com.neusoft.unieap.service.org.OrgException;
import com.neusoft.unieap.service.org.db.applogic.DBOrgAppLogic;
import com.neusoft.unieap.util.datastore.SQLQueryPara;
import com.neusoft.unieap.util.datastore.ValueDataSet;
import com.neusoft.unieap.util.datastore.applogic.CommonDataAccessApplogic;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * The class holds no per-object data besides the shared field below: its methods read
 * extension-table settings from static OrgConfig fields and reach the database through the
 * CommonDataAccessApplogic singleton returned by getAgent, so separate instances behave alike.
 */
public class VersionMgrImpl implements VersionMgr {

    /**
     * Consulted by getInstance and returned when non-null; because the class has no other field,
     * any object built in its place carries no state of its own.
     */
    private static VersionMgrImpl verMgr = null;

    /**
     * 获取版本管理对象
     * 
     */
    public static VersionMgrImpl getInstance() {
        // Reuses the shared instance when it is set; otherwise each call builds and returns a new
        // VersionMgrImpl, as on the line below.
        if (verMgr != null) {
            return verMgr;
        }
        return new VersionMgrImpl();
    }

    
    
    /**
     * 
     * 引入历史版本.
     * <p>
     * 
     * @param sessionID
     * @param versionID
     * @return
     * @throws Exception
     */
    public int dataImport(String sessionID, String versionID) throws Exception {

        //删除组织上下文原有数据
          DBOrgAppLogic.getInstance().removeAllPsns(sessionID); 
          // Together with the person removal just above, roles and units of the session's context
          // are removed before any version row is read or inserted, so an exception thrown here
          // ends the import before a single INSERT is issued.
          DBOrgAppLogic.getInstance().removeAllRoles(sessionID); 
          DBOrgAppLogic.getInstance().removeAllUnits(sessionID); 
        

          //获取历史版本数据   
        ValueDataSet psnSet = queryVerAllPersons(versionID);
        // All seven version result sets are fetched before any insert. The three extension reads
        // return null when their table setting is absent or the person table map is empty; the
        // insert blocks below are guarded by the same settings, so a null set is not read.
        ValueDataSet psnExtSet = queryVerAllPersonsExt(versionID);
        ValueDataSet roleSet = queryVerAllRoles(versionID);
        ValueDataSet roleExtSet = queryVerAllRolesExt(versionID);
        ValueDataSet unitSet = queryVerAllUnits(versionID);
        ValueDataSet unitExtSet = queryVerAllUnitsExt(versionID);
        ValueDataSet mapSet = queryVerAllPsnRoleMaps(versionID);
        //插入psn表数据
        StringBuffer bufPsn = new StringBuffer();
        // Each row yields one INSERT into ORG_PERSON. PSN_ID is escaped and quoted, and each other
        // column that is null is written as an empty string literal rather than SQL NULL. Example:
        // PSN_NAME O'Neil with a null PSN_DESC ends the statement with ,'O''Neil','').
        psnSet.moveFirst();
        while (psnSet.next()) {
            bufPsn.append("insert into ORG_PERSON(PSN_ID,PSN_ACCOUNT,PSN_PWD,PSN_NAME,PSN_DESC)");
            String strValue = " values('" + escapeSql(psnSet.getString("PSN_ID")) + "','";
            if (psnSet.getString("PSN_ACCOUNT") != null) {
                strValue += escapeSql(psnSet.getString("PSN_ACCOUNT"));
            }
            strValue += "','";
            if (psnSet.getString("PSN_PWD") != null) {
                strValue += escapeSql(psnSet.getString("PSN_PWD"));
            }
            strValue += "','";
            if (psnSet.getString("PSN_NAME") != null) {
                strValue += escapeSql(psnSet.getString("PSN_NAME"));
            }
            strValue += "','";
            if (psnSet.getString("PSN_DESC") != null) {
                strValue += escapeSql(psnSet.getString("PSN_DESC"));
            }
            strValue += "')";
            bufPsn.append(strValue);
        // The statement runs as soon as it is built, inside the session's transaction. An
        // exception propagates out of dataImport, so later rows and all later tables are not
        // inserted.
        this.getAgent().executeUpdateInTran(sessionID,bufPsn.toString());
        // A fresh buffer per row keeps each statement to a single INSERT; without it the next
        // row's text would be appended to the statement just executed.
        bufPsn = new StringBuffer();
        }

        //psnext表数据插入
        StringBuffer bufPsnExt = new StringBuffer();
        StringBuffer bufpsnExtFields = new StringBuffer();
        bufpsnExtFields = new StringBuffer();
       
        String table = null;
        // Maps each person extension table name to a map whose values are that table's column
        // names. A null setting is replaced by an empty map, so the table loop below simply runs
        // zero times.
        Map extPsnTableMap = OrgConfig.extPsnTableMap;
        if (extPsnTableMap == null) {
            extPsnTableMap = new HashMap();
        }

        Map extPsnProperties = null;
        
        // For each table a column-list prefix is built once and then reused for every row of
        // psnExtSet. That set holds the joined rows of all person _ver tables for this version, so
        // each table picks only its own columns out of the wider row by name.
        for (Iterator iterTable = extPsnTableMap.keySet().iterator(); iterTable
				.hasNext();) {
        	table = iterTable.next().toString();
            extPsnProperties = (Map) extPsnTableMap.get(table);
        	
            // An empty table name is skipped, and no rows are inserted for it.
            if (table != null && table.equals("") == false) {
                String field = null;
                Vector vecFields = new Vector();
                bufpsnExtFields.append("insert into ");
                bufpsnExtFields.append(table);
                bufpsnExtFields.append("(PSN_ID");
                Object key = null;
                for (Iterator iterProp = extPsnProperties.keySet().iterator(); iterProp
                        .hasNext();) {
                    key = iterProp.next();
                    field = extPsnProperties.get(key).toString();
                    // The entry whose key is id, in any case, is left out because PSN_ID is
                    // already written as the first column. Every other entry adds its column both
                    // to the field list and to vecFields, which fixes the order in which values
                    // are appended for each row.
                    if (key.toString().equalsIgnoreCase("id") == false) {
                        bufpsnExtFields.append(",");
                        bufpsnExtFields.append(field);
                        vecFields.add(field);
                    }

                }
                // For a table T with columns C1 and C2 the prefix now reads insert into
                // T(PSN_ID,C1,C2) values( and each row appends its own quoted values and the
                // closing parenthesis.
                bufpsnExtFields.append(") values(");
                psnExtSet.moveFirst();
                while (psnExtSet.next()) {
                    bufPsnExt.append(bufpsnExtFields);
                    bufPsnExt.append("'");
                    bufPsnExt.append(escapeSql(psnExtSet.getString("PSN_ID")));
                    bufPsnExt.append("'");

                    // Each configured column is written as a quoted string, and a null value gives
                    // ''. Example: C1 holding 5 and C2 null append ,'5','' after the PSN_ID value.
                    if (vecFields != null) {
                        for (int i = 0; i < vecFields.size(); i++) {
                            bufPsnExt.append(",'");
                            if (vecFields.get(i) != null) {
                                Object obj = psnExtSet.getObject(vecFields
                                        .get(i).toString());

                                if (obj != null) {
                                    bufPsnExt.append(escapeSql(psnExtSet.getObject(
                                            vecFields.get(i).toString())
                                            .toString()));
                                }
                            }
                            bufPsnExt
                                    .append("'");
                        }
                    }

                    bufPsnExt.append(")");
                    this.getAgent().executeUpdateInTran(sessionID,bufPsnExt.toString());
                    // Clearing the row buffer after each execute lets it be refilled from the
                    // shared prefix on the next row.
                    bufPsnExt.setLength(0);
                }
                // Emptied so that the next table's prefix does not start with this table's text.
                bufpsnExtFields.setLength(0);
            }
        }

        
        //unit表数据插入
        StringBuffer bufUnit = new StringBuffer();
        // Units follow the same pattern as persons: one INSERT per row into ORG_UNIT, with
        // LEADER_ROLE_ID copied as text and null columns written as ''.
        unitSet.moveFirst();
        while (unitSet.next()) {
            bufUnit.append("insert into ORG_UNIT(UNIT_ID,UNIT_NAME,LEADER_ROLE_ID,UNIT_DESC)");
            String strValue = " values('" + escapeSql(unitSet.getString("UNIT_ID")) + "','";
            if (unitSet.getString("UNIT_NAME") != null) {
                strValue += escapeSql(unitSet.getString("UNIT_NAME")) ;
            }
            strValue += "','";
            if (unitSet.getString("LEADER_ROLE_ID") != null) {
                strValue += escapeSql(unitSet.getString("LEADER_ROLE_ID")) ;
            }
            strValue += "','";
            if (unitSet.getString("UNIT_DESC") != null) {
                strValue += escapeSql(unitSet.getString("UNIT_DESC")) ;
            }
            strValue += "')";
            bufUnit.append(strValue);
          this.getAgent().executeUpdateInTran(sessionID,bufUnit.toString());
          bufUnit = new StringBuffer();
        }
        
        //unitext表数据插入
        StringBuffer bufUnitExt = new StringBuffer();
        StringBuffer bufUnitExtFields = new StringBuffer();
        bufUnitExtFields = new StringBuffer();
        
        // Unit extension data uses the single table named by OrgConfig.extUnitTable, with its
        // columns in OrgConfig.extUnitProperties. Rows are built the same way as person extension
        // rows but keyed on UNIT_ID, and the block is skipped when the table name is null or
        // empty.
        String unitTable = OrgConfig.extUnitTable;
        if (unitTable != null && unitTable.equals("") == false) {
            String unitField = null;
            Map extUnitProperties = new HashMap();
            extUnitProperties = OrgConfig.extUnitProperties;

            Vector vecUnitFields = new Vector();
            bufUnitExtFields.append("insert into ");
            bufUnitExtFields.append(unitTable);
            bufUnitExtFields.append("(UNIT_ID");
            Object unitKey = null;
            for (Iterator iterUnitProp = extUnitProperties.keySet().iterator(); iterUnitProp
                    .hasNext();) {
                unitKey = iterUnitProp.next();
                unitField = extUnitProperties.get(unitKey).toString();
                if (unitKey.toString().equalsIgnoreCase("id") == false) {
                    bufUnitExtFields.append(",");
                    bufUnitExtFields.append(unitField);
                    vecUnitFields.add(unitField);
                }

            }
            bufUnitExtFields.append(") values(");
            unitExtSet.moveFirst();
            while (unitExtSet.next()) {
                bufUnitExt.append(bufUnitExtFields);
                bufUnitExt.append("'");
                bufUnitExt.append(escapeSql(unitExtSet.getString("UNIT_ID")));
                bufUnitExt.append("'");

                if (vecUnitFields != null) {
                    for (int i = 0; i < vecUnitFields.size(); i++) {
                        bufUnitExt.append(",'");
                        // Both the column name and its value are tested for null before escaping;
                        // either one being null leaves an empty '' value in that position.
                        if (vecUnitFields.get(i) != null
                                && unitExtSet.getObject(vecUnitFields.get(i).toString()) != null) {
                            bufUnitExt.append(escapeSql(unitExtSet.getObject(
                                    vecUnitFields.get(i).toString()).toString()));
                        }
                        bufUnitExt.append("'");
                    }
                }

                bufUnitExt.append(")");
                this.getAgent().executeUpdateInTran(sessionID,bufUnitExt.toString());
                bufUnitExt.setLength(0);
            }
        }
        //role表插入
        StringBuffer bufRole  = new StringBuffer();
        // Roles are inserted after units in this import. OWNER_UNIT_ID and PARENT_ROLE_ID are
        // copied as text, and a null parent becomes '' rather than NULL.
        roleSet.moveFirst();
        while (roleSet.next()) {
            bufRole.append("insert into ORG_ROLE(ROLE_ID,ROLE_NAME,OWNER_UNIT_ID,PARENT_ROLE_ID,ROLE_DESC)");
            String strValue = " values('" + escapeSql(roleSet.getString("ROLE_ID")) + "','";
            if (roleSet.getString("ROLE_NAME") != null) {
                strValue += escapeSql(roleSet.getString("ROLE_NAME"));
            }
            strValue += "','";
            if (roleSet.getString("OWNER_UNIT_ID") != null) {
                strValue += escapeSql(roleSet.getString("OWNER_UNIT_ID"));
            }
            strValue += "','";
            if (roleSet.getString("PARENT_ROLE_ID") != null) {
                strValue += escapeSql(roleSet.getString("PARENT_ROLE_ID"));
            }
            strValue += "','";
            if (roleSet.getString("ROLE_DESC") != null) {
                strValue += escapeSql(roleSet.getString("ROLE_DESC"));
            }

            strValue += "')";
            bufRole.append(strValue);
            this.getAgent().executeUpdateInTran(sessionID,bufRole.toString());
            bufRole = new StringBuffer();
        }
        
       
        
        //roleext表插入
        StringBuffer bufRoleExt = new StringBuffer();
        StringBuffer bufRoleExtFields = new StringBuffer();
        bufRoleExtFields = new StringBuffer();
       
        // Role extension rows use OrgConfig.extRoleTable and OrgConfig.extRoleProperties, keyed on
        // ROLE_ID and built exactly like the unit extension rows above; a null or empty table name
        // skips the block.
        String roleTable = OrgConfig.extRoleTable;
        if (roleTable != null && roleTable.equals("") == false) {
            String roleField = null;
            Map extRoleProperties = new HashMap();
            extRoleProperties = OrgConfig.extRoleProperties;


            Vector vecRoleFields = new Vector();
            bufRoleExtFields.append("insert into ");
            bufRoleExtFields.append(roleTable);
            bufRoleExtFields.append("(ROLE_ID");
            Object roleKey = null;
            for (Iterator iterRoleProp = extRoleProperties.keySet().iterator(); iterRoleProp
                    .hasNext();) {
                roleKey = iterRoleProp.next();
                roleField = extRoleProperties.get(roleKey).toString();
                if (roleKey.toString().equalsIgnoreCase("id") == false) {
                    bufRoleExtFields.append(",");
                    bufRoleExtFields.append(roleField);
                    vecRoleFields.add(roleField);
                }

            }
            bufRoleExtFields.append(") values(");
            roleExtSet.moveFirst();
            while (roleExtSet.next()) {
                bufRoleExt.append(bufRoleExtFields);
                bufRoleExt.append("'");
                bufRoleExt.append(escapeSql(roleExtSet.getString("ROLE_ID")));
                bufRoleExt.append("'");
                if (vecRoleFields != null) {
                    for (int i = 0; i < vecRoleFields.size(); i++) {
                        bufRoleExt.append(",'");
                        if (vecRoleFields.get(i) != null
                                && roleExtSet.getObject(vecRoleFields.get(i).toString()) != null) {
                            bufRoleExt.append(escapeSql(roleExtSet.getObject(
                                    vecRoleFields.get(i).toString()).toString()));
                        }
                        bufRoleExt.append("'");
                    }
                }

                bufRoleExt.append(")");
                this.getAgent().executeUpdateInTran(sessionID,bufRoleExt.toString());
                bufRoleExt.setLength(0);
            }
        }
        
        //roleMap表插入
        StringBuffer bufMap = new StringBuffer();
        // Person-role links are inserted last, after persons and roles, with one INSERT per
        // mapping row into ORG_ROLE_PSN_MAP; a null PSN_ID becomes ''.
        mapSet.moveFirst();
        while (mapSet.next()) {
            bufMap.append("insert into ORG_ROLE_PSN_MAP(ROLE_ID,PSN_ID)");
            String strValue = " values('" + escapeSql(mapSet.getString("ROLE_ID")) + "','";

            if (mapSet.getString("PSN_ID") != null) {
                strValue += escapeSql(mapSet.getString("PSN_ID"));
            }
            strValue += "')";
            bufMap.append(strValue);
            this.getAgent().executeUpdateInTran(sessionID,bufMap.toString());
            bufMap = new StringBuffer();
        }
        // Returns 1 once every block has run. Failures surface only as thrown exceptions, never as
        // a different return code.
        return 1;
    }
    /**
     * 
     * 保存当前组织机构数据到历史版本库<BR>
     * @param sessionID
     * @param versionID
     * @return
     * @throws Exception
     */

    public int dataExport(String sessionID, String versionID) throws Exception {

        //获取当前的组织机构数据   
        ValueDataSet psnSet = queryAllPersons();
        // Extension sets are read only when their configuration is present. The person join query
        // also returns null for an empty table map, and the role and unit reads select every row
        // of the named live table.
        ValueDataSet psnExtSet = null;
        if(OrgConfig.extPsnTableMap!=null){
        	psnExtSet = queryAllPsnExtByTableName();
        }
         
        ValueDataSet roleSet = queryAllRoles();
        ValueDataSet roleExtSet = null;
        if(OrgConfig.extRoleTable!=null){
        roleExtSet = queryAllExtByTableName(OrgConfig.extRoleTable);
        }
        ValueDataSet unitSet = queryAllUnits();
        ValueDataSet unitExtSet = null;
        if(OrgConfig.extUnitTable!=null){
        unitExtSet = queryAllExtByTableName(OrgConfig.extUnitTable);
        }
        ValueDataSet mapSet = queryAllPsnRoleMaps();


        //插入psn表数据
        StringBuffer bufPsn = new StringBuffer();
        // Each live person row is copied into ORG_PERSON_VER with versionID as the leading VER_ID.
        // Example: versionID v1 and PSN_ID p1 give values('v1','p1',... followed by the remaining
        // columns.
        psnSet.moveFirst();
        while (psnSet.next()) {
            bufPsn.append("insert into ORG_PERSON_VER(VER_ID,PSN_ID,PSN_ACCOUNT,PSN_PWD,PSN_NAME,PSN_DESC)");
            String strValue = " values('" + escapeSql(versionID) + "','" + escapeSql(psnSet.getString("PSN_ID")) + "','";
            if (psnSet.getString("PSN_ACCOUNT") != null) {
                strValue += escapeSql(psnSet.getString("PSN_ACCOUNT"));
            }
            strValue += "','";
            if (psnSet.getString("PSN_PWD") != null) {
                strValue += escapeSql(psnSet.getString("PSN_PWD"));
            }
            strValue += "','";
            if (psnSet.getString("PSN_NAME") != null) {
                strValue += escapeSql(psnSet.getString("PSN_NAME"));
            }
            strValue += "','";
            if (psnSet.getString("PSN_DESC") != null) {
                strValue += escapeSql(psnSet.getString("PSN_DESC"));
            }

            strValue += "')";
            bufPsn.append(strValue);
            // Only the person inserts catch EAPException. The message is printed and -1 is
            // returned at once, so rows after the failing one and all later tables are not
            // exported; failures in later blocks propagate as exceptions instead.
            try{
                this.getAgent().executeUpdateInTran(sessionID,bufPsn.toString());
                bufPsn.setLength(0);
            }catch(EAPException e){
            	System.out.println(e.getMessage());
            	return -1;
            }
           
        }



        //psnext表数据插入
        StringBuffer bufPsnExt = new StringBuffer();
        StringBuffer bufpsnExtFields = new StringBuffer();
        bufpsnExtFields = new StringBuffer();
       // psnExtSet is null when OrgConfig.extPsnTableMap is null or empty, so this guard also
       // keeps the loop from iterating a null map.
       if(psnExtSet!=null){
       
        String table =null; 
        String field = null;
        Map extPsnTableMap = OrgConfig.extPsnTableMap;

        Map extPsnProperties = null;
        
        for (Iterator iterTable = extPsnTableMap.keySet().iterator(); iterTable
				.hasNext();) {
        	table = iterTable.next().toString();
            extPsnProperties = (Map) extPsnTableMap.get(table);
            	
        
                // Each live extension table T is copied into T with _ver appended, and the field
                // list places VER_ID before PSN_ID.
                Vector vecFields = new Vector();
                bufpsnExtFields.append("insert into ");
                bufpsnExtFields.append(table);
                bufpsnExtFields.append("_ver");
                bufpsnExtFields.append("(VER_ID,PSN_ID");
                Object key = null;
                for (Iterator iterProp = extPsnProperties.keySet().iterator(); iterProp
                        .hasNext();) {
                    key = iterProp.next();
                    field = extPsnProperties.get(key).toString();
                    if (key.toString().equalsIgnoreCase("id") == false) {
                        bufpsnExtFields.append(",");
                        bufpsnExtFields.append(field);
                        vecFields.add(field);
                    }
        
                }
                // The version ID is baked into the shared prefix. For table T with column C1 it
                // reads insert into T_ver(VER_ID,PSN_ID,C1) values('v1', and each row then appends
                // 'p1','x').
                bufpsnExtFields.append(") values('");
                bufpsnExtFields.append(escapeSql(versionID));
                bufpsnExtFields.append("',");
        
                psnExtSet.moveFirst();
                // psnExtSet is the left join over all person extension tables, so every table
                // receives one row per person found in any of them, with '' for the columns of a
                // table the person has no row in.
                while (psnExtSet.next()) {
                    bufPsnExt.append(bufpsnExtFields);
                    bufPsnExt.append("'");
                    bufPsnExt.append(escapeSql(psnExtSet.getString("PSN_ID")));
                    bufPsnExt.append("'");
        
                    if (vecFields != null) {
                        for (int i = 0; i < vecFields.size(); i++) {
                            bufPsnExt.append(",'");
                            if (psnExtSet.getObject(vecFields.get(i).toString())!= null) {
                                bufPsnExt.append(escapeSql(psnExtSet.getObject(vecFields.get(i).toString()).toString()));
                            }
                            bufPsnExt
                                    .append("'");
                        }
                    }
        
                    bufPsnExt.append(")");
                    this.getAgent().executeUpdateInTran(sessionID,bufPsnExt.toString());
                    bufPsnExt.setLength(0);
                }
                bufpsnExtFields.setLength(0);
            }
       }


        //role表插入
        StringBuffer bufRole  = new StringBuffer();
        // Roles are exported before units here, the reverse of the order dataImport uses, and each
        // row is tagged with versionID the same way as persons.
        roleSet.moveFirst();
        while (roleSet.next()) {
            bufRole.append("insert into ORG_ROLE_VER(VER_ID,ROLE_ID,ROLE_NAME,OWNER_UNIT_ID,PARENT_ROLE_ID,ROLE_DESC)");
            String strValue = " values('" +escapeSql(versionID) + "','" + escapeSql(roleSet.getString("ROLE_ID")) + "','";
            if (roleSet.getString("ROLE_NAME") != null) {
                strValue += escapeSql(roleSet.getString("ROLE_NAME"));
            }
            strValue += "','";
            if (roleSet.getString("OWNER_UNIT_ID") != null) {
                strValue += escapeSql(roleSet.getString("OWNER_UNIT_ID"));
            }
            strValue += "','";
            if (roleSet.getString("PARENT_ROLE_ID") != null) {
                strValue += escapeSql(roleSet.getString("PARENT_ROLE_ID"));
            }
            strValue += "','";
            if (roleSet.getString("ROLE_DESC") != null) {
                strValue += escapeSql(roleSet.getString("ROLE_DESC"));
            }

            strValue += "')";
            bufRole.append(strValue);
            	  
            this.getAgent().executeUpdateInTran(sessionID,bufRole.toString());
            bufRole = new StringBuffer();            
        }
        
       
        
        //roleext表插入
        StringBuffer bufRoleExt = new StringBuffer();
        StringBuffer bufRoleExtFields = new StringBuffer();
        bufRoleExtFields = new StringBuffer();

       // roleExtSet is null when OrgConfig.extRoleTable is null, so the role extension copy is
       // skipped; otherwise rows go to that table with _ver appended, keyed on VER_ID and ROLE_ID.
       if(roleExtSet!=null) { 
        String roleTable = OrgConfig.extRoleTable;
       
            String roleField = null;
            Map extRoleProperties = new HashMap();
            extRoleProperties = OrgConfig.extRoleProperties;
            Vector vecRoleFields = new Vector();
            bufRoleExtFields.append("insert into ");
            bufRoleExtFields.append(roleTable);
            bufRoleExtFields.append("_ver");
            bufRoleExtFields.append("(VER_ID,ROLE_ID");
            Object roleKey = null;
            for (Iterator iterRoleProp = extRoleProperties.keySet().iterator(); iterRoleProp
                    .hasNext();) {
                roleKey = iterRoleProp.next();
                roleField = extRoleProperties.get(roleKey).toString();
                if (roleKey.toString().equalsIgnoreCase("id") == false) {
                    bufRoleExtFields.append(",");
                    bufRoleExtFields.append(roleField);
                    vecRoleFields.add(roleField);
                }

            }
            bufRoleExtFields.append(") values('");
            bufRoleExtFields.append(escapeSql(versionID));
            bufRoleExtFields.append("',");
if(roleExtSet!=null){
            roleExtSet.moveFirst();
            while (roleExtSet.next()) {
                bufRoleExt.append(bufRoleExtFields);
                bufRoleExt.append("'");
                bufRoleExt.append(escapeSql(roleExtSet.getString("ROLE_ID")));
                bufRoleExt.append("'");
                if (vecRoleFields != null) {
                    for (int i = 0; i < vecRoleFields.size(); i++) {
                        bufRoleExt.append(",'");
                        if (roleExtSet.getObject(vecRoleFields.get(i).toString())!= null) {
                            bufRoleExt.append(escapeSql(roleExtSet.getObject(
                                    vecRoleFields.get(i).toString()).toString()));
                        }
                        bufRoleExt.append("'");
                    }
                }

                bufRoleExt.append(")");
                this.getAgent().executeUpdateInTran(sessionID,bufRoleExt.toString());
                bufRoleExt.setLength(0);
            }
         }
        }
        

        // Unit rows are tagged with versionID like the others, and LEADER_ROLE_ID is copied as
        // text into ORG_UNIT_VER.
        StringBuffer bufUnit = new StringBuffer();
        unitSet.moveFirst();
        while (unitSet.next()) {
            bufUnit.append("insert into ORG_UNIT_VER(VER_ID,UNIT_ID,UNIT_NAME,LEADER_ROLE_ID,UNIT_DESC)");
            String strValue = " values('" +escapeSql(versionID) + "','" + escapeSql(unitSet.getString("UNIT_ID")) + "','";
            if (unitSet.getString("UNIT_NAME") != null) {
                strValue += escapeSql(unitSet.getString("UNIT_NAME"));
            }
            strValue += "','";
            if (unitSet.getString("LEADER_ROLE_ID") != null) {
                strValue += escapeSql(unitSet.getString("LEADER_ROLE_ID"));
            }
            strValue += "','";
            if (unitSet.getString("UNIT_DESC") != null) {
                strValue += escapeSql(unitSet.getString("UNIT_DESC"));
            }

            strValue += "')";
            bufUnit.append(strValue);
            this.getAgent().executeUpdateInTran(sessionID,bufUnit.toString());
            bufUnit = new StringBuffer();      
        }
        
        //unitext表数据插入
        StringBuffer bufUnitExt = new StringBuffer();
        StringBuffer bufUnitExtFields = new StringBuffer();
        bufUnitExtFields = new StringBuffer();
      // Skipped when OrgConfig.extUnitTable was null at the start; otherwise it mirrors the role
      // extension copy, keyed on VER_ID and UNIT_ID.
      if(unitExtSet !=null){
      
        String unitTable = OrgConfig.extUnitTable;
      
            String unitField = null;
            Map extUnitProperties = new HashMap();
            extUnitProperties = OrgConfig.extUnitProperties;

            Vector vecUnitFields = new Vector();
            bufUnitExtFields.append("insert into ");
            bufUnitExtFields.append(unitTable);
            bufUnitExtFields.append("_ver");
            bufUnitExtFields.append("(VER_ID,UNIT_ID");
            Object unitKey = null;
            for (Iterator iterUnitProp = extUnitProperties.keySet().iterator(); iterUnitProp
                    .hasNext();) {
                unitKey = iterUnitProp.next();
                unitField = extUnitProperties.get(unitKey).toString();
                if (unitKey.toString().equalsIgnoreCase("id") == false) {
                    bufUnitExtFields.append(",");
                    bufUnitExtFields.append(unitField);
                    vecUnitFields.add(unitField);
                }

            }
            bufUnitExtFields.append(") values('");
            bufUnitExtFields.append(escapeSql(versionID));
            bufUnitExtFields.append("',");
            unitExtSet.moveFirst();
            while (unitExtSet.next()) {
                bufUnitExt.append(bufUnitExtFields);
                bufUnitExt.append("'");
                bufUnitExt.append(escapeSql(unitExtSet.getString("UNIT_ID")));
                bufUnitExt.append("'");

                if (vecUnitFields != null) {
                    for (int i = 0; i < vecUnitFields.size(); i++) {
                        bufUnitExt.append(",'");
                        if (unitExtSet.getObject(vecUnitFields.get(i).toString())!=null) {
                            bufUnitExt.append(escapeSql(unitExtSet.getObject(
                                    vecUnitFields.get(i).toString()).toString()));
                        }
                        bufUnitExt.append("'");
                    }
                }

                bufUnitExt.append(")");
                this.getAgent().executeUpdateInTran(sessionID,bufUnitExt.toString());
                bufUnitExt.setLength(0);
            
        }
      }

        // Person-role links are exported last into ORG_ROLE_PSN_MAP_VER, each row tagged with
        // versionID.
        StringBuffer bufMap = new StringBuffer();
        mapSet.moveFirst();
        while (mapSet.next()) {
            bufMap.append("insert into ORG_ROLE_PSN_MAP_VER(VER_ID,ROLE_ID,PSN_ID)");
            String strValue = " values('" +escapeSql(versionID) + "','" + escapeSql(mapSet.getString("ROLE_ID")) + "','";

            if (mapSet.getString("PSN_ID") != null) {
                strValue += escapeSql(mapSet.getString("PSN_ID"));
            }
            strValue += "')";
            bufMap.append(strValue);
            this.getAgent().executeUpdateInTran(sessionID,bufMap.toString());
            bufMap = new StringBuffer();
        }
        // Returns 1 after all blocks have run; -1 comes only from a failed person insert.
        return 1;
    }
    /**
     * 查询人员集合
     * <p>
     * 
     * @return
     * @throws OrgException
     */
    public ValueDataSet queryAllPersons() throws OrgException {
        // Reads every live person row with select *, so the insert builders pick the columns they
        // need by name and leave any others out.
        StringBuffer buf = new StringBuffer();
        buf.append("select * from org_person");

        String strOrgPsnSql = buf.toString();
        ValueDataSet dset = query(strOrgPsnSql);

        return dset;
    }
    /**
     * 查询某扩展表字段集合
     * @param tableName
     * @return
     * @throws OrgException
     */
    public ValueDataSet queryAllExtByTableName(String tableName) throws OrgException {
        StringBuffer buf = new StringBuffer();
        buf.append("select * from ");
        // tableName goes into the SQL as given; within this class it receives
        // OrgConfig.extRoleTable or OrgConfig.extUnitTable.
        buf.append(tableName);

        String strExtSql = buf.toString();
        ValueDataSet dset = query(strExtSql);

        return dset;
    }
    /**
     * 查询人员扩展字段集合
     * <p>
     * 
     * @return
     * @throws OrgException
     */
    public ValueDataSet queryAllPsnExtByTableName()
            throws OrgException {

        // Returns null when no person extension tables are configured, and dataExport checks for
        // that null before reading the set.
        Map extPsnTableMap = OrgConfig.extPsnTableMap;
        if(extPsnTableMap==null||extPsnTableMap.size()==0){
        	return null;
        }
        
        String tableName = null;
        String select = "select p.PSN_ID,";
        String from = "from (";
        String join = ") p";
       
        
        // For two tables A and B this yields: select p.PSN_ID,A.*,B.* from (select PSN_ID from A
        // union select PSN_ID from B) p left join A on p.PSN_ID=A.PSN_ID left join B on
        // p.PSN_ID=B.PSN_ID, one row for each person with a row in any of the tables, whose first
        // PSN_ID column is never null; the columns of a table the person has no row in are null.
        // The from part ends in a dangling " union " that is cut below.
        for (Iterator iterTable = extPsnTableMap.keySet().iterator(); iterTable
				.hasNext();) {
        	tableName = iterTable.next().toString();
        	select = select.concat(tableName+".*,");
        	from = from.concat("select PSN_ID from "+tableName+" union ");
        	join = join.concat(" left join "+tableName+" on p.PSN_ID="+tableName+".PSN_ID");
        }
        // Drops the trailing comma left by the last tableName.* piece.
        select = select.substring(0,select.length()-1);
        // Seven is the length of the text space, union, space. Example: from (select PSN_ID from A
        // union  becomes from (select PSN_ID from A, and the join string then closes it with ) p.
        from = from.substring(0,from.length()-7);
        
        
        // With a single configured table the union has one member and the query reduces to one
        // left join on that table.
        String strExtSql = select.concat(" ").concat(from).concat(join);
        ValueDataSet dset = query(strExtSql);

        return dset;
    }

    /**
     * 查询角色集合
     * <p>
     * 
     * @return
     * @throws OrgException
     */
    public ValueDataSet queryAllRoles() throws OrgException {
        StringBuffer buf = new StringBuffer();
        // Unfiltered read of the live role table, consumed by dataExport.
        buf.append("select * from org_role");

        String strOrgRoleSql = buf.toString();
        ValueDataSet dset = query(strOrgRoleSql);

        return dset;
    }

    /**
     * 查询机构集合
     * <p>
     * 
     * @return
     * @throws OrgException
     */
    public ValueDataSet queryAllUnits() throws OrgException {
        StringBuffer buf = new StringBuffer();
        // Unfiltered read of the live unit table, consumed by dataExport.
        buf.append("select * from org_unit");

        String strOrgPsnSql = buf.toString();
        ValueDataSet dset = query(strOrgPsnSql);

        return dset;
    }

    /**
     * 查询人员与角色关系集合
     * <p>
     * 
     * @return
     * @throws OrgException
     */
    public ValueDataSet queryAllPsnRoleMaps() throws OrgException {
        StringBuffer buf = new StringBuffer();
        // Unfiltered read of the live person-role link table, consumed by dataExport.
        buf.append("select * from org_role_psn_map");

        String strOrgPsnSql = buf.toString();
        ValueDataSet dset = query(strOrgPsnSql);

        return dset;
    }
    /**
     * 查询某个历史版本的人员信息
     * <p>
     * 
     * @param versionID
     * @return
     * @throws OrgException
     */
    public ValueDataSet queryVerAllPersons(String versionID) throws OrgException {
        StringBuffer buf = new StringBuffer();
        buf.append("select * from org_person_ver where ver_id='");
        // Filters org_person_ver on the escaped version ID; ordering by psn_account only sets the
        // order in which dataImport inserts persons.
        buf.append(escapeSql(versionID));
        buf.append("' order by psn_account");

        String strOrgPsnSql = buf.toString();
        ValueDataSet dset = query(strOrgPsnSql);

        return dset;
    }
    /**
     * 查询某个历史版本的人员扩展数据
     * <p>
     * 
     * @param versionID
     * @return
     * @throws OrgException
     */
    public ValueDataSet queryVerAllPersonsExt(String versionID)
            throws OrgException {

    	// Returns null when no person extension tables are configured; dataImport then never reads
    	// the set because its table loop has no keys to visit.
    	Map extPsnTableMap = OrgConfig.extPsnTableMap;
        if(extPsnTableMap==null||extPsnTableMap.size()==0){
        	return null;
        }
       
        String tableName = null;
        String select = "select ";
        String from = "from ";
        String where = "where ";
        String where1 = "";
        String whereVer = "";
        
        
        Iterator iterTable = extPsnTableMap.keySet().iterator();
        boolean flg = false;
        while(iterTable.hasNext()){
        	tableName = iterTable.next().toString()+"_ver";
        	// The first table adds the version filter and opens the PSN_ID and ver_id equality
        	// chains; each later table closes the open equality and opens a new one, which leaves
        	// one dangling term at the end.
        	if(flg==false){
        		where = where.concat(tableName+".ver_id='").concat(escapeSql(versionID)).concat("'");
        		// Keeps the version filter alone for the single-table case, where the dangling
        		// PSN_ID term has nothing to close it.
        		where1 = where;
        		where = where.concat(" and "+tableName+".PSN_ID");
        		whereVer = whereVer.concat(tableName+".ver_id");
        		flg = true;
        	}else{
        		whereVer = whereVer.concat("="+tableName+".ver_id and "+tableName+".ver_id");
        		where = where.concat("="+tableName+".PSN_ID and "+tableName+".PSN_ID");	
        	}
        	
        	select = select.concat(tableName+".*,");
        	from = from.concat(tableName+",");
        }
        // Drops the trailing commas of the select and from lists.
        select = select.substring(0,select.length()-1);
        from = from.substring(0,from.length()-1);
        // With tables A and B, where becomes where A_ver.ver_id='v1' and
        // A_ver.PSN_ID=B_ver.PSN_ID, followed by and A_ver.ver_id=B_ver.ver_id. This is an inner
        // join, so a person appears only with a row in every table for that version.
        if(extPsnTableMap.size()>1){
        	where = where.substring(0,where.lastIndexOf(" and "));
        	whereVer = whereVer.substring(0,whereVer.lastIndexOf(" and "));
        	where = where+" and "+whereVer;
        }else{
        	where = where1;
        }
        
        
        String strExtSql = select.concat(" ").concat(from).concat(" ").concat(where);
        strExtSql = strExtSql.trim();
        ValueDataSet dset = query(strExtSql);

        return dset;
    }
    /**
     * 查询某个历史版本的角色扩展数据
     * <p>
     * 
     * @param versionID
     * @return
     * @throws OrgException
     */
    public ValueDataSet queryVerAllRolesExt(String versionID)
            throws OrgException {

    	// Returns null when no role extension table is set; otherwise reads that table with _ver
    	// appended, filtered by the escaped version ID.
    	if(OrgConfig.extRoleTable==null){
        	return null;
        }
        StringBuffer buf = new StringBuffer();
        buf.append("select * from ");
        buf.append(OrgConfig.extRoleTable+"_ver");
        buf.append(" where ver_id='");
        buf.append(escapeSql(versionID));
        buf.append("'");

        String strOrgRoleSql = buf.toString();
        ValueDataSet dset = query(strOrgRoleSql);

        return dset;
    }
    /**
     * 查询某个历史版本的部门扩展数据
     * <p>
     * 
     * @param versionID
     * @return
     * @throws OrgException
     */
    public ValueDataSet queryVerAllUnitsExt(String versionID)
            throws OrgException {

    	// Returns null when no unit extension table is set; otherwise reads that table with _ver
    	// appended, filtered by the escaped version ID.
    	if(OrgConfig.extUnitTable ==null){
        	return null;
        }
        StringBuffer buf = new StringBuffer();
        buf.append("select * from ");
        buf.append(OrgConfig.extUnitTable+"_ver");
        buf.append(" where ver_id='");
        buf.append(escapeSql(versionID));
        buf.append("'");

        String strOrgUnitSql = buf.toString();
        ValueDataSet dset = query(strOrgUnitSql);

        return dset;
    }
    /**
     * 查询某个历史版本的角色信息
     * <p>
     * 
     * @param versionID
     * @return
     * @throws OrgException
     */
    public ValueDataSet queryVerAllRoles(String versionID) throws OrgException {
        StringBuffer buf = new StringBuffer();
        buf.append("select * from org_role_ver where ver_id='");
        // Filters org_role_ver on the escaped version ID, and dataImport inserts the rows in the
        // order returned.
        buf.append(escapeSql(versionID));
        buf.append("'");

        String strOrgRoleSql = buf.toString();
        ValueDataSet dset = query(strOrgRoleSql);

        return dset;
    }
    /**
     * 查询某个历史版本的部门信息
     * <p>
     * 
     * @param versionID
     * @return
     * @throws OrgException
     */
    public ValueDataSet queryVerAllUnits(String versionID) throws OrgException {
        StringBuffer buf = new StringBuffer();
        buf.append("select * from org_unit_ver where ver_id='");
        // Filters org_unit_ver on the escaped version ID.
        buf.append(escapeSql(versionID));
        buf.append("'");

        String strOrgPsnSql = buf.toString();
        ValueDataSet dset = query(strOrgPsnSql);

        return dset;
    }
    /**
     * 查询某个历史版本的角色关系信息
     * <p>
     * 
     * @param versionID
     * @return
     * @throws OrgException
     */
    public ValueDataSet queryVerAllPsnRoleMaps(String versionID)
            throws OrgException {
        StringBuffer buf = new StringBuffer();
        buf.append("select * from org_role_psn_map_ver where ver_id='");
        // Filters org_role_psn_map_ver on the escaped version ID; dataImport turns each row into
        // one ORG_ROLE_PSN_MAP insert.
        buf.append(escapeSql(versionID));
        buf.append("'");

        String strOrgPsnSql = buf.toString();
        ValueDataSet dset = query(strOrgPsnSql);

        return dset;
    }
    /**
     * 获取某历史版本休角色所对应的所有人员
     * <p>
     * 
     * @param versionID
     * @param roleID
     * @return
     * @throws OrgException
     */
    public ValueDataSet queryVerPsnsByRoleID(String versionID, String roleID)
            throws OrgException {
        StringBuffer buf = new StringBuffer();
        buf.append("select * from org_role_psn_map_ver where ver_id='");
        // Both the version ID and the role ID are escaped. The result holds that role's
        // person-role link rows for the version, not the person rows themselves.
        buf.append(escapeSql(versionID));
        buf.append("'");
        buf.append(" and role_id='");
        buf.append(escapeSql(roleID));
        buf.append("'");

        String strOrgPsnSql = buf.toString();
        ValueDataSet dset = query(strOrgPsnSql);

        return dset;
    }
    /**
     * 获取所有的版本标识
     * <p>
     * 
     * @return
     * @throws OrgException
     */
    public Vector queryAllVerIDs() throws OrgException {

        // Version IDs are taken from org_role_ver only, so a version exported while no roles
        // existed does not appear in this list.
        String strOrgPsnSql = "select distinct(ver_id) from org_role_ver";
        Vector vec = new Vector();
        ValueDataSet dset = query(strOrgPsnSql);
        dset.moveFirst();
        while (dset.next()) {
            // Each distinct ID is added once, in the order the database returns them.
            vec.add(dset.getString("ver_id"));
        }
        return vec;
    }
    /**
     * 查询指定sql语句到数据
     * <p>
     * @param sql
     * @return
     * @throws OrgException
     */
    public ValueDataSet query(String sql) throws OrgException {
        ValueDataSet dset = null;
        try {
            // Any failure while building or running the query is printed and replaced by
            // OrgException(-1, -1, "query"). The original exception is not passed on, so callers
            // see only that code.
            SQLQueryPara para = new SQLQueryPara(sql);
            dset = this.getAgent().executeQuery(para);
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
            OrgException exp = new OrgException(-1, -1, "query");
            throw exp;
        }
        return dset;
    }
    /**
     * 获取DB到数据操作处理对象
     * 
     * @return
     */
    public CommonDataAccessApplogic getAgent() {
        // Returns the CommonDataAccessApplogic singleton: reads use its executeQuery, and writes
        // use its executeUpdateInTran with the caller's session ID.
        return CommonDataAccessApplogic.getInstance();
    }

    /**
     * 转义SQL字符串常量中的单引号
     */
    private static String escapeSql(String value) {
        // null is returned unchanged; the insert builders test nullable columns first and append
        // nothing in that case, which yields ''.
        if (value == null) {
            return null;
        }
        // Doubling each quote keeps a value inside its '...' literal; for example O'Neil becomes
        // O''Neil.
        return value.replace("'", "''");
    }

}
