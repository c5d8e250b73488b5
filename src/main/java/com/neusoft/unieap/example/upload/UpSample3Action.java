/*
 * Struts action like UpSample1Action, but it restricts uploads to the file types ticked in
 * checkbox group myCheckBox, joined with commas into the allowed list, while server page types are
 * always denied. Files go under /<application>/pages/upload/files/ and count1 holds the saved
 * count. A SecurityException is printed and swallowed so the page still forwards to example3;
 * other exceptions are rethrown.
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
 * <p>Title: UpSample3Action.java</p>
 *
 * <p>Description: 上传组件例子（限定允许上传的文件类型）</p>
 *
 */

public class UpSample3Action extends Action {
    public ActionForward execute(ActionMapping mapping, ActionForm form,
                                 HttpServletRequest request, HttpServletResponse response)
        throws Exception {
        int count = 0;
        String value = null;

        try {
            IUpload myUpload = UploadFactory.createAndExecuteUpLoad(UploadFactory.UPLOAD_TYPE_COMMONLOAD,
                request, response);
            Request req = myUpload.getRequest();

            String[] scope = req.getParameterValues("myCheckBox");

            System.out.println("scope=" + scope);

            //组成一个字符串(akd,jpg)
            String allowArr = "";

            // With no box ticked the parameter array is null and allowArr stays the empty string.
            // Ticking jpg and gif gives "jpg,gif": the first value starts the string and each
            // later one is appended after a comma.
            if (scope != null) {
                for (int i = 0; i < scope.length; i++) {
                    if (i == 0) {
                        allowArr = scope[i];
                    } else {
                        allowArr = allowArr.concat(",").concat(scope[i]);
                    }
                }
            }

            System.out.println("allowArr=" + allowArr);

            //该方法在save方法之前调用
            myUpload.setAllowedFilesList(allowArr);
            myUpload.setDeniedFilesList(IUpload.SERVER_PAGES);

            String appName = EAPConfigHelper.getApplicationName(request.getSession());
            count = myUpload.save("/" + appName + "/pages/upload/files/");

            System.out.println("count=" + count);

            String count1 = String.valueOf(count);
            request.setAttribute("count1", count1);
        }
        catch (SecurityException ex) {
            // a file of a type not checked is refused: the result page shows no count
            System.out.println("Error : " + ex.toString());
        }
        catch (Exception ex) {
            // The SecurityException handler must come first because SecurityException is itself an
            // Exception, and Java rejects a subclass catch placed after its superclass.
            System.out.println("Error : " + ex.toString());
            throw ex;
        }

        return mapping.findForward("example3");
    }
}
