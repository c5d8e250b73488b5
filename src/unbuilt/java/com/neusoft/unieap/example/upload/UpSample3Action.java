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

public class UpSample3Action extends Action {

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		int count = 0;
		String value = null;
		try {
			// Step 1: Create an instance of the component.
			Upload myUpload = new Upload();
			
			// Step 2: Initialize the component.
			myUpload.initialize(request, response);
			
			// Step 3: For uploading files, invoke upload().
			myUpload.upload();
			
			// Step 4: read input request
			Request req = myUpload.getRequest();
			String[] scope = req.getParameterValues("myCheckBox");
			System.out.println(new StringBuffer().append("scope=").append(scope).toString());
			
			String allowArr = "";
			for (int i=0; scope != null && i<scope.length; i++) {
				if (i == 0)
					allowArr =  scope[i];
				else
					allowArr = allowArr.concat(",").concat(scope[i]);
			}
			System.out.println(new StringBuffer().append("allowArr=").append(allowArr).toString());
			myUpload.setAllowedFilesList(allowArr);
			myUpload.setDeniedFilesList(Upload.SERVER_PAGES);
			
			// Step 5: Use save() to save uploaded files in the given path (specify RELATIVE
            // path) and store the number of saved files in a variable.
			String appName = EAPConfigHelper.getApplicationName(request.getSession());
			count = myUpload.save("/" + appName + "/pages/upload/files");
			System.out.println(new StringBuffer().append("count=").append(count).toString());

			// Step 6: Optionally display the number of saved files.
            String count1 = String.valueOf(count);
            request.setAttribute("count1", count1);
			
		} catch (SecurityException e) {
			// a file of a type not checked is refused: the result page shows no count
			System.out.println(new StringBuffer().append("Error : ").append(e.toString()).toString());
		} catch (Exception e) {
			System.out.println(new StringBuffer().append("Error : ").append(e.toString()).toString());
			throw e;
		}
		return mapping.findForward("example3");
	}

}
