/*
 * Struts dispatch action that stores uploaded files in a per-application upload folder under the
 * web root, streams them back for download and deletes them, and also writes one uploaded file
 * into a database LOB column. Every disk operation builds its path through getUploadPath, which
 * creates the folder when it is missing. Download and delete cut the client-supplied name down to
 * its last path element before joining it to that folder. The upload handlers answer with
 * text/html whose body is a textarea holding JSON or a JSON-like literal; download writes raw
 * bytes, and delete forwards to the "success" mapping.
 */
package com.neusoft.unieap.ria33demo.action.form;

import com.neusoft.drm.DBPersistenceManager;
import com.neusoft.drm.DrmException;
import com.neusoft.drm.DrmLob;
import com.neusoft.unieap.action.EAPDispatchAction;
import com.neusoft.unieap.bl.interaction.InteractionObjectFactory;
import com.neusoft.unieap.comp.upload.Request;
import com.neusoft.unieap.comp.upload.factory.UploadFactory;
import com.neusoft.unieap.comp.upload.interfacedenfine.IUpload;
import com.neusoft.unieap.ria.IDataCenter;
import com.neusoft.unieap.ria.bo.BusinessMgr;
import com.neusoft.unieap.ria.exception.DataCenterException;
import com.neusoft.unieap.ria.impl.DataCenter;
import com.neusoft.unieap.util.DBAccessHelper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class Upload_DownLoad_File extends EAPDispatchAction {
	/**
	 * 通用上传文件
	 * 
	 */
	public ActionForward commonUpLoad(ActionMapping mapping, ActionForm form,HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		request.setCharacterEncoding("UTF-8");
		response.setContentType("text/html;charset=UTF-8");
		// The upload component parses the multipart body in this call, and form fields such as
		// info are then read through its Request below.
		IUpload upload=UploadFactory.createAndExecuteUpLoad(UploadFactory.UPLOAD_TYPE_COMMONLOAD,request,response);	
		Request req = upload.getRequest();
		int s=0;	
		String info=req.getParameter("info");
		JSONObject result= new JSONObject();	
		try {
			// The denied list is set before save so that it applies to the files written by this
			// call.
			upload.setDeniedFilesList(IUpload.SERVER_PAGES);
			// save returns how many files it wrote: 0 takes the "no file" branch, and 3 gives the
			// success text with 3 in it.
			s=upload.save(this.getUploadPath(request));	
			result.put("info", info);
			if(s<1){
				result.put("result","没有上传文件");
			}else{
				result.put("result","成功上传"+s+"个文件");
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			result.put("result", "上传文件失败,后台发生异常");
			response.getWriter().println("<textarea>"+escapeHtml(result.toString())+"</textarea>");
		}
		// The JSON is HTML-escaped before it is wrapped, so a < or & inside info cannot close the
		// textarea early; the client reads the JSON back out of the element text.
		response.getWriter().println("<textarea>"+escapeHtml(result.toString())+"</textarea>");
		
	 	return null;
	}
	
	/**
	 * 用blob方式上传
	 * 
	 */
	public ActionForward uploadWithBlob(ActionMapping mapping, ActionForm form,HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		String result="";		
		//DBPersistenceManager作为资源，最后关闭
		DBPersistenceManager pm=DBAccessHelper.getPM();		
		request.setCharacterEncoding("UTF-8");
		response.setContentType("text/html;charset=UTF-8");
		IUpload upload=UploadFactory.createAndExecuteUpLoad(UploadFactory.UPLOAD_TYPE_COMMONLOAD,request,response);	
		Request req = upload.getRequest();
				
		//得到ria提交类型为upload的datacenter
		IDataCenter dc= new DataCenter(JSONObject.fromObject(req.getParameter("dc")));
		// The employee number from the submitted datacenter becomes the LOB row key, stored under
		// "id" by makePks.
		String pk=dc.getParameter("empno").toString();	
		
		try {
			// A null BusinessMgr means its bean definitions were not loaded; the plain Exception
			// thrown here is not caught below, but pm is still closed by finally.
			BusinessMgr busMgr = (BusinessMgr) InteractionObjectFactory.getInstance().getInteractionObject("BusinessMgr", this.getAppContext(request));
			if(busMgr==null){
				throw new Exception("applicationContext-ria33-bl.xml未加载");
			}
			// The row data is updated before the picture, so a DataCenterException from update
			// skips the LOB write.
			busMgr.update(dc);
			// Only the file at index 0 is stored, and its bytes are held in memory as a
			// ByteArrayInputStream.
			ByteArrayInputStream in=upload.getFiles().getFile(0).getContentStream();
				
			// The LOB goes to column PIC of table UP_DEMO_FORM_FILEINPUT, in the row whose id
			// equals empno; doUpdate performs the write.
			DrmLob lob =pm.newUDOLinkLob(this.getFullColumnName(),makePks(pk),in);

			lob.doUpdate();
			result="保存成功";
		} catch (DrmException e) {
			result="保存失败,后台发生异常";
			e.printStackTrace();
			response.getWriter().println("<textarea>{result:'"+result+"'}</textarea>");
		} catch (DataCenterException e) {
			result="保存失败,后台发生异常";
			e.printStackTrace();
			response.getWriter().println("<textarea>{result:'"+result+"'}</textarea>");
		}finally{
			// pm is opened before the try, so closing it here releases it both on success and on
			// any failure raised inside the try.
			pm.close();
		}
		response.getWriter().println("<textarea>{result:'"+result+"'}</textarea>");
		
	 	return null;
	}
		
	
	/**
	 * 通用下载文件
	 */
	public ActionForward commonDownload(ActionMapping mapping, ActionForm form,HttpServletRequest request,
			HttpServletResponse response) throws IOException {
		FileInputStream in = null;
		OutputStream out=response.getOutputStream();
		try{
			String name=request.getParameter("filename");
			//只取文件名部分，防止访问上传目录以外的文件
			if(name!=null){
				name=new File(name).getName();
			}

			String downname=null;
			downname = URLEncoder.encode(name, "UTF-8");
			String fileName = getUploadPath(request) + name;
			File file = new File(fileName);

			in = new FileInputStream(file);
			
			response.setContentType("application/x-msdownload");
			// URLEncoder turns spaces into '+', so each '+' is rewritten as %20: 'a b.txt' is sent
			// as 'a%20b.txt'. A literal '+' in the name was already encoded as %2B and is left
			// unchanged.
			response.setHeader("Content-Disposition", "attachment;filename="+downname.replaceAll("\\+", "%20"));				

			byte[] bb = new byte[10240];
			int readed = -1;
			// A read may fill less than the 10240-byte buffer, so each pass writes only the readed
			// bytes; -1 marks the end of the file.
			while((readed = in.read(bb)) != -1) {
				out.write(bb, 0, readed);
			}
								
		} catch (Exception e) {
			// Any failure, such as a file that does not exist, is only logged, and the response
			// keeps whatever had been written up to that point.
			e.printStackTrace();
		}finally{
			// Each stream is closed in its own try, so a failure while closing the file still lets
			// the response stream close.
			try {
				if(in!=null){
					in.close();
				}
			} catch (IOException e1) {
			}
			try {
				out.close();
			} catch (IOException e) {
			}
		}
		return null;
	}
	/*
	 * 删除
	 */
	public ActionForward delete(ActionMapping mapping, ActionForm form,HttpServletRequest request,
			HttpServletResponse response) {
		String name=request.getParameter("filename");
		//只取文件名部分，防止删除上传目录以外的文件
		if(name!=null){
			name=new File(name).getName();
		}
		String fileName = getUploadPath(request) + name;
		File file = new File(fileName);
		// The boolean result of delete is ignored, and the forward to success happens whether or
		// not a file was removed.
		file.delete();
		return mapping.findForward("success");
	}
	
	/*
	 * 得到blob字段的主键
	 */
	private Map makePks(String pk){
		// A single-entry key map sized 1, holding the LOB row key under the column name "id".
		Map pks=new HashMap(1);
		pks.put("id",pk);
		return pks;
	}
	/*
	 * 得到blob字段的全名
	 */
	private String getFullColumnName(){
		return "UP_DEMO_FORM_FILEINPUT.PIC";
	}
	
	/*
	 * 转义写入textarea的文本
	 */
	private String escapeHtml(String s){
		if(s==null){
			return null;
		}
		// "&" is replaced first so the "&" inside the "&lt;" and "&gt;" added afterwards is not
		// escaped a second time.
		return s.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;");
	}
	
	/*
	 * 得到上传的目录
	 * 返回类似D:\\uas096/pages/samples/form/fileInput/upload/
	 */
	private String getUploadPath(HttpServletRequest request){
		String appName=this.getAppContext(request).getApplicationName();
		String contextPath=request.getSession().getServletContext().getRealPath("/");
		String uploadPath=null;
		// A real path of "D:\app\" gives "D:\app\" + appName + "/pages/..."; without a trailing
		// separator, a backslash is inserted before appName.
		if(contextPath.endsWith("\\") || contextPath.endsWith("/")){
			uploadPath=contextPath+appName+"/pages/samples/form/fileInput/upload/";
		}else{
			uploadPath=contextPath+"\\"+appName+"/pages/samples/form/fileInput/upload/";
		}
		
		//判断文件夹是否存在
		File file=new File(uploadPath);	
		
		if(!file.exists()){
			// mkdirs also creates any missing parent folders. Because this runs on every call, the
			// folder appears on the first upload, download or delete.
			file.mkdirs();
		}
		return uploadPath;
	}
	
	
	
}
