/*
 * String constants for the business connection config: an element name, the map key its text is
 * stored under, and a default implementation class name.
 */
package com.neusoft.unieap.connection.cfg;

public class BusinessConnectionCfgEnviornment {
	
	public final static String BIZ_CONN_IMPL_SET = "business-connection-class";
	
	public final static String BIZ_CONN_IMPL_CLASS = "bizConnImplClass";
	
	public final static String DEFAULT_BIZ_CONN_IMPL_CLASS = "com.neusoft.unieap.connection.DefaultConnectionPoolImpl";

}
