/*
 * Holds a display record of one handled AppException: its class name, the handling way as text,
 * its message, its error code as a string and, optionally, the handler class name. Both
 * constructors map the way through Constants: GLOBAL_WAY and LOCAL_WAY get the global and local
 * labels, and any other value gets the unknown label.
 */
package com.neusoft.unieap.example.exception;

import com.neusoft.unieap.service.exception.AppException;

/**
 * 用于记录异常发生后的错误信息。
 */
public class ExpInfo {

    //发生的异常类名
    String expClass = null;

    //此异常处理的方式（全局/局部）
    String expWay = null;

    //异常备注，这里选用异常的getMessage()消息
    String expMemo = null;

    //异常的错误代码
    String expCode = null;

    //进行异常处理的类名
    String expHandlerClass = null;

    /**
     * This constructor leaves expHandlerClass null; the one below also sets it.
     */
    public ExpInfo(AppException ex, int way) {
        this.expClass = ex.getClass().getName();
        if (way == Constants.GLOBAL_WAY) {
            expWay = "全局处理";
        } else if (way == Constants.LOCAL_WAY) {
            expWay = "局部处理";
        } else {
            expWay = "未知";
        }
       this.expMemo = ex.getMessage();
       // The error code is stored as its decimal text, so 30002 becomes "30002".
       Long code = new Long(ex.getErrCode());
       setExpCode(code.toString());
    }

    /**
     * Same mapping as the constructor above, plus the name of the handling class.
     */
    public ExpInfo(AppException ex, int way, String expHandlerClass) {
        this.expClass = ex.getClass().getName();
        if (way == Constants.GLOBAL_WAY) {
            expWay = "全局处理";
        } else if (way == Constants.LOCAL_WAY) {
            expWay = "局部处理";
        } else {
            expWay = "未知";
        }
        this.expMemo = ex.getMessage();
        Long code = new Long(ex.getErrCode());
        setExpCode(code.toString());
        setExpHandlerClass(expHandlerClass);
    }

    public void setExpClass(String expClass) {
        this.expClass = expClass;
    }

    public String getExpClass() {
        return expClass;
    }

    public void setExpWay(String expWay) {
        this.expWay = expWay;
    }

    public String getExpWay() {
        return expWay;
    }

    public void setExpMemo(String expMemo) {
        this.expMemo = expMemo;
    }

    public String getExpMemo() {
        return expMemo;
    }

    public String getExpCode() {
        return expCode;
    }

    public void setExpCode(String expCode) {
        this.expCode = expCode;
    }

    public String getExpHandlerClass() {
        return expHandlerClass;
    }

    public void setExpHandlerClass(String expHandlerClass) {
        this.expHandlerClass = expHandlerClass;
    }
}
