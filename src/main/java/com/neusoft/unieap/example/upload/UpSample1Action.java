/*
 * Struts action that receives a multipart upload, caps the file size with the number posted in
 * field select1 and refuses server page types. It saves the files under
 * /<application>/pages/upload/files/ and puts the saved-file count into request attribute count1
 * as a string before forwarding to example1. The elapsed milliseconds are printed only on success.
 */
package com.neusoft.unieap.example.upload;

import com.neusoft.unieap.comp.upload.Request;
import com.neusoft.unieap.comp.upload.factory.UploadFactory;
import com.neusoft.unieap.comp.upload.interfacedenfine.IUpload;
import com.neusoft.unieap.config.EAPConfigHelper;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * <p>Title: UpSample1Action.java</p>
 *
 * <p>Description: 上传组件例子</p>
 *
 */
public class UpSample1Action extends Action {
    public ActionForward execute(ActionMapping mapping, ActionForm form,
                                 HttpServletRequest request, HttpServletResponse response)
        throws Exception
    {

        long st = System.currentTimeMillis();

        try
        {
            // Form fields of the multipart post are read through the upload's own Request, not
            // through the servlet request.
            IUpload myUpload = UploadFactory.createAndExecuteUpLoad(UploadFactory.UPLOAD_TYPE_COMMONLOAD,
                request, response);

            int count = 0;
            Request req = myUpload.getRequest();

            String scope = req.getParameter("select1");

            System.out.println("scope=" + scope);
            // A missing or non-numeric select1 makes Long.parseLong throw NumberFormatException,
            // which the catch prints and rethrows. Both limits are set before save.
            myUpload.setMaxFileSize(Long.parseLong(scope));
            System.out.println("long=" + Long.parseLong(scope));
            myUpload.setDeniedFilesList(IUpload.SERVER_PAGES);

            String appName = EAPConfigHelper.getApplicationName(request.getSession());
            // save returns how many files were stored. appName comes from the session, so crm
            // gives /crm/pages/upload/files/.
            count = myUpload.save("/" + appName + "/pages/upload/files/");

            System.out.println("count=" + count);

            String count1 = String.valueOf(count);
            request.setAttribute("count1", count1);
        }
        catch (Exception ex)
        {
            System.out.println("Error : " + ex.toString());
            throw ex;
        }

        long end = System.currentTimeMillis();
        System.out.println("*********************************");
        System.out.println("*********************************");
        System.out.println((end - st));
        System.out.println("*********************************");
        System.out.println("*********************************");

        return mapping.findForward("example1");
    }
}
