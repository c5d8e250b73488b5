/*
 * Streams a file from inside the web application's root directory to the client as an attachment.
 * The file is resolved from the downpath and filename parameters against the context's real path.
 * A request that points outside the root, or into WEB-INF or META-INF, is refused.
 */
package com.neusoft.unieap.riaclient.action;

import com.neusoft.unieap.action.EAPDispatchAction;

import java.io.File;
import java.io.FileInputStream;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DownFileAction extends EAPDispatchAction {
	
	/**
	 * 下载动作,完成文件下载.
	 * 请求参数downpath为相对于应用根目录的路径，filename为文件名。
	 */
	
	public ActionForward down(ActionMapping actionMapping, ActionForm actionForm,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		String downpath = request.getParameter("downpath");
		String downloadfile = request.getParameter("filename");
		//获取物理路径
		ServletContext context = getServlet().getServletContext();
		// downpath is joined as given, so downpath=docs with filename=a.txt resolves to the root's
		// docs/a.txt.
		String downloadpath = context.getRealPath(File.separator) + downpath + File.separator;
		File file = new File(downloadpath + downloadfile);
		//只允许下载应用根目录下的文件，WEB-INF与META-INF目录除外
		String rootPath = new File(String.valueOf(context.getRealPath(File.separator))).getCanonicalPath();
		String canonicalPath = file.getCanonicalPath();
		if (!canonicalPath.startsWith(rootPath + File.separator)
				|| isProtectedPath(canonicalPath.substring(rootPath.length() + 1))) {
			// Refused requests get no headers and no body.
			return null;
		}
		long filesize = file.length();
		//获取总的文件长
		response.addHeader("content-type","application/x-msdownload;");
		
		response.addHeader("Content-Disposition","attachment; filename="+response.encodeURL(downloadfile));
		response.addHeader("content-length",Long.toString(filesize));
		//指定文件长度
		
		FileInputStream fin = new FileInputStream(file);
		try {
			// The file is copied in 64-byte chunks, and finally closes the input stream even when
			// writing fails.
			byte[] b = new byte[64];
			int len;
			while((len = fin.read(b)) > 0){
				response.getOutputStream().write(b, 0, len);
			}
		} finally {
			fin.close();
		}
		//输出，关闭
		return null;
	}

	/**
	 * Only the first segment of the path relative to the root is checked, ignoring case, so
	 * WEB-INF/web.xml and web-inf/x are refused while docs/WEB-INF/x passes.
	 */
	private static boolean isProtectedPath(String relativePath) {
		int end = relativePath.indexOf(File.separatorChar);
		String first = end < 0 ? relativePath : relativePath.substring(0, end);
		return "WEB-INF".equalsIgnoreCase(first) || "META-INF".equalsIgnoreCase(first);
	}
}
