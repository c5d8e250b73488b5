package com.neusoft.uniecs.logimpl;

import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggerFactory;

/**
 * Makes the loggers of Log4jCategory.getInstance Log4jCategory instances.
 */
public class Log4jCategoryFactory implements LoggerFactory {

	public Logger makeNewLoggerInstance(String name) {
		return new Log4jCategory(name);
	}
}
