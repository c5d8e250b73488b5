/*
 * Exception that AcceptNumAction throws for a zero divisor, carrying error code 30001 and the
 * message AppErrorCode holds for that code.
 */
package com.neusoft.unieap.example.exception;

import com.neusoft.unieap.service.exception.AppErrorCode;
import com.neusoft.unieap.service.exception.AppException;

/**
 * 当除数为0时抛出
 */
public class ZeroException extends AppException {


    public ZeroException(){
        super(AppErrorCode.getErrorMsg(30001));
        setErrCode(30001);
    }
}
