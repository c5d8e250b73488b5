/*
 * Loads a report template from a file path and, when a rule file is given, parses that rule XML
 * into a list of PDData entries and a name-keyed table of ParaData parameters. It then rewrites
 * each PDData's SQL text by substituting its '$name' placeholders with parameter values. Every
 * constructor opens its streams inside a try block and only logs a failure, so a bad path leaves
 * the object partly built rather than throwing. Callers set values with setParas, run replaceSQL
 * over a list of PDData, and call destroy at the end to close the template and rule streams and to
 * flush and close the target.
 */
package com.neusoft.unieap.comp.report;

import com.neusoft.unieap.comp.report.db.DefaultDBConn;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.misc.DOMTool;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * 报表基类
 * 提供报表输出的基本功能
 */

public class ReportBase extends ReportObject {

  /**
   * Loaded by name through reflection in getDefaultDBConn; only the constructor taking vecPara
   * without a DBConn uses it.
   */
  final static String DEFAULT_DB_CONN =
      "com.neusoft.unieap.comp.report.db.DefaultDBConn";

  /**
   * Holds one PDData per pdData element, in the order initXML reads them.
   */
  protected ArrayList pdDatas = new ArrayList();
  /**
   * Keyed by ParaData name, so a second externalPara with the same name replaces the first.
   */
  protected Hashtable paraDatas = new Hashtable();

  protected String excelTemplate, rule;
  /**
   * ruleIS stays null in the two constructors that take no rule, which is why destroy checks it
   * before closing.
   */
  protected InputStream excelTemplateIS, ruleIS;

  /**
   * When set, destroy flushes and closes this stream, so it cannot be written to after destroy.
   */
  protected OutputStream excelTarget;

  ///////////////动态参数//////////////////
  protected Vector vecPara = new Vector();

  //////////////日志/////////////////////
  protected Log log = LogFactory.getLog(SystemConfig.logCatagroy);

  //////////////数据库连接///////////////
  protected DBConn dbConn = null;
  /**
   * Values for the '?' markers that replaceSQL puts in place of DATE parameters, appended in the
   * order the replacements happen.
   */
  protected Object[] para = null;

  /**
   * The template and rule streams are opened before init() because initXML reads ruleIS; if the
   * template open throws, the rule is never opened and init never runs.
   */
  public ReportBase(String excelTemplate, OutputStream excelTarget, String rule,
                    Vector vecPara) {
    try {

      this.excelTemplate = excelTemplate;
      this.excelTemplateIS = new FileInputStream(this.excelTemplate);
      this.excelTarget = excelTarget;
      this.rule = rule;
      this.ruleIS = new FileInputStream(this.rule);
      this.vecPara = vecPara;
      this.init();
      // Set after init; it is null when the reflective load fails.
      this.dbConn = getDefaultDBConn();

    } catch (Exception e) {
      log.error(e.getMessage(), e);
    }

  }

  public ReportBase(String excelTemplate, OutputStream excelTarget, String rule,
                    Vector vecPara, DBConn dbConn) {
    try {

      this.excelTemplate = excelTemplate;
      this.excelTemplateIS = new FileInputStream(this.excelTemplate);
      this.excelTarget = excelTarget;
      this.rule = rule;
      this.ruleIS = new FileInputStream(this.rule);
      this.vecPara = vecPara;
      this.init();
      this.dbConn = dbConn;

    } catch (Exception e) {
      log.error(e.getMessage(), e);
    }
  }

  /**
   * vecPara keeps its default empty Vector here.
   */
  public ReportBase(String excelTemplate, OutputStream excelTarget, String rule,
                    DBConn dbConn) {
    try {
      this.excelTemplate = excelTemplate;
      this.excelTemplateIS = new FileInputStream(this.excelTemplate);
      this.excelTarget = excelTarget;
      this.rule = rule;
      this.ruleIS = new FileInputStream(this.rule);
      this.init();
      this.dbConn = dbConn;
    } catch (Exception e) {
      log.error(e.getMessage(), e);
    }
  }

  /**
   * dbConn stays null, so replaceSQL leaves DATE placeholders unreplaced.
   */
  public ReportBase(String excelTemplate, OutputStream excelTarget, String rule) {
    try {
      this.excelTemplate = excelTemplate;
      this.excelTemplateIS = new FileInputStream(this.excelTemplate);
      this.excelTarget = excelTarget;
      this.rule = rule;
      this.ruleIS = new FileInputStream(this.rule);
      this.init();
    } catch (Exception e) {
      log.error(e.getMessage(), e);
    }
  }

  /**
   * With no rule, only initRptType runs, so pdDatas and paraDatas stay empty.
   */
  public ReportBase(String excelTemplate, OutputStream excelTarget) {
    try {
      this.excelTemplate = excelTemplate;
      this.excelTemplateIS = new FileInputStream(this.excelTemplate);
      this.excelTarget = excelTarget;
      this.initRptType();
    } catch (Exception e) {
      log.error(e.getMessage(), e);
    }
  }

  public ReportBase(String excelTemplate) {
    try {
      this.excelTemplate = excelTemplate;
      this.excelTemplateIS = new FileInputStream(this.excelTemplate);
      this.initRptType();
    } catch (Exception e) {
      log.error(e.getMessage(), e);
    }
  }

  private void init() {
    // The rule XML is parsed before the report type is set up.
    this.initXML();
    this.initRptType();
  }

  private void initXML() {
    Document doc = DOMTool.loadDocumentFromInputStream(this.ruleIS);
    PDData eachData;
    // Only pdData and externalPara elements, as returned by DOMTool.getMultiNodes from the root,
    // are read.
    NodeList pdds = DOMTool.getMultiNodes(doc.getDocumentElement(), "pdData");

    for (int i = 0; i < pdds.getLength(); i++) {

      eachData = new PDData(pdds.item(i));
      pdDatas.add(eachData);
    }

    ParaData eachParaData;
    NodeList exparas = DOMTool.getMultiNodes(doc.getDocumentElement(),
                                             "externalPara");
    for (int i = 0; i < exparas.getLength(); i++) {
      eachParaData = new ParaData(exparas.item(i));
      paraDatas.put(eachParaData.getName(), eachParaData);
    }

  }

  public void setParas(String key, String value) {
    // The key must match an externalPara name loaded by initXML.
    ParaData eachParaData = (ParaData) this.paraDatas.get(key);
    eachParaData.setValue(value);
  }

  /**
   * For each parameter, in Hashtable enumeration order, and each PDData in the list, the quoted
   * token '$name' is replaced. The way it is replaced depends on whether the value is null and on
   * the parameter type. The rewritten text is written back into each PDData.
   */
  public void replaceSQL(ArrayList pdDatasSheet) throws Exception {

    ParaData eachParaData;
    String name, type, value;
    String eachSQL;
    String replaced;
    PDData eachPDData;
    Enumeration paraEnumeration = paraDatas.elements();
    while (paraEnumeration.hasMoreElements()) {

      eachParaData = (ParaData) paraEnumeration.nextElement();
      name = eachParaData.getName();
      type = eachParaData.getType();
      value = eachParaData.getValue();

      for (int i = 0; i < pdDatasSheet.size(); i++) {
        eachPDData = (PDData) pdDatasSheet.get(i);
        eachSQL = eachPDData.getData();

        // The placeholder includes its quotes: for name dept it is '$dept', so the quotes are
        // replaced too.
        replaced = new StringBuffer("'$").append(name).append("'").toString();

        if (eachSQL.indexOf(replaced) >= 0) {

          if (value == null) {
            // A parameter with no value has its whole condition turned into 1=1 by sqlFilter.
            eachSQL = this.sqlFilter(eachSQL, name);

          } else {
            if (type.equals("NUMBER")) {
              // 数值参数须为合法数字
              String number = value.trim();
              // Used only to check the value: a non-numeric value makes the BigDecimal constructor
              // throw, which aborts replaceSQL. A value of " 42 " replaces '$n' with 42, unquoted.
              new java.math.BigDecimal(number);
              eachSQL = this.replace(eachSQL, replaced, number);
            }
            if (type.equals("STRING")) {
              // The first " where " in the text, matched in lower case, is compared with the first
              // placeholder position. A placeholder after it becomes a literal with its quotes
              // doubled, so O'Brien becomes 'O''Brien'. A placeholder before it, or in text with
              // no where, must pass checkIdentifier and is inserted bare.
              if ( (eachSQL.toLowerCase().indexOf(" where ") != -1) &&
                  (eachSQL.toLowerCase().indexOf(" where ") <= eachSQL.indexOf(replaced))) {
                // 字符串常量中的单引号需转义
                eachSQL = this.replace(eachSQL, replaced,
                                       new StringBuffer("'").append(value.replace("'", "''")).append("'").
                                       toString());
              } else {
                // where之前的字符串参数作为名称，只能含字母、数字、_、.、$、#
                eachSQL = this.replace(eachSQL, replaced, checkIdentifier(value));
              }

            }

            if (type.equals("DATE") && this.dbConn != null) {
              // All occurrences become ?, and the value is read as milliseconds since the epoch
              // for the Timestamp.
              eachSQL = this.replace(eachSQL, replaced, "?");

              Timestamp ts = new Timestamp(Long.parseLong(value));
              // para grows by one slot per replacement: null becomes a length-1 array, and a
              // length-2 array becomes length 3 with its old values copied.
              Object[] grown = new Object[para == null ? 1 : para.length + 1];
              if (para != null) {
                System.arraycopy(para, 0, grown, 0, para.length);
              }
              grown[grown.length - 1] = ts;
              para = grown;

            }
          }

        }
        // Written back even when nothing changed.
        eachPDData.setData(eachSQL);
      }

    }

  }

  /**
   * Allows only letters, digits, _, ., $ and #; a space or a quote throws. An empty value passes
   * unchanged.
   */
  private static String checkIdentifier(String value) throws Exception {
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      if (!Character.isLetterOrDigit(c) && c != '_' && c != '.' && c != '$' && c != '#') {
        throw new Exception("参数值不合法: " + value);
      }
    }
    return value;
  }

  //将一个String里面的某个字符串替换为另一个字符串
  private static String replace(String inputstr, String oldsub, String newsub) {
    // A null input returns null; an empty or null old text, or a null new text, returns the input
    // unchanged.
    if (inputstr == null) {
      return null;
    }
    if (oldsub == null || oldsub.equals("")) {
      return inputstr;
    }
    if (newsub == null) {
      return inputstr;
    }

    String outputstr = "";
    int oldlen = oldsub.length();
    int position;

    // Scans left to right and does not rescan inserted text, so replacing '$x' with ? in
    // a'$x'b'$x' gives a?b?.
    while (true) {
      position = inputstr.indexOf(oldsub);
      if (position == -1) {
        break;
      }
      outputstr = new StringBuffer(outputstr).append(inputstr.substring(0,
          position)).append(newsub).toString();
      inputstr = inputstr.substring(position + oldlen);
    }

    outputstr = new StringBuffer(outputstr).append(inputstr).toString();
    return outputstr;
  }

  //将含有未赋值参数的条件替换为1=1，并保持括号配对
  private static String sqlFilter(String inSQL, String name) {

    // Replaces each condition holding the placeholder with 1=1 and pads it with parentheses to
    // keep them balanced. For "select * from t where a = 1 and b = '$x' order by c", the left cut
    // ends after and and the right cut starts at order. The condition " b = $x' " becomes 1=1,
    // giving "select * from t where a = 1 and 1=1 order by c".
    String tmpStr = inSQL;
    String left, right;
    String leftOut, rightOut;
    String expr;
    int leftIndexAnd, leftIndexOr, rightIndexAnd, rigthIndexOr;
    int leftCount, rightCount;
    String replaced;
    tmpStr=tmpStr.toLowerCase();

    replaced = new StringBuffer("'$").append(name).append("'").toString();

    //循环条件
    String tmpCycle = "";
    tmpStr = inSQL;
    tmpCycle = tmpStr;

    // Each pass removes one occurrence and rebuilds tmpStr; the loop stops when none is left.
    while (tmpCycle.indexOf(replaced) > -1) {
      left = tmpStr.substring(0, tmpStr.indexOf(replaced));
      right = tmpStr.substring(tmpStr.indexOf(replaced) + 1);

      leftOut = "";
      rightOut = "";
      leftIndexAnd = findWord(left, "and", true);
      leftIndexOr = findWord(left, "or", true);
      //where之前不属于条件
      int leftIndexWhere = findWord(left, "where", true);
      // When where comes after the last and/or, the +2 offset makes the +3 slice below end just
      // after the five-letter where. With neither and/or nor where, both indexes are -1 and all of
      // left goes into the condition.
      if (leftIndexWhere > Math.max(leftIndexAnd, leftIndexOr)) {
        leftIndexAnd = leftIndexWhere + 2;
      }
      //取左半部分的公共前缀
      if (leftIndexAnd > leftIndexOr) {
        leftOut = left.substring(0, leftIndexAnd + 3);
        left = left.substring(leftIndexAnd + 3);
      } else if (leftIndexAnd < leftIndexOr) {
        leftOut = left.substring(0, leftIndexOr + 2);

        left = left.substring(leftIndexOr + 2);
      }

      rightIndexAnd = findWord(right, "and", false);
      rigthIndexOr = findWord(right, "or", false);
      //order by之后不属于条件
      int rightIndexOrder = findWord(right, "order", false);
      // order is treated like or, so the condition stops before any order by.
      if (rightIndexOrder != -1 && (rigthIndexOr == -1 || rightIndexOrder < rigthIndexOr)) {
        rigthIndexOr = rightIndexOrder;
      }
      //取右半部分的公共后缀
      if (rightIndexAnd != -1 && rigthIndexOr != -1) {

        rightOut = right.substring(Math.min(rightIndexAnd, rigthIndexOr));
        right = right.substring(0, Math.min(rightIndexAnd, rigthIndexOr));
      } else if (rightIndexAnd != -1 || rigthIndexOr != -1) {
        rightOut = right.substring(Math.max(rightIndexAnd, rigthIndexOr));
        right = right.substring(0, Math.max(rightIndexAnd, rigthIndexOr));
      }

      expr = left.concat(right);
      leftCount = 0;
      rightCount = 0;

      // The ')' count runs on what remains after the last '(', so a ')' before that '(' is not
      // counted. For " (b = $x' " there is one '(' and no ')', so the condition becomes (1=1.
      if (expr.indexOf("(") > -1 || expr.indexOf(")") > -1) {
        String tmpExpr = expr;
        while (tmpExpr.indexOf("(") > -1) {
          tmpExpr = tmpExpr.substring(tmpExpr.indexOf("(") + 1);
          leftCount++;
        }
        while (tmpExpr.indexOf(")") > -1) {
          tmpExpr = tmpExpr.substring(tmpExpr.indexOf(")") + 1);
          rightCount++;
        }
      }

      if (leftCount > rightCount) {
        expr = "1=1";
        for (int i = 0; i < leftCount - rightCount; i++) {
          expr = "(".concat(expr);
        }
      }
      if (leftCount == rightCount) {
        expr = "1=1";
      }

      if (leftCount < rightCount) {
        expr = "1=1";
        for (int j = 0; j < rightCount - leftCount; j++) {
          expr = expr.concat(")");
        }
      }

      // Spaces are added around the new condition so it does not join to the and, or or order next
      // to it.
      tmpStr = leftOut.concat(" ").concat(expr).concat(" ").concat(rightOut);

      tmpCycle = tmpStr;

    }

    return tmpStr;

  }

  /**
   * Case-insensitive whole-word search: last=true scans from the end and returns the last match,
   * otherwise the first. Because _, $ and # count as word characters, "order_id" does not match
   * order. Returns -1 when the word is absent or the text is shorter than the word.
   */
  private static int findWord(String text, String word, boolean last) {
    int n = word.length();
    for (int k = 0; k <= text.length() - n; k++) {
      int i = last ? text.length() - n - k : k;
      if (text.regionMatches(true, i, word, 0, n)
          && (i == 0 || !isWordChar(text.charAt(i - 1)))
          && (i + n == text.length() || !isWordChar(text.charAt(i + n)))) {
        return i;
      }
    }
    return -1;
  }

  private static boolean isWordChar(char c) {
    return Character.isLetterOrDigit(c) || c == '_' || c == '$' || c == '#';
  }

  /**
   * ManuReport.generate calls this after printing, so the caller's output stream is closed here.
   */
  protected void destroy() throws Exception {

    this.excelTemplateIS.close();
    if (this.ruleIS != null) {
      this.ruleIS.close();
    }
    if (this.excelTarget != null) {
      this.excelTarget.flush();
      this.excelTarget.close();
    }

  }

  /**
   * On any failure this logs and returns null, which leaves dbConn null and turns off DATE
   * substitution.
   */
  private DefaultDBConn getDefaultDBConn() {
    Class dbClass;
    try {
      dbClass = Class.forName(DEFAULT_DB_CONN);
      Constructor constr = dbClass.getConstructor(null);
      return (DefaultDBConn) constr.newInstance(null);
    } catch (Exception e) {
      log.error(e.getMessage(), e);
      return null;
    }
  }

}
