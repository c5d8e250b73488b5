/*
 * Struts action that sends a fixed spreadsheet to the browser as a download and then forwards to
 * the "test1" mapping.
 */
package com.neusoft.unieap.example.upload;

import com.neusoft.unieap.comp.upload.Upload;
import com.neusoft.unieap.config.EAPConfigHelper;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DownSample6Action extends Action {

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		int count = 0;
		
		Upload upload = new Upload();
		
		try {
			// Step 2: Initialize the component.
			upload.initialize(request, response);
			
			// Step 4: Use downloadFile() to create a prompt dialog box for the user to open or save the file.
			String appName = EAPConfigHelper.getApplicationName(request.getSession());
			// The path is built from the session's application name. An application named "app"
			// gives "/app/pages/upload/files/example.xls", which is sent with the Excel content
			// type.
			upload.downloadFile("/" + appName + "/pages/upload/files" + "/example.xls", "application/vnd.ms-excel");

		} catch (Exception e) {
			// Logs the error and rethrows it, so a failed download never reaches the forward
			// below.
			System.out.println(new StringBuffer().append("Error : ").append(e.toString()).toString());
			throw e;
		}
		return mapping.findForward("test1");
	}

}
