package com.neusoft.unieap.ria.config;

/**
 * RIA属性配置。
 */
public class RIAConfig {
	/**publication属性,默认值为false*/
	public static boolean PUBLICATION = false;
	
	/**是否加解密，默认值为false*/
	public static boolean ENCRYPT = false;
	
	/**弹出登录对话框*/
	public static boolean DIALOGRELOGIN = false;
}
