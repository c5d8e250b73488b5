/*
 * Subclasses override only what they need, since init hands its argument back unchanged and
 * getMonitorResult leaves the row untouched.
 */
package com.neusoft.unieap.service.monitor.watch;

import java.util.HashMap;
import java.util.Map;

/**
 * 监控器的基类: 参数, 开关, 以及子类不需要时的空实现.
 */
public abstract class AbstractMonitor implements Monitor {
	private Map params = new HashMap();

	/**
	 * Monitors start switched on until setOpen(false) is called.
	 */
	private boolean opened = true;

	public Object init(Object obj) throws Exception {
		return obj;
	}

	public void getMonitorResult(Map datas) {
	}

	public Object getParam(String id) {
		return params.get(id);
	}

	public void setParams(Map params) {
		// A null map becomes an empty one, so getParam keeps working.
		this.params = params == null ? new HashMap() : params;
	}

	public void setOpen(boolean open) {
		this.opened = open;
	}

	public boolean isOpened() {
		return opened;
	}
}
