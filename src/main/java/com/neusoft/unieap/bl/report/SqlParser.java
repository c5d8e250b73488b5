/*
 * Extracts the output column names from the select list of a SQL SELECT statement. The constructor
 * keeps a trimmed copy and an upper-cased copy of the text. parseSelect must run before
 * getColumns, which returns null until then. parseSelect checks for FROM and SELECT, splits the
 * text between them on commas outside parentheses, and reduces each item to its alias or bare
 * column name. It rejects items that are * or still contain a parenthesis.
 */
package com.neusoft.unieap.bl.report;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SqlParser {

	private String sql;
	private String upperSql;
	private String[] columns;
	
	public SqlParser(String sql) {
		this.sql = sql.trim();
		this.upperSql = this.sql.toUpperCase();
	}
	
	public void parseSelect() throws Exception {
		parseSql(sql);
		if (!upperSql.startsWith("SELECT"))
			throw new Exception("不是SELECT语句");
		setColumns();
		for(int i = 0; i < columns.length; i++){
			//认为子查询的列名称为*
			if(columns[i].equals("*"))
				throw new Exception("请用具体的列名替换*");
			//剔除函数或过程，这种列名的源头需要为这种列设置别名
			if(columns[i].indexOf("(") != -1)
				throw new Exception("请为公式列设置代名");
		}
	}

	public String[] getColumns() {
		return columns;
	}
	
	private void parseSql(String sql) throws Exception{
		if(upperSql.indexOf("FROM") == -1)
			throw new Exception("不是合法的SQL语句");
	}

	private void setColumns() {
		// Index 6 is just past the keyword SELECT, and the select list runs up to the FROM found
		// by fromIndex.
		String temp = sql.substring(6, fromIndex()).trim();

		columns = splitColumns(temp);
		validColumns();
	}

	private int fromIndex() {
		// The word boundaries stop a name such as FROMDATE from matching. If FROM never appears as
		// a whole word, the first FROM substring is used instead.
		Matcher m = Pattern.compile("\\bFROM\\b").matcher(upperSql);
		return m.find() ? m.start() : upperSql.indexOf("FROM");
	}

	//以括号外的逗号分隔字段
	private String[] splitColumns(String s) {
		List<String> parts = new ArrayList<String>();
		// depth counts open parentheses, so the comma in an item such as nvl(a,b) does not split
		// it.
		int depth = 0;
		int start = 0;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '(')
				depth++;
			else if (c == ')')
				depth--;
			else if (c == ',' && depth == 0) {
				parts.add(s.substring(start, i));
				start = i + 1;
			}
		}
		// The text after the last top-level comma is the final item, so a list with no commas
		// gives a single item.
		parts.add(s.substring(start));
		return parts.toArray(new String[parts.size()]);
	}

	private void validColumns() {
		for (int i = 0; i < columns.length; i++) {
			// Any whitespace becomes a space, so a tab before an alias acts like a space. For
			// example, "a.sss " becomes "sss" and "max(ref) bbb" becomes its alias "bbb".
			// "max(ref)" ends with ")", so it stays whole and parseSelect then rejects it.
			String eachColumn = columns[i].trim().replaceAll("\\s", " ");
			if (eachColumn.indexOf(" ") != -1 && !eachColumn.endsWith(")"))
				eachColumn = eachColumn.substring(eachColumn.lastIndexOf(" ") + 1)
						.trim();
			if (eachColumn.indexOf(".") != -1)
				eachColumn = eachColumn.substring(eachColumn.lastIndexOf(".") + 1)
						.trim();
			columns[i] = eachColumn;
		}
	}

	/**
	 * Counts occurrences of indexstr in inputstr. With overlap, each search resumes one character
	 * after a match; without it, the search resumes after the whole match. For "aaa" and "aa" this
	 * gives 2 with overlap and 1 without. A null input gives -1.
	 */
	private int indexCount(String inputstr, String indexstr, boolean overlap) {
		if (inputstr == null) {
			return -1;
		} else if ((indexstr == null) || (indexstr == "")) {
			return 0;
		}
		int no = 0;
		int indexlen = indexstr.length();
		while (true) {
			int position = inputstr.indexOf(indexstr);
			if (position == -1)
				return no;
			no++;
			if (overlap == true)
				inputstr = inputstr.substring(position + 1);
			else
				inputstr = inputstr.substring(position + indexlen);
		}
	}

	/**
	 * Splits on the literal text div, not a regex, so n occurrences give n+1 parts. For example,
	 * "a,,b" with "," gives "a", "" and "b".
	 */
	private String[] split(String inputstr, String div) {
		if (inputstr == null) {
			return null;
		}
		int arraylength = indexCount(inputstr, div, false);
		if (arraylength == 0) {
			String outputstr[] = new String[1];
			outputstr[0] = inputstr;
			return outputstr;
		}
		String outputstr[] = new String[arraylength + 1];
		int divlength = div.length();
		for (int i = 0; i < arraylength; i++) {
			int position = inputstr.indexOf(div);
			outputstr[i] = inputstr.substring(0, position);
			inputstr = inputstr.substring(position + divlength);
		}
		outputstr[arraylength] = inputstr;

		return outputstr;
	}
	
	/**
	 * Parses a sample query whose FROM holds a subquery, and prints sss, ddd and bbb.
	 */
	public static void main(String[] args) throws Exception{
    
    SqlParser sp = new SqlParser(
      "select  a.sss , b.ddd , max(ref) bbb   from (select nsr.swdjh from dj_jbxx nsr,(select swjg_dm from dm_swjg start with swjg_dm='24400000000' connect by prior swjg_dm=sj_swjg_dm ) swjg where nsr.zgswjg_dm=swjg.swjg_dm and (nsr.NSRZT_DM in ('10','20','30','40') and nsr.ZCLX_DM='110' and nsr.lrsj<=to_date('2002-12-31','YYYY-MM-DD')))"
      ); 
    
    sp.parseSelect();
    
    String[] columns = sp.getColumns();
    for (int i = 0; i < columns.length; i++)
      System.out.println(columns[i]);
  }
}
