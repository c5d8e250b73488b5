/*
 * Keys monitoring data by the name of the thread making the call.
 */
package com.neusoft.unieap.service.monitor.watch;

public abstract class ThreadMonitor extends AbstractMonitor {
	public String getMonitorKey(Object source) {
		return Thread.currentThread().getName();
	}
}
