/*
 * Static data-window settings together with fixed names and prefixes used as keys. The config path
 * and loader class start as null, cacheMode starts at 1, and the four int constants are distinct
 * codes from 0 to 3.
 */
package com.neusoft.unieap.config;

public class DataWindowConfig {
	
	public static String configPath = null;
	
	public static String loaderClassName = null;
	
	public static String splitStr = ".";
	
	public static int cacheMode = 1;
	
	public static boolean orderbyDB = true;		
	
	public static boolean mouseEvent = false;
	
	public static boolean selectedRowCss = true;
	
	public static final String FORWARD_NAME_IN_PARTLY_REFRESH = "FORWARD_NAME_IN_PARTLY_REFRESH";
	
	public static final String DATAWINDOW_NAME = "dwName";
	
	public static final String DATAWINDOW_QUERY_XML_PREFIX = "dwQueryXml_";
	
	public static final String DATAWINDOW_UPDATE_XML_PREFIX = "dwUpdateXml_";
	
	public static final String DATAWINDOW_ID_PREFIX = "dwid_";
	
	public static final String DATAWINDOW_NAMES = "dwNames";
	
	public static final String DATAWINDOW_ID = "dwid";
	
	public static final int RECOUNT = 0;
	
	public static final int NOCOUNT = 1;
	
	public static final int DCCOUNT = 2;
	
	public static final int DRCOUNT = 3;

}
