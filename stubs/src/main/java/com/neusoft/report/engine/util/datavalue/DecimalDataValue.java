/* Stand-in for the maker's report engine (com.neusoft.report, not served by Maven Central): only the members the grid print calls. */
package com.neusoft.report.engine.util.datavalue;

public class DecimalDataValue extends DataValue {
	private double value;

	public DecimalDataValue(double value) {
		this.value = value;
	}

	public Object getObject() {
		return new Double(value);
	}
}
