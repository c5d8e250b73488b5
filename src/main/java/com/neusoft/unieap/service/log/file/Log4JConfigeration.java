/*
 * Process-wide registry of file appenders and loggers, each keyed by name; each logger holds the
 * names of the appenders it references. Both maps are static, so all callers see the same
 * contents. An appender is linked to a logger only if that logger is already registered. Lookups
 * that take a logger name return an appender only when it is registered and that logger references
 * it.
 */
package com.neusoft.unieap.service.log.file;

import java.util.HashMap;
import java.util.Map;

public class Log4JConfigeration {
	private static Log4JConfigeration instance = null;

	private Log4JConfigeration() {

	}

	public static Log4JConfigeration getInstance() {
		if (instance == null) {
			instance = new Log4JConfigeration();
		}
		return instance;
	}

	private static HashMap appendersMap = new HashMap();

	private static HashMap loggers = new HashMap();

	public void addAppender(IFileAppender appender) {
		if (appender == null) {
			return;
		}
		// A later appender with the same name replaces the earlier one.
		appendersMap.put(appender.getName(), appender);
	}
	
	public void addAppender(String loggerName,IFileAppender appender){
		if (appender == null) {
			return;
		}
		// The appender is stored before the logger is checked, so it stays registered even when
		// loggerName is unknown.
		appendersMap.put(appender.getName(), appender);
		
		Log4jLogger logger=(Log4jLogger)this.loggers.get(loggerName);
		if(logger==null){
			return ;
		}else{
			logger.addRef(appender.getName());
		}		
	}

	public IFileAppender getFileAppender(String name) {
		return (IFileAppender) appendersMap.get(name);
	}
	
	public IFileAppender getFileAppender(String loggerName,String name){
		Log4jLogger logger=this.getLog4jLogger(loggerName);
		// loggerName must name a registered logger. Otherwise logger is null here and null is
		// returned.
		if(logger==null||this.getRefAppender(logger.getName(),name)==null){
			return null;
		}else{
			return this.getFileAppender(name);
		}
	}

	public Map getFileAppenders() {
		return this.appendersMap;
	}

	public void addLogger(Log4jLogger logger) {
		if (logger != null) {
			loggers.put(logger.getName(), logger);
		}
	}

	public void addRefAppender(String loggerName, String ref) {
		if (loggerName == null || ref == null) {
			return;
		}
		Log4jLogger logger = (Log4jLogger) this.loggers.get(loggerName);
		if (logger == null) {
			return;
		}
		logger.addRef(ref);
	}

	public IFileAppender getRefAppender(String loggerName, String ref) {
		if (loggerName == null || ref == null) {
			return null;
		}
		Log4jLogger logger = (Log4jLogger) loggers.get(loggerName);
		// Only an appender that the logger references is returned.
		if (logger == null || !logger.getAppenderRefs().contains(ref)) {
			return null;
		}
		return (IFileAppender) appendersMap.get(ref);
	}

	public Log4jLogger getLog4jLogger(String loggerName) {
		return (Log4jLogger) this.loggers.get(loggerName);
	}

	public Map getFileLoggers() {
		return this.loggers;
	}
}
