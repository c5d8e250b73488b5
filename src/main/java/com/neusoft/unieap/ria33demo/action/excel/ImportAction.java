/*
 * Imports an uploaded Excel file by parsing it against the student_imp.xml import descriptor with
 * the import Factory. This yields lists of StudentOfClass and Student objects, which become the
 * classStore and studentStore of a data center. The data center text is HTML-escaped by escapeHtml
 * and returned inside a textarea in an HTML response.
 */
package com.neusoft.unieap.ria33demo.action.excel;

import com.neusoft.unieap.action.EAPDispatchAction;
import com.neusoft.unieap.comp.upload.factory.UploadFactory;
import com.neusoft.unieap.comp.upload.interfacedenfine.IFile;
import com.neusoft.unieap.comp.upload.interfacedenfine.IFiles;
import com.neusoft.unieap.comp.upload.interfacedenfine.IUpload;
import com.neusoft.unieap.config.EAPConfigHelper;
import com.neusoft.unieap.ria.IDataCenter;
import com.neusoft.unieap.ria.IDataStore;
import com.neusoft.unieap.ria.impl.DataCenter;
import com.neusoft.unieap.ria.pojo.util.PojoUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.xpup.common.util.imp.Factory;

public class ImportAction extends EAPDispatchAction {

	/**
	 * 导入上传的Excel文件，解析结果以textarea包裹的数据中心返回。
	 */
	public ActionForward importExcel(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)  throws IOException, Exception{
		// The encoding is set before the upload is parsed so request fields decode as UTF-8.
		request.setCharacterEncoding("UTF-8");
		response.setContentType("text/html;charset=UTF-8");
		
		//提取参数
		IUpload upload=UploadFactory.createAndExecuteUpLoad(UploadFactory.UPLOAD_TYPE_COMMONLOAD, request,response);
		IFiles files =upload.getFiles();
		// Only the first file is imported, and getFile(0) expects at least one file to have been
		// uploaded.
		IFile file=files.getFile(0);
		ServletContext context = request.getSession().getServletContext();
		
		String appPath = EAPConfigHelper.getApplicationContextPath(request);
		String path = request.getContextPath();
		// Strips the context path prefix from the application path: with /ctx/demo and context
		// path /ctx this gives /demo, which then prefixes the descriptor's path inside the web
		// app.
		String demoAppName = appPath.substring(path.length());
		String jasperSrc=context.getRealPath(demoAppName+"/Resources/importexcel/impXml/student_imp.xml");

		Factory faxtory=new Factory();
		File xmlfile = new File(jasperSrc);
		Map info=null;
		// Passes the descriptor file, the upload's content stream and the DTO package prefix to
		// the factory, which returns the parsed lists keyed by name.
		info= faxtory.getInfomation(xmlfile,file.getContentStream(),"com.neusoft.unieap.ria33demo.action.excel.dto.");
		List studentOfClassList = (List) info.get("StudentOfClass");
		List studentList = (List) info.get("Student");
		
		IDataCenter dc = new DataCenter();
		dc.addDataStore(PojoUtil.createDataStore("classStore", studentOfClassList));
		IDataStore studentStore = PojoUtil.createDataStore("studentStore", studentList);
		// The total is set to the list size with a page size of 10, so studentList must be
		// non-null here or size() throws.
		studentStore.setRecordCount(studentList.size());
		studentStore.setPageSize(10);

		dc.addDataStore(studentStore);
		System.out.println(dc.toString());
		// Escaping keeps the data center text unchanged as the textarea's element content in the
		// HTML response.
		response.getWriter().println("<textarea>"+escapeHtml(dc.toString())+"</textarea>" );
		return null;
	}

	/**
	 * Replaces &, <, > and the double quote with entities and copies other characters unchanged;
	 * null yields an empty string. For example, a<b&c becomes a&lt;b&amp;c, and an existing entity
	 * gets its & escaped again.
	 */
	private static String escapeHtml(String text) {
		if (text == null) {
			return "";
		}
		StringBuffer sb = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Prints the URL of the system class loader's root resource, which can be null.
	 */
	public static void main(String[] args) {
		System.out.println(ClassLoader.getSystemResource(""));
	}
}
