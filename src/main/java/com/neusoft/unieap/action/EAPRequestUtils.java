/*
 * Looks up the Struts module prefix of a request through the ModuleUtils singleton; the default
 * module gives an empty string.
 */
package com.neusoft.unieap.action;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.struts.util.ModuleUtils;

/**
 * 请求相关的工具方法
 */
public class EAPRequestUtils {

    /**
     * 请求所属Struts模块的前缀，如"/app1"；缺省模块为""
     */
    public static String getModuleName(HttpServletRequest request, ServletContext context) {
        return ModuleUtils.getInstance().getModuleName(request, context);
    }
}
