/*
 * Streams grid data to the browser as a CSV download. The client posts the grid's DataCenter as
 * JSON in the "data" parameter. When RIAConfig.ENCRYPT is on, a SHA-1 digest of that text, escaped
 * and lower-cased, is compared with a digest stored earlier in the application context, and a
 * mismatch aborts with an AppException. The JSON is then rebuilt into a DataCenter. Its "type"
 * parameter picks server-side or client-side export on the "gridPojoExportMgr" bean, which writes
 * into the response stream.
 */
package com.neusoft.unieap.ria33demo.action.export;

import com.neusoft.unieap.bl.context.AppContextContainer;
import com.neusoft.unieap.bl.interaction.InteractionObjectFactory;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.ria.IDataCenter;
import com.neusoft.unieap.ria.action.RpcDispathAction;
import com.neusoft.unieap.ria.config.RIAConfig;
import com.neusoft.unieap.ria.export.IGridExportMgr;
import com.neusoft.unieap.ria.impl.DataCenter;
import com.neusoft.unieap.ria.util.Digest;
import com.neusoft.unieap.ria.util.Escape;
import com.neusoft.unieap.service.exception.AppException;

import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;

import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * pojo导出
 */
public class ExportPojoAction extends RpcDispathAction {
	/**
	 * 导出数据到csv文件
	 * 
	 * @param mapping Action元素.
	 * @param form ActionForm.
	 * @param request HttpRequest.
	 * @param response HttpResponse.
	 */
	public ActionForward doExport( ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response ) throws Exception {
		String dcString = request.getParameter( "data" );
		
		//安全问题，摘要判别
		if(RIAConfig.ENCRYPT){
			String realSummary = (String)AppContextContainer.getAppContext().getProperty("digest");
			// The stored digest is removed before it is checked, so each one serves a single
			// request whether or not it matches; a null or empty stored digest skips the check
			// entirely.
			AppContextContainer.getAppContext().removeProperty("digest");
			
			if(realSummary != null && !"".equals(realSummary)){
				//对收到的数据进行编码
				String encodeStr = Escape.escape(dcString).toLowerCase();
				
				MessageDigest messageDigest = null;		
				try{
					messageDigest = MessageDigest.getInstance("SHA-1");
				}catch(NoSuchAlgorithmException e){
					e.printStackTrace();
					LogFactory.getLog(SystemConfig.logCatagroy).error("申请摘要算法出错", e);
					throw new AppException("申请摘要算法出错");
				}
				if(messageDigest == null)
					throw new AppException("申请摘要算法出错");			
				messageDigest.update(encodeStr.getBytes());
				byte[] digest = messageDigest.digest();  
				
				if(!realSummary.equalsIgnoreCase(Digest.byte2hex(digest))){
					throw new AppException("传输的数据被篡改");
				}
			}			
		}		
		
		try {
			JSONObject dcObj = JSONObject.fromObject(dcString);
			IDataCenter dc = new DataCenter(dcObj);
			// Only the exact value "server" selects server export; any other value, including one
			// that differs only in case, falls through to client export.
			String type = dc.getParameter( "type" ).toString();
			IGridExportMgr gridExportMgr = (IGridExportMgr) InteractionObjectFactory.getInstance().getInteractionObject( "gridPojoExportMgr", getAppContext( request ) );

			// These headers must be set before anything is written to the stream, or they would
			// not reach the client; they make the browser save the body as export.csv.
			response.setContentType( "text/csv" );
			response.setHeader( "Content-Disposition", "attachment; filename=\"export.csv\"" );
			OutputStream out = response.getOutputStream();
			if ( type.equals( "server" ) ) {				
				gridExportMgr.doServerExport( dc, out );
			} else {	
				gridExportMgr.doClientExport( dc, out );
			}
			out.close();
		} catch ( Exception ex ) {
			// A cancelled download is matched by the exception's text rather than its class and
			// logged only as a warning; any other failure goes on to the exception handler.
			if ( ex.toString().startsWith( "ClientAbortException" ) ) {// tomcat
				LogFactory.getLog( SystemConfig.logCatagroy ).warn( "客户端取消下载文件" );
			} else {
				LogFactory.getLog( SystemConfig.logCatagroy ).error( "导出出错", ex );
				ex.printStackTrace();
				throw ex;
			}
		}
		return null;
	}
}
