/*
 * Struts action that parses a multipart upload and copies the posted name field into an UploadBean
 * stored as request attribute upload. It then saves the files under
 * /<application>/pages/upload/files with server page types denied, and forwards to example4.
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
 * <p>Title: UpSample4Action.java</p>
 *
 * <p>Description: 上传组件例子（使用请求方式）</p>
 *
 */
public class UpSample4Action
    extends Action {
    public ActionForward execute(ActionMapping mapping, ActionForm form,
                                 HttpServletRequest request, HttpServletResponse response) throws
        Exception {
        int count = 0;

        try {
            IUpload upload = UploadFactory.createAndExecuteUpLoad(
                UploadFactory.UPLOAD_TYPE_COMMONLOAD,
                request, response);

            // Multipart form fields are read from the upload's Request.
            Request req = upload.getRequest();

            System.out.println("dd=" + req.getParameter("name"));
            UploadBean bean = new UploadBean();

            bean.setName(req.getParameter("name"));
            // The bean is stored before save. Unlike the other upload samples, the saved count is
            // only printed, not put in the request.
            request.setAttribute("upload", bean);

            upload.setDeniedFilesList(IUpload.SERVER_PAGES);
            String appName = EAPConfigHelper.getApplicationName(request.
                getSession());
            count = upload.save("/" + appName + "/pages/upload/files");
            System.out.println(String.valueOf(count) + " file uploaded.");
        }
        catch (Exception ex) {
            System.out.println("Error : " + ex.toString());
            throw ex;
        }

        return mapping.findForward("example4");
    }
}
