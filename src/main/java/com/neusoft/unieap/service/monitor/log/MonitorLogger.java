/*
 * log4j Logger subclass whose output methods always log at ERROR. It passes its own class name as
 * FQCN, so log4j reports the caller's file and line rather than this class.
 */
package com.neusoft.unieap.service.monitor.log;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class MonitorLogger extends  Logger
{
	static String FQCN;
	  private static MonitorLoggerFactory mFactory;
	  static Class loggerClass;
	 
	static 
	{
		// Resolves this class and builds the shared factory once, when the class loads.
		Class  c = loggerClass;
		if (c == null)
		{
		  try 
		  {
		    c = java.lang.Class.forName("com.neusoft.unieap.service.monitor.log.MonitorLogger");
		  } catch(ClassNotFoundException ex)
  		  {
		    throw new NoClassDefFoundError(ex.getMessage());
		  }
		  loggerClass = c;
		}
	    FQCN = new StringBuffer(String.valueOf(c.getName())).append(".").toString();
	    mFactory = new MonitorLoggerFactory();
	}

	


	public MonitorLogger(String name)
	{
		super(name);
	}
	
	public void output(Object message)
	{
	    super.log(FQCN, Level.ERROR, message, null);
	}	
	
	public void output(Object message, Throwable t)
	{
	    super.log(FQCN, Level.ERROR, message, t);
	}

	/**
	 * Routes through mFactory, so any logger this call creates under a new name is a
	 * MonitorLogger.
	 */
	public static Logger getLogger(String name)
	{
	  return Logger.getLogger(name, mFactory);
	}
}
