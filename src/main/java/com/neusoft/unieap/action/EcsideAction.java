/*
 * Serves the pages for choosing which table columns a user sees. individualDefine reads column
 * descriptors from the request, builds the column list and a visibility map, and forwards to
 * "columnlist" to render them. saveindividual passes the chosen columns, table name and url to the
 * ECIndividualUserServers singleton and writes its result straight to the response.
 */
package com.neusoft.unieap.action;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.ecside.table.individual.inf.ECIndividualUserServers;

public class EcsideAction extends EAPDispatchAction {
	public ActionForward individualDefine(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws IOException {
		String[] list = request.getParameterValues("all_columns_names");
		Map showmap = new HashMap();
		List all = new ArrayList();
		if (list != null) {
			for (int i = 0; i < list.length; i++) {
				// 字段名 中文名 是否显示
				String st = list[i];
				// The parameter's bytes are read as ISO-8859-1 and decoded again as UTF-8, so
				// multibyte column labels come out as text.
				st = new String(list[i].getBytes("ISO-8859-1"), "UTF-8");
				// Splits on the literal "||": "code||Code||true" gives ["code","Code","true"].
				// Java's split drops trailing empty parts, so "code||Code||" has only two parts
				// and is rejected below.
				String[] arr = st.split("\\|\\|");
				if (arr.length < 3 || arr[2] == null) {
					throw new IllegalArgumentException("Missing display parameter!"+arr[0]);
				}
				all.add(new String[] { arr[0], arr[1] });
				
				// Any flag other than "true" (ignoring case and spaces), such as "yes", is stored
				// as "false". A repeated column name overwrites its map entry but is added to the
				// list twice.
				if (arr[2].trim().equalsIgnoreCase("true")) {
					showmap.put(arr[0], "true");
				} else {
					showmap.put(arr[0], "false");
				}
			}
		}
		request.setAttribute("EC_INDIVIDUAL_ALL", all);
		request.setAttribute("EC_INDIVIDUAL_MAP", showmap);
		return mapping.findForward("columnlist");
	}
	
	public ActionForward saveindividual(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws IOException{
		String[] columns = request.getParameterValues("individualColumns");
		String ecname =request.getParameter("ecname");
		String url =request.getParameter("url");
		// Concatenating "" turns whatever saveColumns returns into text for the client.
		response.getWriter().write(ECIndividualUserServers.getInstance().saveColumns(request,columns,ecname,url)+"");
		
		return null;
		
	}
}
