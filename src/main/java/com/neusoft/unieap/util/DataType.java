/*
 * Converts between JDBC type codes, a reduced set of type categories, and string forms of values.
 * getType and getTypeStr fold java.sql.Types codes into nine categories. strToObj uses the same
 * category constants as case labels to parse a string into a Long, Boolean, Integer, Float,
 * Double, BigDecimal or Timestamp, and relies on getDateStrFormat to pick a date pattern from the
 * string's shape. dateObjToStr and moneyObjToStr go the other way, rendering timestamps and
 * numbers as text.
 */
package com.neusoft.unieap.util;

import com.neusoft.unieap.service.exception.EAPException;
import com.neusoft.unieap.service.exception.GlobalErrorCode;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.oro.text.regex.PatternCompiler;
import org.apache.oro.text.regex.PatternMatcher;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Matcher;

public class DataType {
	/**
	 * Each category constant is the java.sql.Types code of its representative type, so getType
	 * returns ordinary Types values that can be compared with Types directly.
	 */
	public static final int STRING = Types.VARCHAR; //形如varchar,char
	public static final int BOOLEAN = Types.BOOLEAN; //boolean
	public static final int INTEGER = Types.INTEGER; //int,integer,number,smallint,tinyint
	public static final int LONG = Types.BIGINT; //bigint
	public static final int FLOAT = Types.FLOAT; //float
	public static final int DOUBLE = Types.DOUBLE; //double,float
	public static final int BIGDECIMAL = Types.DECIMAL; //NUMERIC,DECIMAL
	public static final int TIMESTAMP = Types.TIMESTAMP; //DATETIME,SMALLDATETIME,DATE
	public static final int STREAM = Types.OTHER; //LONGVARBINARY,VARBINARY,IMAGE,OTHER
	/**
	 * Unknown codes fall back to "STRING". Types.FLOAT gives "DOUBLE" and REAL "FLOAT", as in getType.
	 */
	public static String getTypeStr(int sqlType) {
		String s_type = "";
		switch (sqlType) {
		case Types.VARCHAR: //形如varchar,char
			s_type = "STRING";
			break;
		case Types.CHAR: //形如varchar,char
			s_type = "STRING";
			break;
		case Types.LONGVARCHAR: //形如varchar,char
			s_type = "STRING";
			break;
		case Types.BOOLEAN: //boolean
			s_type = "BOOLEAN";
			break;
		// BIT counts as INTEGER here; only Types.BOOLEAN yields BOOLEAN.
		case Types.BIT: //bit
			s_type = "INTEGER";
			break;
		case Types.INTEGER: //int,integer,number,smallint,tinyint
			s_type = "INTEGER";
			break;
		case Types.BIGINT:
			s_type = "LONG";
			break;
		case Types.SMALLINT:
			s_type = "INTEGER";
			break;
		case Types.TINYINT:
			s_type = "INTEGER";
			break;
		case Types.FLOAT: //float
			s_type = "DOUBLE";
			break;
		case Types.REAL: //real
			s_type = "FLOAT";
			break;
		case Types.DOUBLE: //double,float
			s_type = "DOUBLE";
			break;
		case Types.DECIMAL: //DECIMAL,NUMERIC
			s_type = "BIGDECIMAL";
		case Types.NUMERIC: //DECIMAL,NUMERIC
			s_type = "BIGDECIMAL";
			break;
		case Types.DATE: //DATETIME,SMALLDATETIME,DATE
			s_type = "TIMESTAMP";
			break;
		case Types.TIME: //DATETIME,SMALLDATETIME,DATE
			s_type = "TIMESTAMP";
			break;
		case Types.TIMESTAMP: //DATETIME,SMALLDATETIME,DATE
			s_type = "TIMESTAMP";
			break;
		case Types.BINARY: //BINARY
			s_type = "STREAM";
			break;
		case Types.VARBINARY: //VARBINARY
			s_type = "STREAM";
			break;
		case Types.OTHER: //IMAGE,OTHER
			s_type = "STREAM";
			break;
		case Types.LONGVARBINARY: //LONGVARBINARY
			s_type = "STREAM";
			break;
		case Types.BLOB: //BLOB
			s_type = "STREAM";
			break;
		// Character large objects are grouped with the binary types under STREAM.
		case Types.CLOB: //CLOB
			s_type = "STREAM";
			break;
		default:
			s_type = "STRING";
			break;
		}
		return s_type;
	}
	//返回代表其sqlType对应类型的数值
	public static int getType(int sqlType) {
		// The initial value is always replaced, since the default branch also assigns STRING.
		int type = Types.VARCHAR;
		switch (sqlType) {
		case Types.VARCHAR: //形如varchar,char
			type = STRING;
			break;
		case Types.CHAR: //形如varchar,char
			type = STRING;
			break;
		case Types.LONGVARCHAR: //形如varchar,char
			type = STRING;
			break;
		case Types.BOOLEAN: //boolean
			type = BOOLEAN;
			break;
		case Types.BIT: //bit
			type = INTEGER;
			break;
		case Types.INTEGER: //int,integer,number,smallint,tinyint
			type = INTEGER;
			break;
		case Types.BIGINT:
			type = LONG;
			break;
		case Types.SMALLINT:
			type = INTEGER;
			break;
		case Types.TINYINT:
			type = INTEGER;
			break;
		// The result is a category constant, not the input code: getType(Types.FLOAT) returns
		// DOUBLE, which equals Types.DOUBLE, while getType(Types.REAL) returns FLOAT, which equals
		// Types.FLOAT.
		case Types.FLOAT: //float
			type = DOUBLE;
			break;
		case Types.REAL: //real
			type = FLOAT;
			break;
		case Types.DOUBLE: //double,float
			type = DOUBLE;
			break;
		case Types.DECIMAL: //DECIMAL,NUMERIC
			type = BIGDECIMAL;
		case Types.NUMERIC: //DECIMAL,NUMERIC
			type = BIGDECIMAL;
			break;
		// DATE and TIME columns both become TIMESTAMP.
		case Types.DATE: //DATETIME,SMALLDATETIME,DATE
			type = TIMESTAMP;
			break;
		case Types.TIME: //DATETIME,SMALLDATETIME,DATE
			type = TIMESTAMP;
			break;
		case Types.TIMESTAMP: //DATETIME,SMALLDATETIME,DATE
			type = TIMESTAMP;
			break;
		case Types.BINARY: //BINARY
			type = STREAM;
			break;
		case Types.VARBINARY: //VARBINARY
			type = STREAM;
			break;
		case Types.OTHER: //IMAGE,OTHER
			type = STREAM;
			break;
		case Types.LONGVARBINARY: //LONGVARBINARY
			type = STREAM;
			break;
		case Types.BLOB: //BLOB
			type = STREAM;
			break;
		case Types.CLOB: //CLOB
			type = STREAM;
			break;
		default:
			type = STRING;
			break;
		}
		return type;
	}
	public static String dateObjToStr(Object dateObj, String dateFormat) {
		// Null gives null and any object that is not a Timestamp gives its toString unchanged. A
		// Timestamp's toString has the fixed shape yyyy-mm-dd hh:mm:ss.f, so fields are cut from
		// fixed offsets: year 0-4, month 5-7, day 8-10, hour 11-13, minute 14-16, second 17-19.
		if (dateObj == null) {
			return null;
		}
		String date = dateObj.toString();
		if (dateObj instanceof Timestamp) {
			String y = date.substring(0, 4);
			String m = date.substring(5, 7);
			String d = date.substring(8, 10);
			String h = date.substring(11, 13);
			String mi = date.substring(14, 16);
			String s = date.substring(17, 19);
			String s1 = "";
			// Format names match ignoring case, and MM or MI both mean minutes in the time part;
			// for example the format "yyyy-mm" keeps only the first seven characters of the text.
			// An unknown format returns the full toString, fractional seconds included.
			if ("YYYY".equalsIgnoreCase(dateFormat)) {
				s1 = y;
			} else if ("YYYYMM".equalsIgnoreCase(dateFormat)) {
				s1 = y.concat(m);
			} else if ("YYYYMMDD".equalsIgnoreCase(dateFormat)) {
				s1 = y.concat(m).concat(d);
			} else if ("YYYYMMDD HH:MM:SS".equalsIgnoreCase(dateFormat)
					|| "YYYYMMDD HH:MI:SS".equalsIgnoreCase(dateFormat)) {
				s1 = y.concat(m).concat(d).concat(" ").concat(h).concat(":")
						.concat(mi).concat(":").concat(s);
			} else if ("YYYY-MM".equalsIgnoreCase(dateFormat)) {
				s1 = y.concat("-").concat(m);
			} else if ("YYYY-MM-DD".equalsIgnoreCase(dateFormat)) {
				s1 = y.concat("-").concat(m).concat("-").concat(d);
			} else if ("YYYY-MM-DD HH:MM:SS".equalsIgnoreCase(dateFormat)
					|| "YYYY-MM-DD HH:MI:SS".equalsIgnoreCase(dateFormat)) {
				s1 = y.concat("-").concat(m).concat("-").concat(d).concat(" ")
						.concat(h).concat(":").concat(mi).concat(":").concat(s);
			} else {
				s1 = date;
			}
			return s1;
		} else {
			return date;
		}
	}
	public static String moneyObjToStr(Object moneyObj, String moneyFormat) {
		// Null gives null. The CHINA currency instance supplies that locale's symbols, then
		// applyPattern sets grouping and digit counts from moneyFormat itself; format throws
		// IllegalArgumentException when moneyObj is not a Number.
		if (moneyObj == null) {
			return null;
		}
		moneyObj.toString();
		NumberFormat numberformat = NumberFormat
				.getCurrencyInstance(java.util.Locale.CHINA);
		DecimalFormat decimalformat = (DecimalFormat) numberformat;
		decimalformat.setMinimumFractionDigits(2);
		decimalformat.setMaximumFractionDigits(2);
		decimalformat.setDecimalSeparatorAlwaysShown(true);
		decimalformat.applyPattern(moneyFormat);
		String result = decimalformat.format(moneyObj);
		return result;
	}
	public static Object strToObj(String str, int types) throws EAPException {
		Object obj = null;
		// Null or empty input returns null without parsing. types must be a category constant such
		// as a getType result; STREAM and any other code reach the default branch and also return
		// null. Every parse failure is rethrown as EAPException with error code 19001.
		if (str == null || str.equals("")) {
			obj = null;
		} else {
			try {
				switch (types) {
				case STRING:
					obj = str;
					break;
				case LONG:
					obj = new Long(str);
					break;
				case BOOLEAN:
					// Boolean parsing never fails: only "true" in any case gives TRUE, every other
					// string gives FALSE.
					obj = new Boolean(str);
					break;
				case INTEGER:
					obj = new Integer(str);
					break;
				case FLOAT:
					obj = new Float(str);
					break;
				case DOUBLE:
					// Plain numeric text is used directly. Text that Double rejects is reparsed
					// with grouping separators allowed: "1,234.5" parses to a Number whose
					// toString is "1234.5", and "1,234" parses to a Long 1234 whose text "1234"
					// then becomes 1234.0. Text that still does not parse throws ParseException,
					// which is wrapped below.
					try {
						Double.parseDouble(str);
					} catch (java.lang.NumberFormatException ne) {
						NumberFormat numberformat = NumberFormat
								.getCurrencyInstance(java.util.Locale.CHINA);
						DecimalFormat decimalformat = (DecimalFormat) numberformat;
						decimalformat.setMinimumFractionDigits(2);
						decimalformat.setMaximumFractionDigits(2);
						decimalformat.setDecimalSeparatorAlwaysShown(true);
						decimalformat.applyPattern("#,###.##");
						str = decimalformat.parseObject(str).toString();
					}
					obj = new Double(str);
					break;
				case BIGDECIMAL:
					obj = new BigDecimal(str);
					break;
				case TIMESTAMP:
					// The pattern comes from the string's shape, and SimpleDateFormat is lenient
					// by default, so out-of-range fields roll over rather than fail.
					String format = getDateStrFormat(str);
					SimpleDateFormat df = new SimpleDateFormat(format);
					Date date = df.parse(str);
					obj = new Timestamp(date.getTime());
					break;
				default:
					break;
				}
			} catch (Exception e) {
				throw new EAPException(19001, null, GlobalErrorCode
						.getErrorMsg(19001), e);
			}
		}
		return obj;
	}
	private static String getDateStrFormat(String str) throws EAPException {
		// Tests the string against shapes from most to least specific and returns the first
		// SimpleDateFormat pattern whose shape occurs anywhere in it. Order matters because
		// matching is a substring search: a date with seconds also contains every shorter shape,
		// and the final four-character test accepts almost any string. \w also admits letters and
		// underscores, so only the layout is checked here and the real validation is left to the
		// parse.
		PatternMatcher matcher = new Perl5Matcher();
		PatternCompiler compiler = new Perl5Compiler();
		org.apache.oro.text.regex.Pattern pattern = null;
		try {
			pattern = compiler
					.compile("\\w{4}-\\w{1,2}-\\w{1,2} \\w{1,2}:\\w{1,2}:\\w{1,2}");
		} catch (org.apache.oro.text.regex.MalformedPatternException e) {
			// The patterns are constants, so a malformed-pattern error is turned into an unchecked
			// exception rather than declared.
			throw new RuntimeException(e.getMessage());
		}
		if (matcher.contains(str, pattern)) {
			return "yyyy-MM-dd HH:mm:ss";
		}
		try {
			// A dashed date followed by hours and minutes but no seconds fails the shape above and
			// matches here.
			pattern = compiler.compile("\\w{4}-\\w{1,2}-\\w{1,2} \\w{1,2}:\\w{1,2}");
		} catch (org.apache.oro.text.regex.MalformedPatternException e) {
			throw new RuntimeException(e.getMessage());
		}
		if (matcher.contains(str, pattern)) {
			return "yyyy-MM-dd HH:mm";
		}		
		try {
			pattern = compiler.compile("\\w{4}-\\w{1,2}-\\w{1,2}");
		} catch (org.apache.oro.text.regex.MalformedPatternException e) {
			throw new RuntimeException(e.getMessage());
		}
		if (matcher.contains(str, pattern)) {
			return "yyyy-MM-dd";
		}
		try {
			pattern = compiler.compile("\\w{4}-\\w{1,2}");
		} catch (org.apache.oro.text.regex.MalformedPatternException e) {
			throw new RuntimeException(e.getMessage());
		}
		if (matcher.contains(str, pattern)) {
			return "yyyy-MM";
		}
		try {
			// Compact forms are tried only after every dashed form; a run of eight digits such as
			// 12345678 misses all dashed shapes and stops at yyyyMMdd before the shorter yyyyMM
			// and yyyy checks.
			pattern = compiler.compile("\\w{4}\\w{2}\\w{2} \\w{1,2}:\\w{1,2}:\\w{1,2}");
		} catch (org.apache.oro.text.regex.MalformedPatternException e) {
			throw new RuntimeException(e.getMessage());
		}
		if (matcher.contains(str, pattern)) {
			return "yyyyMMdd HH:mm:ss";
		}	
		try {
			pattern = compiler.compile("\\w{4}\\w{2}\\w{2} \\w{1,2}:\\w{1,2}");
		} catch (org.apache.oro.text.regex.MalformedPatternException e) {
			throw new RuntimeException(e.getMessage());
		}
		if (matcher.contains(str, pattern)) {
			return "yyyyMMdd HH:mm";
		}		
		try {
			pattern = compiler.compile("\\w{4}\\w{2}\\w{2}");
		} catch (org.apache.oro.text.regex.MalformedPatternException e) {
			throw new RuntimeException(e.getMessage());
		}
		if (matcher.contains(str, pattern)) {
			return "yyyyMMdd";
		}
		try {
			pattern = compiler.compile("\\w{4}\\w{2}");
		} catch (org.apache.oro.text.regex.MalformedPatternException e) {
			throw new RuntimeException(e.getMessage());
		}
		if (matcher.contains(str, pattern)) {
			return "yyyyMM";
		}
		try {
			pattern = compiler.compile("\\w{4}");
		} catch (org.apache.oro.text.regex.MalformedPatternException e) {
			throw new RuntimeException(e.getMessage());
		}
		if (matcher.contains(str, pattern)) {
			return "yyyy";
		}
		// Reached only when the string has no run of four word characters; the message text comes
		// from the exception bundle through I18nUtil.
		throw new EAPException(I18nUtil.getExceptionMessage("platform.com.neusoft.unieap.util.DataType.getDateStrFormat"));
	}
}
