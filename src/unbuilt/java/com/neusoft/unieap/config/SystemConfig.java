/*
 * Static system-wide settings: a display title, a request decoding flag, default date and money
 * patterns, a platform path and factory names, plus fixed keys and response field prefixes for
 * partial page refresh.
 */
package com.neusoft.unieap.config;

/**
 *  一般的系统信息
 */
public class SystemConfig {
	/**
	 * RWA content 页面output时显示的title
	 */
	public static String webAppName = null;


	/**
	 * true：从客户机向服务器传递信息编码，默认值；
	 * false：不传递编码
	 */
	public static boolean isRequestDecode = true;
	
	/**
	 * 国际化显示日期格式
	 * 默认"YYYY-MM-DD"
	 */
	
	public static String DbDefaultDateFormat = "YYYY-MM-DD";
	
	/**
	 * 当前操作系统的平台（操作系统为Windows,AIX,Linux,Solaris,HPUX）
	 */
	public static String oPSysPath = null;
	
	/**
	 * 国际化显示货币
	 */
	public static String DbDefaultMoneyFormat = "#,###.00";


	
	/**
	 * 默认的InteractionObject编号
	 */
	public static String DefaultInteractionObjectFactory = null;
	
	/**
	 * Default factory identifier for application logic objects; null until assigned.
	 */
	public static String DefaultApplogicObjectFactory = null;
		
		
	
	//-------------------------------------------------------servlets package
	public static final String IS_PARTLY_REFRESH= "isPartlyRefresh";
	public static final String POST_DATA_IN_PART_REFRESH= "POST_DATA_IN_PART_REFRESH";
	public static final String HAS_PARSED_POST_DATA= "HAS_PARSED_POST_DATA";
	public static final String RESPONSE_SEPARATOR="RESPONSE_SEPARATOR";
	/**
	 * Each of these five prefixes ends with "=", so RESPONSE_MESSAGE followed by text gives
	 * MESSAGE=text.
	 */
	public static final String RESPONSE_DATAOBJS="DATAOBJS=";
	public static final String RESPONSE_ERRORMSG="ERRORMSG=";
	public static final String RESPONSE_MESSAGE="MESSAGE=";
	public static final String RESPONSE_CONFIRM="CONFIRM=";
	public static final String RESPONSE_EXECUTE="EXECUTE=";
	/**
	 * Fixed content type declaring GBK encoding for HTML responses.
	 */
	public static final String CONTENT_TYPE = "text/html;charset=GBK";	
	public static final String FORWARD_NAME_IN_PARTLY_REFRESH = "FORWARD_NAME_IN_PARTLY_REFRESH";	
}
