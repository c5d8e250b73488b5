package com.neusoft.unieap.config;

import javax.servlet.http.HttpServlet;

/**
 * Servlets相关配置
 */
public class ServletConfig {
	/**
	 * Startup时调用的servlet
	 */
	public static HttpServlet servlet = null;
	/**
	 * Startup时调用的servlet对应正在使用的配置文件名
	 */
	public static String appConfig = null;
}
