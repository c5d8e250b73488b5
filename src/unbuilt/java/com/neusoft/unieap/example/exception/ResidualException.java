/*
 * Exception for a division with a remainder, code 30003; e.g. remainder 1 appends " [余数为1]" to the
 * looked-up message.
 */
package com.neusoft.unieap.example.exception;

import com.neusoft.unieap.service.exception.AppErrorCode;
import com.neusoft.unieap.service.exception.AppException;

/**
 * 当被除数不能被除数整除（有余数）时抛出
 */
public class ResidualException extends AppException {


    public ResidualException(int residual){
        super(AppErrorCode.getErrorMsg(30003)
              .concat(" [").concat("余数为")
              .concat(String.valueOf(residual)).concat("]"));
        setErrCode(30003);
    }
}
