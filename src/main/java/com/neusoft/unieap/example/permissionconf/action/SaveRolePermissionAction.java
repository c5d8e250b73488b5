/*
 * Grants a role a permission on a resource, for an asynchronous call from the page. When the
 * request names a previous permission, that permission is revoked first. If the new grant then
 * fails, the code tries to grant the old permission back with the extra information read before
 * the revoke. The result goes back as the text "success" or "fail".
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

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * 保存角色对资源的权限
 * 
 */
public class SaveRolePermissionAction extends EAPDispatchAction {

	public ActionForward save(ActionMapping map, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException {

		RequestUtil requestUtil = new RequestUtil(request);
		EAPConfigHelper.getApplicationName(request.getSession());

		String roleID = requestUtil.getParameter("roleID");
		String typename = requestUtil.getParameter("typename");
		String resourceID = requestUtil.getParameter("resourceID");
		String permissionid = requestUtil.getParameter("permissionid");
		String oldpermissionid = requestUtil.getParameter("oldpermissionid");
		
		/**
		 * ext参数随授权一起传给权限管理器
		 */
		String ext = requestUtil.getParameter("ext");

		SecurityRole srole = new SecurityRoleImpl(roleID);

		resourceID.split(":");
		// resourceID needs the "location:securityid" form; without a colon, parts[1] throws before
		// anything is written.
		String[] parts = resourceID.split(":");
		SecurityResource rs = new SecurityResourceImpl(resourceID, parts[1],
				parts[0]);
		// The permission id is resolved through the adapter for typename; an id it does not know
		// yields null and the "fail" answer below.
		Permission ps = SecurityFactory.getInstance()
				.getResourceAdapterFactory().getAdapter(typename)
				.getPermissionByID(permissionid);

		if (srole == null || rs == null || ps == null) {
			response.getWriter().print("fail");
			return null;
		}

		/* 传过来的oldpermissionid不为空，还需要把已有的权限回收 */
		Permission oldps = null;
		Object oldext = null;
		if (oldpermissionid != null && !oldpermissionid.equals("")) {
			oldps = SecurityFactory.getInstance()
					.getResourceAdapterFactory().getAdapter(typename)
					.getPermissionByID(oldpermissionid);
			try {
				// The old permission's extra information is read before the revoke so it can be
				// restored later; a failure leaves oldext null and is not reported.
				oldext = SecurityFactory.getInstance().getPermissionManager()
						.getExtPermissionInfo(srole, oldps, rs.getID());
			} catch (Exception e) {
			}
			// This revoke is outside any try block, so if it throws, the exception leaves the
			// method and no "success" or "fail" text is written.
			SecurityFactory.getInstance().getPermissionManager().revoke(srole,
					rs, oldps);
		}

		try {
			// ext from the request is stored with the grant as given, and may be null when the
			// parameter is absent.
			SecurityFactory.getInstance().getPermissionManager().grant(srole,
					rs, ps, ext);
			response.getWriter().print("success");
		} catch (Exception ge) {
			// The rollback grant is tried only when there was an old permission and its extra
			// information is null or a String; any other type means the old permission stays
			// revoked.
			if (oldps != null && (oldext == null || oldext instanceof String)) {
				try {
					SecurityFactory.getInstance().getPermissionManager().grant(
							srole, rs, oldps, oldext);
				} catch (Exception re) {
				}
			}
			// "fail" is written whether or not the old permission was restored, and an error from
			// the restore attempt is discarded.
			response.getWriter().print("fail");
		}
		return null; // 返回null表示不用请求页面跳转，已在异步调用函数中处理
	}
}
