/*
 * A log4j Logger subclass. getInstance asks log4j for the named logger, with excFactory used for
 * new ones. The error methods log at ERROR and use ExcAct's class name as the boundary for caller
 * location.
 */
package com.neusoft.uniecs.logimpl;

public class Log4jCategory extends org.apache.log4j.Logger {
	private static Log4jCategoryFactory excFactory = new Log4jCategoryFactory();
	/**
	 * log4j takes the frame just past this class as the call site, so location fields report
	 * ExcAct's caller.
	 */
	protected static String FQCN = _getClass("com.neusoft.uniecs.ExcAct").getName();
	
	public Log4jCategory(String name) {
		super(name);
	}
	
	public static org.apache.log4j.Category getInstance(String name) {
		return org.apache.log4j.Logger.getLogger(name, excFactory);
	}
	
	public void error(Object message) {
		if (isEnabledFor(org.apache.log4j.Priority.ERROR))
			forcedLog(FQCN, org.apache.log4j.Priority.ERROR, message, null);
	}
	
	public void error(Object message, Throwable t) {
		if (isEnabledFor(org.apache.log4j.Priority.ERROR))
			forcedLog(FQCN, org.apache.log4j.Priority.ERROR, message, t);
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
