/*
 * Singleton that runs the license check and returns the result of Check.check() unchanged; unless
 * the call is silent, it also logs an error when the check fails.
 */
package com.neusoft.unieap.misc.protection;

import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.misc.license.Check;

import org.apache.commons.logging.LogFactory;

/**
 * 定期的产品保护检查, 由license检查完成.
 */
public class CustomCheck {
	/**
	 * Created eagerly when the class loads, so getInstance never returns null.
	 */
	private static CustomCheck instance = new CustomCheck();

	private CustomCheck() {
	}

	public static CustomCheck getInstance() {
		return instance;
	}

	/**
	 * @param silent 为false时记录未通过的检查
	 * @return license是否通过检查
	 */
	public boolean check(boolean silent) {
		boolean result = Check.check();
		if (!result && !silent)
			LogFactory.getLog(SystemConfig.logCatagroy).error("UniEAP license不可用");
		return result;
	}
}
