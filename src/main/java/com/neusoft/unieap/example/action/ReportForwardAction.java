/*
 * Example action that streams a Report as an Excel download. It sets the content type, names the
 * attachment from a one-time session value, hands the response stream to the report, generates it,
 * and closes the stream.
 */
package com.neusoft.unieap.example.action;

import com.neusoft.unieap.action.EAPDispatchAction;
import com.neusoft.unieap.comp.report.Report;

import java.io.OutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ReportForwardAction extends EAPDispatchAction {

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		String CONTENT_TYPE = "application/vnd.ms-excel";
		
	
		
		response.setContentType(CONTENT_TYPE);
		String fileName = null;
		// The name is removed after use, so it applies to this download only. Without it, no
		// Content-Disposition header is set.
		if((fileName = (String)request.getSession().getAttribute("fileName")) != null){
			response.setHeader("Content-Disposition",
						new StringBuffer("attachment; filename=\"").append(fileName).append("\"").toString());
			request.getSession().removeAttribute("fileName");
		}

		OutputStream excelTarget = response.getOutputStream();
		
		// A report set on the request takes precedence over one left in the session.
		Report report = (Report) request.getAttribute("report");
		if(report == null)
			report = (Report) request.getSession().getAttribute("report");
			
		report.setOutputStream(excelTarget);
			
		report.generate();
		excelTarget.flush();
		excelTarget.close();
		// Null tells Struts that the response has already been written.
		return null; 
	}

}
