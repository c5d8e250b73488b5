/* Stand-in for the maker's report engine (com.neusoft.report, not served by Maven Central): only the members the grid print calls. */
package com.neusoft.report.common;

import java.io.InputStream;
import java.util.Properties;

/** The report settings, read from report.properties on the class path when it is there. */
public class Config {
	private static Properties props = new Properties();

	static {
		try {
			InputStream in = Config.class.getClassLoader().getResourceAsStream("report.properties");
			if (in != null) {
				props.load(in);
				in.close();
			}
		} catch (java.io.IOException e) {
			throw new RuntimeException(e);
		}
	}

	public static String getString(String key) {
		return props.getProperty(key);
	}

	public static String getString(String key, String defaultValue) {
		return props.getProperty(key, defaultValue);
	}
}
