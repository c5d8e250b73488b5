/*
 * Hands out one cached LoggerImpl per category name from a static Hashtable, so repeated requests
 * for the same name share one logger.
 */
package com.neusoft.unieap.service.log;

import java.util.Hashtable;

public class LoggerManager
{
	private static Hashtable instances= new Hashtable();
	protected static LoggerImpl getAPP(String tp)
	{
		LoggerImpl li=(LoggerImpl)instances.get(tp);
		if (li!=null) return li;
		li=new LoggerImpl(tp);
		instances.put(tp,li);
		return li;
	}
	
	public static APPLogger getAPPLogger(String tp)
	{
		return getAPP(tp);
	}
	
	public static EAPLogger getEAPLogger(String tp)
	{
		
		// EAP names are nested under UNIEAP, so tp db yields the category UNIEAP.db.
		return getAPP(new StringBuffer("UNIEAP.").append(tp).toString());
	}
	
	public static EAPLogger getEAPLogger()
	{
		return getAPP("UNIEAP");
	}
	
		public static String getLogMessage(String msgid)
	{
		return LogMessage.getMessage(msgid);
	
	}

	
	

}
