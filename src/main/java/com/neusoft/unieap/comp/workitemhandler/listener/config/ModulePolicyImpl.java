/*
 * Moves a role's visible function-tree nodes for each page template between XML and the store
 * behind IPTFDeployer. Import parses the XML and checks that the root's appName matches. It then
 * calls updateTreeNodes once per Scenario element inside one UDOLinkTransaction fetched through
 * JNDI, committing at the end or rolling back on failure. Export asks the deployer for every
 * template and its nodes and writes the same pageTemplete/Scenario shape. Both directions pass 0
 * as the fourth argument.
 */
package com.neusoft.unieap.comp.workitemhandler.listener.config;

import com.neusoft.drm.DrmService;
import com.neusoft.drm.DrmSysManager;
import com.neusoft.udolink.UDOLinkTransaction;
import com.neusoft.unieap.comp.document.deloyer.IPTFDeployer;
import com.neusoft.unieap.comp.document.deloyer.impl.IPTFDeployerFactory;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.misc.DOMTool;
import com.neusoft.unieap.service.policy.PurviewPolicyInterface;

import java.util.List;
import java.util.Map;

import javax.naming.Context;
import javax.naming.NamingException;

import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ModulePolicyImpl implements PurviewPolicyInterface{
    /**
     * 从XML文档到数据库的导入
     */
    public boolean impPurviewPolicy(String purviewPolicy,String roleID,String appName){
        Document doc = DOMTool.loadDocumentFromStr(purviewPolicy,"UTF-8");
        Element module = (Element)doc.getFirstChild();
        // A mismatched appName returns false before any transaction is opened. A null appName
        // argument throws NullPointerException.
        if (!appName.equals(module.getAttribute("appName"))){
            return false;
        }
        NodeList moduleList = DOMTool.getMultiNodes(module, "Scenario");
        IPTFDeployer deployer = IPTFDeployerFactory.newInstance().getIPTFDeployer();
        UDOLinkTransaction  transaction = null;
        try {
            transaction = getTransaction();
            transaction.beginTran();
            Element eachElement;
            //每一个功能树
            for(int i=0;i<moduleList.getLength();i++){
                eachElement = (Element)moduleList.item(i);
                String result = eachElement.getAttribute("treenods_visibility");//可见节点
                String templeteID = eachElement.getAttribute("templete_name");//界面文件名称
                String nodes[] = null;
                // A missing or blank attribute leaves nodes null, and the call below still runs
                // with it. split does not trim, so "a, b" yields "a" and " b".
                if(result !=null && !result.trim().equals("")){
                    nodes = result.split(",");
                }
                deployer.updateTreeNodes(roleID,templeteID,appName,0,nodes);
            }
            // The commit comes once, after every Scenario, so the updates succeed or roll back
            // together.
            transaction.commitTran();
            return true;
        }catch(javax.naming.NamingException ex){
            LogFactory.getLog(SystemConfig.logCatagroy).error("",ex);
            return false;
        }catch (Exception ex) {
            LogFactory.getLog(SystemConfig.logCatagroy).error("",ex);
            transaction.rollbackTran();
            return false;
        }
    }

    /**
     * 从数据库到XML文件的导出
     */
    public String expPurviewPolicy(String roleID,String appName){
        IPTFDeployer deployer = IPTFDeployerFactory.newInstance().getIPTFDeployer();
        List list = deployer.getAllPTF(appName, 0);
        StringBuffer s = new StringBuffer("\n<pageTemplete appName=\"").append(appName).append("\">\n");

        //每一个功能树
        String templeteID;
        List nodes;
        Map info;
        for (int i=0;i<list.size();i++){
            info = (Map)list.get(i);
            // Each map from getAllPTF supplies the template ID under "id".
            templeteID = (String)info.get("id");//这时只是模块名称
            nodes = deployer.getTreeNodes(roleID, templeteID, appName, 0);
            s.append(format(nodes,templeteID));
        }
        // Example: appName "app" and one template "t1" with nodes n1, n2 produce a pageTemplete
        // element with appName="app", wrapping one Scenario line with templete_name="t1" and
        // treenods_visibility="n1,n2".
        s.append("</pageTemplete>").append("\n");
        return s.toString();
    }

    /**
     * xml文件的格式
     */
    private String format(List list,String templeteID){
        // Templates with no visible nodes produce no Scenario element at all.
        if(list==null || list.isEmpty()) return "";
        StringBuffer s = new StringBuffer("  <Scenario ");
        s.append("templete_name=\"").append(templeteID).append("\" ").append("treenods_visibility=\"");
        for (int i=0;i<list.size();i++){
            if(i!=0) s.append(",");
            // Nodes are written with toString and joined by commas, the form import splits on.
            s.append(list.get(i).toString());
        }
        s.append("\" />\n");
        return s.toString();
    }

    /**
     * Looks up a fresh transaction object through the DrmService initial context on each call. A
     * failed lookup propagates as NamingException.
     */
    public UDOLinkTransaction getTransaction() throws javax.naming.NamingException {
        DrmService uls = DrmSysManager.getService();
        Context ctx = uls.getInitialContext();
        UDOLinkTransaction tx = (UDOLinkTransaction)ctx.lookup("java:comb/UDOLinkTransaction");
        return tx;
    }
}
