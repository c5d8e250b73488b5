package com.neusoft.unieap.config;

/**
 * ReportService
 */
public class ReportConfig {
	/**
	 * Report XML配置文件路径
	 */
	public static String REPORT_XML = null;
	/**
	 * 生成的XLS文件的保存路径
	 */
	public static String REPORT_XLS = null;
}
