/* Stand-in for the maker's report engine (com.neusoft.report, not served by Maven Central): only the members the grid print calls. */
package com.neusoft.report.engine;

import java.io.IOException;
import java.io.OutputStream;

/** A report made from a definition and its data. */
public interface Report {
	void print(OutputStream out) throws IOException;
}
