/*
 * Builds Oracle SQL fragments as strings for the DBFunction operations, padding each fragment with
 * a space on both sides so it can be spliced into a larger statement. Arguments are concatenated
 * as given; only the format arguments are wrapped in single quotes, so column names and
 * expressions pass through unchanged.
 */
package com.neusoft.unieap.misc.dbfunction;

public class OracleDBFunctionImpl implements DBFunction {
	
	/**
	 * 格式化字符串到日期型
	 * @param str
	 * @param format
	 * @return
	 */
	public String strToDate( String str, String format){
		// For example, strToDate("hire_dt", "YYYY-MM-DD") gives " TO_DATE(hire_dt,'YYYY-MM-DD') ".
		String funcExpress = " TO_DATE(";
		funcExpress = funcExpress.concat(str);
		funcExpress = funcExpress.concat(",'");
		funcExpress = funcExpress.concat(format);
		funcExpress = funcExpress.concat("') ");
		
		return funcExpress;
	}
	
	/**
	 * 格式化日期型到字符串
	 * @param date
	 * @param format
	 * @return
	 */
	public String dateToStr( String date, String format){
		String funcExpress = " TO_CHAR(";
		funcExpress = funcExpress.concat(date);
		funcExpress = funcExpress.concat(",'");
		funcExpress = funcExpress.concat(format);
		funcExpress = funcExpress.concat("') ");
		
		return funcExpress;
	}
	
	/**
	 * 取得当前服务器系统时间
	 * @return
	 */
	public String sysdate(){
		return " SYSDATE ";
	}
	
	/**
	 * 取得子字符串
	 * @param str
	 * @param beginPos
	 * @param endPos
	 * @return
	 */
	public String subStr( String str, int beginPos, int endPos){
		// For example, subStr("name", 2, 5) gives " SUBSTR(name,2,5) ", with the two numbers
		// written in the order they are passed.
		String funcExpress = " SUBSTR(";
		funcExpress = funcExpress.concat(str);
		funcExpress = funcExpress.concat(",");
		funcExpress = funcExpress.concat(String.valueOf(beginPos));
		funcExpress = funcExpress.concat(",");
		funcExpress = funcExpress.concat(String.valueOf(endPos));
		funcExpress = funcExpress.concat(") ");
		
		return funcExpress;
	}
	
	/**
	 * 以一个字符串取代 NULL 值。
	 * @param express1
	 * @param express2
	 * @return
	 */
	public String nvl( String express1, String express2){
		// express2 is not quoted, so nvl("a.x", "'none'") gives " NVL(a.x,'none') ", and a string
		// literal must carry its own quotes.
		String funcExpress = " NVL(";
		funcExpress = funcExpress.concat(express1);
		funcExpress = funcExpress.concat(",");
		funcExpress = funcExpress.concat(express2);
		funcExpress = funcExpress.concat(") ");
		
		return funcExpress;
	}
	
	public String getSysdateSQL() {
		// The spaces around " SYSDATE " separate the keywords, giving "select SYSDATE from dual".
		return new StringBuffer("select")
			.append(sysdate())
			.append("from dual")
			.toString();
	}
}
