/*
 * Handles file-upload requests posted from a form. The upload component parses the multipart
 * request, and the outcome goes back as a small JSON object wrapped in a textarea element. One
 * path updates an employee row from a posted DataCenter and stores the first uploaded file in a
 * BLOB column keyed by the employee number. The other path saves the uploaded files under a fixed
 * directory and reports how many were stored.
 */
package com.neusoft.unieap.ria33demo.action.form;

import com.neusoft.drm.DBPersistenceManager;
import com.neusoft.drm.DrmException;
import com.neusoft.drm.DrmLob;
import com.neusoft.unieap.action.EAPDispatchAction;
import com.neusoft.unieap.bl.interaction.InteractionObjectFactory;
import com.neusoft.unieap.comp.upload.factory.UploadFactory;
import com.neusoft.unieap.comp.upload.interfacedenfine.IUpload;
import com.neusoft.unieap.ria.IDataCenter;
import com.neusoft.unieap.ria.bo.BusinessMgr;
import com.neusoft.unieap.ria.exception.DataCenterException;
import com.neusoft.unieap.ria.impl.DataCenter;
import com.neusoft.unieap.util.DBAccessHelper;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class TestFileInput extends EAPDispatchAction {
	public ActionForward begin(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		// Only forwards to the page mapped as "begin"; no request data is read.
		return mapping.findForward( "begin" );
	}
	
	public ActionForward uploadWithBlob( ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response ) throws Exception {
		String result="";
		IUpload upload = UploadFactory.createAndExecuteUpLoad( UploadFactory.UPLOAD_TYPE_COMMONLOAD, request, response );
		// Form fields arrive inside the multipart body, so they are read through the upload
		// object's request; the "dc" field must hold DataCenter JSON with an "empno" parameter.
		IDataCenter dc = new DataCenter(JSONObject.fromObject(upload.getRequest().getParameter("dc")));

		String empno = dc.getParameter("empno").toString();
		DBPersistenceManager pm = DBAccessHelper.getPM();
		
		try {
			BusinessMgr dao = (BusinessMgr) InteractionObjectFactory.getInstance().getInteractionObject( "BusinessMgr", getAppContext( request ) );
			dao.update(dc);
			
			ByteArrayInputStream stream =upload.getFiles().getFile(0).getContentStream();
			// The lob targets column PIC of UP_DEMO_EMP_WITHBLOB on the row whose EMPNO equals the
			// parsed number; only file index 0 is stored, and other uploaded files are ignored.
			DrmLob lob=pm.newUDOLinkLob( getFullColumnName(), makePks(empno), stream);
			lob.doUpdate();
			
			result="上传文件成功";
		}catch (DrmException ex) {
			result="上传文件失败,后台发生异常";
			ex.printStackTrace();
			response.getWriter().println("<textarea>"+"{"+"result"+":"+"'"+result+"'}</textarea>"); 
			return null;
		}catch(DataCenterException ex){
			result="上传文件失败,后台发生异常";
			ex.printStackTrace();
			response.getWriter().println("<textarea>"+"{"+"result"+":"+"'"+result+"'}</textarea>"); 
			return null;
		}finally {
			// The persistence manager is closed on every exit, including the early returns after a
			// failure and any exception not caught here.
			pm.close();
		}
		
		response.getWriter().println("<textarea>"+"{"+"result"+":"+"'"+result+"'}</textarea>"); 
		return null;
	}

	public ActionForward commonUpLoad( ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response ) throws Exception {		
		IUpload upload = UploadFactory.createAndExecuteUpLoad( UploadFactory.UPLOAD_TYPE_COMMONLOAD, request, response );
		String path="/unieap/ria3.3/unieap/tests/manual/form/FileInput/upload";
		int count=0;
		String info = upload.getRequest().getParameter("info");	
		JSONObject json = new JSONObject();
		try {
			// The denied list is set before save so that it applies to this save call.
			upload.setDeniedFilesList(IUpload.SERVER_PAGES);
			count = upload.save(path);	
			json.put("info", info);
			// A count of 2 or 1 gets its own message; any other count, such as 0, reports that no
			// file was uploaded.
			if (count == 2)
				json.put("result", "成功上传2个文件");
			else if (count == 1)
				json.put("result", "成功上传1个文件");
			else
				json.put("result", "没有上传文件");
		} catch (Exception ex) {
			ex.printStackTrace();
			json.put("result", "上传文件失败,后台发生异常"); 
			response.getWriter().println("<textarea>"+toTextareaJson(json)+"</textarea>"); 
			return null;
		}
		response.getWriter().println("<textarea>"+toTextareaJson(json)+"</textarea>"); 
		return null;	
	}

	private static String toTextareaJson(JSONObject json){
		return json.toString().replace("<", "\\u003c").replace(">", "\\u003e");
	}

	private static Map makePks(String empno){
		Map pks=new HashMap(1);
		// new Integer throws NumberFormatException for a non-numeric empno; in uploadWithBlob that
		// exception passes both catch handlers and propagates after the finally block closes the
		// manager.
		pks.put("EMPNO",new Integer(empno));
		return pks;
	}
	
	private static String getFullColumnName(){
		return "UP_DEMO_EMP_WITHBLOB.PIC";
	}	
}
