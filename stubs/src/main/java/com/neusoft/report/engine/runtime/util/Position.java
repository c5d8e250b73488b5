/* Stand-in for the maker's report engine (com.neusoft.report, not served by Maven Central): only the members the grid print calls. */
package com.neusoft.report.engine.runtime.util;

/** Cell positions in the notation of the layout: column letters and row number, such as "b3". */
public class Position {
	public static String toNotation(int row, int col) {
		StringBuffer letters = new StringBuffer();
		for (int c = col; c >= 0; c = c / 26 - 1)
			letters.insert(0, (char) ('a' + c % 26));
		return letters.toString() + row;
	}
}
