/* Stand-in for the maker's report engine (com.neusoft.report, not served by Maven Central): only the members the grid print calls. */
package com.neusoft.report.server.util;

/** Where the project and its report resources lie. */
public class ProjectConfigHelper {
	public static String PROJECT_PATH;
	public static String RESOURCE_DIRECTIORY;
	public static String PROJECT_CODINGKIND;
}
