/*
 * Stores page and work item template documents as LOBs in APP_TEMPLETE, keyed by file name,
 * application name and type. Each template's role-to-tree-node mappings and per-workflow extension
 * rows live in ELARP_TEMPLETE_ROLE_MAP and ELARP_TEMPLETE_EXT, which the SQL reaches by looking up
 * TEMPLETEID through a subquery on those three keys. Mappings and extensions can therefore attach
 * only after deploy has stored the template. Each public method opens its own persistence manager,
 * builds SQL with quote-escaped literals and closes the manager in finally. Failures come back as
 * false or null rather than as exceptions; updateTreeNodes is the exception, since it lets non-Drm
 * errors propagate.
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
import com.neusoft.unieap.comp.workitemhandler.listener.config.XmlUrlInfo;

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

public class IPTFDeployerImpl implements IPTFDeployer {
	/**
	 * Used only by getAllPTF and getPTFContent; the other methods print their exceptions directly.
	 */
	protected Log log = LogFactory.getLog("com.neusoft.unieap.comp.document.deloyer.impl.IPTFDeployerImpl");
	public boolean deploy(String fileName, InputStream inputStream,
			String appName, int typeInfo, String desc){
		// A null or blank file or application name returns false before any database access.
		if(fileName==null||fileName.equals(""))return false ;
		if(appName==null||appName.equals(""))return false ;
		
		String sql = new StringBuffer("select * from APP_TEMPLETE where TYPEINFO =").append(typeInfo)
					.append(" AND APPNAME ='").append(escapeSql(appName)).append("' AND ID='")
					.append(escapeSql(fileName)).append("'").toString() ;		 
		DBPersistenceManager pm = getPM() ;
		try{
			DataSet dset = (DataSet)pm.executeQuery(sql) ;
			
			// With no row, it inserts with a fresh TEMPLETEID from java.rmi.server.UID, the value
			// the mapping and extension subqueries later find. With an existing row, it updates
			// the CONTENTS LOB by the three-column key only, so desc and the id are not passed on
			// that path.
			if(dset.getRowCount()==0){
				Map pks = new HashMap<Object, Object>(5) ;
				pks.put("ID", fileName) ;
				pks.put("APPNAME", appName) ;
				pks.put("TYPEINFO", new Integer(typeInfo)) ;
				pks.put("DESCRIPTION", desc) ;
				pks.put("TEMPLETEID", new UID().toString()) ;
				DrmLob lob = pm.newUDOLinkLob(getContentsColumnName(),pks, inputStream) ;
				
				lob.doInsert() ;
			}else{
				DrmLob lob = pm.newUDOLinkLob(getContentsColumnName(),makePks(fileName,appName,typeInfo), inputStream) ;
				
				lob.doUpdate() ;
			}
		}catch(Exception e){
			// Any failure, including query or LOB errors, is reported as false, and the manager is
			// closed either way.
			e.printStackTrace() ;
			return false ;
		}finally{
			pm.close() ;
		}
		
		return true ;
	}

	/**
	 * Returns null, not an empty list, when no template matches or the query throws DrmException,
	 * so callers must check for null.
	 */
	public List getAllPTF(String appName,int typeInfo) {
		String sql = new StringBuffer("select ID,DESCRIPTION from APP_TEMPLETE where TYPEINFO =").append(typeInfo)
					.append(" AND APPNAME ='").append(escapeSql(appName)).append("'").toString() ;
		DBPersistenceManager pm = getPM() ;
		try {
			DataSet dset = (DataSet)pm.executeQuery(sql) ;
			if(dset==null||dset.getRowCount()==0){
				this.log.error("文件不存在") ;
				return null ;
			}
			List list = new ArrayList();
			// Each row becomes an XmlUrlInfo built from the file name in ID and the DESCRIPTION
			// column.
			while(dset.next()){
				XmlUrlInfo info = new XmlUrlInfo(dset
						.getString("ID"), dset
						.getString("DESCRIPTION"));
				list.add(info);
			}
			return list;

		} catch (DrmException e) {
			this.log.error(e.getMessage()) ;
			return null ;
		} finally {
			pm.close() ;
		}

	}

	public DrmLob getPTFContent(String fileName, String appName,
			int typeInfo) {
		if(fileName==null||fileName.equals("")){
			return null ;
		}
		if(appName==null||appName.equals("")){
			return null ;
		}
		DBPersistenceManager pm = getPM() ;
		try{
			// Looks up the LOB by the same three-column key that deploy uses; doQuery loads its
			// content before the lob is returned.
			DrmLob lob = pm.newUDOLinkLob(getContentsColumnName(),makePks(fileName,appName,typeInfo)) ;
			if(lob==null){
				this.log.error("文件不存在") ;
				return null ;
			}			
			lob.doQuery() ;
			return lob ;
		}catch(Exception e){
			this.log.error(e.getMessage()) ;
			return null;
		}finally{
			pm.close() ;
		}
		
	}

	public boolean delPTF(String fileName, String appName,int typeInfo){
		String sql = "" ;
		//先删除与role的关联，然后删除扩展信息，最后删除文档本身
		DBPersistenceManager pm = getPM() ;
		// The order is required: the first two deletes find TEMPLETEID through a subquery on
		// APP_TEMPLETE, so deleting the template row first would leave them matching nothing and
		// leave mapping and extension rows behind.
		try{	
			sql = new StringBuffer("delete from ELARP_TEMPLETE_ROLE_MAP where TEMPLETEID = (")
				.append("select TEMPLETEID from APP_TEMPLETE where ")
				.append("ID='").append(escapeSql(fileName)).append("' and APPNAME='")
				.append(escapeSql(appName)).append("' and TYPEINFO=")
				.append(typeInfo).append(")").toString() ;
			pm.executeUpdate(sql);
			sql = new StringBuffer("delete from ELARP_TEMPLETE_EXT where TEMPLETEID = (")
					.append("select TEMPLETEID from APP_TEMPLETE where ")
					.append("ID='").append(escapeSql(fileName)).append("' and APPNAME='")
					.append(escapeSql(appName)).append("' and TYPEINFO=")
					.append(typeInfo).append(")").toString() ;
			pm.executeUpdate(sql) ;
			sql = new StringBuffer("delete from APP_TEMPLETE where ")
			.append("ID='").append(escapeSql(fileName)).append("' and APPNAME='")
			.append(escapeSql(appName)).append("' and TYPEINFO=")
			.append(typeInfo).toString();
			// Returns true even when no row matched; only an exception gives false.
			pm.executeUpdate(sql) ;
		}catch(Exception e){
			e.printStackTrace() ;
			return false ;
		}finally{
			pm.close() ;
		}
		return true ;
	}

	/**
	 * Collects the tree node ids mapped to one role for one template.
	 */
	public List getTreeNodes(String role, String fileName, String appName,int typeInfo) {
		String sql = new StringBuffer("select TREENODEID from ELARP_TEMPLETE_ROLE_MAP where ROLEID")
					.append(" = '").append(escapeSql(role)).append("' and TEMPLETEID = (")
					.append("select TEMPLETEID from APP_TEMPLETE where ")
					.append("ID='").append(escapeSql(fileName)).append("' and ")
					.append("APPNAME='").append(escapeSql(appName)).append("' and ")
					.append("TYPEINFO=").append(typeInfo)
					.append(")").toString() ;
		List result = new ArrayList() ;
		DBPersistenceManager pm = getPM() ;
		try{
			DataSet ds = (DataSet)pm.executeQuery(sql) ;
			// Returns null rather than an empty list when the role has no mapping.
			if(ds==null||ds.getRowCount()==0){
				return null ;
			}			 
			while(ds.next()){
				result.add(ds.getString("TREENODEID")) ;				 
			}
		}catch(DrmException e){
			e.printStackTrace() ;
			return null ;
		}finally{
			pm.close() ;
		}
		return result ;
	}

	/**
	 * Replaces the role's mapping: it deletes all existing rows for that role and template, then
	 * batch-inserts one row per tree node. A null or empty treeNodes leaves the role with no
	 * mapping.
	 */
	public boolean updateTreeNodes(String role, String fileName, String appName, int typeInfo,
			String[] treeNodes)throws Exception {
		
		DBPersistenceManager pm = getPM() ;
		try{
			String sql = new StringBuffer("delete from ELARP_TEMPLETE_ROLE_MAP where ")
			.append("roleID = ").append("'").append(escapeSql(role)).append("' and ")
			.append("TEMPLETEID = (" )
				.append("select TEMPLETEID from APP_TEMPLETE where ")
				.append("ID='").append(escapeSql(fileName)).append("' and APPNAME='")
				.append(escapeSql(appName)).append("' and TYPEINFO=")
				.append(typeInfo).append(")").toString();
			
			pm.executeUpdate(sql);
			
			if(treeNodes==null||treeNodes.length==0){
				return true ;
			}
			List list = new ArrayList() ;
			//TREENODEID以参数形式批量插入
			sql = new StringBuffer("insert into ELARP_TEMPLETE_ROLE_MAP")
				.append("(TEMPLETEID,ROLEID,TREENODEID) values")
				.append("((").append("select TEMPLETEID")
				.append(" from APP_TEMPLETE")
				.append(" where ID='").append(escapeSql(fileName))
				.append("' and APPNAME='")
				.append(escapeSql(appName)).append("' and TYPEINFO=").append(typeInfo).append(")")				
				.append(",'").append(escapeSql(role)).append("',?)").toString();
			// Each node becomes a one-element parameter row for the single ? placeholder; for
			// example {"n1","n2"} inserts two rows that share the template and role.
			for(int i=0;i<treeNodes.length;i++){
				list.add(new String[]{treeNodes[i]});
			}
			pm.executeUpdateBatch(sql, list);
			return true ;
		}catch(DrmException e){
			// Only DrmException becomes false; any other exception propagates to the caller, as
			// the throws clause allows.
			e.printMessage() ;
			return false ;
		}finally{
			pm.close() ;
		}
			
	}

	/**
	 * Reads only the first matching extension row into a map under the PATTERN and DEFAULTNODE
	 * keys, and returns null when nothing matches or on any exception.
	 */
	public Map getExt(String workflowID, String fileName, String appName, int typeInfo) {
		String sql = new StringBuffer("select PATTERN,TREENODEID from ELARP_TEMPLETE_EXT where WORKFLOWID = '")
			.append(escapeSql(workflowID)).append("' and TEMPLETEID = (")
			.append("select TEMPLETEID from APP_TEMPLETE where ")
			.append("ID='").append(escapeSql(fileName)).
				append("' and APPNAME='").append(escapeSql(appName)).append("' and ")
				.append("TYPEINFO=").append(typeInfo)
				.append(")").toString();
		DBPersistenceManager pm = getPM() ;
		Map mp = new HashMap() ;
		try{
			DataSet ds = (DataSet)pm.executeQuery(sql) ;
			if(ds==null||ds.getRowCount()==0){
				return null ;
			}
			ds.next() ;
			mp.put(PATTERN,ds.getString("PATTERN")) ;
			mp.put(DEFAULTNODE, ds.getString("TREENODEID")) ;
		}catch(Exception e){
			e.printStackTrace() ;
			return null ;
		}finally{
			pm.close() ;
		}		
		return mp ;
	}

	/**
	 * Works as a replace: the workflow's extension row is deleted first, then inserted again only
	 * if the pattern or the default node is non-empty.
	 */
	public boolean updateExt(String workflowID, String fileName, String appName, int typeInfo,
			Map info) {
		
		DBPersistenceManager pm = getPM() ;
		try{
			String del_sql = new StringBuffer("delete from ELARP_TEMPLETE_EXT")
				.append(" where WORKFLOWID = '").append(escapeSql(workflowID))
				.append("' and TEMPLETEID = (")
				.append("select TEMPLETEID from APP_TEMPLETE where ")
				.append("ID='").append(escapeSql(fileName)).
				append("' and APPNAME='").append(escapeSql(appName)).append("' and ")
				.append("TYPEINFO=").append(typeInfo)
				.append(")").toString() ;
			
			pm.executeUpdate(del_sql) ;
			
			String pattern = "" ;
			String defaultNodeId = "" ;
			// A null map or a missing key counts as an empty string.
			if(info!=null){
				pattern = info.get(PATTERN)==null?"":(String)info.get(PATTERN) ;
				defaultNodeId = info.get(DEFAULTNODE)==null?"":(String)info.get(DEFAULTNODE) ;
			}
			
			//模式和默认节点都为空时不插入扩展信息
			if(pattern.equals("")&&defaultNodeId.equals("")){
				return true ;
			}
			
			 // The insert names no columns, so its values must follow the table's column order:
			 // the template id from the subquery, the workflow id, the pattern, then the default
			 // tree node id.
			 String add_sql = new StringBuffer("insert into ELARP_TEMPLETE_EXT values(")
			 .append("(").append("select ")
			 .append("TEMPLETEID from APP_TEMPLETE")
			 .append(" where ID='").append(escapeSql(fileName)).
				append("' and APPNAME='").append(escapeSql(appName)).append("' and ")
				.append("TYPEINFO=").append(typeInfo)
				.append("),'")
			 .append(escapeSql(workflowID)).append("','").append(escapeSql(pattern)).append("','").append(escapeSql(defaultNodeId)).append("')").toString() ;
			
			pm.executeUpdate(add_sql) ;
		}catch (Exception e) {
			e.printStackTrace() ;
			return false ;
		} finally {
			pm.close() ;
		}
		
		return true ;
	}

	/**
	 * Returns true even when no extension row matched.
	 */
	public boolean delExt(String workflowID, String fileName, String appName,
			int typeInfo) {
		String sql = new StringBuffer("delete from ELARP_TEMPLETE_EXT")
				.append(" where WORKFLOWID = '").append(escapeSql(workflowID)).append("' and ")
				.append("TEMPLETEID = (")
				.append("select TEMPLETEID from APP_TEMPLETE where ")
				.append("ID='").append(escapeSql(fileName)).
					append("' and APPNAME='").append(escapeSql(appName)).append("' and ")
				.append("TYPEINFO=").append(typeInfo)
				.append(")").toString() ;
				
		DBPersistenceManager pm = getPM() ;
		try{
			pm.executeUpdate(sql) ;
		}catch(DrmException e){
			e.printStackTrace() ;
			return false ;
		}finally{
			pm.close() ;
		}
		return true ;
	}

	/**
	 * 得到数据库同步操作类
	 * 
	 * @return DrmSysManager
	 */
	private DrmSysManager getManager() {
		DrmSysManager manager = DrmSysManager.getSysManager();
		return manager;
	}

	/**
	 * 得到数据库链接
	 * 
	 * @return DBPersistenceManager
	 */
	private DBPersistenceManager getPM() {
		// Each public method gets its own manager from this data source and closes it in its
		// finally block.
		String dsId = "UNIEAP";
		DBPersistenceManager _pm = getManager()
				.getDBPersistenceManager(dsId);
		return _pm;
	}
	private String getContentsColumnName() {
		// Table-qualified LOB column that holds the document body, used by deploy and
		// getPTFContent.
		return "APP_TEMPLETE.CONTENTS";
	}
	
	/**
	 * 根据文件名，格式类型和应用名组成Map复合主键
	 * @param fileName
	 * @param appName
	 * @param typeInfo
	 * @return Map
	 */
	private Map makePks(String fileName,String appName,int typeInfo){
		// Three-column key shared by deploy's update path and by getPTFContent; TYPEINFO is boxed
		// as an Integer.
		Map pks = new HashMap<Object, Object>(3) ;
		pks.put("ID", fileName) ;
		pks.put("APPNAME", appName) ;
		pks.put("TYPEINFO", new Integer(typeInfo)) ;
		return pks ;
	}
	
	/**
	 * 转义SQL字符串常量中的单引号
	 * @param value
	 * @return 转义后的字符串，null时返回null
	 */
	private String escapeSql(String value){
		// Doubles each single quote so the value stays one literal inside the quoted SQL, so it's
		// becomes it''s. A null comes back as null, which StringBuffer.append writes as the text
		// null.
		return value==null?null:value.replace("'", "''") ;
	}
	
	public UDOLinkTransaction getTransaction()
    throws NamingException
    {
        // Resolves the transaction from the service's JNDI initial context; a failed lookup
        // surfaces as NamingException, and a bound object of another type as ClassCastException.
        DrmService uls = DrmSysManager.getService();
        Context ctx = uls.getInitialContext();
        UDOLinkTransaction tx = (UDOLinkTransaction)ctx.lookup("java:comb/UDOLinkTransaction");
        return tx;
    }
	
	public static void main(String[] args) {
	}

}
