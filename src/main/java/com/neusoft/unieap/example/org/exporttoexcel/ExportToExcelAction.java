/*
 * Struts dispatch action that builds an organisation spreadsheet for the unit named by the
 * "unitID" request parameter. It passes the parameter and a template path to OrgExportToExcel,
 * keeps the resulting FreeReport in the session under "report", and forwards to "test1".
 */
package com.neusoft.unieap.example.org.exporttoexcel;

import com.neusoft.unieap.action.EAPDispatchAction;
import com.neusoft.unieap.comp.report.FreeReport;
import com.neusoft.unieap.config.ReportConfig;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * 导出组织机构和人员到电子表格的Action
 */
public class ExportToExcelAction extends EAPDispatchAction {

	public ActionForward process(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		String unitID = request.getParameter("unitID");
		OrgExportToExcel orgExcel = new OrgExportToExcel();
		// 生成报表要用到的模板文件的路径
		String templateXls = new StringBuffer(String.valueOf(ReportConfig.REPORT_XLS)).append("/org1.xls").toString();
		// The export returns Object, so it is cast back to FreeReport. OrgExportToExcel always
		// creates a FreeReport.
		FreeReport report = (FreeReport) orgExcel.exportByUnitID(unitID, templateXls);
		// 生成报表并放入session中以供页面使用
		request.getSession().setAttribute("report", report);
		return mapping.findForward("test1");
	}

}
