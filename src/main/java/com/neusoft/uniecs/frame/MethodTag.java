/*
 * Holds one configured method's name, scheme and mapping id. The string constructor used by
 * Configurator.parseClass turns scheme text into an int through ExcPlug.getInt, falling back to 0.
 */
package com.neusoft.uniecs.frame;

/**
* 方法信息
*/ 
public class MethodTag 
{
	// 名称
	protected String name = null;
	// 执行模式
	protected int scheme = 0;
	// 日志输出模版
	protected String mappingID = null;
	
	public MethodTag(String strName, int scheme, String mappingID) 
	{
		super();
		name = strName;
		this.scheme = scheme;
		this.mappingID = mappingID;
	}
	
	public MethodTag(String strName, String strScheme, String mappingID) 
	{
		super();
		name = strName;
		scheme = ExcPlug.getInt(strScheme, 0);
		this.mappingID = mappingID;
	}

	public String getName()
	{
		return name;
	}

	public int getScheme() 
	{
		return scheme;
	}

	public String getMappingID() 
	{
		return mappingID;
	}
}
