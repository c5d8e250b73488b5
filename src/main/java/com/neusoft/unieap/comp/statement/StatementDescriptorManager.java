package com.neusoft.unieap.comp.statement;

import java.util.Map;

/**
 * 
 * 此接口提供获得statement的描述类 
 * 这是所有Statement描述类的工厂
 * 
 * 
 */
public interface StatementDescriptorManager {
	/**
	 * 返回statement描述类.
	 * 
	 * @param statementName
	 *            statement的名字
	 * @return statement的描述类
	 */
	public StatementDescriptor getStatementDescriptor(String statementName);

	/**
	 * 返回statement描述类.
	 * 
	 * @param statementName
	 *            statement的名字
	 * @param appName
	 *             此statement所属的应用命名空间
	 * @return statement的描述类
	 */
	public StatementDescriptor getStatementDescriptor(String statementName, String appName);
	
	/**
	 * 获得Statement语句
	 * 
	 * @param statementDescriptorName
	 *            statement 的名字
	 * @param attributes
	 *            属性
	 * @return SQL语句
	 */
	public String getStatement(String statementDescriptorName, Map attributes);
	
	/**
	 * 获得Statement语句
	 * @param statementDescriptorName
	 * 			statement的名字
	 * @param appName
	 *           此Statement所属的应用命名空间
	 * @param attributes
	 * 			属性
	 * @return SQL语句
	 */
	public String getStatement(String statementDescriptorName, String appName, Map attributes);

	/**
	 * 获得Statement语句
	 * 
	 * @param statementDesDesc
	 *            statement的描述接口
	 * @param attributes
	 *            属性
	 * @return SQL语句
	 */
	public String getStatement(StatementDescriptor statementDesDesc, Map attributes);
}
