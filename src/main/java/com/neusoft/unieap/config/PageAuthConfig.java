package com.neusoft.unieap.config;

import org.springframework.web.context.WebApplicationContext;

/**
 * <p>
 * 类的中文名： 页面访问控制配置读取类
 * </p>
 * <p>
 * 该类的主要功能描述：
 *    页面访问控制配置读取类
 * </p>
 * <p>
 * 扩展及使用说明：
 *    保存外部PageAuth模块的配置信息
 * </p>
 */
public class PageAuthConfig {
	
	/**
	 * 是否启用页面访问控制模块
	 */
	public static boolean isEnabled = false;
	
	/**
	 * 是否使用标准Dojo UI
	 */
	public static boolean BASE_DOJO_UI = false;
	
	/**
	 * 是否启用情景模式支持
	 */
	public static boolean CIRCUMSTANCE_SUPPORT = false;
	
	/**
	 * 全局WebApplicationContext token
	 */
	public static WebApplicationContext ctx  = null;
	
	
	/**
	 * 菜单名与访问URL的映射配置文件名称
	 */
	public static String MENUNAME_JSP_MAP = null;

}
