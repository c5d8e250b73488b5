/*
 * Holds one configured group's class name, execution scheme, log category and output mapping id,
 * as read by Configurator.parseGroup. Values are set in the constructor and exposed through
 * getters.
 */
package com.neusoft.uniecs.frame;

/**
* 组标记信息，即定义异常需要局部处理时的组信息
*/
public class GroupTag
{
	// 名称
	protected String name = null;
	// 执行方式
	protected int TypeScheme = 0;
	// 配置扩展
	protected String LogCustom = null;
	// 日志输出模版
	protected String mappingID = null;
	
	public GroupTag(String strName, int typeScheme, String logcustom, String mappingID)
	{
		super();
		name = strName;
		TypeScheme = typeScheme;
		LogCustom = logcustom;
		this.mappingID = mappingID;
	}
	
	public String getName()
	{
		return name;
	}

	public int getTypeScheme()
	{
		return TypeScheme;
	}
	
	public String getMappingID() 
	{
		return mappingID;
	}
	
	public String getLogCustom() 
	{
		return LogCustom;
	}
}
