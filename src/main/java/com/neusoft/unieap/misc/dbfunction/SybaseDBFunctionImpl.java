package com.neusoft.unieap.misc.dbfunction;

/**
 * Sybase dialect. strToDate and dateToStr always return null here, so their results need a null
 * check.
 */
public class SybaseDBFunctionImpl implements DBFunction {
	/**
	 * 格式化字符串到日期型
	 * @param str
	 * @param format
	 * @return
	 */
	public String strToDate( String str, String format){
		String funcExpress = null;
		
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
		
		return funcExpress;
	}
	
	/**
	 * 取得当前服务器系统时间
	 * @return
	 */
	public String sysdate(){
		return " GETDATE ";
	}
	
	/**
	 * 取得子字符串
	 * @param str
	 * @param beginPos
	 * @param endPos
	 * @return
	 */
	public String subStr( String str, int beginPos, int endPos){
		// Example: subStr("c", 2, 5) gives " SUBSTRING(c,2,5) ".
		String funcExpress = " SUBSTRING(";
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
		// Example: nvl("a", "0") gives " ISNULL(a,0) ".
		String funcExpress = " ISNULL(";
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
	
	private String getFormatCode(String format) {		
		return null;
	}
}
