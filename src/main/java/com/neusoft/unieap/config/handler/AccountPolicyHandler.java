/*
 * Reads the account-policy node's children into static fields of AccountPolicyConfig. When
 * database loading is on and the interval is positive, it then starts a daemon timer that runs the
 * task from AccountPolicyManager at that interval. The static timer is shared by all instances:
 * dealNode replaces any earlier one and destroy cancels it.
 */
package com.neusoft.unieap.config.handler;

import com.neusoft.unieap.config.AbstractComponent;
import com.neusoft.unieap.config.AccountPolicyConfig;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.misc.DOMTool;
import com.neusoft.unieap.service.security.accountPolicy.AccountPolicyManager;

import java.util.Timer;
import java.util.TimerTask;

import javax.servlet.http.HttpServlet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Node;

/**
 * 系统组件 - 帐号策略 配置文件处理器
 */
public class AccountPolicyHandler extends AbstractComponent{
	private Log log = LogFactory.getLog(SystemConfig.logCatagroy);

	/**
	 * Static, so a later dealNode or destroy on any instance reaches the timer started earlier; it
	 * is null before the first start and after destroy.
	 */
	private static Timer timer;

	/**
	 * Copies account-policy settings into AccountPolicyConfig. Boolean flags are only ever
	 * switched on, so a missing or non-"true" value keeps the current setting.
	 */
	public void dealNode(Node node, HttpServlet servlet, String prefix) throws Exception {
		String isipLocked = 	DOMTool.getSingleNodeValue(node, "IS_IP_LOCKED");
		String isaccountLocked = 	DOMTool.getSingleNodeValue(node, "IS_ACCOUNT_LOCKED");
		String failCount = 	DOMTool.getSingleNodeValue(node, "FAIL_COUNT");
		String lockedTime = 	DOMTool.getSingleNodeValue(node, "LOCKED_TIME");
		String intervalTime = 	DOMTool.getSingleNodeValue(node, "INTERVAL_TIME");
		String isAccountKicked = DOMTool.getSingleNodeValue(node, "IS_ACCOUNT_KICKED");
		String isRuntimeEffective = DOMTool.getSingleNodeValue(node, "IS_RUNTIME_EFFECTIVE");
		String isPersistenceToDB = DOMTool.getSingleNodeValue(node, "IS_PERSISTENCE_TO_DB");
		String lockingPage = DOMTool.getSingleNodeValue(node, "LOCKING_PAGE");
		String kickedPage = DOMTool.getSingleNodeValue(node, "KICKED_PAGE");
		String isLoadFromDB = DOMTool.getSingleNodeValue(node, "IS_LOAD_FROM_DB");

		
		// The operator, DAO and timer task class names are replaced only by non-blank values;
		// blank keeps the existing ones.
		String operator  	= DOMTool.getSingleNodeValue(node, "OPERATOR");
		if (operator != null && operator.trim().length() > 0)
		{
			AccountPolicyConfig.operatorClass = operator;
		}
		
		String dao  	= DOMTool.getSingleNodeValue(node, "DAO");
		if (dao != null && dao.trim().length() > 0)
		{
			AccountPolicyConfig.daoClass = dao;
		}
		
		String timerTask  	= DOMTool.getSingleNodeValue(node, "TIMER_TASK");
		if (timerTask != null && timerTask.trim().length() > 0)
		{
			AccountPolicyConfig.timerTaskClass= timerTask;
		}
		
		if(isipLocked!=null&&isipLocked.equalsIgnoreCase("true")){
			AccountPolicyConfig.isIPLocked=true;
		}

		if(isaccountLocked!=null&&isaccountLocked.equalsIgnoreCase("true")){
			AccountPolicyConfig.isAccountLocked=true;
		}
		// The numeric values must parse. Non-numeric text throws NumberFormatException and stops
		// the rest of this method.
		if(failCount!=null){
			AccountPolicyConfig.failCount=Integer.valueOf(failCount);
		}
		if(lockedTime!=null){
			AccountPolicyConfig.lockedTime=Integer.valueOf(lockedTime);
		}
		if(intervalTime!=null){
			// intervalTime is read below as the Timer period in milliseconds; 0 or a negative
			// value leaves the timer unstarted.
			AccountPolicyConfig.intervalTime=Long.valueOf(intervalTime);
		}
		
		if(isAccountKicked!=null&&isAccountKicked.equalsIgnoreCase("true")){
			AccountPolicyConfig.isAccountKicked=true;
		}
		if(isRuntimeEffective!=null&&isRuntimeEffective.equalsIgnoreCase("true")){
			AccountPolicyConfig.isRuntimeEffective=true;
		}
		if(isPersistenceToDB!=null&&isPersistenceToDB.equalsIgnoreCase("true")){
			AccountPolicyConfig.isPersistenceToDB=true;
		}
		if(isLoadFromDB!=null&&isLoadFromDB.equalsIgnoreCase("true")){
			AccountPolicyConfig.isloadFromDB=true;
		}
		// Unlike the three class names, the pages are replaced even by a blank value; only a null
		// keeps the old page.
		if(lockingPage!=null){
			AccountPolicyConfig.lockingPage=lockingPage;
		}
		if(kickedPage!=null){
			AccountPolicyConfig.kickedPage=kickedPage;
		}
		//start Timer
		if(AccountPolicyConfig.intervalTime>0&&AccountPolicyConfig.isloadFromDB==true){
			// The earlier timer is cancelled first so two timers do not run the task side by side.
			if (timer != null) {
				timer.cancel();
			}
			// The argument true makes the timer thread a daemon, so it alone does not keep the JVM
			// running.
			timer = new Timer(true);
			TimerTask task = AccountPolicyManager.getTimerTask();
			// Delay 0 runs the task at once, then every intervalTime milliseconds; a value of
			// 60000 gives one run a minute.
			timer.schedule(task,0,AccountPolicyConfig.intervalTime);
		}
	}

	public void destroy(Node config, HttpServlet servlet) throws Exception {
		if (timer != null) {
			// Clearing the field after cancel lets the next dealNode build a new Timer, since a
			// cancelled Timer cannot schedule tasks again.
			timer.cancel();
			timer = null;
		}
	}
	
	/**
	 * These components have to be configured before this one.
	 */
	public String[] getDependComponents() {
		return new String[]{"cache","udolink","org","security"};
	}
}
