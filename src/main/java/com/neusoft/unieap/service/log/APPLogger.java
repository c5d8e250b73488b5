/*
 * Extends the Commons Logging Log interface with overloads that take a numeric logger code, plain
 * String messages, or a numeric priority.
 */
package com.neusoft.unieap.service.log;

import org.apache.commons.logging.Log;

public interface APPLogger extends Log {

	public void info(int loggercode, String message);

	public void warn(int loggercode, String message);

	public void error(int loggercode, String message);
	
	public void info(String message);
			
	public void debug(String message);
		
	public void warn(String message);
	
	public void log(int priority,String message);
}
