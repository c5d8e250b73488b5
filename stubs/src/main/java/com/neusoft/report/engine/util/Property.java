/* Stand-in for the maker's report engine (com.neusoft.report, not served by Maven Central): only the members the grid print calls. */
package com.neusoft.report.engine.util;

import com.neusoft.report.engine.util.datavalue.DataValue;

/** A named property of a report definition; a formula's value is an expression. */
public class Property {
	private String name;
	private DataValue value;
	private boolean formula;

	public Property(String name, DataValue value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public DataValue getValue() {
		return value;
	}

	public boolean isFormula() {
		return formula;
	}

	public void setFormula(boolean formula) {
		this.formula = formula;
	}
}
