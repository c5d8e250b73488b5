/*
 * Extends CommonUpload to remember the request and response, lets the parent parse the request
 * only when it is multipart, and streams a file or input stream back to the client as an
 * attachment. initialize must run before either downloadFile method, since they read the stored
 * request and response.
 */
package com.neusoft.unieap.comp.upload;

import com.neusoft.unieap.comp.upload.commonload.CommonUpload;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.servlet.ServletFileUpload;

/**
 * 上传组件的缺省实现(UploadFactory.UPLOAD_TYPE_SMARTLOAD), 由commons-fileupload解析请求;
 * 另可把文件下载到响应中.
 */
public class Upload extends CommonUpload {
	private HttpServletRequest request;

	private HttpServletResponse response;

	/**
	 * 非multipart请求(如下载)只记下请求和响应.
	 */
	public void initialize(HttpServletRequest request, HttpServletResponse response) throws Exception {
		this.request = request;
		this.response = response;
		if (ServletFileUpload.isMultipartContent(request))
			super.initialize(request, response);
	}

	public Files getFiles() {
		return (Files) super.getFiles();
	}

	/**
	 * @param sourceFilePathName web应用下的虚拟路径, 不存在时作为物理路径
	 */
	public void downloadFile(String sourceFilePathName, String contentType) throws Exception {
		// getRealPath maps the name inside the web application; that file is used only if it
		// exists, otherwise the name is taken as given.
		String realPath = request.getSession().getServletContext().getRealPath(sourceFilePathName);
		File file = new File(sourceFilePathName);
		if (realPath != null && new File(realPath).exists())
			file = new File(realPath);
		downloadFile(new FileInputStream(file), contentType, file.getName());
	}

	/**
	 * 以附件形式(浏览器提示打开或保存)输出流的内容.
	 */
	public void downloadFile(InputStream in, String contentType, String fileName) throws Exception {
		response.setContentType(contentType == null ? "application/x-msdownload" : contentType);
		response.setHeader("Content-Disposition", "attachment; filename=\"" + fileName + "\"");
		OutputStream out = response.getOutputStream();
		try {
			byte[] buf = new byte[4096];
			// Copies in 4096-byte chunks until read returns -1 or 0; the input is closed even if
			// writing fails, while the response stream is only flushed.
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
		} finally {
			in.close();
		}
		out.flush();
	}
}
