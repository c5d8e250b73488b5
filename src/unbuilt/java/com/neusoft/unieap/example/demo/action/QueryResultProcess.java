/*
 * Request handlers for a president list page and its detail tabs, all working on the rows returned
 * by Presidents.getRows(). init loads one five-row page and derives paging counts. delBatch and
 * delItem remove rows from the list getRows() returns; delBatch then reruns init to redraw the
 * page. processTab1 loads an employee through a business object, processTab2 picks a president by
 * name, and doModify edits one fixed row.
 */
package com.neusoft.unieap.example.demo.action;

import com.neusoft.unieap.action.EAPDispatchAction;
import com.neusoft.unieap.bl.context.AppContext;
import com.neusoft.unieap.bl.context.impl.AppContextImpl;
import com.neusoft.unieap.bl.interaction.InteractionObjectFactory;
import com.neusoft.unieap.config.EAPConfigHelper;
import com.neusoft.unieap.example.demo.Presidents;
import com.neusoft.unieap.example.demo.bo.common.Dictionary;
import com.neusoft.unieap.example.demo.bo.staffer.OptrMaintBo;
import com.neusoft.unieap.example.demo.domain.Employee;
import com.neusoft.unieap.util.RequestUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class QueryResultProcess extends EAPDispatchAction{
	public ActionForward init(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception{
		List presidents = new ArrayList();
		// getRows fills the given list with up to 5 rows for this request and returns the total
		// row count.
		int rowCount = Presidents.getRows(request, presidents, 5);
		request.setAttribute("pres", presidents);
		request.setAttribute("totalRows", new Integer(rowCount));
		// The page count is rounded up from the total, with a floor of one page. Example: 12 rows
		// gives (12+4)/5 = 3, and 0 rows is raised to 1, giving 1 page. totalRows is stored before
		// this, so it still shows 0.
		if (rowCount < 1) rowCount = 1;
		request.setAttribute("pageCount", new Integer((rowCount + 4) / 5));
		return mapping.findForward("query");
	}
	
	public ActionForward delBatch(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		String id;
		List preList = Presidents.getRows();
		Enumeration paramNames = request.getParameterNames();
		while (paramNames.hasMoreElements()) {
			String param = (String) paramNames.nextElement();
			// Checkbox parameters are named "chkbx_" plus the row name; only those sent with the
			// value "on" delete a row.
			if (param.startsWith("chkbx_")) {
				id = param.substring("chkbx_".length());
				String value = (String) request.getParameter(param);
				if (value.equals("on")) {
					// Only the first row whose name matches, ignoring case, is removed; the break
					// also stops the loop from running on after the list has shifted.
					for (int i = 0; i < preList.size(); i++) {
						String name = ((Map) preList.get(i)).get("name")
								.toString();
						if (name.equalsIgnoreCase(id)) {
							preList.remove(i);
							break;
						}
					} // for
				} // if("on")
			} // if(chkbx_)
		} // while
		return init(mapping, form, request, response);
	}
	
	public ActionForward processTab1(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception{
		String appName = EAPConfigHelper.getApplicationName(request.getSession());
		RequestUtil rq = new RequestUtil(request);
		InteractionObjectFactory factory = InteractionObjectFactory.getInstance();
		// The business object is looked up by the key "demoOptrMaintBo" in a context that carries
		// this session's application name.
		AppContext appContext = new AppContextImpl();
		appContext.setApplicationName(appName);
		OptrMaintBo optrMaintBo = (OptrMaintBo)factory.getInteractionObject("demoOptrMaintBo", appContext);
		String employeeId = rq.getParameter("name");
		// If the lookup throws, the error is only printed and "optr" is left unset, but the area
		// and organization lists are still added for the tab.
		try{
			Employee optr = optrMaintBo.findOptrById(employeeId);
			request.setAttribute("optr",optr);
		}catch(Exception ex){
			ex.printStackTrace();
		}
		request.setAttribute("AreaColl", Dictionary.getInstance().getAreaList());
		request.setAttribute("OrganColl", Dictionary.getInstance().getOrgList());
		return mapping.findForward("tab1");
	}
	
	public ActionForward processTab2(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception{
		String name = (String) request.getParameter("name").toString();
		List presidents = Presidents.getRows();
		HashMap president = null;
		// No break, so the last row whose name matches, ignoring case, is kept; president stays
		// null when none matches.
		for (int i = 0; i < presidents.size(); i++) {
			if (name.equalsIgnoreCase((String) ((HashMap) presidents.get(i)).get("name").toString()))
				president = (HashMap) presidents.get(i);
		}
		request.setAttribute("president", president);
		return mapping.findForward("tab2");
	}
	
	public ActionForward doModify(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		System.out.println(request.getParameterMap().keySet());
		RequestUtil rq = new RequestUtil(request);
		System.out.println(new StringBuffer("ddddd").append(rq.getParameter("listBoxRightStoreValue_hello")).toString());
		System.out.println(rq.getParameters("checked_node_eap"));
		// This expects a row named "John Adams" to exist; the last match gets nickname "test", and
		// returning null sends no forward.
		List olds = Presidents.getRows();
		HashMap good = null;
		String targetName = "John Adams";
		for (int i = 0; i < olds.size(); i++) {
			if (targetName.equalsIgnoreCase((String) ((HashMap) olds.get(i)).get("name").toString()))
				good = (HashMap) olds.get(i);
		}		
		good.put("nickname", "test");
		return null;
	}
	
	public ActionForward delItem(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException {
		RequestUtil requestUtil = new RequestUtil(request);
		String parameterName = requestUtil.getParameter("key");
		List preList = Presidents.getRows();
		// Removes only the first row whose name matches the "key" parameter, ignoring case, and
		// returns null, so nothing is written back to the client.
		for (int i = 0; i < preList.size(); i++) {
			String name = ((Map) preList.get(i)).get("name").toString();
			if (name.equalsIgnoreCase(parameterName)) {
				preList.remove(i);
				break;
			}
		}
		return null;
	}
}
