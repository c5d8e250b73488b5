/*
 * Keeps a table of named log4j loggers, each built once by addCategory from a property table.
 * Messages logged by id go at ERROR level to the matching logger. Ids that are null, empty or
 * never added fall back to a default logger for this class.
 */
package com.neusoft.uniecs.logimpl;

import com.neusoft.uniecs.Categories;

public class Log4jCategories implements Categories {
	private java.util.Hashtable loggers = new java.util.Hashtable();
	private org.apache.log4j.Logger defaultLogger = org.apache.log4j.Logger.getLogger(_getClass("com.neusoft.uniecs.logimpl.Log4jCategories"));
	
	public void log(String id, Object obj) {
		if (id != null && !id.equals("") && loggers.containsKey(id))
			((org.apache.log4j.Category)loggers.get(id)).error(obj);
		else
			defaultLogger.error(obj);
	}
	
	public void log(String id, Object obj, Throwable e) {
		if (id != null && !id.equals("") && loggers.containsKey(id))
			((org.apache.log4j.Category)loggers.get(id)).error(obj, e);
		else
			defaultLogger.error(obj, e);
	}
	
	/**
	 * A repeated id is ignored, so the first configuration wins. A missing append, maxbackupindex
	 * or console entry throws NullPointerException on unboxing, which escapes through throws
	 * Throwable before the logger is stored.
	 */
	public void addCategory(String id, java.util.Hashtable props) throws Throwable {
		if (loggers.containsKey(id))
			return;
		org.apache.log4j.Category logger = com.neusoft.uniecs.logimpl.Log4jCategory.getInstance(id);
		String pattern = (String) props.get("pattern");
		String file = (String) props.get("file");
		boolean append = ((Boolean) props.get("append")).booleanValue();
		String maxsize = (String) props.get("maxfilesize");
		int maxindex = ((Integer) props.get("maxbackupindex")).intValue();
		boolean console = ((Boolean) props.get("console")).booleanValue();
		org.apache.log4j.PatternLayout pl = new org.apache.log4j.PatternLayout(pattern);
		org.apache.log4j.RollingFileAppender rfa = new org.apache.log4j.RollingFileAppender(pl, file, append);
		rfa.setMaxFileSize(maxsize);
		rfa.setMaxBackupIndex(maxindex);
		logger.addAppender(rfa);
		// The console appender shares the file appender's layout.
		if (console) {
			org.apache.log4j.ConsoleAppender ca = new org.apache.log4j.ConsoleAppender(pl);
			logger.addAppender(ca);
		}
		loggers.put(id, logger);
	}
	
	static Class _getClass(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
