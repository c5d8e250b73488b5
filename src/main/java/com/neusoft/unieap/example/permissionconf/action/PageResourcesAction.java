/*
 * Prepares the page-permission tree screen. For a JSP location and a role, it takes the security
 * ids that MenuToJsp finds in that JSP. Each id is labelled with the role's permission on it, or
 * with the default label when the role has none. It also loads every permission the resource type
 * offers. Both lists and the role id go to the "pagetree" forward as request attributes.
 */
package com.neusoft.unieap.example.permissionconf.action;

import com.neusoft.unieap.action.EAPDispatchAction;
import com.neusoft.unieap.example.permissionconf.pagepermission.MenuToJsp;
import com.neusoft.unieap.example.permissionconf.pagepermission.SecurityIDBean;
import com.neusoft.unieap.service.security.SecurityFactory;
import com.neusoft.unieap.service.security.authorization.Permission;
import com.neusoft.unieap.service.security.providers.dao.SecurityRole;
import com.neusoft.unieap.service.security.providers.dao.SecurityRoleImpl;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class PageResourcesAction extends EAPDispatchAction {

	public ActionForward execute(ActionMapping map, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		List idlist = null;

		// 从传过来的参数中得到要筛选的类型编号。
		String typeName = request.getParameter("typename");

		String location = request.getParameter("location");
		String roleID = request.getParameter("roleID");

		// Without both location and roleID the id loop is skipped and idlist stays null, so the
		// page receives a null "idlist" attribute.
		if (location != null && roleID != null) {
			// 取出jsp文件中的securityid值
			idlist = MenuToJsp.getIDFromJsp(location);

			Iterator iter = idlist.iterator();

			while (iter.hasNext()) {
				SecurityIDBean element = (SecurityIDBean) iter.next();

				// 指定角色下，资源id的权限.只有一个
				SecurityRole srole = new SecurityRoleImpl(roleID);
				Vector rolePermission = null;
				try {
					// typeName is passed here as it arrived, possibly null; it is only replaced by
					// "" further down, before the adapter lookup.
					rolePermission = SecurityFactory.getInstance()
							.getPermissionManager()
							.getRolePermissionsByResourceID(srole, typeName,
									element.getID());
				} catch (Exception e) {

					// Rethrown unchanged, so a failure for any one id aborts the whole request and
					// no attributes are set.
					throw e;
				}

				// the permission manager answers null for a resource the role holds no permission on
				if (rolePermission != null && !rolePermission.isEmpty()) {
					// Only the first permission is shown; if the manager returns several for one
					// resource, the others are ignored.
					Permission permis = (Permission) rolePermission.get(0);
					element.setPermission(permis.toString());
				} else {
					// 如果id在此角色以下没有设定权限，则取默认设置
					element.setPermission("默认");
				}

			}

		}

		// A missing typename becomes "" so the adapter lookup is given a non-null name.
		if (typeName == null)
			typeName = "";
		Vector resourceTypePermission = null;

		resourceTypePermission = SecurityFactory.getInstance()
				.getResourceAdapterFactory().getAdapter(typeName)
				.getPermissions();

		// A null permission list is only logged; it is still stored as the request attribute
		// below.
		if (resourceTypePermission == null) {
			log.error("resource type permission not found");
		}

		// 传给页面的参数：角色ID：roleID，资源类型权限，资源id列表：idlist
		request.setAttribute("roleID", roleID);
		request.setAttribute("resourceTypePermission", resourceTypePermission);

		request.setAttribute("idlist", idlist);

		return map.findForward("pagetree");
	}
}
