/* Stand-in for the maker's report engine (com.neusoft.report, not served by Maven Central): only the members the grid print calls. */
package com.neusoft.report.engine.util.datavalue;

/** A typed value of a report definition's property. */
public abstract class DataValue {
	public abstract Object getObject();

	public String toString() {
		return String.valueOf(getObject());
	}
}
