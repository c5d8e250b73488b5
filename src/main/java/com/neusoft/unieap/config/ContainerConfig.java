/*
 * Looks up the start and end tag strings held in the shared static configs map, which must be
 * filled before either getter runs. The key is the base name alone, or the base name plus "_" plus
 * the type.
 */
package com.neusoft.unieap.config;

import java.util.HashMap;

public class ContainerConfig {
	private static String DO_START_TAG_STRING = "doStartTagString";

	private static String DO_END_TAG_STRING = "doEndTagString";

	private static String TYPE_PREFIX = "_";

	public static HashMap configs = null;

	/**
	 * For type "grid" the key is "doStartTagString_grid", and a missing entry returns "" instead
	 * of null.
	 */
	public static String getDoStartTagString(String type) {
		String value = null;
		if (type == null)
			value = (String)configs.get(DO_START_TAG_STRING);
		else
			value = (String)configs.get((DO_START_TAG_STRING.concat(TYPE_PREFIX)).concat(type));
		return value == null ? "" : value;
	}

	public static String getDoEndTagString(String type) {
		String value = null;
		if (type == null)
			value = (String)configs.get(DO_END_TAG_STRING);
		else
			value = (String)configs.get((DO_END_TAG_STRING.concat(TYPE_PREFIX)).concat(type));
		return value == null ? "" : value;
	}
}
