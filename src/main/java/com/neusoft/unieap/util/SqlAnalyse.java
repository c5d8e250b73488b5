/*
 * Splits a simple SELECT statement into its column list, table names, WHERE filter and ORDER BY
 * text. The constructor calls init, which finds the from, where and order keywords as space-padded
 * words, matched in all-lower or all-upper case only, and skips matches after an odd number of
 * double quotes. init then cuts each part out between those positions, and the getters return the
 * stored results.
 */
package com.neusoft.unieap.util;

import com.neusoft.unieap.misc.StrTool;

public class SqlAnalyse {
	private String sql;

	/**
	 * Starts at -1; after init it holds the keyword position from locateSqlKeyWord, or 0 when the
	 * keyword is absent (-1 + 1).
	 */
	private int fromIndex = -1;

	private int whereIndex = -1;

	private int orderIndex = -1;

	private String[] tableNames;

	private String order;

	private String colStr;

	private String filter;

	public SqlAnalyse(String sql) {
		this.sql = sql;
		this.init();
	}

	public String getFilter() {
		return filter;
	}

	public String createFilter() {
		String filter = "";
		if (whereIndex > 0)// 存在filter
		{
			if (orderIndex > whereIndex) {
				// Example: for "select a from t where x=1 order by a", the cut spans from after
				// "where " up to "order", giving "x=1 " before trimming.
				filter = sql.substring(whereIndex + "where ".length(), orderIndex);
			} else {
				filter = sql.substring(whereIndex + "where ".length());
			}
		}
		return StrTool.globalTrim(filter);
	}

	public String getOrder() {
		return order;
	}

	public String[] getTableNames() {
		return tableNames;
	}

	public String[] createTableNames() {
		String tableStr = "";
		// Without a where clause whereIndex is 0, not above fromIndex, so the order or
		// end-of-string branches decide the table list.
		if (whereIndex > fromIndex)// 存在filter
		{
			tableStr = sql.substring(fromIndex + "from ".length(), whereIndex);
		} else if (orderIndex > fromIndex) {
			tableStr = sql.substring(fromIndex + "from ".length(), orderIndex);
		} else {
			tableStr = sql.substring(fromIndex + "from ".length());
		}
		String[] tables = StrTool.split(tableStr, ",");
		for (int i = 0; i < tables.length; i++) {
			tables[i] = StrTool.globalTrim(tables[i]);
		}
		return tables;
	}

	public String getMainSql() {
		if (whereIndex > 0) {
			return sql.substring(0, whereIndex);
		} else {
			return sql;
		}
	}

	public void init() {
		fromIndex = locateSqlKeyWord("from",0);
		whereIndex = locateSqlKeyWord("where",0);
		orderIndex = locateSqlKeyWord("order",0);

		this.filter = this.createFilter();
		if (orderIndex > 0) {
			// Resolves to the private two-argument overload; +3 skips "by" and one following
			// character.
			this.order = sql.substring(indexIgnorCase("by", orderIndex) + 3);
			order = StrTool.globalTrim(order);
		}
		// Relies on the statement starting with "select" and exactly one separator character.
		colStr = sql.substring("select".length() + 1, fromIndex);
		this.tableNames = this.createTableNames();
	}

	public String getColStr() {
		return colStr;
	}
	
	public static int locateSqlKeyWord(String source,String keyword,int start){
		String key = new StringBuffer(" ").append(keyword).append(" ").toString();
		// Adding 1 steps past the leading space so the result points at the keyword itself; a miss
		// yields 0.
		int location = indexIgnorCase(source, key, start) + 1;
		int number = 0;
		int sp = source.indexOf("\"");
		if(location > 0){
			// 统计关键字之前的引号个数
			while(sp >=0 && sp < location){
				number ++;
				sp = source.indexOf("\"", sp + 1);
			}
		}
		// 引号个数为奇数说明关键字在引号内，继续向后查找
		if(number % 2 == 1){
			// Odd quote count means the match sits inside a quoted literal, so the search resumes
			// past it recursively.
			location = locateSqlKeyWord(source,keyword,location+key.length());
		}
		return location;
	}
	
	public static int indexIgnorCase(String source,String keyword,int start){
		int index = source.indexOf(keyword.toLowerCase() , start);
		int index1 = source.indexOf(keyword.toUpperCase() , start);
		if(index >= 0 && index1 >= 0){
			// Returns the earlier of the lower- and upper-case matches; mixed-case spellings such
			// as "From" never match.
			return index < index1 ? index : index1;
		}else{
			return index < 0 ? index1 : index;
		}
	}
	
	public int locateSqlKeyWord(String keyword,int start){
		keyword = new StringBuffer(" ").append(keyword).append(" ").toString();
		int location = indexIgnorCase(keyword, start) + 1;
		int number = 0;
		int sp = sql.indexOf("\"");
		if(location > 0){
			while(sp >=0 && sp < location){
				number ++;
				sp = sql.indexOf("\"", sp + 1);
			}
		}
		if(number % 2 == 1){
			// trim removes the padding because the recursive call adds it again.
			location = locateSqlKeyWord(keyword.trim(),location+keyword.length());
		}
		return location;
	}
	
	private int indexIgnorCase(String keyword,int start){
		
		int index = sql.indexOf(keyword.toLowerCase() , start);
		int index1 = sql.indexOf(keyword.toUpperCase() , start);
		if(index >= 0 && index1 >= 0){
			return index < index1 ? index : index1;
		}else{
			return index < 0 ? index1 : index;
		}
	}
	
	private int indexIgnorCase(String keyword){
		int index = sql.indexOf(keyword.toLowerCase());
		if(index < 0){
			index = sql.indexOf(keyword.toUpperCase());
		}
		return index;
	}
}
