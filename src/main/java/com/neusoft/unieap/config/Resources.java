/*
 * Holds constant lookup tables only, with no behaviour of its own.
 */
package com.neusoft.unieap.config;

/**
 * StrutsResolver所用的struts-config各版本DTD：DTD_IDS每行为{publicID, systemID, 版本}，
 * DTDS与DTD_IDS逐行对应，为本地DTD资源（struts的jar中所带）。
 */
public class Resources {

	/**
	 * Columns are fixed by position: index 0 and 1 hold the two identifiers and index 2 the
	 * version label.
	 */
	public static final String[][] DTD_IDS = {
			{ "-//Apache Software Foundation//DTD Struts Configuration 1.0//EN",
					"http://jakarta.apache.org/struts/dtds/struts-config_1_0.dtd", "1.0" },
			{ "-//Apache Software Foundation//DTD Struts Configuration 1.1//EN",
					"http://jakarta.apache.org/struts/dtds/struts-config_1_1.dtd", "1.1" },
			{ "-//Apache Software Foundation//DTD Struts Configuration 1.2//EN",
					"http://struts.apache.org/dtds/struts-config_1_2.dtd", "1.2" } };

	/**
	 * A new version needs a row at the same index in both arrays.
	 */
	public static final String[] DTDS = {
			"/org/apache/struts/resources/struts-config_1_0.dtd",
			"/org/apache/struts/resources/struts-config_1_1.dtd",
			"/org/apache/struts/resources/struts-config_1_2.dtd" };
}
