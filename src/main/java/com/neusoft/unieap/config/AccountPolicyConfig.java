/*
 * Process-wide account policy switches and settings held in public static fields. They start as
 * false, -1 or empty until assigned elsewhere, and nothing here validates or synchronizes them.
 */
package com.neusoft.unieap.config;


public class AccountPolicyConfig {

	public static boolean isIPLocked = false;

	public static boolean isAccountLocked = false;

	public static boolean isAccountKicked = false;

	public static boolean isRuntimeEffective = false;


	public static boolean isloadFromDB = false;
	
	public static int failCount = -1;

	public static int lockedTime = -1;

	public static long intervalTime = -1;

	public static String lockingPage = "";

	public static String kickedPage = "";

	public static boolean isPersistenceToDB = false;

	public static String operatorClass = "";
	public static String daoClass = "";

	public static String timerTaskClass = "";
}
