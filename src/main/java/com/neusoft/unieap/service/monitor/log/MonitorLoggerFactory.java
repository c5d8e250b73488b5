/*
 * log4j factory that creates MonitorLogger instances, so loggers fetched through
 * MonitorLogger.getLogger can be cast to that type.
 */
package com.neusoft.unieap.service.monitor.log;

import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggerFactory;

public class MonitorLoggerFactory implements LoggerFactory
{

	public Logger makeNewLoggerInstance(String name)
	{
		return new MonitorLogger(name);
	}
}
