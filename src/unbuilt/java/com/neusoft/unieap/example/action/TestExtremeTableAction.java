/*
 * Handles the table demo pages as separate dispatch methods. Most build the same 100 sample goods
 * maps: code "A00" plus i ("A001" up to "A00100"), name "unieap" plus i, a fixed status and the
 * current time. They then publish the list or look one map up by code before forwarding. test,
 * modify and doModify read rows from Presidents instead. The paging handlers from firstPage to
 * exportXls only forward to "customstyle". No state is kept in fields; data travels through
 * request or session attributes.
 */
package com.neusoft.unieap.example.action;

import com.neusoft.unieap.action.EAPDispatchAction;
import com.neusoft.unieap.comp.extremetable.GridUtils;
import com.neusoft.unieap.comp.extremetable.IPageController;
import com.neusoft.unieap.example.extremeTable.Presidents;
import com.neusoft.unieap.example.extremeTable.SelectedCell;
import com.neusoft.unieap.util.RequestUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class TestExtremeTableAction extends EAPDispatchAction implements
		IPageController {
	public ActionForward index(ActionMapping actionMapping,
			ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		List goodss = new ArrayList();
		for (int i = 1; i <= 100; i++) {
			Map goods = new HashMap();
			goods.put("code", new StringBuffer("A00").append(i).toString());
			goods.put("name", new StringBuffer("unieap").append(i).toString());
			goods.put("status", "A:valid");
			goods.put("born", new Date());
			goodss.add(goods);
		}
		// Stored in the request, so the list lives only for this forward.
		request.setAttribute("goodss", goodss);
		return actionMapping.findForward("index");
	}


	public ActionForward customize(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		List goodss = new ArrayList();
		for(int i=1;i<=100;i++){
			Map goods = new HashMap();
			goods.put("code",new StringBuffer("A00").append(i).toString());
			goods.put("name",new StringBuffer("unieap").append(i).toString());
			goods.put("status","A:valid");
			goods.put("born",new Date());
			goodss.add(goods);
		}
		// Stored in the session, so later requests can still read it; each call replaces it with a
		// new list.
		request.getSession().setAttribute("goodss", goodss);
		return actionMapping.findForward("customstyle");
	}


	public ActionForward test(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		
        List presidents = new ArrayList();
        // j is published as totalRows before being raised to 1, so an empty result still yields
        // one page.
        int j = Presidents.getRows(request, presidents, 5);
        request.setAttribute("pres", presidents);
        request.setAttribute("totalRows", new Integer(j));
        if(j<1)j=1;
        // (j+4)/5 is the page count rounded up for 5 rows a page: 12 rows give 3 pages and 0 rows
        // give 1.
        request.setAttribute("pageCount",new Integer((j+4)/5));
        request.setAttribute("pageNo",new Integer(GridUtils.getPageNo(request, null, (j+4)/5)));
        return actionMapping.findForward("test");
	}
	
	
	public ActionForward show(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		List goodss = new ArrayList();
		for(int i=1;i<=100;i++){
			Map goods = new HashMap();
			goods.put("code",new StringBuffer("A00").append(i).toString());
			goods.put("name",new StringBuffer("unieap").append(i).toString());
			goods.put("status","A:valid");
			goods.put("born",new Date());
			goodss.add(goods);
		}
		
		Map good = new HashMap();
		// A missing parameter matches no code. If no code matches, "good" stays an empty map.
		String str=request.getParameter("radio_select");
		for (int j=0;j<goodss.size();j++){
		
			// Codes are compared ignoring case; since every code is distinct, at most one map
			// matches.
			if(((HashMap)goodss.get(j)).get("code").toString().equalsIgnoreCase(str)){
				good=(HashMap)goodss.get(j);
			}
		}
		
		
		request.setAttribute("good", good);
		return actionMapping.findForward("show");
	}
	
	
	
	public ActionForward show2(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response)
	throws Exception {
		List olds = new ArrayList();
		for(int i=1;i<=100;i++){
			Map goods = new HashMap();
			goods.put("code",new StringBuffer("A00").append(i).toString());
			goods.put("name",new StringBuffer("unieap").append(i).toString());
			goods.put("status","A:valid");
			goods.put("born",new Date());
			olds.add(goods);
		}
		
		List rows=SelectedCell.selected(request);
		SelectedCell.remove(request);
		List goodss = new ArrayList();
		
		// Output follows the selection order; a code selected twice is added twice, and unknown
		// codes add nothing.
		for (int i=0;i<rows.size();i++){
			String str=rows.get(i).toString();
			for (int j=0;j<olds.size();j++){
				if(str.equalsIgnoreCase(((HashMap)olds.get(j)).get("code").toString())){
					goodss.add(olds.get(j));
				}
			}
		}
	
		request.setAttribute("goodss", goodss);
		return actionMapping.findForward("show2");
	}
	
	
	public ActionForward showDetail(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response)
	throws Exception {
		List olds = new ArrayList();
		for(int i=1;i<=100;i++){
			Map goods = new HashMap();
			goods.put("code",new StringBuffer("A00").append(i).toString());
			goods.put("name",new StringBuffer("unieap").append(i).toString());
			goods.put("status","A:valid");
			goods.put("born",new Date());
			olds.add(goods);
		}
		
		HashMap good=null;
		// A missing "code" parameter leaves str null and the comparison throws; no match leaves
		// "good" null.
		String str=request.getParameter("code");
		for (int j=0;j<olds.size();j++){
		
			if(str.equalsIgnoreCase(((HashMap)olds.get(j)).get("code").toString())){
				good=(HashMap)olds.get(j);
			}
		}
	
		request.setAttribute("good", good);
		return actionMapping.findForward("showDetail");
	}
	
	
	public ActionForward modify(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response)
	throws Exception {
		
		RequestUtil rq =new RequestUtil(request);
		
		// The row is matched by name ignoring case; the last matching row wins, and no match
		// leaves "president" null.
		List olds = Presidents.getRows();
		HashMap good=null;
		String str=rq.getParameter("radio_select");
		for (int j=0;j<olds.size();j++){
		
			if(((HashMap)olds.get(j)).get("name").toString().equalsIgnoreCase(str)){
				good=(HashMap)olds.get(j);
			}
		}
		request.setAttribute("president", good);
		return actionMapping.findForward("modify");
	}
	
	public ActionForward doModify(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response)
	throws Exception {
		RequestUtil rq =new RequestUtil(request);
		System.out.println(rq.getParameter("nickname"));
		
		List olds = Presidents.getRows();
		HashMap good=null;
		// Rows are matched on the "name" parameter as in modify, and the same "modify" forward
		// shows the result.
		String str=rq.getParameter("name");
		for (int j=0;j<olds.size();j++){
		
			if(((HashMap)olds.get(j)).get("name").toString().equalsIgnoreCase(str)){
				good=(HashMap)olds.get(j);
			}
		}
		// Only when a name matches a row is the nickname written into the map obtained from
		// Presidents.getRows.
		if(good!=null)
			good.put("nickname", rq.getParameter("nickname"));
		request.setAttribute("president", good);
		return actionMapping.findForward("modify");
	}
	
	/**
	 * Like the other paging handlers below, this does nothing but forward to "customstyle".
	 */
	public ActionForward firstPage(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response)
			throws Exception {
			return actionMapping.findForward("customstyle");
	}


	public ActionForward nextPage(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response)
			throws Exception {
			return actionMapping.findForward("customstyle");
	}


	public ActionForward sort(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response)
			throws Exception {
			return actionMapping.findForward("customstyle");
	}


	public ActionForward prevPage(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response)
			throws Exception {
			return actionMapping.findForward("customstyle");
	}


	public ActionForward lastPage(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response)
			throws Exception {
			return actionMapping.findForward("customstyle");
	}


	public ActionForward goPage(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response)
			throws Exception {
			return actionMapping.findForward("customstyle");
	}


	/**
	 * Builds no file itself; it forwards to "customstyle" like the paging handlers.
	 */
	public ActionForward exportXls(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response)
			throws Exception {
			return actionMapping.findForward("customstyle");
	}

}
