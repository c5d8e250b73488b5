/*
 * Builds the resource tree for one resource type. The type's adapter fetches that type's resources
 * for the application name held in the session. They are wrapped in a ResourcesTreeHelper, which
 * goes to the "resourcestree" forward as the "helper" request attribute.
 */
package com.neusoft.unieap.example.permissionconf.action;

import com.neusoft.unieap.action.EAPDispatchAction;
import com.neusoft.unieap.config.EAPConfigHelper;
import com.neusoft.unieap.service.security.SecurityFactory;

import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ResourcesAction extends EAPDispatchAction {

	protected Log log = LogFactory
			.getLog("com.neusoft.unieap.example.permissionconf.action");

	/**
	 * 获取指定类型的资源
	 */
	public ActionForward execute(ActionMapping map, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// 从传过来的参数中得到要筛选的类型编号。
		String typename = request.getParameter("typename");
		// The application name is read from the session, so the resources listed depend on which
		// application the user selected.
		String appName = EAPConfigHelper.getApplicationName(request
				.getSession());
		if (typename == null)
			typename = "";

		Vector resources = null;

		resources = SecurityFactory.getInstance().getResourceAdapterFactory()
				.getAdapter(typename).getResources(appName);

		if (resources == null) {
			log.error("resources not found");
		}

		// Replaces a null result with an empty Vector so the helper never holds null; with an
		// empty Vector, ResourcesTreeHelper.getResourcesTree still throws, because it reads
		// element 0 as the root.
		if (resources == null) {
			resources = new Vector();
		}

		// The page builds its tree script by calling the helper's getters.
		ResourcesTreeHelper helper = new ResourcesTreeHelper(resources);
		request.setAttribute("helper", helper);

		return map.findForward("resourcestree");
	}

}
