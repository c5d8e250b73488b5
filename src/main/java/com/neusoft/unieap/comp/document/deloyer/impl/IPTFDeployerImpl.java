/*
 * Implements the template deployer against a database through a persistence manager taken from
 * getPM and closed in a finally block in every data method. Templates are upserted as large
 * objects keyed by id, app name and type, and get a generated template id on first insert. The
 * role map and extension tables are always reached through a subquery that resolves that template
 * id from the same three keys, so those rows can only be read or written while the template row
 * exists. Most methods catch errors, log them and return false or null instead of throwing.
 */
package com.neusoft.unieap.comp.document.deloyer.impl;

import com.neusoft.drm.DBPersistenceManager;
import com.neusoft.drm.DrmException;
import com.neusoft.drm.DrmLob;
import com.neusoft.drm.DrmService;
import com.neusoft.drm.DrmSysManager;
import com.neusoft.drm.dataexpress.DataSet;
import com.neusoft.udolink.UDOLinkTransaction;
import com.neusoft.unieap.comp.document.deloyer.IPTFDeployer;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.util.DBAccessHelper;

import java.io.InputStream;
import java.rmi.server.UID;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.naming.Context;
import javax.naming.NamingException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class IPTFDeployerImpl implements IPTFDeployer{
    /**
     * Logger for the SystemConfig category; several methods log only the exception message through
     * it, while others log the full exception through a freshly looked-up logger of the same
     * category.
     */
    protected Log log 	= LogFactory.getLog(SystemConfig.logCatagroy);
    
    /**
     * Stores the stream as the content of the template keyed by filename, appname and type. It
     * inserts a new row when none exists and otherwise updates the existing row's content. It
     * returns false for a blank filename or appname or on any exception, and true otherwise.
     */
    public boolean deploy(String filename, InputStream inputStream,
            String appname, int type, String desc) {
        if(filename == null || filename.equals("") || appname == null || appname.equals(""))
            return false;
        String sql = new StringBuffer("select * from UP_APP_TEMPLATE where TYPEINFO =").append(type)
                .append(" AND APPNAME ='").append(escape(appname)).append("' AND ID='").append(escape(filename)).append("'").toString();
        DBPersistenceManager pm = getPM();
        
        try {
            DataSet dset = (DataSet)pm.executeQuery(sql);
            DrmLob lob = null;
            // A zero row count means no template exists yet; the insert key map also carries
            // DESCRIPTION and TEMPLATEID, while the update branch passes only the three key
            // columns, so desc is not used when updating.
            if(dset.getRowCount() == 0){       
                Map pks = new HashMap(5);
                pks.put("ID", filename);
                pks.put("APPNAME", appname);
                pks.put("TYPEINFO", new Integer(type));
                pks.put("DESCRIPTION", desc);
                // TEMPLATEID is the value the role map and extension tables refer to;
                // java.rmi.server.UID yields an identifier unique on the generating host.
                pks.put("TEMPLATEID", new UID().toString());

                lob = pm.newUDOLinkLob(getContentsColumnName(), pks, inputStream);
                lob.doInsert();                                
            }else{
                lob = pm.newUDOLinkLob(getContentsColumnName(), makePks(filename,appname,type), inputStream);                
                lob.doUpdate();
            }
        } catch (Exception e) {
            LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
            return false;
        } finally {
            // Runs on success, on failure and after the early return paths inside the try, so the
            // manager is closed exactly once per call.
            pm.close();
        }
        return true;
    } 

    /**
     * Lists every template as a map with keys id, type, app and desc, ordered by app name then id.
     * On a DrmException it logs the message and returns the rows collected so far, which may be
     * none.
     */
    public List getAllPTF() {
        String sql = "select ID,TYPEINFO,APPNAME,DESCRIPTION from UP_APP_TEMPLATE order by APPNAME ,ID asc";
        DBPersistenceManager pm = getPM();
        List list = new ArrayList();
        try {
            DataSet dset = (DataSet)pm.executeQuery(sql);
            Map mp = null;
            while(dset.next()){
                mp = new HashMap();
                mp.put("id", dset.getString("ID"));
                // TYPEINFO is read as a string, so callers get the type code in text form, for
                // example "0" rather than 0.
                mp.put("type", dset.getString("TYPEINFO"));
                mp.put("app", dset.getString("APPNAME"));
                mp.put("desc", dset.getString("DESCRIPTION"));
                list.add(mp);
            }
        } catch (DrmException e) {
            log.error(e.getMessage());
        } finally{
            pm.close();
        }
        return list;
    }

    /**
     * Same as the no-argument form but filtered by type and without the type key in each map.
     */
    public List getAllPTF(int type) {
        String sql = new StringBuffer("select ID,DESCRIPTION,APPNAME from UP_APP_TEMPLATE where TYPEINFO =").append(type)
                .append(" order by APPNAME ,ID asc").toString();
        DBPersistenceManager pm = getPM();
        List list = new ArrayList();
        try {
            DataSet dset = (DataSet)pm.executeQuery(sql);
            Map mp = null;
            while(dset.next()){
                mp = new HashMap();
                mp.put("id", dset.getString("ID"));
                mp.put("desc", dset.getString("DESCRIPTION"));
                mp.put("app", dset.getString("APPNAME"));
                list.add(mp);
            }
        } catch (DrmException e) {     
            log.error(e.getMessage());
        } finally{
            pm.close();    
        }        
        return list;
    }

    /**
     * Returns the templates of the given type that belong either to appname or to the shared
     * 'unieap' app, with the caller's own app listed first.
     */
    public List getAllPTF(String appname, int type) {
        // Picks the sort direction that puts appname's rows ahead of 'unieap': for "abc",
        // "unieap".compareTo gives a positive value, so ascending order puts "abc" first; for
        // "zzz" it is negative, so descending order puts "zzz" first.
        String order = "unieap".compareTo(appname)>0?"asc":"desc";
        String sql = new StringBuffer("select ID,DESCRIPTION,APPNAME from UP_APP_TEMPLATE where TYPEINFO =").append(type)
                .append(" AND (APPNAME ='").append(escape(appname)).append("' or APPNAME = 'unieap')").append(" order by APPNAME ")
                .append(order).append(",ID asc").toString();
        DBPersistenceManager pm = getPM();
        List list = new ArrayList();
        try {
            DataSet dset = (DataSet)pm.executeQuery(sql);
            Map mp = null;
            while(dset.next()){
                mp = new HashMap();
                mp.put("id", dset.getString("ID"));
                mp.put("desc", dset.getString("DESCRIPTION"));
                mp.put("app", dset.getString("APPNAME"));
                list.add(mp);
            }
        } catch (DrmException e) {   
            log.error(e.getMessage());
        } finally{
            pm.close();    
        }        
        return list;
    }

    /**
     * Builds a large-object handle for the content column from the three key values and loads it
     * with doQuery. It returns null for a blank id or appname, when no handle is produced, or on
     * any exception.
     */
    public DrmLob getPTFContent(String id, String appname, int type) {
        if(id == null || id.equals("") || appname == null || appname.equals(""))
            return null;
        DBPersistenceManager pm = getPM();

        try {
            DrmLob lob = pm.newUDOLinkLob(getContentsColumnName(), makePks(id,appname,type));
            if(lob == null){
                log.error("文件不存在");
                return null;
            }
            lob.doQuery();
            return lob;
        } catch (Exception e) {          
            log.error(e.getMessage());          
            return null;
        }finally{            
            pm.close();
        }
    }

    /**
     * Deletes one template together with its role mappings and extension records, returning false
     * and logging if any statement fails.
     */
    public boolean delPTF(String id, String appname, int type) {
        DBPersistenceManager pm = getPM(); 
        try {
            String sql = new StringBuffer("delete from ").append(TEMPLATE_ROLE_MAP).append(" where TEMPLATEID = (select TEMPLATEID from ")
                    .append(TEMPLATE).append(" where ID='").append(escape(id)).append("' and APPNAME='")
                    .append(escape(appname)).append("' and TYPEINFO=").append(type).append(")").toString();
            pm.executeUpdate(sql);
            
            sql = new StringBuffer("delete from ").append(TEMPLATE_EXT).append(" where TEMPLATEID = (select TEMPLATEID from ")
            .append(TEMPLATE).append(" where ID='").append(escape(id)).append("' and APPNAME='")
            .append(escape(appname)).append("' and TYPEINFO=").append(type).append(")").toString();
            pm.executeUpdate(sql);

            // The template row is deleted last because the two earlier statements find their
            // TEMPLATEID through a subquery on this row; deleting it first would leave their rows
            // unmatched.
            sql = new StringBuffer("delete from ").append(TEMPLATE).append(" where ID='").append(escape(id)).append("' and APPNAME='")
                    .append(escape(appname)).append("' and TYPEINFO=").append(type).toString();
            pm.executeUpdate(sql);
        } catch (Exception e) {
            LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
            return false;
        }
        finally{
            pm.close();
        }        
        return true;
    }

    /**
     * Returns the tree node ids mapped to roleID for the template identified by id, appname and
     * type.
     */
    public List getTreeNodes(String roleID, String id, String appname, int type) {  
        String sql = new StringBuffer("select TREENODEID from ").append(TEMPLATE_ROLE_MAP).append(" where ROLEID = '")
        .append(escape(roleID)).append("' and TEMPLATEID = (select TEMPLATEID from ")
        .append(TEMPLATE).append(" where ID='").append(escape(id)).append("' and APPNAME='")
        .append(escape(appname)).append("' and TYPEINFO=").append(type).append(")").toString();

        List result = new ArrayList();

        DBPersistenceManager pm = getPM();
        try{    
            DataSet ds = (DataSet) pm.executeQuery(sql);
            // No mapping yields null rather than an empty list, as does a DrmException, so callers
            // must check for null.
            if(ds == null || ds.getRowCount() == 0)
                return null;

            while (ds.next()) {
                result.add(ds.getString("TREENODEID"));
            }
        } catch (DrmException e) {
            LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
            return null;
        }                          
        finally{
            pm.close();
        }
        return result;
    }  

    /**
     * Replaces the tree nodes mapped to roleID for one template by deleting the existing mappings
     * and batch-inserting the new ones. A DrmException is printed and gives false, while other
     * exceptions propagate to the caller.
     */
    public boolean updateTreeNodes(String roleID, String id, String appname, int type, String[] treeNodes) throws Exception {    
        DBPersistenceManager pm = getPM();
        try {      
            String del_sql = new StringBuffer("delete from ").append(TEMPLATE_ROLE_MAP).append(" where roleID = '")
            .append(escape(roleID)).append("' and TEMPLATEID = (select TEMPLATEID from ")
            .append(TEMPLATE).append(" where ID='").append(escape(id)).append("' and APPNAME='")
            .append(escape(appname)).append("' and TYPEINFO=").append(type).append(")").toString();
            pm.executeUpdate(del_sql);            
            // A null or empty array leaves the role with no mappings and still reports success.
            if(treeNodes == null || treeNodes.length == 0)         
                return true;            
            String add_sql = new StringBuffer("insert into ").append(TEMPLATE_ROLE_MAP).append("(TEMPLATEID,ROLEID,TREENODEID) values((select TEMPLATEID from ")
            .append(TEMPLATE).append(" where ID='").append(escape(id)).append("' and APPNAME='").append(escape(appname))
            .append("' and TYPEINFO=").append(type).append("),'").append(escape(roleID)).append("',?)").toString();
            // Each batch entry is a one-element array bound to the single ? placeholder; for
            // {"n1","n2"} two rows are inserted, sharing the template id and role and differing
            // only in TREENODEID.
            List list = new ArrayList();        
            for(int i=0;i<treeNodes.length;i++){        
                list.add(new String[]{treeNodes[i]});
            }          
            pm.executeUpdateBatch(add_sql,list);                
        } catch (DrmException e) {
            e.printMessage();
            return false;
        }finally{
            pm.close();
        }          
        return true;
    }

    /**
     * Reads the extension record for one workflow and template, returning a map keyed by PATTERN
     * and DEFAULTNODE, or null when there is no record or an exception occurs.
     */
    public Map getExt(String workflowName, String id, String appname, int type) {
        String sql = new StringBuffer("select PATTERN,TREENODEID from ").append(TEMPLATE_EXT)
        .append(" where WORKFLOWID = '").append(escape(workflowName)).append("' and TEMPLATEID = (select TEMPLATEID from ")
        .append(TEMPLATE).append(" where ID='").append(escape(id)).append("' and APPNAME='")
        .append(escape(appname)).append("' and TYPEINFO=").append(type).append(")").toString();        

        DBPersistenceManager pm = getPM();
        Map mp = new HashMap();
        try{    
            DataSet ds = (DataSet) pm.executeQuery(sql); 
            if(ds == null || ds.getRowCount() == 0)
                return null;        
            // Only the first row is read; updateExt deletes before inserting, so writes through
            // this class leave at most one row per workflow and template.
            ds.next();
            mp.put(PATTERN, ds.getString("PATTERN"));
            mp.put(DEFAULTNODE, ds.getString("TREENODEID"));
        } catch (Exception e) {
            LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
            return null;            
        }            
        finally{
            pm.close(); 
        }        
        return mp;
    }

    /**
     * Replaces the extension record of one workflow and template with the pattern and default node
     * from info. It returns true when no record is written, false on any exception.
     */
    public boolean updateExt(String workflowName, String id, String appname,
            int type, Map info) {
        DBPersistenceManager pm = getPM();

        try {      
            String del_sql = new StringBuffer("delete from ").append(TEMPLATE_EXT).append(" where WORKFLOWID = '")
                    .append(escape(workflowName)).append("' and TEMPLATEID = (select TEMPLATEID from ")
                    .append(TEMPLATE).append(" where ID='").append(escape(id)).append("' and APPNAME='")
                    .append(escape(appname)).append("' and TYPEINFO=").append(type).append(")").toString();
            pm.executeUpdate(del_sql);   
            String pattern = "";
            String defaultNodeId = "";
            // A null info or missing entries become empty strings; a non-String value fails the
            // cast, and the exception is caught and reported as false.
            if(info != null){
                pattern = info.get(PATTERN)==null?"":(String)info.get(PATTERN);
                defaultNodeId = info.get(DEFAULTNODE)==null?"":(String)info.get(DEFAULTNODE);
            }

            // With both values empty the old record is still gone after the delete above, so this
            // call also serves to clear the extension; for a pattern of "p" with no default node,
            // a row is written with an empty node id.
            if(pattern.equals("") && defaultNodeId.equals(""))
                return true; 

            // The insert names no columns, so it relies on the table's column order being template
            // id, workflow id, pattern, then tree node id.
            String add_sql = new StringBuffer("insert into ").append(TEMPLATE_EXT).append(" values((select TEMPLATEID from ")
                    .append(TEMPLATE).append(" where ID='").append(escape(id)).append("' and APPNAME='").append(escape(appname))
                    .append("' and TYPEINFO=").append(type).append("),'").append(escape(workflowName)).append("','").append(escape(pattern))
                    .append("','").append(escape(defaultNodeId)).append("')").toString();    
            pm.executeUpdate(add_sql);

        } catch (Exception e) {
            LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
            return false;
        }finally{
            pm.close();
        }          
        return true;
    }

    /**
     * Removes the extension record of one workflow and template; it reports true even when no row
     * matched.
     */
    public boolean delExt(String workflowName, String id, String appname, int type) {
        String sql = new StringBuffer("delete from ").append(TEMPLATE_EXT).append(" where WORKFLOWID = '")
        .append(escape(workflowName)).append("' and TEMPLATEID = (select TEMPLATEID from ")
        .append(TEMPLATE).append(" where ID='").append(escape(id)).append("' and APPNAME='")
        .append(escape(appname)).append("' and TYPEINFO=").append(type).append(")").toString();  

        DBPersistenceManager pm = getPM();
        try{  
            pm.executeUpdate(sql); 
        } catch (DrmException e) {
            LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
            return false;
        }                                
        finally{
            pm.close(); 
        }        
        return true;
    }

    private DrmSysManager getManager(){
        DrmSysManager manager = DrmSysManager.getSysManager();
        return manager;
    }

    /**
     * Each data method obtains its persistence manager here and closes it in a finally block
     * before returning.
     */
    private DBPersistenceManager getPM(){
        return DBAccessHelper.getPM(); 
    }

    /**
     * Yields the qualified column name "UP_APP_TEMPLATE.CONTENTS" used for every large-object
     * handle.
     */
    private String getContentsColumnName(){
        StringBuffer sb = new StringBuffer();
        sb.append(TEMPLATE).append(".").append(TEMPLATE_COLUMN_CONTENTS);
        return sb.toString();
    }  

    /**
     * Key map for the three columns that together identify one template row, used by the update
     * branch of deploy and by getPTFContent.
     */
    private Map makePks(String id, String appname, int type){
        Map pks = new HashMap(3);
        pks.put("ID", id);
        pks.put("APPNAME", appname);
        pks.put("TYPEINFO", new Integer(type));    
        return pks;
    }

    // doubles single quotes so a value can be embedded in an SQL string literal
    private static String escape(String value){
        // For example, O'Brien becomes O''Brien; a null value stays null, which StringBuffer then
        // appends as the text "null".
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Content column name, joined to the table name by getContentsColumnName.
     */
    private final static String TEMPLATE_COLUMN_CONTENTS = "CONTENTS";

    /**
     * Looks up a transaction object by JNDI name in the DRM service's initial context, letting
     * NamingException propagate; no other method of this class calls it.
     */
    public UDOLinkTransaction getTransaction() throws NamingException{
        DrmService uls = DrmSysManager.getService();
        Context ctx = uls.getInitialContext();
        UDOLinkTransaction tx = (UDOLinkTransaction) ctx.lookup ("java:comb/UDOLinkTransaction");
        
        return tx;
    }
    
    public static void main(String[] args) {
    }
}
