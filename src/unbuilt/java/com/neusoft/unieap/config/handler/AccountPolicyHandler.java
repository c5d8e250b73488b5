/*
 * Applies the account policy element of the configuration by reading each setting with DOMTool and
 * writing it into static AccountPolicyConfig fields. It then starts a daemon timer that runs
 * AccountPolicyTask at once and then every intervalTime milliseconds, but only if the interval is
 * positive and loading from the DB is on. Boolean flags can only be switched on: any value other
 * than "true", compared ignoring case, leaves the flag as it was.
 */
package com.neusoft.unieap.config.handler;

import com.neusoft.unieap.config.AccountPolicyConfig;
import com.neusoft.unieap.config.Component;
import com.neusoft.unieap.misc.DOMTool;
import com.neusoft.unieap.service.security.accountPolicy.AccountPolicyTask;

import java.util.Timer;

import javax.servlet.http.HttpServlet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Node;

/**
 * <p>
 * Title:账号策略Handler类
 * </p>
 */
public class AccountPolicyHandler implements Component {
	private Log log = LogFactory.getLog("AccountPolicyHandler");

	/**
	 * Static, so it is shared by every handler instance, and each call that schedules replaces it.
	 */
	private static Timer timer;

	/**
	 * Copies the account policy settings into the static AccountPolicyConfig fields. An absent
	 * element leaves the existing value untouched.
	 */
	public void dealNode(Node node, HttpServlet servlet, String appName) throws Exception {
		// 1.获取xml文件中的各项值
		String isIPLocked = DOMTool.getSingleNodeValue(node, "IS_IP_LOCKED");
		String isAccountLocked = DOMTool.getSingleNodeValue(node, "IS_ACCOUNT_LOCKED");
		String failCount = DOMTool.getSingleNodeValue(node, "FAIL_COUNT");
		String lockedTime = DOMTool.getSingleNodeValue(node, "LOCKED_TIME");
		String intervalTime = DOMTool.getSingleNodeValue(node, "INTERVAL_TIME");
		String isAccountKicked = DOMTool.getSingleNodeValue(node, "IS_ACCOUNT_KICKED");
		String isRuntimeEffective = DOMTool.getSingleNodeValue(node, "IS_RUNTIME_EFFECTIVE");
		String isPersistenceToDB = DOMTool.getSingleNodeValue(node, "IS_PERSISTENCE_TO_DB");
		String lockingPage = DOMTool.getSingleNodeValue(node, "LOCKING_PAGE");
		String kickedPage = DOMTool.getSingleNodeValue(node, "KICKED_PAGE");
		String isLoadFromDB = DOMTool.getSingleNodeValue(node, "IS_LOAD_FROM_DB");

		// 2.把值归档
		if (null != isIPLocked && isIPLocked.equalsIgnoreCase("true")) {
			AccountPolicyConfig.isIPLocked = true;
		}
		if (null != isAccountLocked && isAccountLocked.equalsIgnoreCase("true")) {
			AccountPolicyConfig.isAccountLocked = true;
		}
		// A non-numeric FAIL_COUNT, LOCKED_TIME or INTERVAL_TIME throws NumberFormatException, and
		// the settings after it are then not applied.
		if (null != failCount) {
			AccountPolicyConfig.failCount = Integer.valueOf(failCount);
		}
		if (null != lockedTime) {
			AccountPolicyConfig.lockedTime = Integer.valueOf(lockedTime);
		}
		if (null != intervalTime) {
			// An interval of zero or less, or one never set, keeps the timer below from starting.
			AccountPolicyConfig.intervalTime = Long.valueOf(intervalTime);
		}
		if (null != isAccountKicked && isAccountKicked.equalsIgnoreCase("true")) {
			AccountPolicyConfig.isAccountKicked = true;
		}
		if (null != isRuntimeEffective && isRuntimeEffective.equalsIgnoreCase("true")) {
			AccountPolicyConfig.isRuntimeEffective = true;
		}
		if (null != isPersistenceToDB && isPersistenceToDB.equalsIgnoreCase("true")) {
			AccountPolicyConfig.isPersistenceToDB = true;
		}
		if (null != isLoadFromDB && isLoadFromDB.equalsIgnoreCase("true")) {
			AccountPolicyConfig.isloadFromDB = true;
		}
		if (lockingPage != null) {
			// The page values are copied as given, with no check on their form.
			AccountPolicyConfig.lockingPage = lockingPage;
		}
		if (kickedPage != null) {
			AccountPolicyConfig.kickedPage = kickedPage;
		}
		// 3.如果设置了刷新间隔且需要从DB加载，则定期到DB中查询所有锁定用户和错误登录信息
		if (AccountPolicyConfig.intervalTime > 0&&AccountPolicyConfig.isloadFromDB) {
			// Cancelling the earlier timer keeps a repeated call from leaving two tasks polling
			// the DB side by side.
			if (timer != null) {
				timer.cancel();
			}
			// A daemon timer thread does not keep the JVM alive on its own at shutdown.
			timer = new Timer(true);
			AccountPolicyTask task = new AccountPolicyTask();
			// A delay of 0 gives a first run right away. For example, an intervalTime of 60000
			// then repeats the task every minute.
			timer.schedule(task, 0L, AccountPolicyConfig.intervalTime);
			return;
			}
	}
}
