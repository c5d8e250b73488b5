/*
 * Finds which class and method called into ExcAct by printing a stack trace into a reused
 * in-memory writer and parsing the first frame after ExcAct. Results are kept in instance fields,
 * so getClassName(Throwable) must run before the no-argument getMethodName, as getCurrentScheme
 * does before asking ConfigInfo.
 */
package com.neusoft.uniecs.frame;

import com.neusoft.uniecs.ExcAct;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Invoker
{
	private String className = null;
	private String methodName = null;
	private StringWriter sw = null;
	private PrintWriter pw = null;

	public Invoker()
	{
		super();
		sw = new StringWriter();
		pw = new PrintWriter(sw);
	}

	/**
	 * 从异常堆栈中取出ExcAct之后的调用者类名与方法名
	 * @param t - 异常
	 */   
	private void create(Throwable t)
	{
		if (t == null)
			return;
		String stack = null;
		// Calls on this instance share the writer. Locking and clearing the buffer keeps one
		// trace's text from mixing with another's.
		synchronized (sw)
		{
			t.printStackTrace(pw);
			stack = sw.toString();
			sw.getBuffer().setLength(0);
		}
		int index = stack.indexOf("ExcAct");
		// If ExcAct does not appear, indexOf starts from -1, which acts as 0, so the first frame
		// is used.
		int startIndex = stack.indexOf("at ", index);
		int endIndex = stack.indexOf("(", startIndex);
		// For the frame at com.app.Foo.bar(Foo.java:10) this yields com.app.Foo.bar, split at the
		// last dot into class com.app.Foo and method bar.
		String fullInfo = stack.substring(startIndex + 3, endIndex);
		index = fullInfo.lastIndexOf(".");
		className = fullInfo.substring(0, index);
		methodName = fullInfo.substring(index + 1);
	}

	public String getClassName(Throwable t)
	{
		create(t);
		return getClassName();
	}

	public String getClassName()
	{
		return className;
	}

	private String getMethodName(Throwable t)
	{
		create(t);
		return getMethodName();
	}

	public String getMethodName()
	{
		return methodName;
	}

	/**
	 * @see com.neusoft.uniecs.frame.ConfigInfo#getCurrentScheme(String, String, boolean)
	 * @param expHandle
	 * @return int
	 */
	public int getCurrentScheme(boolean expHandle) throws Throwable
	{
		return ConfigInfo.getCurrentScheme(getClassName(ExcAct.t), getMethodName(), expHandle);
	}
}
