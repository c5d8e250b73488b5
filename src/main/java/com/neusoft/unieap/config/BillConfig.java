package com.neusoft.unieap.config;

/**
 * 配置文件配置类,在unieap框架启动过程中使用
 */
public class BillConfig {

	/**
	 * 打印报表时的ireport配置文件
	 */
	public static String REPORT_XML = null;

	/**
	 * 打印报表时的ireport对应的xls文件
	 */
	public static String REPORT_XLS = null;
}
