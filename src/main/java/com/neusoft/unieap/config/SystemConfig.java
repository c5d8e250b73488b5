/*
 * Holds platform-wide settings as static fields: changeable defaults for the log category,
 * database formats, object factories and page behaviour, plus fixed keys for partial-refresh
 * requests and fixed prefixes that label parts of a response.
 */
package com.neusoft.unieap.config;

public class SystemConfig {
    public final static String SYSTEM_BUNDLE = "unieap.platform.system";
    public final static String SYSTEM_MANAGER_BUNDLE = "unieap.platform.manager";
    public static String webAppName = null;
    /**
     * Log category name; SecurityConfig, CacheHandler and CacheSynchronizeHandler all get their
     * loggers through it.
     */
    public static String logCatagroy = "UniEAP_Platform";
    public static boolean isRequestDecode = true;
    public static String oPSysPath = null;// 操作系统的操作路径
    /** ****************** Database attreibuTe **************************** */
    public static String DbDefaultDateFormat = "YYYY-MM-DD";
    /**
     * Money pattern with comma grouping and always two decimals, e.g. 1234.5 formats as 1,234.50.
     */
    public static String DbDefaultMoneyFormat = "#,###.00";
    /**
     * Default number of decimal places, the same two places as DbDefaultMoneyFormat.
     */
    public static int DbDefaultPrecision = 2;
    /** ****************** Db attreibuTe end **************************** */

    public static String DefaultInteractionObjectFactory = null;
    public static String DefaultApplogicObjectFactory = null;
    
    public static boolean DEBUG = false;
    
    public static boolean ISOPTIMIZATION = false;
    
    /**是否开启单页面异常登录弹出页面，缺省为false*/
    public static boolean DIALOGRELOGIN = false;
    
    /**是单页面时，表单名字，缺省值*/
    public static String FORMNAME="EAPForm";
    
    /**异常错误提示方式*/
    public static int errPrompType=1;
    
    public static boolean I18N = true;

    /** 申明服务器接收到的请求是局部刷新标识 */
    public final static String IS_PARTLY_REFRESH = "isPartlyRefresh";

    /** 局部刷新请求中的POST数据 */
    public final static String POST_DATA_IN_PART_REFRESH = "POST_DATA_IN_PART_REFRESH";

    /** 局部刷新请求中已经解析了POST数据 */
    public final static String HAS_PARSED_POST_DATA = "HAS_PARSED_POST_DATA";

    /** 分隔符 */
    public final static String RESPONSE_SEPARATOR = "RESPONSE_SEPARATOR";

    /** EAPResponese各内容标识 */
    public final static String RESPONSE_DATAOBJS = "DATAOBJS=";

    /**
     * Like RESPONSE_DATAOBJS, each response prefix ends in an equals sign.
     */
    public final static String RESPONSE_ERRORMSG = "ERRORMSG=";

    public final static String RESPONSE_MESSAGE = "MESSAGE=";

    public final static String RESPONSE_CONFIRM = "CONFIRM=";

    public final static String RESPONSE_EXECUTE = "EXECUTE=";

    /** EAPResponese中content Type标识 */
    public final static String CONTENT_TYPE = "text/html;charset=UTF-8";

    public final static String FORWARD_NAME_IN_PARTLY_REFRESH = "FORWARD_NAME_IN_PARTLY_REFRESH";
}
