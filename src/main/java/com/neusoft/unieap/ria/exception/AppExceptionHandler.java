/*
 * Turns any exception raised by a Struts action into a DataCenter error record with a code, a
 * title and the stack trace, then delivers it in one of two ways. Requests whose ajaxRequest
 * header equals true, in any case, get the record serialized straight into the response body.
 * Other requests get it as the exceptionInfo request attribute and are forwarded to the path
 * configured for the exception.
 */
package com.neusoft.unieap.ria.exception;

import com.neusoft.unieap.ria.impl.DataCenter;
import com.neusoft.unieap.ria.io.DataCenterIOManager;
import com.neusoft.unieap.ria.io.DataCenterWriter;
import com.neusoft.unieap.service.exception.AppException;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ExceptionHandler;
import org.apache.struts.config.ExceptionConfig;

public class AppExceptionHandler extends ExceptionHandler {

	@Override
	public ActionForward execute(Exception ex, ExceptionConfig ae,
			ActionMapping mapping, ActionForm formInstance,
			HttpServletRequest request, HttpServletResponse response)
			throws ServletException {
		ActionForward forward = null;
		DataCenter dc = new DataCenter();
				
		//1.构造要输出的错误信息
		if(ex instanceof AppException){
			AppException e = (AppException)ex;
			dc.setCode(e.getErrCode());
			dc.setTitle(e.getErrMsg());
		}else{
			// Exceptions other than AppException carry no code, so 0 is used, and a null message
			// is replaced by a fixed title.
			dc.setCode(0L);
			dc.setTitle(ex.getMessage()==null?"空指针异常":ex.getMessage());
		}
		StringBuffer sb = new StringBuffer("");
		// Each stack frame becomes one line of the detail text, so two frames give two
		// newline-terminated lines.
		for(int i= 0 ;i < ex.getStackTrace().length ;i++){
			StackTraceElement el = ex.getStackTrace()[i];
			sb.append(el.toString());
			sb.append("\n");
		}
		dc.setDetail(sb.toString());
		
		//2.将错误信息返回给客户端
		if("true".equalsIgnoreCase(request.getHeader("ajaxRequest"))){
			//客户端请求,输出错误信息
			try{
				// The response body is written here, so the returned forward stays null and Struts
				// does no further navigation; only a write failure falls back to the default
				// Struts handler.
				DataCenterWriter writer = DataCenterIOManager.createWriter(response.getOutputStream());
				writer.write(dc);
			}catch(IOException e){
				//无法输出错误信息，利用struts框架的异常处理机制输出(框架无法输出，不得不如此)
				forward = super.execute(ex, ae, mapping, formInstance, request, response);
			}
		}else{
			//请求转发到相应的错误页面，显示出错信息
			request.setAttribute("exceptionInfo", dc);
			// A missing or empty configured path leaves forward null.
			if (ae.getPath() != null && !"".equals(ae.getPath()))
				forward = new ActionForward(ae.getPath());
		}
		
		return forward;
	}

}
