/*
 * Extracts the output column names from the select list of a SELECT statement. parseSelect checks
 * that FROM occurs and that the text starts with SELECT. It then takes the text between SELECT and
 * the first whole-word FROM, splits it on commas outside parentheses and reduces each item to a
 * bare name. Items that are * or still hold a parenthesis are rejected. getColumns returns null
 * until parseSelect has split the columns.
 */
package com.neusoft.unieap.comp.report;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>Title: 简单的SQL select语句解析器</p>
 * <p>Description: 解析普通的SELECT子句中的字段并存储到数组中</p>
 */

public class SqlParser {
  private String sql;
  private String upperSql; //保存转换成大写字母的SQL以定位各个标志性标识符位置
  private String[] columns; //保存解析后的各字段名

  public SqlParser(String sql) {
    // Trimming lines the text up with the SELECT prefix check and the fixed offset of 6 used to
    // skip it. A null sql throws NullPointerException.
    this.sql = sql.trim();
    this.upperSql = this.sql.toUpperCase(); //保存大写字母的SQL为获得各标志标识位置
  }

  /**
   * 解析SQL语句
   */
  public void parseSelect() throws Exception {
    parseSql(sql); //确认语句有效性
    // The check is case-insensitive because it uses upperSql.
    if (!upperSql.startsWith("SELECT")) {
      throw new Exception("不是SELECT语句");
    }
    setColumns(); //获得各属性列相应位置
    for (int i = 0; i < columns.length;i++ ){
      // Checked after the names are reduced, so "t.*" becomes "*" and is rejected too.
      if(columns[i].equals("*")){
          throw new Exception("请用具体的列名替换*");
      }
      if(columns[i].indexOf("(")!=-1){
          throw new Exception("请为公式列设置代名");
      }
    }
  }

  /**
   * 返回解析后的列名
   * @return parsed columns names
   */
  public String[] getColumns(){
      return columns;
  }
  /**
   * 判断SQL的有效性
   */
  private void parseSql(String sql) throws Exception {
    // Only checks that FROM appears somewhere, even inside another word.
    if (upperSql.indexOf("FROM") == -1) {
      throw new Exception("不是合法的SQL语句");
    }
  }

  /**
   * 将所有的属性列加入到columns数组中
   */
  private void setColumns() {
    // 6 is the length of "SELECT". This takes the text up to the first FROM keyword.
    String temp = sql.substring(6, fromIndex()).trim();
    // Splits on commas outside parentheses, e.g. "max(a,b) m" stays one column.
    columns = splitColumns(temp);
    validColumns();
  }

  private int fromIndex() {
    Matcher m = Pattern.compile("\\bFROM\\b").matcher(upperSql);
    // Falls back to a FROM inside another word when no whole-word FROM exists. parseSql has
    // already checked that one is present, so the result is not -1 on the parseSelect path.
    return m.find() ? m.start() : upperSql.indexOf("FROM");
  }

  /**
   * Tracks parenthesis depth so commas inside calls do not split, e.g. "a, f(b,c) d" gives "a" and
   * " f(b,c) d". Items keep their spaces, and an empty string gives one empty item.
   */
  private String[] splitColumns(String s) {
    List<String> parts = new ArrayList<String>();
    int depth = 0;
    int start = 0;
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      if (c == '(') {
        depth++;
      } else if (c == ')') {
        depth--;
      } else if (c == ',' && depth == 0) {
        parts.add(s.substring(start, i));
        start = i + 1;
      }
    }
    parts.add(s.substring(start));
    return parts.toArray(new String[parts.size()]);
  }

  private void validColumns(){
    for (int i = 0; i < columns.length; i++) {
      // Keeps the last whitespace-separated word, then drops any table prefix, e.g. "a.sss" gives "sss"
      // and "max(ref) bbb" gives "bbb".
      String eachColumn = columns[i].trim().replaceAll("\\s", " ");
      // An item ending with ) is left whole, so an unaliased call such as "count(x)" keeps its
      // parenthesis and parseSelect rejects it.
      if(eachColumn.indexOf(" ")!= -1 && !eachColumn.endsWith(")")){
          eachColumn = eachColumn.substring(eachColumn.lastIndexOf(" ")+1).trim();
      }
      // Only the part after the last dot is kept, so schema.table.col gives col.
      if(eachColumn.indexOf(".")!=-1){
          eachColumn = eachColumn.substring(eachColumn.lastIndexOf(".")+1).trim();
      }
      columns[i] = eachColumn;
    }
  }

    private int indexCount(String inputstr, String indexstr, boolean overlap) {

        if (inputstr == null) {
            return -1;
        }

        if (indexstr == null || indexstr == "") {
            return 0;
        }

        int no = 0;
        int indexlen = indexstr.length();
        while (true) {
            int position = inputstr.indexOf(indexstr);
            if (position == -1) {
                break;
            } else {
                no++;
                if (overlap == true) {
                    inputstr = inputstr.substring(position + 1);
                }
                else {
                    inputstr = inputstr.substring(position + indexlen);
                }
            }
        }
        return no;
    }

    private String[] split(String inputstr, String div) {

        if (inputstr == null) {
            return null;
        }
        int arraylength = indexCount(inputstr, div, false);
        if (arraylength == 0) {
            String[] outputstr1 = new String[1];
            outputstr1[0] = inputstr;
            return outputstr1;
        }
        String[] outputstr = new String[arraylength + 1];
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
     * Prints sss, ddd and bbb. The first whole-word FROM ends the select list, so the nested query
     * after it is never split.
     */
    public static void main(String[] args) throws Exception {
        SqlParser sp = new SqlParser(
        		"select  a.sss , b.ddd , max(ref) bbb   from " +
        		"(select nsr.swdjh from dj_jbxx nsr,(select swjg_dm from dm_swjg " +
        		"start with swjg_dm='24400000000' connect by prior swjg_dm=sj_swjg_dm ) " +
        		"swjg where nsr.zgswjg_dm=swjg.swjg_dm and (nsr.NSRZT_DM in " +
        		"('10','20','30','40') and nsr.ZCLX_DM='110' and nsr.lrsj<=to_date('2002-12-31','YYYY-MM-DD')))");
        sp.parseSelect();
        String[] columns = sp.getColumns();
        for (int i = 0; i < columns.length; i++) {
            System.out.println(columns[i]);
        }
    }

}
