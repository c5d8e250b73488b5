/*
 * Serves the module-permission screens with the same request-map and IPTFDeployer pattern as
 * ActipurviewCommand, but every deployer call passes type 0 and uses xmlID as given. getTree
 * parses the stored resource document and renders it through GenerateTree. getSelectedNodes reads
 * the node ids held for a user, and changePurview replaces them inside a UDOLinkTransaction.
 * getUrls lists all deployed entries for an application.
 */
package com.neusoft.unieap.comp.workitemhandler.listener.config;

import com.neusoft.drm.DrmLob;
import com.neusoft.drm.DrmService;
import com.neusoft.drm.DrmSysManager;
import com.neusoft.udolink.UDOLinkTransaction;
import com.neusoft.unieap.comp.document.deloyer.IPTFDeployer;
import com.neusoft.unieap.comp.document.deloyer.impl.IPTFDeployerFactory;
import com.neusoft.unieap.service.toollistener.server.DispatchCommand;
import com.neusoft.unieap.workshop.template.commonresource.CommonResourceDocument;
import com.neusoft.unieap.workshop.template.commonresource.ResourceTreeDocument;

import java.util.HashMap;
import java.util.List;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ModuleCommand extends DispatchCommand {

	public void getTree(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		HashMap hash = (HashMap) super.readInputObject(request);
		String xmlID = (String) hash.get("xmlID");
		String appname = (String) hash.get("appname");
		IPTFDeployer deployer = IPTFDeployerFactory.newInstance()
				.getIPTFDeployer();
		DrmLob stream = deployer.getPTFContent(xmlID, appname, 0);
		// A missing document is answered with text saying the configuration file does not exist.
		if (stream == null) {
			super.writeOutputObject(response, "生成树失败,配置文件不存在。");
			return;
		}
		CommonResourceDocument commonResourceDoc = CommonResourceDocument.Factory
				.parse(stream.getDataStream());
		ResourceTreeDocument.ResourceTree tree = commonResourceDoc
				.getCommonResource().getResourceTree();
		String resulttree = "";
		GenerateTree helper = new GenerateTree(tree);
		resulttree =helper.renderHTML();
		// A null or empty rendering is replaced with the generic failure text.
		if(resulttree == null || resulttree.equals(""))
				resulttree = "生成树失败。";
		super.writeOutputObject(response, resulttree);
	}

	public void getSelectedNodes(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		HashMap hash = (HashMap) super.readInputObject(request);
		String userID = (String) hash.get("userID");
		String xmlID = (String) hash.get("xmlID");
		String type = (String) hash.get("type");
		String appname = (String) hash.get("appname");
		IPTFDeployer deployer = IPTFDeployerFactory.newInstance()
				.getIPTFDeployer();
		List list = deployer.getTreeNodes(userID, xmlID, appname, 0);
		// An empty or null list yields "". Otherwise the ids are joined with a leading comma that
		// is then cut off, so ["a","b"] gives "a,b".
		if (list == null || list.isEmpty())
			super.writeOutputObject(response, "");
		else {
			String result = "";
			for (int i = 0; i < list.size(); i++)
				result = new StringBuffer(result).append(",").append(
						list.get(i)).toString();
			result = result.substring(1);
			super.writeOutputObject(response, result);
		}

	}

	public void changePurview(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		HashMap result = (HashMap) super.readInputObject(request);
		String userID = (String) result.get("userID");
		String changenodes = (String) result.get("changenodes");
		String xmlID = (String) result.get("xmlID");
		String type = (String) result.get("type");
		String appname = (String) result.get("appname");
		IPTFDeployer deployer = IPTFDeployerFactory.newInstance()
				.getIPTFDeployer();
		String[] nodes = null;
		// changenodes must be present in the map; a blank value is passed on as a null array.
		if (!changenodes.trim().equals(""))
			nodes = changenodes.split(",");
		UDOLinkTransaction transaction = null;
		try {
			transaction = getTransaction();
			transaction.beginTran();
			deployer.updateTreeNodes(userID, xmlID, appname, 0, nodes);
			transaction.commitTran();
			super.writeOutputObject(response, null);
		} catch (Exception e) {
			if (transaction != null)
				transaction.rollbackTran();
			e.printStackTrace();
			super.writeOutputObject(response, "保存失败。");
		}
	}

	public void getUrls(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		List list = null;
		// Unlike the other handlers, the request object here is the application name string
		// itself.
		String appname = (String) super.readInputObject(request);
		IPTFDeployer deployer = IPTFDeployerFactory.newInstance()
				.getIPTFDeployer();
		
		list = deployer.getAllPTF(appname, 0);
		super.writeOutputObject(response, list);
	}
	public UDOLinkTransaction getTransaction() throws NamingException {
		DrmService uls = DrmSysManager.getService();
		Context ctx = uls.getInitialContext();
	  UDOLinkTransaction tx = (UDOLinkTransaction) ctx.lookup("java:comb/UDOLinkTransaction");
		return tx;
		
	}
}
