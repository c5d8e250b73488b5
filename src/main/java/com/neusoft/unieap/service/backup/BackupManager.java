/*
 * Process-wide registry of backup configurations, read from an XML file by init and keyed by
 * configuration name. It runs the configured implementations and routes query and update SQL to
 * the named configuration. The statement is returned unchanged when the name is unknown or
 * disabled. Until init has run the map is empty, so every call does nothing or returns the SQL as
 * given.
 */
package com.neusoft.unieap.service.backup;

import com.neusoft.unieap.config.BackupConfig;
import com.neusoft.unieap.misc.DOMTool;
import com.neusoft.unieap.misc.ResourceTool;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServlet;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BackupManager {
	private static BackupManager instance = null;
	private Map configMap = new HashMap();	
	private BackupManager(){
		
	}
	/**
	 * The instance is created on the first call and reused afterwards.
	 */
	public static BackupManager getInstance(){
		if(instance == null)
			instance = new BackupManager();
		return instance;
	}
	
	/**
	 * Returns 1 when the named configuration is enabled and its implementation ran, 0 otherwise;
	 * the implementation's own result is not passed on.
	 */
	public int executeBackup(String name){
		
		Object obj = configMap.get(name);
		if(obj == null)
			return 0;
		BackupConfig logbu = (BackupConfig)obj;
		if(logbu.isEnable() == false){
			return 0;
		}
		logbu.getBackupImpl().executeBackup();
		return 1;
	}
	
	public void executeBuckups(){
		Iterator iter = configMap.keySet().iterator();
		String name = null;
		while(iter.hasNext()){
			name = (String)iter.next();
			executeBackup(name);
		}
	}
	
	public String getQuerySQL(String name, String sql,String[] tableNames){
		
		Object obj = configMap.get(name);
		BackupConfig logbu = (BackupConfig)obj;
		if(logbu != null && logbu.isEnable() == true){
			return logbu.getBackupImpl().getQuerySQL(sql, tableNames);
		}else
			return sql;
	}
	
	
	public String[] getQuerySQLs(String name, String sql,String[] tableNames){
		Object obj = configMap.get(name);
		BackupConfig logbu = (BackupConfig)obj;
		if(logbu != null && logbu.isEnable() == true){
			return logbu.getBackupImpl().getQuerySQLs(sql, tableNames);
		}else{
			return new String[]{sql};
		}
	}
	
	public void init(HttpServlet servlet,String configFile){
		if(configFile == null) configFile = "/WEB-INF/conf/unieap/backup/backup.xml";
		InputStream is = ResourceTool.getInputStream(servlet, configFile);
		Document doc = DOMTool.loadDocumentFromInputStream(is);
		// Each config element under components becomes one BackupConfig; a name seen twice keeps
		// the later entry, since put replaces the earlier one.
		NodeList componentList = DOMTool.getMultiNodes(DOMTool.getSingleNode(doc,"components"), "config");
		for (int i=0; i<componentList.getLength();i++){
            Node node = componentList.item(i);
            String configName = DOMTool.getAttributeValue((Element)node,"name");
            String isEnable = DOMTool.getAttributeValue((Element)node,"isEnable");
            String backupImplClass = DOMTool.getAttributeValue((Element)node,"backupImplClass");
            String isMultiThread = DOMTool.getSingleNodeValue(node,"IsMultiThread");
            String rowNumberEachTime = DOMTool.getSingleNodeValue(node,"RowNumberEachTime");
            String reserveInterval = DOMTool.getSingleNodeValue(node,"ReserveInterval");
            String postfix = DOMTool.getSingleNodeValue(node,"Postfix");
            BackupConfig buc = new BackupConfig(configName,postfix,isEnable,backupImplClass,
            		isMultiThread,rowNumberEachTime,reserveInterval);
            configMap.put(configName, buc);
        }
	}
	
	public String[] getUpdateSql(String name,String sql,String tableName){
		Object obj = configMap.get(name);
		BackupConfig config = (BackupConfig)obj;
		if(config != null && config.isEnable() == true){
			String bakTableName = tableName.concat(config.getPostfix());
			// replaceAll treats tableName as a regular expression and replaces every occurrence in
			// sql, giving the same statement aimed at the backup table: with postfix _BAK, "update
			// OPLOG set A=1" becomes "update OPLOG_BAK set A=1".
			String baksql = sql.replaceAll(tableName, bakTableName); 
			String[] sqls = {sql,baksql};
			return sqls;
		}
		else
			return new String[]{sql};
	}
}
