/*
 * Business-logic exception with no state of its own; each constructor passes its arguments
 * unchanged to the matching EAPException constructor.
 */
package com.neusoft.unieap.service.exception;

/**
 * 业务逻辑异常
 */
public class AppException extends EAPException {

    public AppException(Exception ex) {
        super(ex);
    }

    public AppException(String message) {
        super(message);
    }

    public AppException(int errCode, String errType, String errMsg) {
        super(errCode, errType, errMsg);
    }

    public AppException(int errCode, String errType, String errMsg, Throwable e) {
        super(errCode, errType, errMsg, e);
    }
}
