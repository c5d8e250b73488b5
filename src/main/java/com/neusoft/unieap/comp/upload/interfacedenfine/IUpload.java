/*
 * Contract for multipart upload handlers. UploadFactory calls initialize with the request and
 * response first, then upload to parse the body. Afterwards the results are read through getFiles,
 * getRequest, getSize and getBinaryData, or written to disk with save.
 */
package com.neusoft.unieap.comp.upload.interfacedenfine;

import com.neusoft.unieap.comp.upload.Request;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.PageContext;

public interface IUpload
{
    /** The pages the container would run (its *.jsp, *.jspf, *.jspx, *.xsp mappings), for setDeniedFilesList where files are saved into the served folder. */
    public static final String SERVER_PAGES = "jsp,jspf,jspx,xsp,JSP,JSPF,JSPX,XSP";

    public void   initialize(HttpServletRequest request, HttpServletResponse response ) throws Exception;
    public void   initialize(PageContext context ) throws Exception;
    /**
     * Callers in this program invoke it only after initialize has supplied the request and
     * response.
     */
    public void   upload() throws Exception;
    public void   stop();
    public  int    save(String basePath) throws Exception ;
    public  int    save(String basePath, int option) throws Exception;
    public  int    getSize();
    public  byte   getBinaryData(int index);
    public  IFiles getFiles();
    public  Request getRequest();
    /**
     * This is the only list setter declared to throw a checked exception, so callers passing
     * SERVER_PAGES must handle Exception.
     */
    public  void setDeniedFilesList(String deniedList) throws Exception;
    public  void setAllowedFilesList(String allowedList);
    public  void setDenyPhysicalPath(boolean newval);
    public  void setForcePhysicalPath(boolean newval);
    public  void setContentDisposition(String contentDisposition);
    public  void setTotalMaxFileSize(long maxSizeTotal) ;
    public  void setMaxFileSize(long maxSize);
    public  void uploadInFile(String newval) throws Exception;
    public   void setProtectDeathMaxCount(int protectDeathMaxCount);
    public  String getPhysicalPath(String virtualPath, int processingMode) throws IOException;
    public  byte[] getByteArray();
}
