/*
 * Saves the files of a multipart request under the web root's upload/richeditor/ directory. The
 * response is plain text holding the URL of the first file.
 */
package com.neusoft.unieap.ria.richeditor.impl;

import com.neusoft.unieap.comp.upload.factory.UploadFactory;
import com.neusoft.unieap.comp.upload.interfacedenfine.IFile;
import com.neusoft.unieap.comp.upload.interfacedenfine.IUpload;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.ria.exception.DataCenterException;
import com.neusoft.unieap.ria.richeditor.IRichEditorUpload;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.LogFactory;

/**
 * 富文本框的文件上传：上传的文件存放在应用根目录的upload/richeditor/下，应答为第一个文件的URL。
 */
public class RichEditorUpload implements IRichEditorUpload {
	public static final String BASE_DIR = "upload/richeditor/";

	public void upload(HttpServletRequest request, HttpServletResponse response) {
		try {
			IUpload upload = UploadFactory.createAndExecuteUpLoad(
					UploadFactory.UPLOAD_TYPE_COMMONLOAD, request, response);
			// The denied list is set before save so that it applies to the files saved here.
			upload.setDeniedFilesList(IUpload.SERVER_PAGES);
			// a path under the web root, which the upload creates
			upload.save("/" + BASE_DIR);
			StringBuffer url = new StringBuffer();
			// With no file, the response body is empty.
			if (upload.getFiles().getCount() > 0) {
				IFile file = upload.getFiles().getFile(0);
				// Context path "/app" and file "a.png" give "/app/upload/richeditor/a.png".
				url.append(request.getContextPath()).append('/').append(BASE_DIR).append(file.getFileName());
			}
			response.setContentType("text/plain;charset=UTF-8");
			PrintWriter out = response.getWriter();
			out.write(url.toString());
			out.flush();
		} catch (Exception e) {
			// Any failure, including writing the response, is logged and rethrown as a
			// DataCenterException.
			LogFactory.getLog(SystemConfig.logCatagroy).error("上传文件出错", e);
			throw new DataCenterException(-6, "上传文件出错");
		}
	}
}
