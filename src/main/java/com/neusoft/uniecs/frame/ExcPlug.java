/*
 * Parses a decimal integer string, and on any failure, including null, prints an error through
 * ExcUmpire and returns the caller's fallback value instead.
 */
package com.neusoft.uniecs.frame;

/**
* 框架的全局函数
*/
public class ExcPlug
{
	public static int getInt(String src, int value)
	{
		int rtn = 0;
		try
		{
			rtn = Integer.parseInt(src);
		}
		catch (Exception exp)
		{
			String msg = "字符串\"".concat(String.valueOf(src)).concat("\"不能被转换成整数");
			String settle = "用\"".concat(String.valueOf(value)).concat("\"替代");
			ExcUmpire.out(                        
				exp,
				0,
				msg,
				settle);
			return value;
		}
		return rtn;
	}
}
