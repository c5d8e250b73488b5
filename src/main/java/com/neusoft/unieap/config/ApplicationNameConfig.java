package com.neusoft.unieap.config;

/**
 * 配置文件配置类,在unieap框架启动过程中使用
 */
public class ApplicationNameConfig {
	/**
	 * 应用的名字
	 */
	public static String applicationName = "";
}
