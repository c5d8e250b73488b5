package com.neusoft.unieap.comp.statement;

import java.util.Map;

/**
 * 
 * 用于SQL语句的封装
 * 
 */
public interface Statement {
	
	/**
	 * Brace pair shared by every implementation through this interface; change both together so
	 * the opening and closing marks still match.
	 */
	public static final String SQL_PREFIX = "{";
	
	public static final String SQL_POSTFIX = "}";
	
	/**
	 * 返回statement的唯一标识.
	 * 
	 * @return statement的唯一标识
	 */
	public String getStatementName();

	/**
	 * 取得内置属性.
	 * 
	 * @return 内置属性集合
	 */
	public Map getAttributes();

	/**
	 * 获得SQL语句
	 * @return SQL语句
	 */
	public String getStatement();
	
	/**
	 * 获得记数SQL语句
	 * 
	 * @return 记数SQL语句
	 */
	public String getCountStatement();
	
	/**
	 * 清除属性
	 */
	public void clearAttributes();

	/**
	 * 属性容器
	 * 
	 * @param attribute
	 */
	public void addAttributes(Map attribute);

	/**
	 * 添加属性
	 * 
	 * @param key
	 *            名称
	 * @param value
	 *            值
	 */
	public void addAttribute(String key, Object value);

	/**
	 * 获得数据源名称
	 * 
	 * @return 数据源名称
	 */
	public String getDataSourceID();

	/**
	 * 获得分页size
	 * 
	 * @return 分页siez
	 */
	public int getPageSize();
	
	/**
	 * 设定本statement所属的应用名称
	 * 此应用名称为本应用在repository中的命名空间
	 * @param appName
	 */
	public void setAppName(String appName);
}
