/*
 * Struts dispatch action behind a paged table demo of operators and presidents. init and query
 * each fill one five-row page through a helper and publish the rows, total row count and page
 * count as request attributes for the "query" view. query picks its operator list through
 * getOptrs, based on the queryType parameter. delBatch, addNewEmployee and doModify write through
 * the operator business object fetched by getServiceFacade, and delBatch then redisplays through
 * query. add and modify only forward to their pages.
 */
package com.neusoft.unieap.example.demo.action;

import com.neusoft.unieap.action.EAPDispatchAction;
import com.neusoft.unieap.bl.interaction.InteractionObjectFactory;
import com.neusoft.unieap.example.demo.Presidents;
import com.neusoft.unieap.example.demo.action.staffer.GridUtil;
import com.neusoft.unieap.example.demo.bo.staffer.OptrMaintBo;
import com.neusoft.unieap.example.demo.domain.Employee;
import com.neusoft.unieap.util.RequestUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.springframework.dao.DataAccessException;

public class ExtremeTable extends EAPDispatchAction{
	public ActionForward init(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception{
		List presidents = new ArrayList();
		// The helper fills presidents with the current page of five rows, and its return value is
		// published as the total row count.
		int rowCount = Presidents.getRows(request, presidents, 5);
		request.setAttribute("pres", presidents);
		request.setAttribute("totalRows", new Integer(rowCount));
		// totalRows is published before this clamp, so an empty table shows 0 rows but still one
		// page. The page count rounds up: 12 rows give (12 + 4) / 5 = 3 pages, and 0 rows clamp to
		// 1 and give 1 page.
		if (rowCount < 1) rowCount = 1;
		request.setAttribute("pageCount", new Integer((rowCount + 4) / 5));
		return mapping.findForward("query");
	}
	
	public ActionForward query(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception{
		List presidents = new ArrayList();
		OptrMaintBo optrMaintBo = (OptrMaintBo) getServiceFacade("demoOptrMaintBo", request);
		List optrs = getOptrs(request, optrMaintBo);
		GridUtil gridUtil = new GridUtil(optrs);
		// The operator list goes through the same five-row paging, and the page rows are published
		// as optrs.
		int rowCount = gridUtil.getRows(request, presidents, 5);
		request.setAttribute("optrs", presidents);
		request.setAttribute("totalRows", new Integer(rowCount));
		if (rowCount < 1) rowCount = 1;
		request.setAttribute("pageCount", new Integer((rowCount + 4) / 5));
		return mapping.findForward("query");
	}
	
	//删除功能
	public ActionForward delBatch(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception{
		Enumeration enu = request.getParameterNames();
		while(enu.hasMoreElements()){
			String pre = (String) enu.nextElement();
			String id = "";
			// Only parameters named chkbx_ plus an id are checkboxes, and the id is the rest of
			// the name, so chkbx_42 sent as "on" deletes operator 42.
			if(pre.startsWith("chkbx_")){
				id = pre.substring("chkbx_".length());
				String flag = (String)request.getParameter(pre);
				if(flag.equals("on")){
					OptrMaintBo optrMaintBo = (OptrMaintBo) getServiceFacade("demoOptrMaintBo", request);
					optrMaintBo.deleteOptrById(id);
				}
			}
		}
		// The table is rebuilt by query, so the request must still carry the queryType and search
		// fields of the current view.
		return this.query(mapping, form, request, response);	
	}
	
	public ActionForward modify(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		RequestUtil rq = new RequestUtil(request);
		String linkData = rq.getParameter("linkData");
		// The clicked row's linkData is handed to the modify page as the id attribute.
		request.setAttribute("id", linkData);        
		return mapping.findForward("modify");
	}

	public ActionForward add(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		return mapping.findForward("add");   
	}
	
	public ActionForward addNewEmployee(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		RequestUtil rq = new RequestUtil(request);
		// The form's name field is stored as the account number, and nickname is stored as the
		// name.
		String employeeId = rq.getParameter("name");
		String nickname = rq.getParameter("nickname");
		String areaId = rq.getParameter("Area");
		System.out.println(areaId);
		String orgId = rq.getParameter("Organ");
		System.out.println(orgId);
		String certificateType = rq.getParameter("certificateType");
		String certNumber = rq.getParameter("certificateNumber");
		Employee vo = new Employee();
		vo.setAccountNo(employeeId);
		vo.setName(nickname);
		vo.setAreaId(areaId);
		vo.setOrgId(orgId);
		vo.setCertType(certificateType);
		vo.setCertNumber(certNumber);
		// Duty and employee-type fields are filled with fixed values and are not read from the
		// form.
		vo.setBusDutyId(new Short((short)0));
		vo.setDutyId("8801");
		vo.setInnerEmployee(new Byte((byte)1));
		OptrMaintBo optrMaintBo = (OptrMaintBo)getServiceFacade("demoOptrMaintBo", request);
		optrMaintBo.addNewEmployee(vo);
		return null;
	}
	
	
	public ActionForward doModify(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		RequestUtil rq = new RequestUtil(request);
		String employeeId = rq.getParameter("name");
		String nickname = rq.getParameter("nickname");
		String areaId = rq.getParameter("Area");
		Employee vo = new Employee();
		vo.setAccountNo(employeeId);
		vo.setName(nickname);
		vo.setAreaId(areaId);
	
		OptrMaintBo optrMaintBo = (OptrMaintBo)getServiceFacade("demoOptrMaintBo", request);
		// The account number from the name field is both the row key and a field of the new
		// values, and only account, name and area are set.
		optrMaintBo.updateOptrById(employeeId, vo);
		return null;
	}
	
		public ActionForward delItem(ActionMapping mapping, ActionForm form,
				HttpServletRequest request, HttpServletResponse response)
				throws IOException {
			RequestUtil requestUtil = new RequestUtil(request);
			String parameterName = requestUtil.getParameter("key");
			List preList = Presidents.getRows();
			for (int i = 0; i < preList.size(); i++) {
				String name = ((Map) preList.get(i)).get("name").toString();
				// The first entry whose name equals key, ignoring case, is removed and the loop
				// stops, so later duplicates remain.
				if (name.equalsIgnoreCase(parameterName)) {
					preList.remove(i);
					break;
				}
			}
			return null;
		}
	
	private List getOptrs(HttpServletRequest request, OptrMaintBo optrMaintBo){
		String queryType = request.getParameter("queryType");
		List optrs = new ArrayList();
		// Four queryType values select the lookup: account by work number, role by area and role,
		// unit by area and organization, and date by a from date and a to date. Any other value
		// returns the empty list.
		if(queryType.equals("account")){
			String account = request.getParameter("workNo");
			try{
				optrs = optrMaintBo.getOptrsByWorkNo(account);
			}catch(DataAccessException ex){
				throw ex;
			}
		}else if(queryType.equals("role")){
			String area = request.getParameter("storeValue");
			String role = request.getParameter("select");
			try{
				optrs = optrMaintBo.getOptrsByRole(area, role);
			}catch(DataAccessException ex){
				throw ex;
			}
		}else if(queryType.equals("unit")){
			String area = request.getParameter("initiative");
			String org = request.getParameter("driven");
			try{
				optrs = optrMaintBo.getOptrsByOrg(area, org);
			}catch(DataAccessException ex){
				throw ex;
			}
		}else if(queryType.equals("date")){
			String preDate = request.getParameter("preDate");
			String lastDate = request.getParameter("lastDate");
			try{
				optrs = optrMaintBo.getOptrsByDate(preDate, lastDate);
			}catch(DataAccessException ex){
				throw ex;
			}
		}
		return optrs;
	}
	
	private Object getServiceFacade(String serviceFacadeName, HttpServletRequest request)
	{
		// Business objects are interaction objects looked up by name with the request's
		// application context.
		InteractionObjectFactory factory = InteractionObjectFactory.getInstance();
		return (Object) factory.getInteractionObject(serviceFacadeName, this.getAppContext(request));
	}
	
}
