package com.neusoft.unieap.comp.statement.util;

public class StringUtil {

	private StringUtil() {
	}

	/**
	 * The value, or defaultValue when the value is null or blank.
	 */
	public static String getString(String value, String defaultValue) {
		return (value == null || value.trim().length() == 0) ? defaultValue : value;
	}
}
