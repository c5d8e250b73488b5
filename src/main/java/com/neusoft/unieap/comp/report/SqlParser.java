/*
 * Checks that SQL text contains FROM and starts with SELECT, then takes the select-list names. The
 * list is the original-case text between the SELECT keyword and the first whole-word FROM, split
 * at commas outside parentheses. Each part is reduced to its alias or its last dotted segment.
 * parseSelect must run before getColumns, which returns null until then. A column of * or one
 * still holding '(' is rejected with an exception.
 */
package com.neusoft.unieap.comp.report;

import com.neusoft.unieap.util.I18nUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * SQL语句解析器。
 * 检查语句是否为含有FROM的SELECT语句，并解析出查询字段名。
 */

public class SqlParser {

  private String sql, upperSql;

  private String[] columns;

  public SqlParser(String sql) {
    // sql must not be null; an uppercase copy is kept for keyword checks.
    this.sql = sql.trim();
    this.upperSql = this.sql.toUpperCase();
  }

  public void parseSelect() throws Exception {
    parseSql(this.sql);

    if (this.upperSql.startsWith("SELECT")) {
      setColumns();
      for (int i = 0; i < columns.length; i++) {
        // Since validColumns keeps only the part after the last dot, t.* also becomes * and is
        // rejected here.
        if (columns[i].equals("*")) {
          throw new Exception(new StringBuffer(String.valueOf(I18nUtil.getExceptionMessage("platform.com.neusoft.unieap.comp.report.SqlParser.parseSelect3"))).append("*")
              .toString());
        }
        // A function call without an alias, such as max(ref), keeps its parentheses and is
        // rejected; max(ref) bbb becomes bbb and passes.
        if (columns[i].indexOf("(")!=-1) {
            throw new Exception(I18nUtil.getExceptionMessage("platform.com.neusoft.unieap.comp.report.SqlParser.parseSelect4"));
          }
      }

    } else {
      throw new Exception(new StringBuffer(String.valueOf(I18nUtil.getExceptionMessage("platform.com.neusoft.unieap.comp.report.SqlParser.parseSelect1"))).append("SELECT").append(I18nUtil.getExceptionMessage("platform.com.neusoft.unieap.comp.report.SqlParser.parseSelect2")).
                          toString());
    }
  }

  public String[] getColumns() {
    return this.columns;
  }

  private void parseSql(String sql) throws Exception {
    // A plain substring test, so a name such as FROM_DATE also satisfies it.
    if (this.upperSql.indexOf("FROM") != -1) {

    } else {
      throw new Exception(new StringBuffer(String.valueOf(I18nUtil.getExceptionMessage("platform.com.neusoft.unieap.comp.report.SqlParser.parseSql1"))).append("SQL").append(I18nUtil.getExceptionMessage("platform.com.neusoft.unieap.comp.report.SqlParser.parseSql2")).
                          toString());
    }

  }

  private void setColumns() {
    // 6 is the length of SELECT, and the index found in upperSql is applied to sql.
    String temp = sql.substring(6, fromIndex()).
        trim();
    this.columns = splitColumns(temp);
    validColumns();

  }

  private int fromIndex() {
    Matcher m = Pattern.compile("\\bFROM\\b").matcher(this.upperSql);
    // Takes the first whole-word FROM, so a FROM inside a later subquery does not shorten the
    // list. It falls back to a plain match only when none is found.
    return m.find() ? m.start() : this.upperSql.indexOf("FROM");
  }

  //以括号外的逗号分隔字段
  private String[] splitColumns(String s) {
    List<String> parts = new ArrayList<String>();
    int depth = 0;
    int start = 0;
    // depth keeps commas inside calls together, so "a.sss , max(x,y) c" splits into "a.sss " and "
    // max(x,y) c".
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

    String eachColumn;

    for(int i=0;i<this.columns.length;i++){
      // Whitespace is made single spaces so the last space marks the alias: "b.ddd  x" becomes x,
      // and "a.sss" becomes sss at the dot step.
      eachColumn=this.columns[i].trim().replaceAll("\\s", " ");
      if(eachColumn.indexOf(" ")!= -1 && !eachColumn.endsWith(")")){
        eachColumn=eachColumn.substring(eachColumn.lastIndexOf(" ")+1).trim();
      }

      if(eachColumn.indexOf(".")!= -1){
        eachColumn=eachColumn.substring(eachColumn.lastIndexOf(".")+1).trim();
      }
      this.columns[i] = eachColumn;
    }
  }

  //统计字符串含有的被索引字符串数
  private int indexCount(String inputstr, String indexstr, boolean overlap) {
      int position;
      if (inputstr == null) {
        return -1;
      }
      if (indexstr == null || indexstr == "") {
        return 0;
      }

      int no = 0;
      int indexlen = indexstr.length();

  while(true){
        position = inputstr.indexOf(indexstr);
        if (position == -1) {
          break;
    }
        no++;
        if (overlap) {
          inputstr = inputstr.substring(position + 1);
  }else{
          inputstr = inputstr.substring(position + indexlen);
        }
}

      return no;
      }

  //将一特定的String以另一个String某一特定字符为分隔符，转换成StringArray
  private String[] split(String inputstr, String div) {
      if (inputstr == null) {
        return null;
      }

      int arraylength = indexCount(inputstr, div, false);
      if (arraylength == 0) {
        String[] outputstr = new String[1];
        outputstr[0] = inputstr;
        return outputstr;
      }

      String[] outputstr = new String[arraylength + 1];

      int position;
      int divlength = div.length();

      for (int i = 0; i < arraylength; i++) {
        position = inputstr.indexOf(div);
        outputstr[i] = inputstr.substring(0, position);
        inputstr = inputstr.substring(position + divlength);
      }

      outputstr[arraylength] = inputstr;
      return outputstr;
    }

  /**
   * Prints sss, ddd and bbb, because the list before the outer from is "a.sss , b.ddd , max(ref)
   * bbb".
   */
  public static void main(String args[]) throws Exception {
    com.neusoft.unieap.comp.report.SqlParser sp = new com.neusoft.unieap.comp.
        report.SqlParser(
          "select  a.sss , b.ddd , max(ref) bbb   from (select nsr.swdjh from dj_jbxx nsr,(select swjg_dm from dm_swjg start with swjg_dm='24400000000' connect by prior swjg_dm=sj_swjg_dm ) swjg where nsr.zgswjg_dm=swjg.swjg_dm and (nsr.NSRZT_DM in ('10','20','30','40') and nsr.ZCLX_DM='110' and nsr.lrsj<=to_date('2002-12-31','YYYY-MM-DD')))");
    sp.parseSelect();
    String[] columns = sp.getColumns();
    for (int i = 0; i < columns.length; i++) {
      System.out.println(columns[i]);
    }
  }
}
