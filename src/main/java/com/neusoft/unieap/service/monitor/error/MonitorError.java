/*
 * Error value holding a code, a message, an optional cause and any related objects; handle writes
 * them all to the monitor error log.
 */
package com.neusoft.unieap.service.monitor.error;

import com.neusoft.unieap.service.monitor.log.LoggerManager;

import java.util.ArrayList;
import java.util.List;

public class MonitorError implements IError
{
	private String code=null;
	private String message=null;
	private Throwable e=null;
	private List objs=null;
	
	public MonitorError(String code, String message, Throwable e)
	{
		super();
		this.code = code;
		this.message = message;
		this.e = e;
	}

	public MonitorError(String code, String message)
	{
		super();
		this.code = code;
		this.message = message;
	}
	
	/**
	 * Logs the code, then the message, then the cause with its stack trace if there is one, then
	 * each related object in the order it was added.
	 */
	public void handle()
	{
		LoggerManager.getInstance().outputError(new StringBuffer("CODE: ").append(code).toString());
		LoggerManager.getInstance().outputError(new StringBuffer("MESSAGE: ").append(message).toString());
		if(e!=null)
			LoggerManager.getInstance().outputError(e.getMessage(),e);
		if(objs!=null && objs.size()>0)
		{
			for(int i=0;i<objs.size();i++)
				{
					LoggerManager.getInstance().outputError(objs.get(i));
				}
		}
	}

	public void relateObject(Object obj) 
	{
		// The list is created on the first call.
		if(objs==null)
			objs = new ArrayList();
		objs.add(obj);
	}

}
