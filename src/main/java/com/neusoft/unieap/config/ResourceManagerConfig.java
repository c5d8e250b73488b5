package com.neusoft.unieap.config;

import java.util.Map;

import org.springframework.web.context.WebApplicationContext;
import org.w3c.dom.Document;

/**
 * <p>
 * 类的中文名： 动态资源配置文件管理的配置类
 * </p>
 * <p>
 * 该类的主要功能描述： 动态资源配置文件管理的配置
 * </p>
 * <p>
 * 扩展及使用说明：
 * </p>
 * 
 */
public class ResourceManagerConfig {
	
	/**
	 * 是否启用动态资源配置管理模块
	 */
	public static boolean isEnabled = false;
	
	/**
	 * 存放基础资源配置文件的Document
	 */
	public static Document resourcePropertyDoc = null;
	
	/**
	 * 全局WebApplicationContext token
	 */
	public static WebApplicationContext ctx  = null;
	
	/**
	 * 解析资源配置文件时，所用到的 velocity 模板文件的根目录
	 */
	public static String resourceVelocityRoot = "";
	
	/**
	 * 解析资源配置文件时，所用到的 velocity 模板文件映射
	 */
	public static Map resourceVelocityTemplateMap = null;
	
}
