/*
 * Uses reflection to read the settable properties of a log4j appender class and their default
 * values. getParas turns a short name into a full class name, and getClassParas creates an
 * instance of that class and pairs each one-argument setter with the result of its matching
 * getter. Any reflection failure is logged, and the entries gathered before the failure are still
 * returned. The public fields hold a name, a class name and a parameter map.
 */
package com.neusoft.unieap.service.log.listener;

import com.neusoft.unieap.config.SystemConfig;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.commons.logging.LogFactory;

/**
 * 获得log4j appender所设定的一些配置参数(实现了Serializable，可以在客户端和服务器端互传)
 *
 */
public class AppenderProxy implements Serializable
{
	
	public AppenderProxy()
	{
	}
	
	/**
	 * 获得appender的set参数及参数值
	 * @param ClassName
	 * @return
	 */
	public HashMap getClassParas(String ClassName)
	{
		HashMap vt = new HashMap();
		try{
			Class cs = Class.forName(ClassName);
			// Defaults come from this new instance, so the class needs an accessible no-argument
			// constructor.
			Object ob = cs.newInstance();
			Method[] md = cs.getMethods();
			for (int i = 0; i < md.length; i++)
			{
				if (md[i].getName().startsWith("set")
					&& md[i].getParameterTypes().length == 1)
				{
					// The property keeps the setter's case, so setFile gives the key "File".
					String name = md[i].getName().substring(3);
					String value = "";
					// The getter is matched ignoring case. A property with no getter, or whose
					// getter returns null, maps to an empty string.
					for (int j = 0; j < md.length; j++)
					{
						if (md[j].getName().equalsIgnoreCase(
							new StringBuffer("get").append(name).toString()))
						{
							Object oc = md[j].invoke(ob, null);
							if (oc != null)
							{
								value = oc.toString();
							}
						}
					}
					vt.put(name, value);
				}
			}
			return vt;
		}catch(ClassNotFoundException e)
		{
			LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
		}catch(InstantiationException e)
		{
			LogFactory.getLog(SystemConfig.logCatagroy).error("",e);		
		}catch(IllegalAccessException e)
		{
			LogFactory.getLog(SystemConfig.logCatagroy).error("",e);			
		}catch(IllegalArgumentException e)
		{
			LogFactory.getLog(SystemConfig.logCatagroy).error("",e);	
		}catch(InvocationTargetException e)
		{
			LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
		}
		return vt;
	}
	
	/**
	 * 获得appender的set参数及参数值
	 * @param name
	 * @return	
	 */
	public HashMap getParas(String name)
	{
		// A dot after the first character marks a full class name. Otherwise, for example, "File"
		// becomes org.apache.log4j.FileAppender.
		if (name.indexOf(".") > 0)
		{
			return getClassParas(name);
		} else
		{
			return getClassParas(
				new StringBuffer("org.apache.log4j.").append(name).append("Appender").toString());
		}
	}
	
	public String getConversionPattern(String list,String separator)
	{
		return null;
	}
	
	public String name;
	
	public String className;
	
	public HashMap param = new HashMap();
	
	/**
	 * @param args
	 */
	public static void main(String[] args)
	{
		AppenderProxy qd = new AppenderProxy();
		// Prints the keys, then the values, then the number of entries.
		HashMap hm = qd.getParas("File");
		Iterator em = hm.keySet().iterator();
		while(em.hasNext())
		{
			System.out.println(em.next());
		}
		em = hm.values().iterator();
		while(em.hasNext())
		{
			System.out.println(em.next());
		}
		System.out.println(hm.size());
	}
	
}
