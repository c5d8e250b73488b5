/*
 * Serves the permission screen for module configuration files. Each handler reads its input via
 * readInputObject, calls the IPTFDeployer with 0 as the last argument, and answers via
 * writeOutputObject. getTree renders the file's resource tree with no boxes checked,
 * getSelectedNodes returns a user's stored nodes as a comma list, changePurview replaces them
 * inside a UDOLinkTransaction, and getUrls lists the application's files.
 */
package com.neusoft.unieap.comp.workitemhandler.listener.config;

import com.neusoft.drm.DrmLob;
import com.neusoft.drm.DrmService;
import com.neusoft.drm.DrmSysManager;
import com.neusoft.udolink.UDOLinkTransaction;
import com.neusoft.unieap.comp.document.deloyer.IPTFDeployer;
import com.neusoft.unieap.comp.document.deloyer.impl.IPTFDeployerFactory;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.service.toollistener.server.DispatchCommand;
import com.neusoft.unieap.workshop.template.commonresource.CommonResourceDocument;
import com.neusoft.unieap.workshop.template.pagenavi.ResourceTreeDocument;

import java.util.HashMap;
import java.util.List;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.LogFactory;

/**
 * 模块配置文件权限配置模块的处理Servlet。
 */
public class ModuleCommand extends DispatchCommand {

    /**
     * 生成功能树
     */
    public void getTree(HttpServletRequest request,HttpServletResponse response) throws Exception {
        HashMap hash = (HashMap) (super.readInputObject(request));
        String xmlID = (String)hash.get("xmlID");
        String appname = (String)hash.get("appname");

        //解析配置文件
        IPTFDeployer deployer = IPTFDeployerFactory.newInstance().getIPTFDeployer();
        // Unlike ActipurviewCommand, xmlID is used as given and is not reduced to a bare file
        // name.
        DrmLob stream = deployer.getPTFContent(xmlID,appname,0);
        if(stream == null){
            super.writeOutputObject(response,"生成树失败,配置文件不存在。");
            return;
        }
        CommonResourceDocument commonResourceDoc = CommonResourceDocument.Factory.parse(stream.getDataStream());
        ResourceTreeDocument.ResourceTree tree = commonResourceDoc.getCommonResource().getResourceTree();

        //更新到资源树，生成树的HTML
        String resulttree ="";
        GenerateTree helper =  new GenerateTree(tree);
        // GenerateTree leaves every box unchecked; the checked nodes come separately from
        // getSelectedNodes.
        resulttree = helper.renderHTML();

        if (resulttree == null||"".equals(resulttree)) {
               resulttree = "生成树失败。";
        }
        super.writeOutputObject(response,resulttree);
    }

    /**
     * 根据传来的userID以及xmlID从数据库取出功能树的选中节点
     */
    public void getSelectedNodes(HttpServletRequest request,HttpServletResponse response) throws Exception {
        HashMap hash = (HashMap) (super.readInputObject(request));
        String userID = (String)hash.get("userID");
        String xmlID = (String)hash.get("xmlID");
        String type = (String)hash.get("type");
        String appname = (String)hash.get("appname");
        IPTFDeployer deployer = IPTFDeployerFactory.newInstance().getIPTFDeployer();
        List list = deployer.getTreeNodes(userID, xmlID, appname, 0);
        if (list != null && !list.isEmpty()){
            String result = "";
            // Joins the ids with commas, e.g. [a, b] gives 'a,b'; an empty or null list sends an
            // empty string.
            for(int i=0;i<list.size();i++){
                result = result + ","+list.get(i);
            }
            result = result.substring(1);
            super.writeOutputObject(response,result);
        }else{
            super.writeOutputObject(response,"");
        }
    }

    /**
     * 保存权限树
     */
    public void changePurview(HttpServletRequest request,HttpServletResponse response) throws Exception {
        HashMap result = (HashMap) (super.readInputObject(request));
        String userID = (String) (result.get("userID"));
        String changenodes = (String) (result.get("changenodes"));
        String xmlID = (String) (result.get("xmlID"));
        String type = (String) (result.get("type"));
        String appname = (String) (result.get("appname"));
        IPTFDeployer deployer = IPTFDeployerFactory.newInstance().getIPTFDeployer();
        String nodes[] = null;
        // A blank or missing changenodes passes a null array to updateTreeNodes.
        if(changenodes != null && !changenodes.trim().equals("")){
            nodes = changenodes.split(",");
        }
        UDOLinkTransaction  transaction = null;
        // The update runs in its own transaction. Any failure, including the lookup, is rolled
        // back when a transaction was obtained, logged, and answered with a failure string instead
        // of an exception.
        try {
            transaction = getTransaction();
            transaction.beginTran();
            deployer.updateTreeNodes(userID,xmlID,appname,0,nodes);
            transaction.commitTran();
            super.writeOutputObject(response,null);
        }catch (Exception ex) {
            if (transaction != null)
                transaction.rollbackTran();
            LogFactory.getLog(SystemConfig.logCatagroy).error("",ex);
            super.writeOutputObject(response,"保存失败。");
        }
    }

    /**
     * 根据传来的appname获取该应用所有的urls
     */
    public void getUrls(HttpServletRequest request,HttpServletResponse response) throws Exception {
        List list = null;
        // Here the whole input object is the application name string, not a map.
        String appname = (String)super.readInputObject(request);
        IPTFDeployer deployer = IPTFDeployerFactory.newInstance().getIPTFDeployer();
        list = deployer.getAllPTF(appname, 0);
        super.writeOutputObject(response,list);
    }

    /**
     * 获得UDO的事物操作 Transaction
     */
    public UDOLinkTransaction getTransaction() throws javax.naming.NamingException {
        DrmService uls = DrmSysManager.getService();
        Context ctx = uls.getInitialContext();
        // Looks up the UDOLinkTransaction by JNDI name on each call, the same way
        // ActipurviewCommand does.
        UDOLinkTransaction tx = (UDOLinkTransaction)ctx.lookup("java:comb/UDOLinkTransaction");
        return tx;
    }
}
