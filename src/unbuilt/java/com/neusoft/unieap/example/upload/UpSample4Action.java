package com.neusoft.unieap.example.upload;

import com.neusoft.unieap.comp.upload.Request;
import com.neusoft.unieap.comp.upload.Upload;
import com.neusoft.unieap.config.EAPConfigHelper;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class UpSample4Action extends Action {

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		int count = 0;
		
		// Step 1: Create an instance of the component.
		Upload upload = new Upload();
		try {
			// Step 2: Initialize the component.
			upload.initialize(request, response);
			
			// Step 3: For uploading files, invoke upload().
			upload.upload();
			
			// Step 4: read input request
			Request req = upload.getRequest();
			System.out.println(new StringBuffer().append("dd=").append(req.getParameter("name")).toString());
			
			UploadBean bean = new UploadBean();
			bean.setName(req.getParameter("name"));
			request.setAttribute("upload", bean);
			
			upload.setDeniedFilesList(Upload.SERVER_PAGES);

			// Step 5: Use save() to save uploaded files in the given path (specify RELATIVE
            // path) and store the number of saved files in a variable.
			String appName = EAPConfigHelper.getApplicationName(request.getSession());
			count = upload.save("/" + appName + "/pages/upload/files");

			// Step 6: Optionally display the number of saved files.
			System.out.println(new StringBuffer().append(count).append(" file uploaded.").toString());
			
		} catch (Exception e) {
			System.out.println(new StringBuffer().append("Error : ").append(e.toString()).toString());
			throw e;
		}
		return mapping.findForward("example4");
	}

}
