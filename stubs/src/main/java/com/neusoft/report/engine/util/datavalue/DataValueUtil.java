/* Stand-in for the maker's report engine (com.neusoft.report, not served by Maven Central): only the members the grid print calls. */
package com.neusoft.report.engine.util.datavalue;

public class DataValueUtil {
	/**
	 * @param type 1 text, 2 decimal, 3 integer, 4 boolean
	 */
	public static DataValue buildDataValue(Object value, int type) {
		switch (type) {
		case 2:
			return new DecimalDataValue(Double.parseDouble(value.toString()));
		case 3:
			return new IntegerDataValue(Integer.parseInt(value.toString()));
		case 4:
			return new BooleanDataValue("true".equals(value.toString()));
		default:
			return new StringDataValue(String.valueOf(value));
		}
	}

	public static String stringValue(DataValue value) {
		return value == null ? null : value.toString();
	}
}
