/*
 * Reports, as plain text for an asynchronous call, the permission that one role holds on one
 * resource of a given type. The text is the toString() of the first permission the manager
 * returns. When there is none, the response body stays empty.
 */
package com.neusoft.unieap.example.permissionconf.action;

import com.neusoft.unieap.action.EAPDispatchAction;
import com.neusoft.unieap.service.security.SecurityFactory;
import com.neusoft.unieap.service.security.authorization.Permission;
import com.neusoft.unieap.service.security.providers.dao.SecurityRole;
import com.neusoft.unieap.service.security.providers.dao.SecurityRoleImpl;
import com.neusoft.unieap.util.RequestUtil;

import java.io.IOException;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * 
 * 描述：此类用于实现取得当前表单上某个按钮的权限.
 * 
 */
public class SetRolePermissionAction extends EAPDispatchAction {

	protected Log log = LogFactory
			.getLog("com.neusoft.unieap.example.permissionconf.action");

	public ActionForward setPermission(ActionMapping map, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {

		RequestUtil requestUtil = new RequestUtil(request);
		String roleID = requestUtil.getParameter("roleID");
		String typename = requestUtil.getParameter("typename");
		String resourceID = requestUtil.getParameter("resourceID");
		SecurityRole srole = new SecurityRoleImpl(roleID);
		// 指定角色下，资源id的权限.只有一个
		Vector rolePermission = null;
		try {
			// A lookup failure is only printed to the error stream; rolePermission then stays null
			// and the response is left empty.
			rolePermission = SecurityFactory.getInstance()
					.getPermissionManager().getRolePermissionsByResourceID(
							srole, typename, resourceID);
		} catch (Exception e) {

			e.printStackTrace();
		}

		// 以字符串形式返回结果
		String permissionText = null;
		// Both a null and an empty result fall through with nothing written, which the caller must
		// read as no permission set.
		if (rolePermission != null && !rolePermission.isEmpty()) {
			Permission permis = (Permission) rolePermission.get(0);
			permissionText = permis.toString();
			try {
				// The content type and GBK charset are set before getWriter is called, as the
				// servlet API requires, so that the writer encodes with GBK.
				response.setContentType("text/html;charset=GBK");
				response.getWriter().print(permissionText);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// No forward is returned; the text written above is the whole answer.
		return null;
	}
}
