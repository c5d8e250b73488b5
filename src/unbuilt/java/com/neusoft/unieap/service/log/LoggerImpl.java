/*
 * Adapts a log4j Category to the application's two logger interfaces and to commons-logging Log.
 * Every method passes its level, message and optional throwable straight to Category.log together
 * with this class's name, and the level checks query the same category. Overloads that take an int
 * code first build one text message from the code and the message. Trace calls map to DEBUG, and
 * the log methods map to INFO.
 */
package com.neusoft.unieap.service.log;

import org.apache.commons.logging.Log;
import org.apache.log4j.Category;
import org.apache.log4j.Priority;

public class LoggerImpl implements APPLogger,EAPLogger,Log {
	/**
	 * Passed to each Category.log call so that log4j treats this class as the logging facade and
	 * reports the caller's location rather than a line in this wrapper.
	 */
	private static final String FQCN;
	
	static Class loggerClass;
	
	static {
		Class clazz = loggerClass;
		// Class.forName here can fail only if this class itself cannot be found, and that failure
		// is rethrown as NoClassDefFoundError during class initialization.
		if(clazz == null) {
			try {
				clazz = Class.forName("com.neusoft.unieap.service.log.LoggerImpl");
			} catch(ClassNotFoundException ex) {
				throw new NoClassDefFoundError(ex.getMessage());
			}
			loggerClass = clazz;
		}
		FQCN = clazz.getName();
	}
	private Category category = null;
	private Object context = null;
	
	LoggerImpl(Object ct,String tst){
		category = Category.getInstance(tst);
		context = ct;
	}
	LoggerImpl(String tst){
		category = Category.getInstance(tst);
	}
	/**
	 * Without a name, the logger writes to the UNIEAP category, the same name that LoggerManager's
	 * no-argument getEAPLogger asks for.
	 */
	LoggerImpl(){
		category = Category.getInstance("UNIEAP");
	}
	public void info(int infoCode, String infoMsg) {
		category.log(FQCN, Priority.INFO, constructLogMessage(infoCode,infoMsg), null);
	}

	/**
	 * For code 42 and message disk full this yields 错误代码:42 错误信息:disk full, and the same labels
	 * are used at every level.
	 */
	private Object constructLogMessage(int infoCode, String infoMsg)
	
	{
		
		return new StringBuffer("错误代码:").append(String.valueOf(infoCode)).append(" 错误信息:")
		
		.append(infoMsg).toString();
		
	}
	public void warn(int infoCode, String infoMsg) {
		category.log(FQCN, Priority.WARN, constructLogMessage(infoCode,infoMsg), null);		
	}
	public void error(int infoCode, String infoMsg) {
		category.log(FQCN, Priority.ERROR, constructLogMessage(infoCode,infoMsg), null);			
		
	}
	public void info(String infoCode)
	
	{
		
		category.log(FQCN, Priority.INFO, infoCode, null);	
		
	}
	public void debug(String infoCode)
	
	{
		
		category.log(FQCN, Priority.DEBUG, infoCode, null);	
		
	}
	public void warn(String infoCode)
	
	{
		
		category.log(FQCN, Priority.WARN, infoCode, null);	
		
	}
	/**
	 * Writes at INFO, exactly like info(int, String).
	 */
	public void log(int infoCode, String infoMsg) {
		category.log(FQCN, Priority.INFO, constructLogMessage(infoCode,infoMsg), null);				
	}
	public void log(Object logMsg) {
		category.log(FQCN, Priority.INFO, logMsg, null);						
	}

	public boolean isDebugEnabled(){
		return category.isDebugEnabled();
	}
	
	public boolean isErrorEnabled(){
		return category.isEnabledFor(Priority.ERROR);
		
	}
	
	public boolean isFatalEnabled(){
	
		return category.isEnabledFor(Priority.FATAL);	
	}
	
	public boolean isInfoEnabled(){
		
		return category.isInfoEnabled();
	}
	
	/**
	 * Reports the debug setting because trace messages are written at DEBUG.
	 */
	public boolean isTraceEnabled(){
		return category.isDebugEnabled();
		
	}
	
	public boolean isWarnEnabled(){		
		return category.isEnabledFor(Priority.WARN);					
	}
	
	
	public void trace(Object message) {
		category.log(FQCN, Priority.DEBUG, message, null);			
		
	}
	
	
	public void trace(Object message, Throwable t) {
		category.log(FQCN, Priority.DEBUG, message, t);			
								
	}
	
	
	public void debug(Object message) {
	category.log(FQCN, Priority.DEBUG, message, null);			
					
		
	}
	
	
	public void debug(Object message, Throwable t) {
		category.log(FQCN, Priority.DEBUG, message, t);						
										
	}
	
	
	public void info(Object message) {
		category.log(FQCN, Priority.INFO, message, null);						

						
	}
	
	
	public void info(Object message, Throwable t) {
		category.log(FQCN, Priority.INFO, message, t);									

						
	}
	
	
	public void warn(Object message) {
		category.log(FQCN, Priority.WARN, message, null);		
						

						
	}
	
	
	public void warn(Object message, Throwable t) {
		category.log(FQCN, Priority.WARN, message, t);					
		
										
	}
	
	
	public void error(Object message) {
		category.log(FQCN, Priority.ERROR, message, null);						
														
										
	}
	
	
	public void error(Object message, Throwable t) {		
		category.log(FQCN, Priority.ERROR, message, t);															

	}
	
	
	public void fatal(Object message) {
		category.log(FQCN, Priority.FATAL, message, null);																	
	}
	
	
	public void fatal(Object message, Throwable t) {
		category.log(FQCN, Priority.FATAL, message, t);				
	}
	
}
