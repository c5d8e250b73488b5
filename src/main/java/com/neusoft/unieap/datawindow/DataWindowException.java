/*
 * Unchecked exception for DataWindow errors. The message constructors add a fixed warning prefix,
 * while the cause-only constructor reuses the cause's message without it.
 */
package com.neusoft.unieap.datawindow;

/**
 * 功能描述: 页面解析异常类
 */

public class DataWindowException extends RuntimeException {
    public DataWindowException() {
    }

    public DataWindowException(String _msg) {
        super("**DataWindow Waring: " + _msg);
    }

    public DataWindowException(String msg, Throwable cause) {
        super("**DataWindow Waring: " + msg, cause);
    }

    public DataWindowException(Throwable cause) {
        // The cause must not be null, because its message is read here.
        super(cause.getMessage());
    }
}
