package com.neusoft.unieap.config;

/**
 * 安全证书页面信息
 */
public class SSLConfig {
	/**
	 * true：开启https加密
	 */
	public static boolean isEnabled = false;
	/**
	 * 与tomcat配置中http port相对应，默认8080
	 */
	public static String HTTP_PORT = "8080";
	/**
	 * 与tomcat配置中https port相对应，默认8080
	 */	
	public static String HTTPS_PORT = "8080";
}
