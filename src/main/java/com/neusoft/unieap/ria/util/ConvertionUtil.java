package com.neusoft.unieap.ria.util;

import com.neusoft.unieap.comp.codelist.Code;
import com.neusoft.unieap.comp.codelist.OneKindCodes;
import com.neusoft.unieap.ria.exception.DataCenterException;
import com.neusoft.unieap.ria.impl.DataStore;

import java.math.BigDecimal;
import java.sql.Clob;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.HashMap;
import java.util.Map;

/**
 * Turns the values of the data center into the Java objects of a JDBC type and back.
 */
public class ConvertionUtil {

	/**
	 * @param value a value from the client: text, number or, for dates, milliseconds
	 * @param dataType the java.sql.Types code
	 * @return the value as the Java class of that type; null for null or empty text
	 */
	public static Object constructObject(Object value, int dataType) {
		if (value == null || "".equals(value.toString()))
			return null;
		String s = value.toString().trim();
		try {
			switch (dataType) {
			case Types.CHAR:
			case Types.VARCHAR:
			case Types.LONGVARCHAR:
			case Types.CLOB:
				return value.toString();
			case Types.TINYINT:
			case Types.SMALLINT:
			case Types.INTEGER:
				return new Integer(new BigDecimal(s).intValue());
			case Types.BIGINT:
				return new Long(new BigDecimal(s).longValue());
			case Types.NUMERIC:
			case Types.DECIMAL:
				return new BigDecimal(s);
			case Types.REAL:
				return new Float(s);
			case Types.FLOAT:
			case Types.DOUBLE:
				return new Double(s);
			case Types.BIT:
			case Types.BOOLEAN:
				return Boolean.valueOf(s);
			case Types.DATE:
				return isMillis(s) ? new java.sql.Date(Long.parseLong(s)) : java.sql.Date
						.valueOf(s.length() > 10 ? s.substring(0, 10) : s);
			case Types.TIME:
				return isMillis(s) ? new Time(Long.parseLong(s)) : Time.valueOf(s);
			case Types.TIMESTAMP:
				return isMillis(s) ? new Timestamp(Long.parseLong(s))
						: Timestamp.valueOf(s.length() == 10 ? s + " 00:00:00" : s);
			default:
				return value;
			}
		} catch (IllegalArgumentException e) {
			throw new DataCenterException(DataCenterException.CONVERTOBJERROR, "类型转换出错" + s);
		}
	}

	private static boolean isMillis(String s) {
		for (int i = 0; i < s.length(); i++)
			if (!Character.isDigit(s.charAt(i)) && !(i == 0 && s.charAt(i) == '-'))
				return false;
		return s.length() > 0;
	}

	public static Object strToObj(String str, int dataType) {
		return constructObject(str, dataType);
	}

	/**
	 * @return the value as JSON carries it: dates as milliseconds, CLOBs as text
	 */
	public static Object toBaseType(Object value) {
		if (value instanceof java.util.Date)
			return new Long(((java.util.Date) value).getTime());
		if (value instanceof Character)
			return value.toString();
		if (value instanceof Clob) {
			try {
				Clob clob = (Clob) value;
				return clob.getSubString(1, (int) clob.length());
			} catch (Exception e) {
				throw new DataCenterException(DataCenterException.CONVERTOBJERROR, "类型转换出错");
			}
		}
		return value;
	}

	/**
	 * @return the java.sql.Types code of the value's class
	 */
	public static int getDataType(Object value) {
		return value == null ? Types.VARCHAR : javaTypeToSqlType(value.getClass().getName());
	}

	/**
	 * @param className a Java class name such as java.lang.Integer
	 * @return the java.sql.Types code, VARCHAR for other classes
	 */
	public static int javaTypeToSqlType(String className) {
		if ("java.lang.Integer".equals(className) || "java.lang.Short".equals(className)
				|| "java.lang.Byte".equals(className))
			return Types.INTEGER;
		if ("java.lang.Long".equals(className))
			return Types.BIGINT;
		if ("java.math.BigDecimal".equals(className) || "java.math.BigInteger".equals(className))
			return Types.DECIMAL;
		if ("java.lang.Double".equals(className))
			return Types.DOUBLE;
		if ("java.lang.Float".equals(className))
			return Types.REAL;
		if ("java.lang.Boolean".equals(className))
			return Types.BOOLEAN;
		if ("java.sql.Date".equals(className) || "java.util.Date".equals(className))
			return Types.DATE;
		if ("java.sql.Timestamp".equals(className))
			return Types.TIMESTAMP;
		if ("java.sql.Time".equals(className))
			return Types.TIME;
		return Types.VARCHAR;
	}

	/**
	 * @return a store named after the code kind, a row {CODEVALUE, CODENAME} per code
	 */
	public static DataStore codelistToDS(OneKindCodes codes) {
		DataStore ds = new DataStore(codes.getCodeKind());
		for (int i = 0; i < codes.getSize(); i++) {
			Code code = codes.getCode_ByIndex(i);
			Map row = new HashMap();
			row.put("CODEVALUE", code.getCodeValue());
			row.put("CODENAME", code.getCodeName());
			ds.addRowData(row);
		}
		return ds;
	}
}
