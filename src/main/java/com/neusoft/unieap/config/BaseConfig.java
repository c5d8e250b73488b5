package com.neusoft.unieap.config;

import java.util.Properties;

/**
 * 配置文件配置类,在unieap框架启动过程中使用
 */
public class BaseConfig {

	/**
	 * 存放应用虚拟包名的变量
	 */
	public static String[] JSNames = null;

	/**
	 * 存放应用信息的对象
	 */
	public static Properties link;

	/**
	 * 存放Application里root web的路径
	 */
	public static String baseRoot;
}
