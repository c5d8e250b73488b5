/*
 * Exception with error code 30002 whose message is the text registered for that code followed, in
 * brackets, by two localized fragments around divtr and disdr; divtr "-2" and disdr "5" give
 * "<msg> [<part1>-2<part2>5]".
 */
package com.neusoft.unieap.example.exception;

import com.neusoft.unieap.service.exception.AppErrorCode;
import com.neusoft.unieap.service.exception.AppException;
import com.neusoft.unieap.util.I18nUtil;

/**
 * <b>此异常表示除数小于0，被除数小于0</b>
 * <p>
 * 	此异常表示除数小于0，被除数小于0
 * </p>
 *
 */
public class NegativeException extends AppException {
	public NegativeException(String divtr, String disdr) {
		super(AppErrorCode.getErrorMsg(30002).concat(" [").concat(
				I18nUtil
						.getExceptionMessage("platform.com.neusoft.unieap.example.exception.NegativeException1"))
				.concat(divtr).concat(I18nUtil.getExceptionMessage(
						"platform.com.neusoft.unieap.example.exception.NegativeException2")).concat(disdr)
				.concat("]"));
		// Set after super so getErrCode agrees with the message.
		this.setErrCode(30002);
	}

}
