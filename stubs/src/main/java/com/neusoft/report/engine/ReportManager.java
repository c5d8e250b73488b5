/* Stand-in for the maker's report engine (com.neusoft.report, not served by Maven Central): only the members the grid print calls. */
package com.neusoft.report.engine;

import java.util.HashMap;
import java.util.Map;

public class ReportManager {
	private static Map settings = new HashMap();

	public static void initiate(Map params) {
		settings.putAll(params);
	}

	public static ReportEngine create() {
		return new ReportEngine();
	}
}
