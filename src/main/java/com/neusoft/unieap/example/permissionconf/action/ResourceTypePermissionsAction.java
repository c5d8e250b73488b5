/*
 * Looks up every permission defined for a resource type, using that type's adapter. The list goes
 * into the request as "resourceTypePermission" for the "page_buttonpanel" forward.
 */
package com.neusoft.unieap.example.permissionconf.action;

import com.neusoft.unieap.action.EAPDispatchAction;
import com.neusoft.unieap.service.security.SecurityFactory;

import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ResourceTypePermissionsAction extends EAPDispatchAction {

	protected Log log = LogFactory
			.getLog("com.neusoft.unieap.example.permissionconf.action");

	public ActionForward execute(ActionMapping map, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		// 从传过来的参数中得到要筛选的类型编号。
		String typename = request.getParameter("typename");
		// A missing typename becomes "" before the adapter is looked up, so the factory is never
		// asked for a null name.
		if (typename == null)
			typename = "";

		Vector resourceTypePermission = null;

		resourceTypePermission = SecurityFactory.getInstance()
				.getResourceAdapterFactory().getAdapter(typename)
				.getPermissions();

		// Only logged; the request continues and the button panel receives a null attribute.
		if (resourceTypePermission == null) {
			log.error("resource type permission not found");
		}

		request.setAttribute("resourceTypePermission", resourceTypePermission);

		// The page reads the list from the "resourceTypePermission" request attribute set just
		// above.
		return map.findForward("page_buttonpanel");
	}

}
