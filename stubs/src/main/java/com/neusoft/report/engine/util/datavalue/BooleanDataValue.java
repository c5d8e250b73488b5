/* Stand-in for the maker's report engine (com.neusoft.report, not served by Maven Central): only the members the grid print calls. */
package com.neusoft.report.engine.util.datavalue;

public class BooleanDataValue extends DataValue {
	private boolean value;

	public BooleanDataValue(boolean value) {
		this.value = value;
	}

	public Object getObject() {
		return Boolean.valueOf(value);
	}
}
