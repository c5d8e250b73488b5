package com.neusoft.unieap.misc.dbfunction;

/**
 * DB2 dialect. The format argument is ignored by both strToDate and dateToStr.
 */
public class Db2DBFunctionImpl implements DBFunction {
	/**
	 * 格式化字符串到日期型
	 * @param str
	 * @param format
	 * @return
	 */
	public String strToDate( String str, String format){
		// Example: strToDate("col", anything) gives " DATE(col) ".
		String funcExpress = " DATE(";
		funcExpress = funcExpress.concat(str);
		funcExpress = funcExpress.concat(") ");
		
		return funcExpress;
	}
	
	/**
	 * 格式化日期型到字符串
	 * @param date
	 * @param format
	 * @return
	 */
	public String dateToStr( String date, String format){
		String funcExpress = null;				
		
		// Returns the date expression unchanged, with no surrounding function.
		return date;
	}
	
	/**
	 * 取得当前服务器系统时间
	 * @return
	 */
	public String sysdate(){		
		return " CURENT DATE ";
	}
	
	/**
	 * 取得子字符串
	 * @param str
	 * @param beginPos
	 * @param endPos
	 * @return
	 */
	public String subStr( String str, int beginPos, int endPos){
		// Example: subStr("name", 1, 3) gives " SUBSTR(name,1,3) ". endPos is passed through
		// exactly as given.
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
		// Example: nvl("a", "'x'") gives " COALESCE(a,'x') ".
		String funcExpress = " COALESCE(";
		funcExpress = funcExpress.concat(express1);
		funcExpress = funcExpress.concat(",");
		funcExpress = funcExpress.concat(express2);
		funcExpress = funcExpress.concat(") ");
		
		return funcExpress;
	}
	
	public String getSysdateSQL() {
		return new StringBuffer("select")
			.append(sysdate())
			.append("from dual")
			.toString();
	}
}
