/*
 * Converts between JDBC type codes, the framework's smaller set of type constants, and Java
 * values. The constants reuse java.sql.Types codes, so getType and getTypeStr fold related JDBC
 * codes onto them, and unknown codes fall back to string. strToObj turns text into a typed object
 * and relies on getDateStrFormat to guess the pattern for timestamps. dateObjToStr and
 * moneyObjToStr go the other way, producing display text from a Timestamp or a number.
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
import java.util.Locale;

import org.apache.oro.text.regex.MalformedPatternException;
import org.apache.oro.text.regex.Pattern;
import org.apache.oro.text.regex.PatternCompiler;
import org.apache.oro.text.regex.PatternMatcher;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Matcher;

/**
 * 数据类型转换类
 *
 */
public class DataType {
	/**
	 * Each constant equals its java.sql.Types code, so codes read from JDBC metadata can be
	 * compared with these directly.
	 */
	public static final int STRING    		=Types.VARCHAR; //java.lang.String;(12)
	public static final int BOOLEAN			=Types.BOOLEAN;	//java.lang.Boolean(16)
	public static final int INTEGER    		=Types.INTEGER;	//java.lang.Integer(4)
	public static final int LONG    		=Types.BIGINT;	//java.lang.Long(-5)
	public static final int FLOAT			=Types.FLOAT;	//java.lang.Float(6)
	public static final int DOUBLE    		=Types.DOUBLE;	//java.lang.Double(8)
	public static final int BIGDECIMAL      =Types.DECIMAL;	//java.math.BigDecimal(3)
	public static final int TIMESTAMP       =Types.TIMESTAMP;	//java.sql.Timestamp(93)
	public static final int STREAM       	=Types.OTHER;	//java.io.InputStream(1111)
    

	/**
     * 返回java.sql.Types类型对应的数据类型字符串
     * @param t java.sql.Types类型值
     * @return 如 "INTEGER"
     */
    public static String getTypeStr(int t){
    	// Several JDBC codes share one name. BIT, TINYINT and SMALLINT become INTEGER; REAL
    	// becomes FLOAT while FLOAT itself becomes DOUBLE; DATE and TIME become TIMESTAMP; and
    	// binary, BLOB and CLOB all become STREAM. Any other code is reported as STRING.
    	switch (t) {  
    	case Types.BIT:
    	case Types.TINYINT:
    	case Types.SMALLINT:
    		return "INTEGER";
    	case DataType.INTEGER:
			return "INTEGER";
    	case DataType.LONG:
			return "LONG";
    	case Types.REAL:
    		return "FLOAT";
    	case DataType.DOUBLE:
    	case Types.FLOAT:
			return "DOUBLE";            
    	case DataType.BIGDECIMAL:
    	case Types.NUMERIC:
			return "BIGDECIMAL";
    	case Types.CHAR:
    	case DataType.STRING:
    	case Types.LONGVARCHAR:
			return "STRING";
    	case Types.DATE:
    	case Types.TIME:
		case DataType.TIMESTAMP:
			return "TIMESTAMP";
		case DataType.BOOLEAN:
			return "BOOLEAN";
			
		case Types.BINARY:
		case Types.VARBINARY:
		case DataType.STREAM:
		case Types.LONGVARBINARY:
			return "STREAM";
		case Types.BLOB:
			return "STREAM";
		case Types.CLOB:
			return "STREAM";
		default:
			return "STRING";
    	}
    }
    /**
     * 返回java.sql.Types类型对应的数据类型值.
     * @param type java.sql.Types类型值
     * @return 本类中定义的数据类型值，如DataType.BOOLEAN
     */
    public static int getType(int type){
        // Mirrors getTypeStr but returns constants. DataType.FLOAT maps to DOUBLE, so FLOAT is
        // returned only for Types.REAL.
        switch(type){
        case Types.BIT:
        case Types.TINYINT:
        case Types.SMALLINT:
        case DataType.INTEGER:
			return DataType.INTEGER;
		case DataType.LONG:
			return DataType.LONG;
		case Types.REAL:
			return DataType.FLOAT;
		case DataType.DOUBLE:
		case DataType.FLOAT:
			return DataType.DOUBLE;
		case DataType.BIGDECIMAL:
		case Types.NUMERIC:
			return DataType.BIGDECIMAL;
		case DataType.TIMESTAMP:
		case Types.TIME:
		case Types.DATE:
			return DataType.TIMESTAMP;
        case Types.CHAR:
    	case DataType.STRING:
    	case Types.LONGVARCHAR:
			return DataType.STRING;
		case DataType.BOOLEAN:
			return DataType.BOOLEAN;
		case Types.BINARY:
		case Types.VARBINARY:
		case Types.LONGVARBINARY:
		case DataType.STREAM:
			return DataType.STREAM;
		case Types.BLOB:
			return DataType.STREAM;
		case Types.CLOB:
			return DataType.STREAM;
		default:
			return DataType.STRING;
        }
    }
    /**
     * 把一个java.sql.Timestamp转换成指定格式的字符串
     * @param o 要转换的日期变量
     * @param format 指定的日期格式，如YYYY-MM-DD
     * @return 指定的日期字符串，如2000-10-25
     */
    public static String dateObjToStr(Object o,String format){
    	// Values that are not Timestamps are returned as their toString, whatever the format.
    	if(o==null)return null;
    	String s=o.toString();
    	if(!(o instanceof Timestamp))
    		return s;
    	// Slices the fixed layout of Timestamp.toString, "yyyy-mm-dd hh:mm:ss.f", by position;
    	// e.g. 2000-10-25 08:05:03.0 gives year 2000, month 10, day 25, hour 08, min 05, sec 03.
    	String year=s.substring(0,4),
    		month=s.substring(5,7),
    		day=s.substring(8,10),
    		hour=s.substring(11,13),
    		min=s.substring(14,16),
    		sec=s.substring(17,19);
    	// Formats are compared case-insensitively, and minutes may be written MM or MI; with the
    	// example above, "YYYYMMDD HH:MI:SS" yields "20001025 08:05:03". Any other format returns
    	// the full toString, fractional seconds included.
    	if("YYYY".equalsIgnoreCase(format))return year;
    	if("YYYYMM".equalsIgnoreCase(format)){
    		return year.concat(month);
    	}
    	if("YYYYMMDD".equalsIgnoreCase(format)){
    		return year.concat(month).concat(day);
    	}
    	if("YYYYMMDD HH:MM:SS".equalsIgnoreCase(format)||"YYYYMMDD HH:MI:SS".equalsIgnoreCase(format)){
    		return year.concat(month).concat(day).concat(" ").concat(hour).concat(":").concat(min).concat(":").concat(sec);
    	}
    	if("YYYY-MM".equalsIgnoreCase(format)){
    		return year.concat("-").concat(month);
    	}
    	if("YYYY-MM-DD".equalsIgnoreCase(format)){
    		return year.concat("-").concat(month).concat("-").concat(day);
    	}
    	if("YYYY-MM-DD HH:MM:SS".equalsIgnoreCase(format)||"YYYY-MM-DD HH:MI:SS".equalsIgnoreCase(format)){
    		return year.concat("-").concat(month).concat("-").concat(day).concat(" ").concat(hour).concat(":").concat(min).concat(":").concat(sec);
    	}
    	return s;
    }
    /**
     * 把一个BigDecimal,float或Double转换成指定格式的货币字符串
     * @param o 要转换的数值
     * @param format 指定的货币格式
     * @return String
     */
    public static String moneyObjToStr(Object o,String format){
    	if(o==null)return null;
    	o.toString();
    	// The China locale's currency instance supplies the formatting symbols, and the caller's
    	// pattern then sets the layout. o must be a Number, or format throws
    	// IllegalArgumentException.
    	NumberFormat numberformat = NumberFormat.getCurrencyInstance(Locale.CHINA);
        DecimalFormat decimalformat = (DecimalFormat) numberformat;
        decimalformat.setMinimumFractionDigits(2);
        decimalformat.setMaximumFractionDigits(2);

        decimalformat.setDecimalSeparatorAlwaysShown(true);
        decimalformat.applyPattern(format);
        String rtnVal=decimalformat.format(o);

    	return rtnVal;
    }

	/**
     * 把一个字符串转成预先指定的数据类型;
     * @param s 要转换的字符串
     * @param type 转换的数据类型
     * @return Object
     * @throws EAPException
     */
    public static Object strToObj(String s,int type)throws EAPException{

		// Null and empty strings give null for every type, never an exception.
		if(s==null||s.equals(""))return null;
		try{
			switch(type){
                case INTEGER:
                        return new Integer(s);
                case LONG:
                        return new Long(s);
                case FLOAT:
                        return new Float(s);
                case DOUBLE:
                    // A plain parse is tried first. Only if it fails is the text read with the
                    // grouping pattern "#,###.##", e.g. "1,234.5" becomes 1234.5, whose string
                    // form is then passed to new Double. Text that neither form accepts ends in
                    // the 19001 error below.
                    try{
                		Double.parseDouble(s);
	                	}catch(java.lang.NumberFormatException ne){
                    		NumberFormat numberformat = NumberFormat.getCurrencyInstance(Locale.CHINA);
                    	    DecimalFormat decimalformat = (DecimalFormat) numberformat;
                    	    decimalformat.setMinimumFractionDigits(2);
                    	    decimalformat.setMaximumFractionDigits(2);
                    	    decimalformat.setDecimalSeparatorAlwaysShown(true);
                    	    decimalformat.applyPattern("#,###.##");
                    	    s = decimalformat.parseObject(s).toString();
	                	}
                        return new Double(s);
                case BIGDECIMAL:
                        return new BigDecimal(s);
                // True only for "true" ignoring case; any other text gives false rather than an
                // error.
                case BOOLEAN:
                        return new Boolean(s);
                case STRING:
                        return s;
                case TIMESTAMP:
                		// The date pattern is guessed from the text's shape; e.g. "2000-10-25"
                		// selects "yyyy-MM-dd".
                		SimpleDateFormat df = new SimpleDateFormat(DataType.getDateStrFormat(s));
                		Date date=df.parse(s);
                		Timestamp tsp = new Timestamp(date.getTime());
                    return tsp;
                // Type codes other than these eight return null.
                default:
                    return null;
			}
		}catch(Exception e){
			// Every conversion failure, including a date shape the guesser rejects, is rethrown as
			// error 19001 with the cause attached.
			throw new EAPException(19001,null,GlobalErrorCode.getErrorMsg(19001),e);
		} 
    }
    
    /**
     * Tests the text against shapes from longest to shortest and returns the SimpleDateFormat
     * pattern of the first match. Matching uses contains, not a whole-string match, so a longer
     * string would also match the shorter shapes; that is why the order runs from most to least
     * detailed. \w accepts letters, digits and underscore. Example: "20001025 08:05" fails every
     * hyphenated shape and "yyyyMMdd HH:mm:ss", then matches "yyyyMMdd HH:mm". Any text with four
     * consecutive word characters at least matches "yyyy".
     */
    private static String getDateStrFormat(String thedate) throws EAPException {
		PatternMatcher matcher = new Perl5Matcher();
		PatternCompiler compiler = new Perl5Compiler();

		Pattern pattern = null; 
		try {
			pattern = compiler.compile("\\w{4}-\\w{1,2}-\\w{1,2} \\w{2}:\\w{2}:\\w{2}");
		} catch (MalformedPatternException e) {
			throw new RuntimeException(e.getMessage());
		}
		if (matcher.contains(thedate, pattern)) {
			return "yyyy-MM-dd HH:mm:ss";
		}
		try {
			pattern = compiler.compile("\\w{4}-\\w{1,2}-\\w{1,2} \\w{2}:\\w{2}");
		} catch (MalformedPatternException e) {
			throw new RuntimeException(e.getMessage());
		}
		if (matcher.contains(thedate, pattern)) {
			return "yyyy-MM-dd HH:mm";
		}
		try {
			pattern = compiler.compile("\\w{4}-\\w{1,2}-\\w{1,2}");
		} catch (MalformedPatternException e) {
			throw new RuntimeException(e.getMessage());
		}
		if (matcher.contains(thedate, pattern)) {
			return "yyyy-MM-dd";
		}
		try {
			pattern = compiler.compile("\\w{4}-\\w{1,2}");
		} catch (MalformedPatternException e) {
			throw new RuntimeException(e.getMessage());
		}
		if (matcher.contains(thedate, pattern)) {
			return "yyyy-MM";
		}
        try {
            pattern = compiler.compile("\\w{4}\\w{2}\\w{2} \\w{2}:\\w{2}:\\w{2}");
        } catch (MalformedPatternException e) {
            throw new RuntimeException(e.getMessage());
        }
        if (matcher.contains(thedate, pattern)) {
            return "yyyyMMdd HH:mm:ss";
        }
        try {
            pattern = compiler.compile("\\w{4}\\w{2}\\w{2} \\w{2}:\\w{2}");
        } catch (MalformedPatternException e) {
            throw new RuntimeException(e.getMessage());
        }
        if (matcher.contains(thedate, pattern)) {
            return "yyyyMMdd HH:mm";
        }
		try {
			pattern = compiler.compile("\\w{4}\\w{2}\\w{2}");
		} catch (MalformedPatternException e) {
			throw new RuntimeException(e.getMessage());
		}
		if (matcher.contains(thedate, pattern)) {
			return "yyyyMMdd";
		}
		try {
			pattern = compiler.compile("\\w{4}\\w{2}");
		} catch (MalformedPatternException e) {
			throw new RuntimeException(e.getMessage());
		}
		if (matcher.contains(thedate, pattern)) {
			return "yyyyMM";
		}
		try {
			pattern = compiler.compile("\\w{4}");
		} catch (MalformedPatternException e) {
			throw new RuntimeException(e.getMessage());
		}
		if (matcher.contains(thedate, pattern)) {
			return "yyyy";
		}
		throw new EAPException("日期格式不匹配");
	}
}
