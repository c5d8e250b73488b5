/*
 * Imports and exports, as XML, which navigator tree nodes each role may see on each page template
 * of an application, and copies or deletes a role's rows in UP_APP_TEMPLATE_ROLE_MAP. Export asks
 * the deployer for every template of the application and writes one Scenario element per template
 * whose node list is not empty. Import reads the same shape back and calls updateTreeNodes once
 * per Scenario, all inside one transaction looked up through JNDI. Copy and delete build SQL text
 * with quotes escaped and always close the persistence manager.
 */
package com.neusoft.unieap.service.policy.impl;

import com.neusoft.drm.DBPersistenceManager;
import com.neusoft.drm.DrmException;
import com.neusoft.drm.DrmService;
import com.neusoft.drm.DrmSysManager;
import com.neusoft.udolink.UDOLinkTransaction;
import com.neusoft.unieap.comp.document.deloyer.IPTFDeployer;
import com.neusoft.unieap.comp.document.deloyer.impl.IPTFDeployerFactory;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.misc.DOMTool;
import com.neusoft.unieap.service.policy.AuthcopyInterface;
import com.neusoft.unieap.service.policy.PurviewPolicyInterface;
import com.neusoft.unieap.util.DBAccessHelper;

import java.util.List;
import java.util.Map;

import javax.naming.Context;
import javax.naming.NamingException;

import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 
 * <code>PageNavigatorConfigureHandler</code>实现了navigator子业务过程的插拔。
 * 可以将页面模板对于该功能的控制信息导出为XML，或从XML导入。
 *
 */
public class PageNavigatorConfigureHandler implements PurviewPolicyInterface, AuthcopyInterface {

	public boolean impPurviewPolicy(String purviewPolicy, String roleID, String appName) {
		Document doc = DOMTool.loadDocumentFromStr(purviewPolicy, "UTF-8");
		// The document's first child is taken as the root element, and its appName must equal the
		// argument or the import returns false before anything is written.
		Element module = (Element) doc.getFirstChild();
		if (!appName.equals(module.getAttribute("appName"))) return false;
		
		NodeList moduleList = DOMTool.getMultiNodes(module, "Scenario");
		
		IPTFDeployer deployer = IPTFDeployerFactory.newInstance().getIPTFDeployer();
		UDOLinkTransaction transaction = null;
		try {
			transaction = this.getTransaction();
			transaction.beginTran();
	
			for (int i = 0; i < moduleList.getLength(); i++) {
				Element eachElement = (Element) moduleList.item(i);
				String result = eachElement.getAttribute("treenods_visibility");
				String templateID = eachElement.getAttribute("template_name");
				String[] nodes = null;
				// A missing or blank attribute leaves nodes null, so that template is updated with
				// null; for example "a,b" becomes {"a","b"} and "" becomes null.
				if (result != null && !result.trim().equals("")) {
					nodes = result.split(",");
				}
				// The same literal 0 is passed to getAllPTF and getTreeNodes on export, so import
				// and export address the same template set.
				deployer.updateTreeNodes(roleID, templateID, appName, 0, nodes);
			}
			
			// Commit happens only after every Scenario is applied; an exception from any one of
			// them rolls back all earlier updates in this call.
			transaction.commitTran();
			
			return true;
		}
		catch (NamingException e1) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("", e1);
			return false;
		}
		catch (Exception e) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
			transaction.rollbackTran();
			return false;
		}
	}

	public String expPurviewPolicy(String roleID, String appName) {
		IPTFDeployer deployer = IPTFDeployerFactory.newInstance().getIPTFDeployer();
		List list = deployer.getAllPTF(appName, 0);
		
		// The root element written here carries the appName that impPurviewPolicy checks on
		// import.
		StringBuffer s = new StringBuffer("\n<pageTemplate appName=\"").append(appName).append("\">\n");
		for (int i = 0; i < list.size(); i++) {
			Map info = (Map) list.get(i);
			String templateID = (String) info.get("id");
			List nodes = deployer.getTreeNodes(roleID, templateID, appName, 0);
			
			// A template whose node list is null or empty adds nothing, so it does not appear in
			// the exported XML at all.
			s.append(this.format(nodes, templateID));
		}
		s.append("</pageTemplate>").append("\n");
		return s.toString();
	}

	/**
	 * Builds one Scenario line, for example nodes [n1, n2] and template T give   <Scenario
	 * template_name="T" treenods_visibility="n1,n2" /> with each node written through toString; an
	 * empty or null list gives "".
	 */
	private String format(List list, String templateID) {
		if (list != null && !list.isEmpty()) {
			StringBuffer s = new StringBuffer("  <Scenario ");
			s.append("template_name=\"").append(templateID).append("\" ").append("treenods_visibility=\"");
	
			for (int i = 0; i < list.size(); i++) {
				if (i != 0) s.append(",");
				s.append(list.get(i).toString());
			}
			s.append("\" />\n");
			return s.toString();
		}
		else {
			return "";
		}
	}
	
	/**
	 * Each call does a fresh JNDI lookup on the initial context of the DRM service, so import gets
	 * its own transaction object.
	 */
	public UDOLinkTransaction getTransaction() throws NamingException {
        DrmService drmService = DrmSysManager.getService();
       Context ctx = drmService.getInitialContext();
       UDOLinkTransaction tx = (UDOLinkTransaction) ctx.lookup("java:comb/UDOLinkTransaction");

       return tx;
 
	}
	
	/**
	 * 复制权限
	 */
	public void copyauth(String Role, String SourceType, String AimRole,
			String AimType) throws Exception {
		DBPersistenceManager pm =  DBAccessHelper.getPM();
		// Copies every (TREENODEID, TEMPLATEID) pair of Role to AimRole, skipping pairs AimRole
		// already has, so running the copy twice adds no duplicate rows.
		String sql = new StringBuffer("insert into ").append(
				"UP_APP_TEMPLATE_ROLE_MAP").append(
				" (select '").append(escapeSql(AimRole)).append("',TREENODEID ,TEMPLATEID from ").append(
				"UP_APP_TEMPLATE_ROLE_MAP").append(" t where ROLEID='").append(escapeSql(Role)).append(
				"' and not exists (select * from ").append(
				"UP_APP_TEMPLATE_ROLE_MAP").append(
				" t2 where t.TEMPLATEID=t2.TEMPLATEID and t.TREENODEID = t2.TREENODEID and t2.ROLEID='")
				.append(escapeSql(AimRole)).append("' ))").toString();
		try{
			pm.executeUpdate(sql);
		}catch(DrmException e){
			throw e;
		}finally{
			// The persistence manager is closed whether the update succeeds or throws; a
			// DrmException reaches the caller unchanged.
			pm.close();
		}
		
	}
	/**
	 * 删除权限
	 */
	public void deleteauth(String Role, String Type) throws Exception {
		// Removes the role's rows for all templates at once.
		String sql = new StringBuffer("delete from ").append(
				"UP_APP_TEMPLATE_ROLE_MAP").append(" where ROLEID='").append(escapeSql(Role)).append("'").toString();
		DBPersistenceManager pm =  DBAccessHelper.getPM();
		try{
			pm.executeUpdate(sql);
		}catch(DrmException e){
			throw e;
		}finally{
			pm.close();
		}
	}

	// 转义SQL字符串字面量中的单引号
	private static String escapeSql(String value) {
		// Doubles each single quote, so a'b becomes a''b inside the literal; null stays null, and
		// StringBuffer.append then writes the text null into the SQL.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Has no effect.
	 */
	public void undo() throws Exception {
		
	}


}
