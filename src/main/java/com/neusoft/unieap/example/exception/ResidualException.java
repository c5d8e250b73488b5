/*
 * Exception with error code 30003 whose message appends, in brackets, a localized label and the
 * remainder; residual 3 gives "<msg> [<label>3]".
 */
package com.neusoft.unieap.example.exception;

import com.neusoft.unieap.service.exception.AppErrorCode;
import com.neusoft.unieap.service.exception.AppException;
import com.neusoft.unieap.util.I18nUtil;

/**
 * <b>此异常表示剩余异常</b>
 * <p>
 * 	当被除数不能被整除时，此异常可以抛出。
 * </p>
 *
 */
public class ResidualException extends AppException{
	public ResidualException(int residual){
		super(AppErrorCode.getErrorMsg(30003).concat(" [").concat(
				I18nUtil
				.getExceptionMessage("platform.com.neusoft.unieap.example.exception.ResidualException"))
				.concat(String.valueOf(residual)).concat("]"));
		this.setErrCode(30003);		
	}

}
