package com.neusoft.unieap.config;

/**
 * 配置数据窗口配置类
 */
public class DataWindowConfig {

	/**
	 * 配置文件路径
	 */
	public static String configPath = null;

	/**
	 * 资源装载器类名
	 */
	public static String loaderClassName = null;

	/**
	 * 分割DataWindow名字的标志
	 */
	public static String splitStr = ".";

	/**
	 * 配置数据窗口是否存储在静态变量中还是Session中。如果为true，存储在session中，否则是static
	 */
	public static boolean saveInSession = true;

	/**
	 * 局部刷新数据窗口时，设置在DataWindowUtil中的常量值，给forward指定一个名字，如果不需要转发，可以
	 * 不用设置，主要用于装载转发组件的属性，
	 */
	public static final String FORWARD_NAME_IN_PARTLY_REFRESH = "FORWARD_NAME_IN_PARTLY_REFRESH";

	/**
	 * 数据窗口的名字
	 */
	public static final String DATAWINDOW_NAME = "dwName";
	/**
	 * 数据窗口查询XML的前缀
	 */
	public static final String DATAWINDOW_QUERY_XML_PREFIX = "dwQueryXml_";
	/**
	 * 数据窗口更新XML的前缀
	 */
	public static final String DATAWINDOW_UPDATE_XML_PREFIX = "dwUpdateXml_";
	/**
	 * 数据窗口id的前缀，用于客户端与服务端对应
	 */
	public static final String DATAWINDOW_ID_PREFIX = "dwid_";
	/**
	 * 数据窗口名字的前缀，用于客户端与服务端对应
	 */
	public static final String DATAWINDOW_NAMES = "dwNames";
	/**
	 * 数据窗口ID，用于客户端与服务端对应
	 */
	public static final String DATAWINDOW_ID = "dwid";
}
