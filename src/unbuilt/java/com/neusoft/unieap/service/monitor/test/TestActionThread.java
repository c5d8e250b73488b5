/*
 * Runs one action on its own thread. run reports begin to MonitorManager under "action", sleeps
 * for the given time, and reports end in finally, so end is sent even when the sleep is
 * interrupted.
 */
package com.neusoft.unieap.service.monitor.test;

import com.neusoft.unieap.service.monitor.MonitorManager;

public class TestActionThread extends Thread {
	private TestAction action = null;
	private long time = 1000;

	public TestActionThread(TestAction action,String strTime) {
		this.action = action;
        try {
            time = Long.valueOf(strTime).longValue();
        } catch (NumberFormatException e) {
            e.printStackTrace();
            time = 1000;
        }
	}

	public void run() {
		try {
			MonitorManager.getInstance().begin("action",action);
			sleep(time);
		} catch (InterruptedException e) {
			e.printStackTrace();
		} finally {
			MonitorManager.getInstance().end("action",action);			
		}
	}
}
