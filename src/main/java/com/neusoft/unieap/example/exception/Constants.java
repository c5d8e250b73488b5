package com.neusoft.unieap.example.exception;

/**
 * Exception example constants class.
 */
public class Constants  {

    //错误登记表(ExpInfo)中属性'expInfo'所使用的标识符。
    public static final String EXP_INFO = "expinfo";

    //全局异常处理
    public static final int GLOBAL_WAY = 0;

    //局部异常处理
    public static final int LOCAL_WAY = 1;
}
