/*
 * Maps numeric application error codes to message text read from a resource bundle into a static
 * map. The map is filled lazily from the bundle named AppError on the first getErrorMsg call. It
 * can also be filled eagerly from any named bundle through initMsg(String), which replaces any map
 * loaded before.
 */
package com.neusoft.unieap.service.exception;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.ResourceBundle;

/**
 * ClassName:AppErrorCode 该异常代码为应用异常代码，用于存放各公式的错误代码定义
 */
public class AppErrorCode {

    protected AppErrorCode() {

    }

    public static String getErrorMsg(int errCode) {
        if (AppErrorCode.msgMap == null) {
            initMsg();
        }
        // Codes are looked up by their decimal string, so code 1001 matches the bundle key "1001".
        // An unknown code yields an empty string, not null.
        String key = String.valueOf(errCode);
        String msg = "";
        if (AppErrorCode.msgMap.containsKey(key)) {
            msg = (String)AppErrorCode.msgMap.get(String.valueOf(errCode));
        }
        return msg;
    }

    protected static void initMsg() {
        msgMap = new HashMap();
        // getBundle throws MissingResourceException when no AppError bundle can be found for the
        // default locale.
        ResourceBundle rb = ResourceBundle.getBundle("AppError");
        Enumeration enumeration = rb.getKeys();
        while (enumeration.hasMoreElements()) {
            String element = enumeration.nextElement().toString();
            AppErrorCode.msgMap.put(element, rb.getString(element));
        }
    }
    
    public static void initMsg(String prop) {
        msgMap = new HashMap();
        ResourceBundle rb = ResourceBundle.getBundle(prop);
        Enumeration enumeration = rb.getKeys();
        while (enumeration.hasMoreElements()) {
            String element = enumeration.nextElement().toString();
            AppErrorCode.msgMap.put(element, rb.getString(element));
        }
    }

    private static HashMap msgMap;
}
