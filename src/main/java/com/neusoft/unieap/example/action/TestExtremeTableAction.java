/*
 * Builds sample rows for table-component demo pages, puts them in request or session scope, and
 * forwards to a named Struts view; no fields are kept, so every call starts from fresh data. Most
 * handlers rebuild the same 100 goods maps and then select from them by a request parameter (show,
 * show2, showDetail). test, modify and doModify work on rows from Presidents, while the paging
 * methods declared for IPageController only forward to "customstyle". chooseData builds a separate
 * 15-row clerk list with a date string assembled from java.util.Date fields.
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

/**
 * 测试组件extremeTable
 * com.neusoft.unieap.comp.extremetable
 * 包下的GridUtils和IPageController
 * 
 */

public class TestExtremeTableAction extends EAPDispatchAction implements IPageController{

	public ActionForward index(ActionMapping mapping, ActionForm form, HttpServletRequest request,
								HttpServletResponse response) throws Exception {
		// Codes are not fixed width: i=1 gives "A001", i=10 gives "A0010", i=100 gives "A00100";
		// the same scheme is repeated in show, show2 and showDetail, so lookups there depend on it
		// staying identical.
		List goodss=new ArrayList();	
		for(int i=1;i<=100;i++){
	         Map goods=new HashMap();
		     goods.put("code",new StringBuffer("A00").append(i).toString());
		     goods.put("name",new StringBuffer("unieap").append(i).toString());
		     goods.put("status","A:valid");
		     // Each map gets its own Date, the time of this request, not a stored value.
		     goods.put("born",new Date());
		     goodss.add(goods);
		}
		// Request scope: the list lives only for the forward to "index".
		request.setAttribute("goodss",goodss);
		
		return mapping.findForward("index");
	}
	
	public ActionForward customize(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
	List goodss=new ArrayList();	
	for(int i=1;i<=100;i++){
         Map goods=new HashMap();
	     goods.put("code",new StringBuffer("A00").append(i).toString());
	     goods.put("name",new StringBuffer("unieap").append(i).toString());
	     goods.put("status","A:valid");
	     goods.put("born",new Date());
	     goodss.add(goods);
	}
		// Unlike index, the list goes into the session, so it outlives this request and is
		// replaced on each call.
		request.getSession().setAttribute("goodss",goodss);
		return mapping.findForward("customstyle");
	}

	
	/**
	 * 测试ExtremeTable在Unieap中的应用
	 */
	public ActionForward test(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			                          HttpServletResponse response) throws Exception {
		
		List pres = new ArrayList();
		// The page size 5 given here must match the 5 in the page-count arithmetic below, or the
		// page count will not fit the rows returned.
		int totalRows = Presidents.getRows(request, pres, 5);
		
		/*****************************************************************
		 * 将结果集放入 request，供页面表格使用，每页显示 5 条记录
		 *********************************************************************/
		request.setAttribute("pres", pres);

		/*******************************************************************
		 * 设置总记录数
		 *******************************************************************/
		request.setAttribute("totalRows", new Integer(totalRows));
		
		/*****************************************************************
		 * 设置总页面数
		 *****************************************************************/
		if (totalRows < 1)
			totalRows = 1;
		// Ceiling division: 12 rows gives (12+4)/5 = 3 pages, 10 rows gives 14/5 = 2. The clamp to
		// 1 runs after totalRows was stored, so the attribute keeps the real count (0) while
		// pageCount becomes 1; the same page count bounds GridUtils.getPageNo.
		request.setAttribute("pageCount", new Integer((totalRows + 5 - 1) / 5));
		
		/**************************************************************************
		 * 根据总页面数取得当前页码
		 **************************************************************************/
		request.setAttribute("pageNo", new Integer(GridUtils.getPageNo(request, null, (totalRows + 5 - 1) / 5)));

		return mapping.findForward("test");
	}
	
	
/**
 * 显示选中的那条记录的详细信息
 */
	public ActionForward show(ActionMapping mapping, ActionForm form, HttpServletRequest request,
									HttpServletResponse response) throws Exception {
		List goodss=new ArrayList();		
		for(int i=1;i<=100;i++){
	         Map<String,Object> goods=new HashMap<String,Object>();
		     goods.put("code",new StringBuffer("A00").append(i).toString());
		     goods.put("name",new StringBuffer("unieap").append(i).toString());
		     goods.put("status","A:valid");
		     goods.put("born",new Date());
		     goodss.add(goods);
		}
		
		// Starts as an empty map, so when no code matches or radio_select is absent
		// (equalsIgnoreCase on a null argument is false) the view gets an empty map rather than
		// null.
		Map good=new HashMap<String,Object>();
		
		String str=request.getParameter("radio_select");
		
		for(int j=0;j<goodss.size();j++){
			// Case-insensitive, so "a001" finds "A001"; the loop does not stop on a match, and
			// with unique codes at most one row is found.
			if(((HashMap)goodss.get(j)).get("code").toString().equalsIgnoreCase(str)){
				good=(HashMap)goodss.get(j);
			}
		}
		request.setAttribute("good",good);
		return mapping.findForward("show");
	}
	


/**
 * 从表格中从选择多条记录 	
 */
	public ActionForward show2(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
			
		
		List olds=new ArrayList();		
		for(int i=1;i<=100;i++){
	         Map goods=new HashMap();
		     goods.put("code",new StringBuffer("A00").append(i).toString());
		     goods.put("name",new StringBuffer("unieap").append(i).toString());
		     goods.put("status","A:valid");
		     goods.put("born",new Date());
		     olds.add(goods);
		}
		
		// The selection is read before SelectedCell.remove is called on the same request; each
		// element is compared by its toString value.
		List rows = SelectedCell.selected(request);	
	
		SelectedCell.remove(request);
		
		List goodss=new ArrayList();		
		// Output follows the order of the selection, and codes with no match are skipped.
		for(int i=0;i<rows.size();i++){
			String str=rows.get(i).toString();
			// A code selected twice is added twice, since every selection scans the whole list.
			for(int j=0;j<olds.size();j++){
				if(str.equalsIgnoreCase(((HashMap)olds.get(j)).get("code").toString())){
					goodss.add(olds.get(j));
				}
			}
		}
		
		request.setAttribute("goodss",goodss);
		
		return mapping.findForward("show2");			
	}
	
	/**
	 * 处理当点击编号时，显示相对应的祥细信息 
	 */
			public ActionForward showDetail(ActionMapping mapping, ActionForm form, HttpServletRequest request,
								HttpServletResponse response) throws Exception {
				List olds=new ArrayList();		
				for(int i=1;i<=100;i++){
			         Map goods=new HashMap();
				     goods.put("code",new StringBuffer("A00").append(i).toString());
				     goods.put("name",new StringBuffer("unieap").append(i).toString());
				     goods.put("status","A:valid");
				     goods.put("born",new Date());
				     olds.add(goods);
				}
				// Stays null when nothing matches, and null is what the view receives.
				HashMap good=null;
				String str=request.getParameter("code");
				
				for(int j=0;j<olds.size();j++){
					// str is the receiver here, so a request without a code parameter throws
					// NullPointerException on the first row.
					if(str.equalsIgnoreCase(((HashMap)olds.get(j)).get("code").toString())){
						good=(HashMap)olds.get(j);
					}
				}
				
				request.setAttribute("good",good);
				return mapping.findForward("showDetail");
			}
			
	/**
	 * 查找选中的记录并转到修改页面
	 */


				public ActionForward modify(ActionMapping mapping, ActionForm form, HttpServletRequest request,
										HttpServletResponse response) throws Exception {
						RequestUtil rq = new RequestUtil(request);
		
						// Rows are read as HashMaps keyed by "name"; the match is on name,
						// case-insensitive, and the last match wins.
						List olds = Presidents.getRows();
				
						HashMap good = null;
						String str=rq.getParameter("radio_select");
		
						for(int j=0;j<olds.size();j++){
							if(((HashMap)olds.get(j)).get("name").toString().equalsIgnoreCase(str)){
								good=(HashMap)olds.get(j);
							}
						}
				
						request.setAttribute("president", good);
						return mapping.findForward("modify");
				}
				
				/**
				 * 按名字找到记录并保存修改后的昵称
				 */
				public ActionForward doModify(ActionMapping mapping, ActionForm form, HttpServletRequest request,
												HttpServletResponse response) throws Exception {
						RequestUtil rq = new RequestUtil(request);
						// Writes the submitted nickname to standard output.
						System.out.println(rq.getParameter("nickname"));
						List olds = Presidents.getRows();
				
						HashMap good = null;
						String str=rq.getParameter("name");
						for(int j=0;j<olds.size();j++){
							// The row's name is the receiver, so a missing name parameter just
							// never matches and good stays null.
							if(((HashMap)olds.get(j)).get("name").toString().equalsIgnoreCase(str)){
								good=(HashMap)olds.get(j);
							}
						}
						// Only when the name matches a row is the nickname put into the map held in
						// the list from Presidents.getRows().
						if(good!=null)
							good.put("nickname",rq.getParameter("nickname"));
				
						request.setAttribute("president", good);
						// Reuses the "modify" view, now showing the row with its new nickname, or
						// null when no name matched.
						return mapping.findForward("modify");
				}

	
	
	/**
	 * 自定义组件中实现的IPageController接口中的方法
	 */
	
	
	public ActionForward firstPage(ActionMapping mapping, ActionForm form, HttpServletRequest request,
					HttpServletResponse response) throws Exception {
		
	// firstPage and the paging, sort and export methods below do no work beyond forwarding to
	// "customstyle".
	return mapping.findForward("customstyle");
	}
	
	public ActionForward chooseData(ActionMapping mapping, ActionForm form, HttpServletRequest request,
					HttpServletResponse response) throws Exception {
		List clerks=new ArrayList();		
		for(int i=1;i<=15;i++){	
			
			
			Map clerk=new HashMap();			
			// Ids run from 41 to 55.
			clerk.put("id",new StringBuffer().append(i+40).toString());
			clerk.put("name",new StringBuffer("Marry").append(i).toString());
			clerk.put("job","编程");			
			clerk.put("leader","2");			
			
			Date date = new Date();
			// The year string is "200" plus the day of month: on the 7th it is "2007", on the 15th
			// "20015".
			String year=new StringBuffer("200").append(date.getDate()).toString();
			// getMonth is zero-based (0 to 11) and getDay is the day of the week (0 to 6), and
			// these are the values used.
			String month=new StringBuffer(date.getMonth()+"").toString();
			String day=new StringBuffer(date.getDay()+"").toString();
			// One-digit values get a leading zero: month 2 becomes "02", while 11 stays "11". For
			// the 15th, month 2, weekday 4 the result is "20015-02-04".
			if((date.getMonth()+"").length()==1){
				month=new StringBuffer("0").append(month).toString();
			}
			if((date.getDay()+"").length()==1){
				day=new StringBuffer("0").append(day).toString();
			}
			String str_date =new StringBuffer(year).append("-").append(month).append("-").append(day).toString();
			clerk.put("hiredate",str_date); 			
			
			clerk.put("salary","10000");			
			clerk.put("comm","5000");
			clerk.put("depart","20");
			clerks.add(clerk);
		}		
		
		// All 15 clerks carry the same date string, built from the one moment of this request.
		request.setAttribute("clerks",clerks);
		return mapping.findForward("chooseData");
	}
	public ActionForward nextPage(ActionMapping mapping, ActionForm form, HttpServletRequest request,
					HttpServletResponse response) throws Exception {
			
			return mapping.findForward("customstyle");
	}
	public ActionForward sort(ActionMapping mapping, ActionForm form, HttpServletRequest request,
					HttpServletResponse response) throws Exception {
			
			return mapping.findForward("customstyle");
	}
	public ActionForward prevPage(ActionMapping mapping, ActionForm form, HttpServletRequest request,
					HttpServletResponse response) throws Exception {
			
			return mapping.findForward("customstyle");
	}
	public ActionForward lastPage(ActionMapping mapping, ActionForm form, HttpServletRequest request,
					HttpServletResponse response) throws Exception {
			
			return mapping.findForward("customstyle");
	}
	public ActionForward goPage(ActionMapping mapping, ActionForm form, HttpServletRequest request,
					HttpServletResponse response) throws Exception {
			
			return mapping.findForward("customstyle");
	}
	public ActionForward exportXls(ActionMapping mapping, ActionForm form, HttpServletRequest request,
					HttpServletResponse response) throws Exception {
			
			return mapping.findForward("customstyle");
	}


}
