/*
 * Maps exception class names to handler objects created once, when each pair is added, and runs
 * the handler registered for an exception's exact runtime class. Handler classes are loaded by
 * name. An empty name, a loading or instantiation failure, or a class that is not an ExcHandler
 * all print a warning and fall back to DefaultHandler.
 */
package com.neusoft.uniecs.frame;

import com.neusoft.uniecs.ExcHandler;

import java.util.Hashtable;

/**
* 异常标记，描述异常的识别
*/
public class ExceptionTag
{
	private Hashtable defines = new Hashtable(); 
	
	public ExceptionTag()
	{
		super();
	}
	
	public ExceptionTag(String type, String handle)
	{
		super();
		add(type, handle);
	}
	
	public void add(String type, String handle)
	{
		// A repeated type replaces the earlier handler.
		defines.put(type, createHandler(type, handle));
	}

	private ExcHandler createHandler(String type, String handle)
	{	// 用异常处理类名，解析异常处理对象
		if ((handle == null) || (handle.equals("")))
		{
			ExcUmpire.out(
				1,
				String.valueOf(type).concat("异常的处理类不存在"),
				"使用缺省处理类");
			return new DefaultHandler();
		}
		Object obj = null;
		try
		{
			// Needs an accessible no-argument constructor. Any loading or instantiation exception
			// leads to the fallback below.
			Class cls = Class.forName(handle);
			obj = cls.newInstance();
		}
		catch (Exception ex)
		{
			ExcUmpire.out(
				1,
				String.valueOf(type).concat("异常的处理类实例化失败"),
				"使用缺省处理类");
			return new DefaultHandler();
		}
		if (!(obj instanceof ExcHandler))
		{
			ExcUmpire.out(
				1,
				String.valueOf(type).concat("异常的处理类无效"),
				"使用缺省处理类");
			return new DefaultHandler();
		}
		return (ExcHandler)obj;
	}
	
	public boolean existExceptionHandler(Throwable e)
	{	// 判断是否包含当前的异常类
		String name = e.getClass().getName();
		// Lookup uses the exact class name, so a subclass of a configured exception does not
		// match.
		if (!defines.containsKey(name)) return false;
		ExcHandler handler = (ExcHandler)defines.get(name);
		handler.execute(e);
		return true;
	}
}
