package com.neusoft.unieap.service.security.audit.log;

import org.apache.log4j.Logger;

public class AuditLogger {
	private static String AUDIT_LOGGER_NAME = "UniEAP_Platform_Audit";

	/**
	 * Static and shared by all threads; AuditAppender stamps every row with these values.
	 */
	public static String account = "";

	public static String ip = "";

	public static Logger getLogger() {
		return Logger.getLogger(AUDIT_LOGGER_NAME);
	}
}
