/*
 * Streams a Report to the client as an Excel download. It sets the Excel content type, adds an
 * attachment header when the session holds a fileName, and removes that fileName so it applies to
 * one download only. It then finds the report in the request or else the session, generates it
 * into the response stream, and flushes and closes that stream.
 */
package com.neusoft.unieap.riaclient.action;

import com.neusoft.unieap.action.EAPDispatchAction;
import com.neusoft.unieap.comp.report.Report;

import java.io.OutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * <p>
 * 报表转发器Action
 * <p>
 * 从request或session中取得报表，以Excel格式输出到客户端
 *
 */

public class ReportForwardAction extends EAPDispatchAction{
	
	/**
	 * 构造方法
	 */
	public ReportForwardAction()
	{
		super();
	}
	
	public ActionForward execute(
            ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response)
        throws Exception
    {
		final String CONTENT_TYPE = "application/vnd.ms-excel";
		response.setContentType(CONTENT_TYPE);
		String fileName = null;
		if ((fileName = (String) request.getSession().getAttribute("fileName")) != null ) {
			response.setHeader("Content-Disposition","attachment; filename=\"" + fileName + "\"");
			request.getSession().removeAttribute("fileName");
		}
		OutputStream excelTarget = response.getOutputStream();
		// A report set on the request is used in preference to one in the session.
		Report report = (Report) request.getAttribute("report");
		if(report == null)
			report = (Report) request.getSession().getAttribute("report");
		// The output stream must be set before generate, which writes the Excel content into it.
		report.setOutputStream(excelTarget);
		report.generate();
		excelTarget.flush();
		excelTarget.close();
		return null;
    }
}
