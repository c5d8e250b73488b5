/*
 * Process-wide settings kept in public static fields that any class can read or reassign at
 * runtime.
 */
package com.neusoft.unieap.comp.statement;

import java.util.HashMap;
import java.util.Map;

/**
 * 配置 类。
 * 
 * 
 */
public class StatementConfig {
	public static String commonConfigPath = null;

	public static int cacheSize = 100;

	public static boolean checkReload = false;

	/**
	 * ScriptManager.execute uses this as the fallback key when choosing a script provider.
	 */
	public static String defaultScript = "velocity";

	public static boolean isDebug = false;

	public static Map configPaths = new HashMap();

}
