package com.neusoft.unieap.service.security.audit.log;

import org.apache.log4j.Logger;

public class AuditLogger {
	private static String AUDIT_LOGGER_NAME = "UniEAP_Platform_Audit";

	/**
	 * Kept per thread, so that each request's rows carry the account and IP that its own thread
	 * set; AuditAppender stamps every row with the logging thread's values.
	 */
	public static final ThreadLocal<String> account = new ThreadLocal<String>() {
		protected String initialValue() {
			return "";
		}
	};

	public static final ThreadLocal<String> ip = new ThreadLocal<String>() {
		protected String initialValue() {
			return "";
		}
	};

	public static Logger getLogger() {
		return Logger.getLogger(AUDIT_LOGGER_NAME);
	}
}
