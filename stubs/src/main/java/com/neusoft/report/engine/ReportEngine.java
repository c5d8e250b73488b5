/* Stand-in for the maker's report engine (com.neusoft.report, not served by Maven Central): only the members the grid print calls. */
package com.neusoft.report.engine;

import com.neusoft.report.common.entity.def.DefineReport;
import com.neusoft.report.engine.core.NeuReport;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Makes reports from definitions and keeps the cached ones by id. */
public class ReportEngine {
	private static Map cache = Collections.synchronizedMap(new HashMap());

	public Report createReportWithDefine(DefineReport define, Map parameters, Map data) {
		return new NeuReport(define, parameters, data);
	}

	public void cacheReport(Report report) {
		cache.put(((NeuReport) report).getId(), report);
	}

	public Report getCachedReport(String id) {
		return (Report) cache.get(id);
	}
}
