/*
 * Output that forwards both plain and exception log calls to the matching static CategoriesTrustee
 * log methods.
 */
package com.neusoft.uniecs.frame;

import com.neusoft.uniecs.Output;

public class DefaultOutput implements Output
{
	public void log(Object obj)
	{	// 明细输出
		CategoriesTrustee.log(obj);
	}

	public void log(Object obj, Throwable e)
	{	// 异常输出
		CategoriesTrustee.log(obj, e);
	}
}
