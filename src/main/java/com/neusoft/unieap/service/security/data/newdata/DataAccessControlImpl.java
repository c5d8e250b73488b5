/*
 * Rewrites a SQL string so that it honours the current user's data permissions. The user comes
 * from DrmSysManager's user object, either a Person or the Person held by an AppContext. For that
 * user, the "data" resource adapter is asked which permission applies to the keys "col:<id>" and
 * "row:<id>". When the permission is "access", the user's resources under that key are passed as a
 * set to DataFilterCheck, which rewrites the SQL. Update and delete statements go through the row
 * check only, and insert statements are returned unchanged.
 */
package com.neusoft.unieap.service.security.data.newdata;

import com.neusoft.drm.DrmSysManager;
import com.neusoft.udolink.accesscontrol.DataAccessControl;
import com.neusoft.unieap.bl.context.AppContext;
import com.neusoft.unieap.config.DataAuthConfig;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.service.org.Person;
import com.neusoft.unieap.service.security.SecurityFactory;
import com.neusoft.unieap.service.security.authorization.Permission;
import com.neusoft.unieap.service.security.resource.adapters.ResourceAdapter;

import java.util.HashSet;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DataAccessControlImpl implements DataAccessControl{

	 protected Log log = LogFactory.getLog("com.neusoft.unieap.service.security.data");
	  
	  /**
	   * When true, the SQL built by each method is printed to standard output.
	   */
	  public static boolean isDebug = false;;
		public static double inter = 0;
    

    /**
     * 进行列集和行集数据权限过滤
     * 
     */
    public String getAuthorizedSQL(String sSourceSQL) {
    	// Queries that read UP_ORG_RESOURCE_AUTHORITY are returned untouched, so the lookup of
    	// permission data is not itself filtered.
    	if(isEqualAuthTableName(sSourceSQL))
				return sSourceSQL;
		
		// Any other kind of user object, including null, leaves userObj null, and the SQL is then
		// returned unfiltered.
		Object obj = DrmSysManager.getUserObject();
		Person userObj = null;
		if(obj instanceof Person) {
			userObj = (Person)obj;
		} else if(obj instanceof com.neusoft.unieap.bl.context.AppContext) {
			com.neusoft.unieap.bl.context.AppContext appContext = (com.neusoft.unieap.bl.context.AppContext) DrmSysManager.getUserObject();
			if(appContext == null)
				return null;
			else{
				userObj = appContext.getPerson();
			}
		}	
		if (userObj == null)
			return sSourceSQL;
		String strSQL=null;
        DataFilterCheck dataFilterCheck = DataFilterCheck.getInstance();
        Permission element = null;
        // One set is used for both passes and is cleared before each fill, so the row check never
        // sees the column resources.
        HashSet filterIDsSet = new HashSet();
        try {
            ResourceAdapter ra = SecurityFactory.getInstance().getResourceAdapterFactory().getAdapter("data");
            if (DataAuthConfig.colIsEnabled) {
                element = ra.getRoleUsingPermission("col:"+userObj.getID());
                if (element!=null&&element.getID().equals("access")) {
                    filterIDsSet.clear();
                    filterIDsSet.addAll(ra.getResources("col:"+userObj.getID()));
                    // The column pass runs first, and its output is the input to the row pass, so
                    // a query can be narrowed by both.
                    strSQL = dataFilterCheck.colCheck(sSourceSQL, filterIDsSet);
                    sSourceSQL=strSQL;
                }
            }
            if (DataAuthConfig.rowIsEnabled) {
                element = ra.getRoleUsingPermission("row:"+userObj.getID());
                if (element!=null&&element.getID().equals("access")) {
                    filterIDsSet.clear();
    				filterIDsSet.addAll(ra.getResources("row:"+userObj.getID()));
                    strSQL = dataFilterCheck.rowCheck(sSourceSQL, filterIDsSet);             
                    sSourceSQL=strSQL;
                }
            }
            if(isDebug)
            	System.out.println("sSourceSQL="+sSourceSQL);
        } catch (Exception ex) {
            LogFactory.getLog(SystemConfig.logCatagroy).error("",ex);
            // On any failure the caller gets null instead of SQL, so callers must check for null
            // before they run the result.
            return null;
        }
        return sSourceSQL;
	}

    /**
     * 获取SourceSQL中包含的没有权限的列
     * 
     */
    public List getUnAuthorizedColumns(String sSourceSQL) {
		// Returns null when there is no user or when column checking is off; otherwise
		// DataFilterCheck decides which columns are denied.
		Object obj = DrmSysManager.getUserObject();
		if(obj == null)
			return null;
		Person userObj = null;
		if(obj instanceof Person) {
			userObj = (Person)obj;
		} else if(obj instanceof com.neusoft.unieap.bl.context.AppContext) {
			com.neusoft.unieap.bl.context.AppContext appContext = (com.neusoft.unieap.bl.context.AppContext) DrmSysManager.getUserObject();
			if(appContext == null)
				return null;
			else{
				userObj = appContext.getPerson();
			}
		}	
		if (userObj == null)
			return null;
        DataFilterCheck dataFilterCheck = DataFilterCheck.getInstance();
        try {
            if (DataAuthConfig.colIsEnabled) {
                // The early return means the debug print below only runs when column checking is
                // disabled.
                return dataFilterCheck.getColUnAuthorizedColumns(sSourceSQL,userObj);
            }
            if(isDebug)
            	System.out.println("sSourceSQL="+sSourceSQL);
        } catch (Exception ex) {
            LogFactory.getLog(SystemConfig.logCatagroy).error("",ex);
            // Unlike getAuthorizedSQL, a failure here is rethrown unchecked rather than turned
            // into null.
            throw new RuntimeException(ex);
        }
        return null;
	}

    /**
     * 获取给定列中没有权限的列
     * 
     */
    public List getUnAuthorizedColumns(String[] sSourceSQL) {
		// Same user resolution as the single-SQL variant; only the argument passed to
		// DataFilterCheck differs.
		Object obj = DrmSysManager.getUserObject();
		if(obj == null)
			return null;
		Person userObj = null;
		if(obj instanceof Person) {
			userObj = (Person)obj;
		} else if(obj instanceof com.neusoft.unieap.bl.context.AppContext) {
			com.neusoft.unieap.bl.context.AppContext appContext = (com.neusoft.unieap.bl.context.AppContext) DrmSysManager.getUserObject();
			if(appContext == null)
				return null;
			else{
				userObj = appContext.getPerson();
			}
		}	
		if (userObj == null)
			return null;
        DataFilterCheck dataFilterCheck = DataFilterCheck.getInstance();
        try {
            if (DataAuthConfig.colIsEnabled) {
                return dataFilterCheck.getColUnAuthorizedColumns(sSourceSQL,userObj);
            }
            if(isDebug)
            	System.out.println("sSourceSQL="+sSourceSQL);
        } catch (Exception ex) {
            LogFactory.getLog(SystemConfig.logCatagroy).error("",ex);
            throw new RuntimeException(ex);
        }
        return null;
	}
    
	/**
	 * 对于行集修改权限进行处理
	 * 
	 * @param sql
	 * @return
	 */
	public String getAuthorizedUpdateSQL(String sql)
	{
		// The type code "2" selects the update branch of getAuthorizedTypeSQL.
		if(DataAuthConfig.row_update_IsEnabled)
			return getAuthorizedTypeSQL(sql,"2");	
		return sql;
	}

	/**
	 * 对于行集录入权限进行处理
	 * 
	 * @param sql
	 * @return
	 */
	public String getAuthorizedInsertSQL(String sql)
	{
		// Insert statements get no row filtering, whatever the configuration.
		return sql;
	}

	/**
	 * 对于行集删除权限进行处理
	 * 
	 * @param sql
	 * @return
	 */
	public String getAuthorizedDeleteSQL(String sql)
	{
		// The type code "3" selects the delete branch.
		if(DataAuthConfig.row_delete_IsEnabled)
			return getAuthorizedTypeSQL(sql,"3");	
		return sql;
	}

	/**
	 * 按照要求的权限类型过滤数据
	 * 
	 * @param sql
	 * @return
	 */
	private String getAuthorizedTypeSQL(String sql,String type)
	{
		// Only row permissions are consulted here. A user without an "access" row permission gets
		// the SQL back unchanged.
		Object obj = DrmSysManager.getUserObject();

		Person userObj = null;
		if(obj instanceof Person) {
			userObj = (Person)obj;
		} else if(obj instanceof com.neusoft.unieap.bl.context.AppContext) {
			com.neusoft.unieap.bl.context.AppContext appContext = (com.neusoft.unieap.bl.context.AppContext) DrmSysManager.getUserObject();
			if(appContext == null)
				return null;
			else{
				userObj = appContext.getPerson();
			}
		}	
		if (userObj == null)
			return sql;
		
        DataFilterCheck dataFilterCheck = DataFilterCheck.getInstance();
        Permission element = null;
        HashSet filterIDsSet = new HashSet();
        try {
            ResourceAdapter ra = SecurityFactory.getInstance()
                    .getResourceAdapterFactory().getAdapter("data");
			element = ra.getRoleUsingPermission("row:"+userObj.getID());
			if (element==null || !element.getID().equals("access")) 
				return sql;
			filterIDsSet.clear();
			filterIDsSet.addAll(ra.getResources("row:"+userObj.getID()));	
			// Type codes other than "2" and "3" fall through and return the SQL unchanged.
			if(type.equalsIgnoreCase("3"))//delete
			{
				sql = dataFilterCheck.handleROWDataWithDeleteType(filterIDsSet,sql);
				if(isDebug){
					System.out.println("***************delete******************************************");
					System.out.println(sql);
					System.out.println("***************************************************************");
				}
				return sql;
			}else if(type.equalsIgnoreCase("2"))//update
			{
				sql = dataFilterCheck.handleROWDataWithUpdateType(filterIDsSet,sql);
				if(isDebug){
					System.out.println("***************update******************************************");
					System.out.println(sql);
					System.out.println("***************************************************************");
				}
				
			}
        } catch (Exception ex) {
            LogFactory.getLog(SystemConfig.logCatagroy).error("",ex);
            return null;
        }
		return sql;
	}
	
	/**
	 * Upper-cases and trims the SQL, takes the text between the first FROM after SELECT and the
	 * next WHERE (or the end), splits it on commas and looks for the table name in each piece. For
	 * example, "select * from a, up_org_resource_authority t where x=1" gives the pieces "A" and
	 * "UP_ORG_RESOURCE_AUTHORITY T", and the second matches. The test is a substring match, so a
	 * longer name that contains this text also matches.
	 */
	private boolean isEqualAuthTableName(String sSourceSQL)
	{
		/***
		 * 判断是在哪个表取的数据
		 */
		String strSQLTmp = sSourceSQL;
		int pos = 0;
		strSQLTmp = strSQLTmp.toUpperCase().trim();
		int posSelect = strSQLTmp.toUpperCase().indexOf("SELECT",pos);
		int posFrom = strSQLTmp.toUpperCase().indexOf("FROM",posSelect+5);
		int posWhere = strSQLTmp.toUpperCase().indexOf("WHERE",posFrom+"FROM".length());
		String fromWhereStr;
		if(posWhere>posFrom)
		{
			fromWhereStr = strSQLTmp.substring(posFrom+4,posWhere).trim();
		}else{
			fromWhereStr = strSQLTmp.substring(posFrom+4).trim();			
		}			
		String[] tableNameArr = fromWhereStr.split(",");
		for(int i=0;i<tableNameArr.length;i++)
		{
			if(tableNameArr[i].indexOf("UP_ORG_RESOURCE_AUTHORITY")>=0)//表名不区分大小写
			{
				return true;
			}
		}
		return false;
	}
}
