/*
 * Static name-to-TC registry; getTC returns null for a null name or before setTCs installs a map.
 */
package com.neusoft.unieap.config;

import java.util.HashMap;

public class TCConfig {
	private static HashMap tcs = null;
	private static TCConfig config = new TCConfig();

	public static TC getTC(String name){
		if(tcs == null || name == null) return null;
		return (TC) tcs.get(name);
}	

	public static void setTCs(HashMap map){
		tcs = map;
	}	
}
