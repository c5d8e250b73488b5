/*
 * Revokes one permission from one role on one resource, for an asynchronous call from the page.
 * The request names the role, the resource type, the resource and the permission. The resource
 * type's adapter turns the permission id into a Permission object. The permission manager then
 * revokes it. The outcome goes back as the plain text "success" or "fail" rather than as a page
 * forward.
 */
package com.neusoft.unieap.example.permissionconf.action;

import com.neusoft.unieap.action.EAPDispatchAction;
import com.neusoft.unieap.config.EAPConfigHelper;
import com.neusoft.unieap.service.security.SecurityFactory;
import com.neusoft.unieap.service.security.authorization.Permission;
import com.neusoft.unieap.service.security.providers.dao.SecurityRole;
import com.neusoft.unieap.service.security.providers.dao.SecurityRoleImpl;
import com.neusoft.unieap.service.security.resource.SecurityResource;
import com.neusoft.unieap.service.security.resource.impl.SecurityResourceImpl;
import com.neusoft.unieap.util.RequestUtil;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DelRolePermissionAction extends EAPDispatchAction {

	protected Log log = LogFactory
			.getLog("com.neusoft.unieap.example.permissionconf.action");

	public ActionForward del(ActionMapping map, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException {

		RequestUtil requestUtil = new RequestUtil(request);
		EAPConfigHelper.getApplicationName(request.getSession());
		String roleID = requestUtil.getParameter("roleID");
		String typename = requestUtil.getParameter("typename");
		String resourceID = requestUtil.getParameter("resourceID");
		String permissionid = requestUtil.getParameter("permissionid");
		// resourceID must contain a colon, or reading parts[1] throws
		// ArrayIndexOutOfBoundsException; for "page.jsp:btnSave", parts[0] is "page.jsp" and
		// parts[1] is "btnSave", the same "location:securityid" form that ResourcesTreeHelper puts
		// in its single-file node links.
		String[] parts = resourceID.split(":");
		SecurityResource rs = new SecurityResourceImpl(resourceID, parts[1],
				parts[0]);
		SecurityRole srole = new SecurityRoleImpl(roleID);
		// The resource type name picks the adapter, and that adapter alone maps permissionid to a
		// Permission; a typename that maps to no adapter fails here before any output is written.
		Permission ps = SecurityFactory.getInstance()
				.getResourceAdapterFactory().getAdapter(typename)
				.getPermissionByID(permissionid);

		// Answers "fail" without touching the permission manager when a lookup came back null, for
		// example an unknown permission id.
		if (srole == null || rs == null || ps == null) {
			response.getWriter().print("fail");
			return null;
		}

		// Any exception from revoke is turned into the "fail" text, so the caller never sees an
		// error page.
		try {
			SecurityFactory.getInstance().getPermissionManager().revoke(srole,
					rs, ps);
			response.getWriter().print("success");
		} catch (Exception re) {
			response.getWriter().print("fail");
		}
		return null; // 返回null表示不用请求页面跳转，已在异步调用函数中处理
	}
}
