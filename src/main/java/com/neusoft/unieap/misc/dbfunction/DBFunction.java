package com.neusoft.unieap.misc.dbfunction;

/**
 * Each method builds and returns SQL text for one database dialect. Nothing is executed against
 * the database.
 */
public interface DBFunction {

	/**
	 * 格式化字符串到日期型
	 * @param str
	 * @param format
	 * @return
	 */
	public String strToDate( String str, String format);

	/**
	 * 格式化日期型到字符串
	 * @param date
	 * @param format
	 * @return
	 */
	public String dateToStr( String date, String format);

	/**
	 * 取得当前服务器系统时间
	 * @return
	 */
	public String sysdate();

	/**
	 * 取得子字符串
	 * @param str
	 * @param beginPos
	 * @param endPos
	 * @return
	 */
	public String subStr( String str, int beginPos, int endPos);
	
	/**
	 * 以一个字符串取代 NULL 值。
	 * @param express1
	 * @param express2
	 * @return
	 */
	public String nvl( String express1, String express2);

	/**
	 * 得到获取服务器系统时间的SQL
	 * @return
	 */
	public String getSysdateSQL();
}
