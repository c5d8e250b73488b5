/*
 * Declares one call that returns the collected monitoring data as a list.
 */
package com.neusoft.unieap.service.monitor.watch;

import java.util.List;

public interface GetterMonitor{
	//获得遍历信息
	public List getMonitorData();
}
