/*
 * Single shared entry point for the monitor's error log. setFolder creates the folder and attaches
 * a rolling file appender for MonitorError.log to the log4j logger named UniEAP_Platform_Monitor.
 * That logger is obtained through MonitorLogger.getLogger, so outputError writes at ERROR level
 * through it. When needConsole is set, exceptions also go to the system log and outputMessage
 * prints to the console.
 */
package com.neusoft.unieap.service.monitor.log;

import com.neusoft.unieap.config.SystemConfig;

import java.io.File;

import org.apache.commons.logging.LogFactory;
import org.apache.log4j.Layout;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.RollingFileAppender;

public class LoggerManager
{
	private static String LOGGER_ERROR = new String("UniEAP_Platform_Monitor");
	private static String FILE_ERROR = new String("MonitorError.log");
	
	private String folder = null;
	private boolean needConsole = false;
	private static LoggerManager lm = null;
	
	private LoggerManager()
	{
		
	}
	
	/**
	 * 没有设定同步
	 */
    public static LoggerManager getInstance()
    {
    	if(lm ==null)
	    		lm =new LoggerManager();
    	return lm;
    }
    
    public void setFolder(String folder)
    {
    	try
        {
	    	this.folder =folder;
	    	// The folder is created before the appender so the log file's directory exists. mkdir
	    	// creates only the last level, so the parent directory must already exist.
	    	initFolder();
	    	initErrorLogger();
        }catch(Exception e)
        {
        	// Failures are written to the system log and not rethrown, and the folder value stays
        	// set.
        	LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
        }
    }
    
    public String getFolder()
    {
    	return folder;
    }
    
    private void initErrorLogger() throws Exception
    {
    	MonitorLogger logger =(MonitorLogger) MonitorLogger.getLogger(LOGGER_ERROR);
    	Layout layout = new PatternLayout("%p [%t] %c [MONITOR] (%F:%L) - %m%n");
    	// The path is folder + "/MonitorError.log"; the appender appends to an existing file and
    	// keeps up to 10 rolled backups.
    	RollingFileAppender appender=new RollingFileAppender(layout,new StringBuffer(String.valueOf(folder)).append("/").append(FILE_ERROR).toString());
    	appender.setAppend(true);
    	appender.setMaxBackupIndex(10);
    	logger.addAppender(appender);
    }
    
    private void initFolder()
    {
    	File file = new File(folder);
    	if(!file.exists())
    		file.mkdir();	
    }
    
    public void outputError(Object obj)
    {
    	// The cast relies on the logger having been created through MonitorLogger.getLogger with
    	// its factory.
    	MonitorLogger logger =(MonitorLogger) MonitorLogger.getLogger(LOGGER_ERROR);
    	logger.output(obj);
    }
    
    public void outputError(Object obj,Throwable e)
    {
    	MonitorLogger logger =(MonitorLogger) MonitorLogger.getLogger(LOGGER_ERROR);
    	logger.output(obj,e);   	
    	if(needConsole)
    		LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
    }
    
    public void outputMessage(String string,Object obj)
    {
    	if(needConsole)
    	{
    		// The line is prefixed with the class name of obj, so obj must be non-null.
    		System.out.println(new StringBuffer("[Monitor Message]  ").append(obj.getClass().getName()).append(" ").append(string).toString());
    	}
    }

	public boolean isNeedConsole()
	{
		return needConsole;
	}

	public void setNeedConsole(boolean needConsole)
	{
		this.needConsole = needConsole;
	}
}
