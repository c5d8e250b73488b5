/*
 * Static settings: platform path, data store configuration path, and the DBLog flag.
 */
package com.neusoft.unieap.config;

public class UDOLinkConfig {
	/**
	 * 操作系统平台
	 */
	public static String OP_SYS_PATH = null;
	/**
	 * 数据连接配置
	 */
	public static String DATASTORE_CONF_PATH = null;
	/**
	 * 暂用
	 */
	public static boolean DBLog = false;
}
