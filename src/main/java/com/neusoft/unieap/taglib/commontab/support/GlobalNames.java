package com.neusoft.unieap.taglib.commontab.support;

/**
 * 标签共用的全局名称
 */
public class GlobalNames
{
    /**
     * Web应用的上下文路径
     */
    public static String WEB_APP = "/unieap";

    /**
     * ServiceCache在ServletContext中的属性名
     */
    public static final String SERVICE_CACHE_NAME = "com.neusoft.unieap.taglib.commontab.support.ServiceCache";
}
