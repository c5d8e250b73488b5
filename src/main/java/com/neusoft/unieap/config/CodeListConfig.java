/*
 * Static settings for the code list: an implementation class name and an enable flag.
 */
package com.neusoft.unieap.config;

public class CodeListConfig {
	
    public static String codeCacheClassName=null;
    
    public static boolean isEnabled=false;
}
