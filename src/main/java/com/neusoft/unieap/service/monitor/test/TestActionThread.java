/*
 * Thread that simulates one monitored action. It opens an "action" monitoring session, sleeps for
 * the requested time, then closes the session.
 */
package com.neusoft.unieap.service.monitor.test;

import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.service.monitor.watch.MonitorManager;

import org.apache.commons.logging.LogFactory;

/**
 * 模拟测试调用线程
 * 
 */
public class TestActionThread extends Thread {

	private TestAction action = null;

	private long time = 1000l;

	public TestActionThread(TestAction action, String strTime) {

		this.action = action;

		try {
			// The text is read as milliseconds. Anything that does not parse is logged and falls
			// back to 1000.
			this.time = Long.valueOf(strTime).longValue();
		} catch (NumberFormatException e) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
			this.time = 1000l;
		}
	}

	public void run() {

		try {

			MonitorManager.getInstance().begin("action", action);
			// A negative time makes sleep throw IllegalArgumentException, which escapes run.
			sleep(time);

		} catch (InterruptedException e) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
		} finally {
			// end sits in finally, so the session closes even after an interrupt or any exception
			// after begin.
			MonitorManager.getInstance().end("action", action);
		}

	}

}
