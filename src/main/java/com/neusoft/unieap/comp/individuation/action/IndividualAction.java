/*
 * Struts dispatch actions for a user's data window customizations. datawindow builds the
 * customization panel from three inputs: the saved properties for the location, read through
 * IndividualDataWindow, the posted content, and the session data store. It then forwards to the
 * datawindow view with header, order-by, button and page-size messages set as request attributes.
 * updateDW either deletes the saved customization or stores new content. It writes the integer
 * result straight to the response and returns null, so no forward follows.
 */
package com.neusoft.unieap.comp.individuation.action;

import com.neusoft.unieap.action.EAPDispatchAction;
import com.neusoft.unieap.bl.context.AppContext;
import com.neusoft.unieap.comp.individuation.Individual;
import com.neusoft.unieap.comp.individuation.impl.datawindow.DrawDataWindowPanel;
import com.neusoft.unieap.comp.individuation.impl.datawindow.IndividualDataWindow;
import com.neusoft.unieap.util.RequestUtil;
import com.neusoft.unieap.util.datastore.DataStore;

import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class IndividualAction extends EAPDispatchAction {

	/**
	 * Response(Ajax)数据窗口操作
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 */
	public ActionForward datawindow(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
		
		String userLocation = request.getParameter("location");
		String content = request.getParameter("content");
		// Semicolons in the posted content become line breaks before the content reaches the
		// panel.
		content = content.replaceAll(";", "\n");
		String dwid = request.getParameter("dwid");
		// The dwid parameter names the session attribute that holds the data window's DataStore.
		DataStore ds = (DataStore) request.getSession().getAttribute(dwid);
		
		Individual individual = new IndividualDataWindow();
		AppContext context = individual.getAppContext(request);
		Properties property = (Properties) individual.getIndividuation(
				context, "DATAWINDOW" , userLocation);
		DrawDataWindowPanel panel = new DrawDataWindowPanel(content, ds);
		request.setAttribute("headerMessage", panel
				.getHeaderMessage(property));
		request.setAttribute("orderByMessage", panel
				.getOrderByMessage(property));
		request.setAttribute("buttonMessage",
				panel.getButtonMessage(property));
		request.setAttribute("pageSizeMessage", panel
				.getPageSizeMessage(property));
		
		return mapping.findForward("datawindow");
	}
	/**
	 * 数据窗口Response(Ajax)
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @throws Exception
	 */
	public ActionForward updateDW(ActionMapping mapping,
			ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response) throws Exception {
		RequestUtil requestUtil = new RequestUtil(request);
		String resourceURL = requestUtil.getParameter("resourceURL");
		// This context comes from the action's inherited getAppContext, whereas datawindow asks
		// the Individual for its context.
		AppContext context = getAppContext(request);
		Individual individual = new IndividualDataWindow();
		String operator = requestUtil.getParameter("operator");
		// An operator of del removes the saved customization for the resource URL; any other
		// value, including none, falls through to an update.
		if("del".equals(operator)) {
			int result = individual.deleteIndividuation(context,
					"DATAWINDOW", resourceURL);
			// Returning null after writing the result tells Struts that the response is already
			// complete and no forward is needed.
			response.getWriter().write(String.valueOf(result));
			return null;
		}
		String dwid = requestUtil.getParameter("dwid");
		// The session data store, when the session still holds one, is attached under
		// "datawindow" before the update reads the context.
		Object ds = request.getSession().getAttribute(dwid);
		if (ds != null)
			context.setProperty("datawindow", ds);
		String content = requestUtil.getParameter("content");
		int result = individual.updateIndividuation(context, "DATAWINDOW", resourceURL, content);
		response.getWriter().write(String.valueOf(result));
		return null;
	}
}
