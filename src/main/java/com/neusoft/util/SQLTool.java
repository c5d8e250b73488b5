/*
 * Builds fragments of SQL text by string concatenation, with Oracle-style TO_DATE calls for dates.
 * The toSQLVal overloads turn one Java value into a literal and print NULL for null. assemEvaluate
 * reuses them for "col=value" assignments and assemCriteria for "col op value" conditions.
 * pasteSQL splices a finished condition into a whole statement, before any GROUP BY or ORDER BY
 * clause, joined with WHERE or AND. No method opens a connection; callers run the text themselves.
 */
package com.neusoft.util;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SQLTool {

  public static final String YYYY_MM_DD = "YYYY-MM-DD";

  public static final String YYYYMMDD = "YYYYMMDD";

  /**
   * TO_DATE parses the date text from DateTool.getOracleFormatDateStr against this mask in
   * toSQLVal(Date).
   */
  public static final String YYYY_MM_DD_HH24_MI_SS = "YYYY-MM-DD HH24:MI:SS";

  public static String toSQLVal(String val) {
    String strRet = null;
    // Null gives the bare word NULL, not a quoted string, so it can follow = or IS in the callers;
    // O'Neil comes out as 'O''Neil'.
    if (val == null) {
      strRet = "NULL";
    } else {
      // single quotes are doubled so the value stays a literal
      strRet = new StringBuffer().append("'").append(val.replace("'", "''")).append("'")
          .toString();
    }
    return strRet;
  }

  public static String toSQLVal(Integer val) {
    String strRet = null;
    // Numbers are printed with toString and no quotes, so a Double of ten billion keeps Java's
    // exponent form, 1.0E10.
    if (val == null) {
      strRet = "NULL";
    } else {
      strRet = val.toString();
    }
    return strRet;
  }

  public static String toSQLVal(Double val) {
    String strRet = null;
    if (val == null) {
      strRet = "NULL";
    } else {
      strRet = val.toString();
    }
    return strRet;
  }

  public static String toSQLVal(Date val) {
    String strRet = null;
    if (val == null) {
      strRet = "NULL";
    } else {
      // Produces TO_DATE('text','YYYY-MM-DD HH24:MI:SS') followed by a trailing space.
      strRet = new StringBuffer().append("TO_DATE('").append(
          DateTool.getOracleFormatDateStr(val)).append("','")
          .append(YYYY_MM_DD_HH24_MI_SS).append("') ").toString();
    }
    return strRet;
  }

  public static String strToSQLDateVal(String val)
  {
    return strToSQLDateVal(val,YYYYMMDD);
  }
  
  public static String strToSQLDateVal(String val, String format) {
    String strRet = null;
    // Both null and the empty string give NULL; otherwise quotes in the value and in the mask are
    // doubled, and the one-argument form passes the YYYYMMDD mask.
    if (val == null || val.equals("")) {
      strRet = "NULL";
    } else {
      strRet = new StringBuffer().append("TO_DATE('").append(val.replace("'", "''")).append(
          "','").append(format == null ? null : format.replace("'", "''")).append("') ").toString();
    }
    return strRet;
  }

  public static String assemEvaluate(String fieldName, String val) {
    if (fieldName == null) {
      return "列名为空！";
    }
    // Yields a leading space, then col=value with no spaces around =, as in " NAME='x'"; a null
    // fieldName returns a fixed message text instead of SQL, so callers get no exception.
    return new StringBuffer(" ").append(fieldName).append("=").append(
        toSQLVal(val)).toString();
  }
  
  public static String assemEvaluate(String fieldName, Integer val) {
    if (fieldName == null) {
      return "列名为空！";
    }
    return new StringBuffer(" ").append(fieldName).append("=").append(
        toSQLVal(val)).toString();
  }
  
  public static String assemEvaluate(String fieldName, Double val) {
    if (fieldName == null) {
      return "列名为空！";
    }
    return new StringBuffer(" ").append(fieldName).append("=").append(
        toSQLVal(val)).toString();
  }
  
  public static String assemEvaluate(String fieldName, Date val) {
    if (fieldName == null) {
      return "列名为空！";
    }
    return new StringBuffer(" ").append(fieldName).append("=").append(
        toSQLVal(val)).toString();
  }
  
  public static String assemCriteria(String fieldName, String relation,
      String val) {
    String strRet = null;
    if (fieldName == null) {
      return "列名为空！";
    }
    strRet = " ";
    strRet += fieldName;
    // relation must not be null, since equals is called on it. A null val with exactly "=" becomes
    // " NAME IS NULL ". Only the lowercase relation "like" with a non-null value wraps it in %, so
    // ("NAME","like","O'N") gives " NAME like '%O''N%' ", while "LIKE" goes through toSQLVal
    // unchanged.
    if (val == null && relation.equals("=")) {
      relation = "IS";
    }
    if (val != null && relation.equals("like")) {
      strRet += new StringBuffer().append(" ").append(relation).append(" ")
          .append("'%").append(val.replace("'", "''")).append("%'").append(" ").toString();
    } else {
      strRet += new StringBuffer().append(" ").append(relation).append(" ")
          .append(toSQLVal(val)).append(" ").toString();
    }
    return strRet;
  }
  
  public static String assemCriteria(String fieldName, String relation,
      Integer val) {
    String strRet = null;
    if (fieldName == null) {
      return "列名为空！";
    }
    strRet = " ";
    strRet += fieldName;
    // Same null rule as the String form, with no like branch: a null value with "=" gives " col IS
    // NULL ".
    if (val == null && relation.equals("=")) {
      relation = "IS";
    }
    strRet += new StringBuffer().append(" ").append(relation).append(" ")
    .append(toSQLVal(val)).append(" ").toString();
    return strRet;
  }
  
  public static String assemCriteria(String fieldName, String relation,
      Double val) {
    String strRet = null;
    if (fieldName == null) {
      return "列名为空！";
    }
    strRet = " ";
    strRet += fieldName;
    if (val == null && relation.equals("=")) {
      relation = "IS";
    }
    strRet += new StringBuffer().append(" ").append(relation).append(" ")
    .append(toSQLVal(val)).append(" ").toString();
    return strRet;
  }
  
  public static String assemCriteria(String fieldName, String relation,
      Date val) {
    String strRet = null;
    if (fieldName == null) {
      return "列名为空！";
    }
    strRet = " ";
    strRet += fieldName;
    if (val == null && relation.equals("=")) {
      relation = "IS";
    }
    strRet += new StringBuffer().append(" ").append(relation).append(" ")
    .append(toSQLVal(val)).append(" ").toString();
    return strRet;
  }
  
  //把后面的条件添加到最前面的完整的有WHERE的面的某个位置
  public static String pasteSQL(String aSQL, String aChoice) {
    int pos = -1;
    String tempASQL;
    // A blank statement gives "", and a blank condition returns the statement untouched.
    if (aSQL == null || aSQL.trim().length() == 0) {
      return "";
    }
    if (aChoice == null || aChoice.trim().length() == 0) {
      return aSQL;
    }
    // The upper-case copy serves only the searches; the pieces are cut from aSQL, so the caller's
    // case is kept.
    tempASQL = aSQL.toUpperCase();
    int groupPos = keywordPos(tempASQL, "GROUP");
    int orderPos = keywordPos(tempASQL, "ORDER");
    // earliest of GROUP / ORDER that is present
    pos = (groupPos >= 0 && (orderPos < 0 || groupPos < orderPos)) ? groupPos
        : orderPos;
    if (pos == -1) {
      // With no GROUP BY or ORDER BY the condition goes at the end, joined with AND if WHERE
      // occurs anywhere in the text, else with WHERE.
      if (tempASQL.indexOf("WHERE") >= 0) {
        return aSQL.concat(" AND ").concat(aChoice);
      } else {
        return aSQL.concat(" WHERE ").concat(aChoice);
      }
    } else {
      if (tempASQL.indexOf("WHERE") >= 0) {
        return aSQL.substring(0, pos).concat(" AND ").concat(aChoice).concat(
            " ").concat(aSQL.substring(pos));
      } else {
        // For main's sample, ORDER BY comes first and there is no WHERE, giving "select a,b,c from
        // ab01 a,ab02 b   WHERE c = 'ddd' order by a group by c  ".
        return aSQL.substring(0, pos).concat(" WHERE ").concat(aChoice)
            .concat(" ").concat(aSQL.substring(pos));
      }
    }
  }
  private static int keywordPos(String upperSQL, String keyword) {
    // Matches the keyword as a whole word followed by whitespace and BY, so GROUPID or ORDER_NO is
    // not taken for a clause; -1 means absent.
    Matcher m = Pattern.compile("\\b" + keyword + "\\s+BY\\b").matcher(upperSQL);
    return m.find() ? m.start() : -1;
  }

  /**
   * Manual demo: it prints "k 1", since --j lowers j to 1 before the assignment, and then
   * pasteSQL's output for a statement holding both ORDER BY and GROUP BY.
   */
  public static void main(String[] args) {
      int i=0;
      int j=2;
      int k=1;
      if(i<j){
          k=--j;
      }else{
          k=i;
      }
      System.out.println("k "+k);
      String a="select a,b,c from ab01 a,ab02 b  order by a group by c  ";
      String b="c = 'ddd'";
      System.out.println(pasteSQL(a,b));
  }
}
