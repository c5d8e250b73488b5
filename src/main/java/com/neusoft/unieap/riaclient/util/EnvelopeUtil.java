/*
 * Records a failure in a ResponseEnvelope header, with the fields chosen by exception type, which
 * the compiler picks from the static type at the call site. AppException sets app code 1 and
 * carries its own error code and message. The other three overloads set app code 2 with a fixed
 * message, and only the EAPException one also copies an error code. Every overload puts
 * getMessage() into the detail message.
 */
package com.neusoft.unieap.riaclient.util;

import com.neusoft.unieap.service.exception.AppException;
import com.neusoft.unieap.service.exception.EAPException;
import com.neusoft.unieap.util.ResponseEnvelope;

public class EnvelopeUtil {
	/**
	 * Fixed text used as the message for app code 2 instead of the exception's own text.
	 */
	private static final String sysErrorMsg = "后台发生异常!";

	public static void setException(ResponseEnvelope rsev,AppException e){
		rsev.getHeader().setAppCode(1);
		rsev.getHeader().setErrCode(e.getErrCode());
		rsev.getHeader().setMsg(e.getErrMsg());
		rsev.getHeader().setDetailMsg(e.getMessage());
	}
	
	public static void setException(ResponseEnvelope rsev,EAPException e){
		rsev.getHeader().setAppCode(2);
		rsev.getHeader().setErrCode(e.getErrCode());
		rsev.getHeader().setMsg(sysErrorMsg);
		rsev.getHeader().setDetailMsg(e.getMessage());
	}
	public static void setException(ResponseEnvelope rsev,Exception e){
		rsev.getHeader().setAppCode(2);
		rsev.getHeader().setMsg(sysErrorMsg);
		rsev.getHeader().setDetailMsg(e.getMessage());
	}
	public static void setException(ResponseEnvelope rsev,Throwable t){
		rsev.getHeader().setAppCode(2);
		rsev.getHeader().setMsg(sysErrorMsg);
		rsev.getHeader().setDetailMsg(t.getMessage());
	}

	
}
