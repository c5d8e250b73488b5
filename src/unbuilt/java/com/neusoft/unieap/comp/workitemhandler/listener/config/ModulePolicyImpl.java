/*
 * Imports and exports, as XML, which tree nodes a role may see in each page template of an
 * application. Import checks that the root element's appName matches. It then uses one transaction
 * to write each Scenario's templete_name and its comma-separated treenods_visibility through the
 * deployer. Export reads every template of the application from the same deployer and builds the
 * same Scenario shape through format, so an exported string can be imported again.
 */
package com.neusoft.unieap.comp.workitemhandler.listener.config;

import com.neusoft.drm.DrmService;
import com.neusoft.drm.DrmSysManager;
import com.neusoft.udolink.UDOLinkTransaction;
import com.neusoft.unieap.comp.document.deloyer.IPTFDeployer;
import com.neusoft.unieap.comp.document.deloyer.impl.IPTFDeployerFactory;
import com.neusoft.unieap.misc.DOMTool;
import com.neusoft.unieap.service.policy.PurviewPolicyInterface;

import java.util.List;

import javax.naming.Context;
import javax.naming.NamingException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 界面子功能的授权控制
 */
public class ModulePolicyImpl implements PurviewPolicyInterface{
    /**
     * 设置界面子功能的授权策略
     */
    public boolean impPurviewPolicy(String purviewPolicy, String roleID, String appName) {
        Document doc = DOMTool.loadDocumentFromStr(purviewPolicy, "UTF-8");
        Element module = (Element)doc.getFirstChild();
        // A policy written for another application is rejected before any transaction is opened.
        if(!appName.equals(module.getAttribute("appName"))){
            return false;
        }
        //得到所有子功能的应用策略
        NodeList moduleList = DOMTool.getMultiNodes(module, "Scenario");
        IPTFDeployer deployer = IPTFDeployerFactory.newInstance().getIPTFDeployer();
        UDOLinkTransaction transaction = null;
        try {
            transaction = this.getTransaction();
            transaction.beginTran();
            for(int i = 0; i < moduleList.getLength(); i++){
                Element eachElement = (Element)moduleList.item(i);
                String result = eachElement.getAttribute("treenods_visibility"); 
                String templeteID = eachElement.getAttribute("templete_name");    
                // An empty attribute passes null nodes to the deployer; "a,b" becomes {"a","b"}.
                String[] nodes = result == null || result.trim().equals("") ? null: result.split(",");
                deployer.updateTreeNodes(roleID, templeteID, appName, 0, nodes);
            }
            transaction.commitTran();
        } catch (NamingException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            //异常回滚
            e.printStackTrace();
            // Any failure inside the loop rolls back the transaction, so the updates already made
            // for this role are not kept.
            transaction.rollbackTran();
            return false;
        }
        return true;
    }

    /**
     * 得到界面子功能的应用策略
     */
    public String expPurviewPolicy(String roleID, String appName) {
        IPTFDeployer deployer = IPTFDeployerFactory.newInstance().getIPTFDeployer();
        //得到应用中所有的子功能
        List list = deployer.getAllPTF(appName, 0);
        StringBuffer s = new StringBuffer("\n<pageTemplete appName=\"").append(appName).append("\">\n");
        for(int i = 0; i < list.size(); i++){
            XmlUrlInfo info = (XmlUrlInfo)list.get(i);
            String templeteID = info.getName();
            //得到子功能的授权策略
            List nodes = deployer.getTreeNodes(roleID, templeteID, appName, 0);
            s.append(this.format(nodes,templeteID));
        }
        s.append("</pageTemplete>").append("\n");
        return s.toString();
    }
    
    /**
     * 组装xml内容
     * @param list  需要组装的内容List
     * @param templeteID 子功能
     * @return
     */
    private String format(List list,String templeteID){
    	if(list == null || list.isEmpty()) 
    		return "";
    	StringBuffer s = new StringBuffer("  <Scenario ");
    	s.append("templete_name=\"").append(templeteID).append("\" ");
    	s.append("treenods_visibility=\"");
    	// The nodes are joined with commas and are not escaped, so a list [1, 2] gives
    	// treenods_visibility="1,2", which is the form impPurviewPolicy splits.
    	for(int i = 0; i < list.size(); i++){
        	if(i != 0) 
        		s.append(",");
        	s.append(list.get(i).toString());
    	}
    	s.append("\" />\n");
    	return s.toString();
    }
    
    /**
     * 取得UDOLinkTransaction
     */
    public UDOLinkTransaction getTransaction() throws NamingException{
        DrmService uls = DrmSysManager.getService();
        Context ctx = uls.getInitialContext();
        // The transaction is fetched from the DRM service's naming context under a fixed JNDI
        // name; a failed lookup is thrown as NamingException.
        UDOLinkTransaction tx = (UDOLinkTransaction)ctx.lookup("java:comb/UDOLinkTransaction"); 
        return tx;
    }

}
