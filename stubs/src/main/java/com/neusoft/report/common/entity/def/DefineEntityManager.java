/* Stand-in for the maker's report engine (com.neusoft.report, not served by Maven Central): only the members the grid print calls. */
package com.neusoft.report.common.entity.def;

public class DefineEntityManager {
	public static DefineReport newReportEntity() {
		return new DefineReport();
	}

	public static DefineParameters newParameters() {
		return new DefineParameters();
	}

	public static DefinePageSetup newPageSetup() {
		return new DefinePageSetup();
	}

	public static DefineRepository newRepository() {
		return new DefineRepository();
	}

	public static DefineLayout newLayout(int rows, int cols) {
		return new DefineLayout(rows, cols);
	}

	public static DefineCell newCell(int row, int col, int layout) {
		return new DefineCell(row, col);
	}
}
