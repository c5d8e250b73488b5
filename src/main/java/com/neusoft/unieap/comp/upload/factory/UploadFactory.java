/*
 * Builds IUpload handlers and can run one straight away against an HTTP request. The type string
 * picks the class: "smart" gives Upload, and any other value gives CommonUpload. Overloads without
 * a type use "smart". Every execute overload ends in the request/response version, which
 * initializes the handler and then calls upload, and returns it so the caller can read the parsed
 * files and fields.
 */
package com.neusoft.unieap.comp.upload.factory;

import com.neusoft.unieap.comp.upload.Upload;
import com.neusoft.unieap.comp.upload.commonload.CommonUpload;
import com.neusoft.unieap.comp.upload.interfacedenfine.IUpload;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.PageContext;

public class UploadFactory {
  private UploadFactory(){

  }
  public static   String        UPLOAD_TYPE_SMARTLOAD = "smart";
  public static   String        UPLOAD_TYPE_COMMONLOAD = "common";

  public static IUpload createIUploadImpl() {
    return new Upload();
  }

  public static IUpload createIUploadImpl(String  uploadType) {
      IUpload upload=null;
      // The type is compared by equals on the argument, so a null type throws
      // NullPointerException. Unknown strings fall through to CommonUpload, just as "common" does.
      if(uploadType.equals(UPLOAD_TYPE_SMARTLOAD))
        upload = new Upload();
      else
        upload = new CommonUpload();
      return upload;
  }

  public static IUpload createAndExecuteUpLoad(String uploadType, HttpServletRequest request,
                                   HttpServletResponse
                                   response) throws
                                        Exception {
      // initialize must run before upload, because upload works on the request and response handed
      // over here.
      IUpload upload = createIUploadImpl(uploadType);
      upload.initialize(request, response);
      upload.upload();
      return upload;

  }

  public static IUpload createAndExecuteUpLoad(HttpServletRequest request, HttpServletResponse response) throws
      Exception {
    return createAndExecuteUpLoad(UPLOAD_TYPE_SMARTLOAD,request,response);
  }


  public static IUpload createAndExecuteUpLoad(String uploadType,PageContext pageContext) throws
      Exception {
      // The page context's request and response are cast to their HTTP forms and passed to the
      // same request-based path.
      HttpServletRequest Request = (HttpServletRequest) pageContext.getRequest();
      HttpServletResponse Response=(HttpServletResponse)pageContext.getResponse();
      return createAndExecuteUpLoad(uploadType,Request,Response);
  }

  public static IUpload createAndExecuteUpLoad(PageContext pageContext) throws
      Exception {
    return createAndExecuteUpLoad(UPLOAD_TYPE_SMARTLOAD,pageContext);
}


}
