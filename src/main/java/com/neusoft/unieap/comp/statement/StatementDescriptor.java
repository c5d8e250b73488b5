package com.neusoft.unieap.comp.statement;

/**
 * 
 * 此接口用于生成Statement的工厂
 * 
 */
public interface StatementDescriptor {
	/**
	 * 返回描述器的名称.
	 * 
	 * @return 描述器的名称
	 */
	public String getName();

	/**
	 * 获得SQL语句脚本.
	 * 
	 * @return 脚本
	 */
	public String getScript();

	/**
	 * 获得页面size
	 * 
	 * @return size of page
	 */
	public int getPageSize();

	/**
	 * 获得数据源ID
	 * 
	 * @return 数据源ID
	 */
	public String getDataSourceID();

	public String getValue();

}
