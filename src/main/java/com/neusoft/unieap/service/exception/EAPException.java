/*
 * Checked exception that carries an error code, an error type, a message text, optional context
 * and an optional wrapped cause. Constructors that take a cause use the cause's message as the
 * Throwable message and keep the caller's errMsg separately. printStackTrace prints the wrapped
 * cause's trace in place of its own when there is one. msgFormat joins the fields into one string.
 */
package com.neusoft.unieap.service.exception;

/**
 * 异常处理类
 */
public class EAPException extends Exception {

    /**
     * The cause is kept in this field and not passed to the superclass, so getCause does not
     * return it; printStackTrace reads it here.
     */
    protected Throwable myException;

    protected String errType = ""; // 异常类型

    protected int errCode;

    protected String errMsg = ""; // 异常信息提示

    /**
     * Defaults to an empty string. getContextMsg calls toString on it, so it must not be null when
     * that method is called.
     */
    protected Object contextMsg = ""; // 上下文信息

    /**
     * 构造函数 根据异常自动构造生成消息
     * 
     * @param ex
     *            Exception
     */
    public EAPException(Exception ex) {
        // ex must not be null, because its message is read here and becomes both the Throwable
        // message and errMsg.
        super(ex.getMessage());
        myException = ex;
        errMsg = ex.getMessage();
    }

    /**
     * 自定义异常提示消息
     */
    public EAPException(String message) {
        super(message);
        errMsg = message;
    }

    /**
     * 自定义异常编码与异常消息
     */
    public EAPException(int errCode, String errType, String errMsg) {
        super(errMsg);
        this.errCode = errCode;
        this.errType = errType;
        this.errMsg = errMsg;
    }

    /**
     * 自定义异常编码、异常消息与原始异常
     */
    public EAPException(int errCode, String errType, String errMsg, Throwable e) {
        // The Throwable message comes from e and not from errMsg, so getMessage and getErrMsg can
        // differ. e must not be null.
        super(e.getMessage());
        this.errCode = errCode;
        this.errType = errType;
        this.errMsg = errMsg;
        myException = e;
    }

    /**
     * 自定义异常编码、异常消息与上下文信息
     */
    public EAPException(int errCode, String errType, String errMsg,
            Object contextMsg, Throwable e) {
        super(e.getMessage());
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.errType = errType;
        this.contextMsg = contextMsg;
        myException = e;
    }

    /**
     * 自定义异常编码、异常消息与上下文信息
     */
    public EAPException(int errCode, String errType, String errMsg,Object contextMsg) {
        super(errMsg);
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.errType = errType;
        this.contextMsg = contextMsg;
    }

    /**
     * 消息输出
     */
    public void printStackTrace() {
        if (myException != null) {
            myException.printStackTrace();
        } else {
            super.printStackTrace();
        }
    }

    /**
     * 将对象格式化输出
     * 
     * @return String
     */
    public String msgFormat() {
         // Fields are appended with no separators, in the order type, code, context, message. For
         // example, type "DB", code 12, empty context and message "fail" give "DB12fail".
         StringBuffer msg = new StringBuffer();
         msg.append(errType);
         msg.append(errCode);
         msg.append(contextMsg);
         msg.append(errMsg);
        return msg.toString();
    }

    /**
     * Returns the int code widened to long, while setErrCode takes an int.
     */
    public long getErrCode() {
        return errCode;
    }

    /** 设置上下文信息 */
    public void setContextMsg(Object contextMsg) {
        this.contextMsg = contextMsg;
    }

    /** 获取上下文信息 String 型 */
    public String getContextMsg() {
        return this.contextMsg.toString();
    }

    /** 获取上下文信息 Object 型 */
    public Object getContextObject() {
        return this.contextMsg;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public String getErrType() {
        return errType;
    }

    public void setErrType(String errType) {
        this.errType = errType;
    }
}
