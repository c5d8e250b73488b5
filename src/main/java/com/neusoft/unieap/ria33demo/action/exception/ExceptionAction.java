/*
 * Two dispatch methods that exercise the framework's exception handling and its success reply.
 * Each looks up a MessageDigest by name. When the lookup fails, the NoSuchAlgorithmException is
 * wrapped in an AppException and thrown to the dispatcher. The AppException carries error code -1,
 * a fixed message meaning "this is an error-handling test", and the original stack trace. Both
 * methods return null, so no forward is followed and the reply is whatever was written to the
 * response.
 */
package com.neusoft.unieap.ria33demo.action.exception;

import com.neusoft.unieap.ria.action.RpcDispathAction;
import com.neusoft.unieap.ria.impl.DataCenter;
import com.neusoft.unieap.ria.io.DataCenterIOManager;
import com.neusoft.unieap.ria.io.DataCenterWriter;
import com.neusoft.unieap.service.exception.AppException;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ExceptionAction  extends RpcDispathAction{
	public ActionForward testHandleException( ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response )
			throws AppException {
		MessageDigest messageDigest = null;
		try {
			// The algorithm name "S" is passed as is; a successful lookup falls through to a null
			// return with nothing written, so only a failed lookup produces a visible result.
			messageDigest = MessageDigest.getInstance( "S" );
		}catch (NoSuchAlgorithmException e) {
			AppException ex = new AppException("test exception");
			ex.setErrCode(-1);
			ex.setErrMsg("这是一个错误处理的测试。");
			ex.setStackTrace(e.getStackTrace());
			throw ex;
		}
		return null;
	}
	
	public ActionForward testSuccessInfo(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws AppException{
		MessageDigest messageDigest = null;
		try {
			messageDigest = MessageDigest.getInstance( "SHA-1" );
			DataCenter dc = new DataCenter();
			dc.setCode( 1L );
			dc.setTitle( "申请算法成功" );
			// On success a DataCenter with code 1 and a title saying the algorithm was obtained is
			// serialized straight onto the response stream.
			DataCenterWriter dcwriter = DataCenterIOManager.createWriter( response.getOutputStream() );
			dcwriter.write( dc );
		}catch (NoSuchAlgorithmException e) {
			AppException ex = new AppException("test exception");
			ex.setErrCode(-1);
			ex.setErrMsg("这是一个错误处理的测试。");
			ex.setStackTrace(e.getStackTrace());
			throw ex;
		}catch (IOException e) {
			AppException ex = new AppException("test exception");
			ex.setErrCode(-1);
			ex.setErrMsg("这是一个错误处理的测试。");
			ex.setStackTrace(e.getStackTrace());
			throw ex;
		}
	
		return null;	
	}	
}
