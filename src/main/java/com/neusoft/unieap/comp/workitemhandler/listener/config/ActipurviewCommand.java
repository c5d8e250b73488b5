/*
 * Serves the permission-tree screen for work item templates. Each public handler reads a HashMap
 * via readInputObject, calls the IPTFDeployer with 1 as the last argument, and replies through
 * writeOutputObject. getTree renders a template's resource tree with the stored visible nodes
 * checked; changePurview saves node and extension changes in one UDOLinkTransaction. getUrlList
 * filters the application's templates by page URLs, and authcopy copies one activity's permissions
 * to another with raw SQL.
 */
package com.neusoft.unieap.comp.workitemhandler.listener.config;

import com.neusoft.drm.DBPersistenceManager;
import com.neusoft.drm.DrmLob;
import com.neusoft.drm.DrmService;
import com.neusoft.drm.DrmSysManager;
import com.neusoft.udolink.UDOLinkTransaction;
import com.neusoft.unieap.comp.document.deloyer.IPTFDeployer;
import com.neusoft.unieap.comp.document.deloyer.impl.IPTFDeployerFactory;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.service.toollistener.server.DispatchCommand;
import com.neusoft.unieap.service.toollistener.util.ErrorString;
import com.neusoft.unieap.util.DBAccessHelper;
import com.neusoft.unieap.workshop.template.commonresource.CommonResourceDocument;
import com.neusoft.unieap.workshop.template.pagenavi.ResourceTreeDocument;
import com.neusoft.uniecs.ExcAct;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.LogFactory;

public class ActipurviewCommand extends DispatchCommand {

    /**
     * 根据传过来的参数生成一颗权限树
     */
    public void getTree(HttpServletRequest request, HttpServletResponse response) throws Exception {
        // Also the reply when the template content or its stream is missing; in that case a plain
        // string is written instead of the result map.
        String resulttree = "生成树失败。";
        HashMap hashmap = (HashMap) readInputObject(request);
        String activityid = (String) hashmap.get("activityid");
        String jspurl = (String) hashmap.get("jspurl");
        // Reduces e.g. '/pages/task/edit.jsp' to 'edit' before it is used as the template key.
        jspurl = this.getFileName(jspurl);
        String appname = (String) hashmap.get("appname");
        // 取配置文件
        IPTFDeployer deployer = IPTFDeployerFactory.newInstance().getIPTFDeployer();
        DrmLob lob = deployer.getPTFContent(jspurl, appname, 1);
        if (lob == null) {
            writeOutputObject(response, resulttree);
            return;
        }
        InputStream stream = lob.getDataStream();
        if (stream == null) {
            writeOutputObject(response, resulttree);
            return;
        }
        CommonResourceDocument resource;
        try {
            resource = CommonResourceDocument.Factory.parse(stream);
        } finally {
            stream.close();
        }

        ResourceTreeDocument.ResourceTree tree = resource.getCommonResource().getResourceTree();
        // 选中的TreeNodes
        List list = deployer.getTreeNodes(activityid, jspurl, appname, 1);
        String TreenodsVisibility = "";
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                // Builds a comma list of the stored node ids, e.g. [a, b] gives ',a,b'; the
                // leading comma is cut off below.
                TreenodsVisibility = TreenodsVisibility + "," + list.get(i);
            }
        }
        if (!TreenodsVisibility.equals(""))
            TreenodsVisibility = TreenodsVisibility.substring(1);
        // 生成树
        try {
            // An empty list leaves an empty string, which MenuThreeHelper splits into a single
            // empty name, so no node with a non-empty name is checked.
            MenuThreeHelper helper = new MenuThreeHelper(tree, TreenodsVisibility);
            resulttree = helper.renderHTML();
        } catch (Exception ex) {
            resulttree = "生成树失败。";
        }
        Map exts = deployer.getExt(activityid, jspurl, appname, 1);
        Map result = new HashMap();
        result.put("tree", resulttree);
        result.put("exts", exts);
        // The reply map carries the tree HTML or failure text under 'tree' and the stored
        // extension attributes under 'exts'.
        writeOutputObject(response, result);
    }

    /**
     * Saves, in one transaction, the visible node set when ispurviewChange is 'true', and the
     * pattern and default node when isextendsChange is 'true'. Any other value or an absent flag
     * skips that part.
     */
    public void changePurview(HttpServletRequest request, HttpServletResponse response) throws Exception {
        UDOLinkTransaction transaction = null;
        HashMap result = (HashMap) readInputObject(request);
        // 当前jsp
        String jspUrl = (String) result.get("jspurl");
        jspUrl = this.getFileName(jspUrl);
        String activityid = (String) result.get("activityid");
        String appname = (String) result.get("appname");
        // 权限树的边是否改变过
        String ispurviewChange = (String) result.get("ispurviewChange");
        // 权限树的扩展属性是否改变过
        String isextendsChange = (String) result.get("isextendsChange");
        IPTFDeployer deployer = IPTFDeployerFactory.newInstance().getIPTFDeployer();
        try {
            transaction = getTransaction();
            transaction.beginTran();
            if ("true".equals(ispurviewChange)) {
                // 可见节点集合
                String changenodes = (String) result.get("changenodes");
                String nodes[] = null;
                if (changenodes != null && !changenodes.trim().equals("")) {
                    // A blank or missing changenodes passes null as the node array to
                    // updateTreeNodes.
                    nodes = changenodes.split(",");
                }
                deployer.updateTreeNodes(activityid, jspUrl, appname, 1, nodes);
            }
            // 保存权限扩展属性。
            if ("true".equals(isextendsChange)) {
                String pattern = (String) result.get("pattern");
                String selectedNode = (String) result.get("selectedNode");
                Map exts = new HashMap();
                exts.put("pattern", pattern);
                exts.put("defaultTreeNodeId", selectedNode);
                deployer.updateExt(activityid, jspUrl, appname, 1, exts);
            }
            transaction.commitTran();
            writeOutputObject(response, null);
        } catch (javax.naming.NamingException ex1) {
            writeOutputObject(response, ex1.getMessage());
        } catch (Exception ex) {
            ExcAct.doHandle(ex);

            transaction.rollbackTran();
            writeOutputObject(response, new ErrorString("保存失败。"));
        }
    }

    /**
     * 获取对应功能树的urls
     */
    public void getUrlList(HttpServletRequest request, HttpServletResponse response) throws Exception {
        HashMap result = (HashMap) readInputObject(request);
        // 功能界面文件的集合
        List urls = (List) result.get("urls");
        String activityid = (String) result.get("activityid");
        String appname = (String) result.get("appname");
        IPTFDeployer deployer = IPTFDeployerFactory.newInstance().getIPTFDeployer();
        // 获取此应用下所有的功能树的url
        List ls = deployer.getAllPTF(appname, 1);
        List list = new ArrayList();
        if (ls != null) {
            for (int i = 0; i < ls.size(); i++) {
                // 当前jsp
                Map info = (Map) ls.get(i);
                // Keeps each template whose 'id' equals the bare file name of any requested URL; a
                // template that matches two URLs is added twice.
                for (int j = 0; j < urls.size(); j++) {
                    if (info.get("id").equals(this.getFileName(urls.get(j).toString()))) {
                        list.add(info);
                    }
                }
            }
        }
        writeOutputObject(response, list);
    }

    /**
     * 根据流程Id复制功能权限树。
     */
    public void authcopy(HttpServletRequest request, HttpServletResponse response) throws Exception {
        HashMap hashmap = (HashMap) readInputObject(request);
        String activityid = (String) hashmap.get("activityid");
        String aimactivityid = (String) hashmap.get("aimactivityid");
        // activityauthcopy logs and absorbs its own failures, so only its boolean decides the
        // reply.
        boolean bool = activityauthcopy(activityid,aimactivityid);
        if (bool) {
            writeOutputObject(response, null);
        } else {
            writeOutputObject(response, new ErrorString("工作项办理模版权限保存失败。"));
        }
    }

    /**
     * 得到数据库管理对象
     * @return DBPersistenceManager
     */
    private DBPersistenceManager getPM() {
	    return DBAccessHelper.getPM();
	}

    /**
     * 此方法复制工作项办理的权限
     * @param ActivityID String
     * @param AimActivityID String
     * @return boolean
     */
    private boolean activityauthcopy(String ActivityID, String AimActivityID)
    {
        DBPersistenceManager pm = getPM();
        UDOLinkTransaction trans = null;
        // Both ids are quote-escaped because they are concatenated into quoted SQL literals below.
        String sourceId = escapeSql(ActivityID);
        String aimId = escapeSql(AimActivityID);
        try
        {
            trans = getTransaction();
	        trans.beginTran();
	        // Runs four statements in one transaction: the target's existing extension and
	        // role-map rows are deleted first, so repeating a copy does not duplicate rows. Then
	        // the source's rows in both tables are re-inserted with the target id in place of the
	        // source id.
	        String sql = new StringBuffer("delete from UP_APP_TEMPLATE_EXT where WORKFLOWID = '").append(aimId)
	                            .append("'").toString();
	        pm.executeUpdate(sql);
	        // In UP_APP_TEMPLATE_ROLE_MAP the activity id is held in the ROLEID column, while
	        // UP_APP_TEMPLATE_EXT holds it in WORKFLOWID.
	        sql = new StringBuffer("delete from UP_APP_TEMPLATE_ROLE_MAP where roleID = '").append(aimId)
	                .append("'").toString();
	        pm.executeUpdate(sql);
	        sql = new StringBuffer("insert into UP_APP_TEMPLATE_ROLE_MAP(TEMPLATEID,ROLEID,TREENODEID) select TEMPLATEID,'")
	                .append(aimId).append("',TREENODEID from ").append("UP_APP_TEMPLATE_ROLE_MAP")
	                .append(" where ROLEID='").append(sourceId).append("'").toString();
	        pm.executeUpdate(sql);
	        sql = new StringBuffer("insert into UP_APP_TEMPLATE_EXT(templateid,workflowid,pattern,treenodeid) select templateid,'")
	            .append(aimId).append("',pattern,treenodeid from ").append("UP_APP_TEMPLATE_EXT")
	            .append(" where workflowid='").append(sourceId).append("'").toString();
	        pm.executeUpdate(sql);
	        trans.commitTran();
	        return true;
        }
        catch (Exception ex)
        {
            // Any failure, including the transaction lookup, is logged, rolled back when a
            // transaction was obtained, and reported as false.
            LogFactory.getLog(SystemConfig.logCatagroy).error("", ex);
            if (trans != null) {
                trans.rollbackTran();
            }
            return false;
        }
    }

    /**
     * 转义SQL字符串常量中的单引号
     */
    private static String escapeSql(String value) {
        // Doubles each single quote, e.g. it's becomes it''s, which SQL reads back as one quote
        // inside a string literal.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 根据URL获取文件名称
     * @param url
     * @return 不含路径和.jsp后缀的文件名
     */
    private String getFileName(String url) {
        // Without '.jsp' the URL is returned whole. With it, the text between the last slash and
        // the last '.jsp' is kept: 'a/b/c.jsp' gives 'c', and 'c.jsp' with no slash also gives
        // 'c', since -1 + 1 is 0.
        int arg0 = url.lastIndexOf("/");
        int arg1 = url.lastIndexOf(".jsp");
        if (arg1 < 0) {
            return url;
        }
        return url.substring(arg0 + 1, arg1);
    }

    /**
     * 获得UDO的事物操作 Transaction
     */
    public UDOLinkTransaction getTransaction() throws javax.naming.NamingException {
        // Looks up the UDOLinkTransaction by JNDI name in the DRM service's initial context on
        // every call; callers begin, commit or roll back on what it returns.
        DrmService uls = DrmSysManager.getService();
        Context ctx = uls.getInitialContext();
        UDOLinkTransaction tx = (UDOLinkTransaction) ctx
                .lookup("java:comb/UDOLinkTransaction");
        return tx;
    }
}
