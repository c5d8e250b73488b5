/*
 * Serves the activity-permission screens. Each public handler reads a HashMap from the request,
 * calls the IPTFDeployer and writes one object back, and every deployer call here passes type 1.
 * getTree parses a stored resource document, marks the visible nodes, and returns the rendered
 * HTML together with the extension settings. changePurview writes node and extension changes
 * inside one UDOLinkTransaction. getUrlList filters the deployed entries by the requested page
 * URLs, and authcopy copies one activity's node and extension rows to another with direct SQL.
 * Page URLs are reduced by getFileName before they reach the deployer.
 */
package com.neusoft.unieap.comp.workitemhandler.listener.config;

import com.neusoft.drm.DBPersistenceManager;
import com.neusoft.drm.DrmLob;
import com.neusoft.drm.DrmService;
import com.neusoft.drm.DrmSysManager;
import com.neusoft.udolink.UDOLinkTransaction;
import com.neusoft.unieap.comp.document.deloyer.IPTFDeployer;
import com.neusoft.unieap.comp.document.deloyer.impl.IPTFDeployerFactory;
import com.neusoft.unieap.service.toollistener.server.DispatchCommand;
import com.neusoft.unieap.service.toollistener.util.ErrorString;
import com.neusoft.unieap.workshop.template.commonresource.CommonResourceDocument;
import com.neusoft.unieap.workshop.template.commonresource.ResourceTreeDocument;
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

public class ActipurviewCommand extends DispatchCommand {

	public void getTree(HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		String resulttree = "生成树失败。";
		HashMap hashmap = (HashMap) super.readInputObject(request);
		String activityid = (String) hashmap.get("activityid");
		String jspurl = (String) hashmap.get("jspurl");
		// Reduces the page URL to its bare name, so "/pages/task/edit.jsp" becomes "edit", and
		// that name is what every deployer call below receives.
		jspurl = getFileName(jspurl);
		String appname = (String) hashmap.get("appname");
		IPTFDeployer deployer = IPTFDeployerFactory.newInstance()
				.getIPTFDeployer();
		DrmLob lob = deployer.getPTFContent(jspurl, appname, 1);
		InputStream stream = lob.getDataStream();
		// With no content stream the reply is the bare failure text rather than the map sent at
		// the end, so callers must accept both shapes.
		if (stream == null) {
			super.writeOutputObject(response, resulttree);
			return;
		}
		CommonResourceDocument resource;
		// The stream is closed in the finally block whether or not parsing throws.
		try {
			resource = CommonResourceDocument.Factory.parse(stream);
		} finally {
			stream.close();
		}
	ResourceTreeDocument.ResourceTree tree = resource
				.getCommonResource().getResourceTree();
		List list = deployer.getTreeNodes(activityid, jspurl, appname, 1);
		String TreenodsVisibility = "";
		if (list != null) {
			// Builds a comma list by putting a comma before every node id and then dropping the
			// first character: ["n1","n2"] gives ",n1,n2" and then "n1,n2". A null or empty list
			// leaves "" and skips the substring.
			for (int i = 0; i < list.size(); i++) {
				TreenodsVisibility = new StringBuffer(TreenodsVisibility)
						.append(",").append(list.get(i)).toString();
			}
		}
		if (!TreenodsVisibility.equals(""))
			TreenodsVisibility = TreenodsVisibility.substring(1);
		// A rendering error only swaps in the failure text; the extension map is still fetched and
		// sent under "exts".
		try {
			MenuThreeHelper helper = new MenuThreeHelper(tree,
					TreenodsVisibility);
			resulttree = helper.renderHTML();
		} catch (Exception e) {
			resulttree = "生成树失败。";
		}
		Map exts = deployer.getExt(activityid, jspurl, appname, 1);
		Map result = new HashMap();
		result.put("tree", resulttree);
		result.put("exts", exts);
		super.writeOutputObject(response, result);

	}

	/**
	 * Only flags equal to the string "true" trigger a write. Both writes run between beginTran and
	 * commitTran, so an exception after the first write rolls both back through the generic catch.
	 */
	public void changePurview(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		UDOLinkTransaction transaction = null;
		HashMap result = (HashMap) super.readInputObject(request);
		String jspUrl = (String) result.get("jspurl");
		jspUrl = getFileName(jspUrl);
		String activityid = (String) result.get("activityid");
		String appname = (String) result.get("appname");
		String ispurviewChange = (String) result.get("ispurviewChange");
		String isextendsChange = (String) result.get("isextendsChange");

		IPTFDeployer deployer = IPTFDeployerFactory.newInstance()
				.getIPTFDeployer();
		try {
			transaction = getTransaction();
			transaction.beginTran();
			if ("true".equals(ispurviewChange)) {
				String changenodes = (String) result.get("changenodes");
				String[] nodes = null;
				// A null or blank list is passed on as a null array, while "a,b" becomes
				// {"a","b"}.
				if (changenodes != null && !changenodes.trim().equals("")) {
					nodes = changenodes.split(",");
				}

				deployer.updateTreeNodes(activityid, jspUrl, appname, 1, nodes);

			}
			if ("true".equals(isextendsChange)) {
				String pattern = (String) result.get("pattern");
				String selectedNode = (String) result.get("selectedNode");
				// The selected node is stored under the key defaultTreeNodeId, next to pattern.
				Map exts = new HashMap();
				exts.put("pattern", pattern);
				exts.put("defaultTreeNodeId", selectedNode);

				deployer.updateExt(activityid, jspUrl, appname, 1, exts);

			}
			transaction.commitTran();
			super.writeOutputObject(response, null);
		} catch (NamingException e) {
			super.writeOutputObject(response, e.getMessage());
		} catch (Exception e) {
			ExcAct.doHandle(e);
			transaction.rollbackTran();
			super.writeOutputObject(response, new ErrorString("保存失败。"));
		}
	}

	/**
	 * Keeps each deployed entry whose name equals the bare name of a requested URL. The inner loop
	 * does not stop at a match, so an entry is added once for every URL that maps to it:
	 * "/a/edit.jsp" and "/b/edit.jsp" both add the entry named "edit".
	 */
	public void getUrlList(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		HashMap result = (HashMap) super.readInputObject(request);
		List urls = (List) result.get("urls");
		String activityid = (String) result.get("activityid");
		String appname = (String) result.get("appname");
		IPTFDeployer deployer = IPTFDeployerFactory.newInstance()
				.getIPTFDeployer();
		List ls = deployer.getAllPTF(appname, 1);
		List list = new ArrayList();
		if (ls != null) {
			for (int i = 0; i < ls.size(); i++) {
				XmlUrlInfo info = (XmlUrlInfo) ls.get(i);
				for (int j = 0; j < urls.size(); j++) {
					if (info.getName().equals(
							getFileName(urls.get(j).toString())))
						list.add(info);
				}
			}
		}
		super.writeOutputObject(response, list);
	}

	public void authcopy(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		HashMap hashmap = (HashMap) super.readInputObject(request);
		String activityid = (String) hashmap.get("activityid");
		String aimactivityid = (String) hashmap.get("aimactivityid");
		// Success writes null and failure an ErrorString, since activityauthcopy reports errors
		// only through its boolean.
		if (activityauthcopy(activityid, aimactivityid)) {
			super.writeOutputObject(response, null);
		} else {
			super.writeOutputObject(response, new ErrorString("工作项办理模版权限保存失败。"));
		}

	}

	private DBPersistenceManager getPM() {
		DBPersistenceManager pm = DrmSysManager.getSysManager()
				.getDBPersistenceManager("UNIEAP");
		return pm;
	}

	/**
	 * Replaces the target activity's rows in ELARP_TEMPLETE_EXT and ELARP_TEMPLETE_ROLE_MAP with
	 * copies of the source's rows. Both deletes run first, then two INSERT ... SELECT statements
	 * write the source rows under the target id. Any exception prints a trace, rolls back when a
	 * transaction was obtained, and returns false. If both ids are equal, the deletes remove the
	 * source rows before the inserts read them.
	 */
	private boolean activityauthcopy(String ActivityID, String AimActivityID) {
		DBPersistenceManager pm = this.getPM();
		UDOLinkTransaction trans = null;
		// Both ids are spliced into quoted SQL literals, so each single quote is doubled first:
		// a'b becomes a''b.
		String sourceId = escapeSql(ActivityID);
		String aimId = escapeSql(AimActivityID);
		try {
			trans = getTransaction();
			trans.beginTran();
			String sql = new StringBuffer(
					"delete from ELARP_TEMPLETE_EXT where WORKFLOWID = '")
					.append(aimId).append("'").toString();
			pm.executeUpdate(sql);

			sql = new StringBuffer(
					"delete from ELARP_TEMPLETE_ROLE_MAP where roleID = '")
					.append(aimId).append("'").toString();
			pm.executeUpdate(sql);

			sql = new StringBuffer(
					"insert into ELARP_TEMPLETE_ROLE_MAP(TEMPLETEID,ROLEID,TREENODEID) select TEMPLETEID,'")
					.append(aimId)
					.append(
							"',TREENODEID from ELARP_TEMPLETE_ROLE_MAP where ROLEID='")
					.append(sourceId).append("'").toString();
			pm.executeUpdate(sql);

			sql = new StringBuffer(
					"insert into ELARP_TEMPLETE_EXT(templeteid,workflowid,pattern,treenodeid) select templeteid,'")
					.append(aimId)
					.append(
							"',pattern,treenodeid from ELARP_TEMPLETE_EXT where workflowid='")
					.append(sourceId).append("'").toString();
			pm.executeUpdate(sql);

			trans.commitTran();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			if (trans != null) {
				try {
					trans.rollbackTran();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			return false;
		}

	}

	/*
	 * 转义SQL字符串字面量中的单引号
	 */
	private String escapeSql(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("'", "''");
	}

	/*
	 * 获取文件名称
	 */
	private String getFileName(String url) {
		// Returns the text between the last slash and the last ".jsp". "/x/y/edit.jsp" gives
		// "edit", and so does "edit.jsp", because a missing slash yields index -1 and the cut
		// starts at 0. A URL without ".jsp" comes back unchanged.
		int slashIndex = url.lastIndexOf("/");
		int jspIndex = url.lastIndexOf(".jsp");
		if (jspIndex < 0) {
			return url;
		}
		return url.substring(slashIndex + 1, jspIndex);
	}
    
    /**
     * Looks the transaction object up through the DRM service's JNDI context on every call, under
     * the name java:comb/UDOLinkTransaction.
     */
    public UDOLinkTransaction getTransaction() throws NamingException {
    	DrmService uls = DrmSysManager.getService();
		Context ctx = uls.getInitialContext();

		UDOLinkTransaction tx = (UDOLinkTransaction) ctx.lookup("java:comb/UDOLinkTransaction");
		return tx;
    }
}
