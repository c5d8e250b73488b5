/*
 * Runs the custom protection check on a separate thread, pausing between passes.
 */
package com.neusoft.unieap.misc.protection;

import com.neusoft.unieap.config.SystemConfig;

import org.apache.commons.logging.LogFactory;

public class ProtectionCheckTask extends Thread {

	/**
	 * The CustomCheck singleton is fetched when the task is constructed.
	 */
	private CustomCheck customCheck = CustomCheck.getInstance();

	public void run() {
		boolean myselfCheckIfPass = false;
		while (!myselfCheckIfPass) {
			customCheck.check(false);
			try {
				// wait three days between checks
				sleep(259200000L);
			} catch (InterruptedException e) {
				// An interrupt is only logged, and the loop carries on to the next check.
				LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
			}
		}
	}
}
