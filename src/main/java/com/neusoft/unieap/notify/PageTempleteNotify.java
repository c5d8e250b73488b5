/*
 * Removes template mappings from ELARP_TEMPLETE_ROLE_MAP for deleted persons and roles, or for
 * every still-known role on a version import, and keeps the removed rows in records so that undo
 * can insert them again. notify opens a DBPersistenceManager on the UNIEAP data source, walks the
 * XML entries, selects and then deletes rows, and closes the manager in finally. undo opens its
 * own manager and batch-inserts each record's tree nodes. Records accumulate across notify calls
 * on the same instance, because nothing here clears the list.
 */
package com.neusoft.unieap.notify;

import com.neusoft.drm.DBPersistenceManager;
import com.neusoft.drm.DrmSysManager;
import com.neusoft.drm.dataexpress.DataSet;
import com.neusoft.unieap.service.org.Org;
import com.neusoft.unieap.service.org.OrgFactory;
import com.neusoft.unieap.service.org.communication.OrgUpdateNotify;
import com.neusoft.unieap.service.org.communication.xml.XMLOperation;
import com.neusoft.unieap.service.org.communication.xml.XMLOrgData;
import com.neusoft.unieap.service.org.communication.xml.XMLOrgProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 
 * 该类用于实现对useriap页面模版中的用户、组组织信息的监听
 * 当相关信息变化时，对ELARP_TEMPLETE_ROLE_MAP表中的相关信息进行相应的更新
 *
 */
public class PageTempleteNotify implements OrgUpdateNotify {
	
	public void notify(String updateInfo) throws Exception{
		XMLOperation xmlOper = new XMLOperation(updateInfo);
		Vector vecData = xmlOper.getXmlOrg().getData();
		XMLOrgData xmlOrgData = null;
	    XMLOrgProperty xmlOrgProperty = null;
	    String type = null;
	    String method = null;
	    String id = null;
	    String operation = null;
	    HashMap properties = new HashMap();
		DBPersistenceManager pm = getPM();
		try {
			for(int i = 0; i < vecData.size(); i++) {
			    xmlOrgData = (XMLOrgData) vecData.get(i);
				type = xmlOrgData.getType();
				method = xmlOrgData.getMethod();
				operation = xmlOrgData.getOperation();
				properties = xmlOrgData.getProperties();
				String sql = "";
				// Person and role deletions share one path, because both kinds of id are stored in
				// the ROLEID column.
				if(("person".equalsIgnoreCase(type) && method.equalsIgnoreCase("delPsnByID"))||
						("role".equalsIgnoreCase(type) && method.equalsIgnoreCase("delByRoleID"))){
				   xmlOrgProperty = (XMLOrgProperty)properties.get("id");
				   id = xmlOrgProperty.getValue();	
				   // The id is embedded as a quoted literal after escapeSql doubles its quotes.
				   sql = new StringBuffer("select TEMPLETEID , TREENODEID from ELARP_TEMPLETE_ROLE_MAP where roleID ='")
				          .append(escapeSql(id)).append("'").toString();
				   DataSet ds = (DataSet)pm.executeQuery(sql);
				   // Only roles that have mappings produce records, one per row with its own
				   // template id.
				   boolean found = false;
				   while (ds.next()){
					  TempleteRecords record = new TempleteRecords();
					  record.setTempleteID(ds.getString("TEMPLETEID"));
					  record.setRoleID(id);
					  List nodes = new ArrayList();
					  nodes.add(new String[]{ds.getString("TREENODEID")});
					  record.setNodes(nodes);
					  records.add(record);
					  found = true;
				   }
				   // The delete runs only when the select returned rows, so an id without mappings
				   // changes nothing.
				   if (found){
					  sql = new StringBuffer("delete from ELARP_TEMPLETE_ROLE_MAP where ROLEID = '")
					         .append(escapeSql(id)).append("'").toString();
					  pm.executeUpdate(sql);
				   }
			    }else if (type.equalsIgnoreCase("version") && operation.equalsIgnoreCase("import")
					  && method.equalsIgnoreCase("importDataByVerID")){
				  sql = "select distinct ROLEID ,TEMPLETEID from ELARP_TEMPLETE_ROLE_MAP";
				  DataSet ds=(DataSet)pm.executeQuery(sql);
				  while(ds.next()){
					Org org = OrgFactory.getOrgFactory().getOrg();
				    // Only pairs whose ROLEID still resolves to a role or a person in the org are
				    // saved and deleted. Other rows stay in the table.
				    if(org.getRoleByID(ds.getString("ROLEID")) != null || org.getPsnByID(ds.getString("ROLEID")) != null) {
					  TempleteRecords record = new TempleteRecords();
					  record.setRoleID(ds.getString("ROLEID"));
					  record.setTempleteID(ds.getString("TEMPLETEID"));
					  // Tree nodes are gathered per role and template pair, so one record holds
					  // every node of that pair. The deletion path instead makes one record per
					  // row.
					  sql = "select TREENODEID from ELARP_TEMPLETE_ROLE_MAP where ROLEID = ? and TEMPLETEID = ?";
					  DataSet nds =(DataSet)pm.executeQuery(sql, new Object[]{record.getRoleID(), record.getTempleteID()});
					  List nodes = new ArrayList();
					  while(nds.next()){
						  nodes.add(new String[]{nds.getString("TREENODEID")});
					  }
					  record.setNodes(nodes);
					  records.add(record);
					  sql = "delete from ELARP_TEMPLETE_ROLE_MAP where ROLEID = ? and TEMPLETEID = ?";
				      pm.executeUpdate(sql, new Object[]{record.getRoleID(), record.getTempleteID()});
				    }
				  }
				  // Returning here ends the loop, so entries after a version import are not
				  // processed. The finally block still closes the manager.
				  return;
			  }
		    }
		}catch(Exception e) {
			throw e;
		}finally {
			pm.close();
		}
	}
	
	public void undo() throws Exception {
		DBPersistenceManager pm = getPM();
		try {
			for(int i = 0; i < records.size(); i++) {
				TempleteRecords record = (TempleteRecords)records.get(i);
				// Template and role ids are inlined as escaped literals. Only TREENODEID is a
				// parameter, filled for each batch row from a one-element String array in nodes.
				String sql = new StringBuffer("insert into ELARP_TEMPLETE_ROLE_MAP(TEMPLETEID,ROLEID,TREENODEID) values('")
				    .append(escapeSql(record.getTempleteID())).append("','").append(escapeSql(record.getRoleID())).append("',?)").toString();
				pm.executeUpdateBatch(sql,record.getNodes());
			}
		}catch(Exception e) {
			throw e;
		}finally {
			pm.close();
		}
	}
	
	/**
	 * 转义SQL字符串常量中的单引号
	 */
	private static String escapeSql(String value) {
		// Doubles every single quote, so a'b becomes a''b; null stays null.
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * 记录原来roleid对应的页面模版引用关系的信息
	 */
	private class TempleteRecords{
		private String templeteID = null;
		private String roleID = null;
		/**
		 * Each element is a String[] holding one TREENODEID, the shape undo passes to
		 * executeUpdateBatch as one parameter row.
		 */
		private List nodes = null;
		@SuppressWarnings("unused")
		private Map exts = null;
		
		private List getNodes() {
			return nodes;
		}

		private void setNodes(List nodes) {
			this.nodes = nodes;
		}

		private String getRoleID() {
			return roleID;
		}

		private void setRoleID(String roleID) {
			this.roleID = roleID;
		}

		private String getTempleteID() {
			return templeteID;
		}

		private void setTempleteID(String templeteID) {
			this.templeteID = templeteID;
		}

		@SuppressWarnings("unused")
		private void setExts(Map exts) {
			this.exts = exts;
		}

		private Map getExts() {
			return exts;
		}
	}
	/**
	 * Filled by notify and read by undo on the same instance.
	 */
	private List records = new ArrayList();

	/**
     * @return 数据源UNIEAP的DBPersistenceManager对象
	 */

	private DBPersistenceManager getPM() {
		String dsId="UNIEAP";
		return DrmSysManager.getSysManager().getDBPersistenceManager(dsId);
	}
	

}
