/*
 * Exception for a negative dividend or divisor, code 30002; e.g. inputs "-4" and "2" append "
 * [被除数为-4，除数为2]" to the looked-up message.
 */
package com.neusoft.unieap.example.exception;

import com.neusoft.unieap.service.exception.AppErrorCode;
import com.neusoft.unieap.service.exception.AppException;

/**
 * 当被除数或除数为负数时抛出
 */
public class NegativeException extends AppException {


    public NegativeException(String dividend,String divisor){
        super(AppErrorCode.getErrorMsg(30002).
              concat(" [").concat("被除数为").concat(dividend)
              .concat("，除数为").concat(divisor).concat("]"));

        setErrCode(30002);
    }
}
