package com.neusoft.unieap.config;

/**
 * 报表配置信息
 */
public class PdfConfig {
	
	/**
	 * 是否使用application配置
	 */
	public static String LAYOUT_CONTROL = null;

}
