/*
 * Holds platform-wide state in static fields shared by every caller: menu repositories, a
 * JSP-to-role map, event configuration, and a policy configuration created when the class loads.
 */
package com.neusoft.unieap.common;

import com.neusoft.unieap.plugin.event.EventConfig;
import com.neusoft.unieap.plugin.menu.MenuRepository;
import com.neusoft.unieap.security.PolicyConfig;

import java.util.HashMap;

public class PlatStore{
	public static MenuRepository menuRepository =null;
	public static MenuRepository backupRepository =null;
	// 存放jsp和Role对应的hashmap
	public static HashMap jspRoleMap = new HashMap();
	public static EventConfig eventConfig = null;
	public static PolicyConfig policyConfig = new PolicyConfig();
}
