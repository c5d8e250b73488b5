/*
 * Static cache-synchronization state: two shared maps, a string enable flag defaulting to "false",
 * and a Timer created at class load.
 */
package com.neusoft.unieap.config;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

public class CacheSynchronizeConfig {
	
	
	
	
	public static Map allCacheStatus = new HashMap();
	public static Map allCacheUpdate = new HashMap();
	public static String isEnabled = "false";
	public static Timer timer = new Timer();
	
	
	
}
