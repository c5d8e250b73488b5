/*
 * Loads a spreadsheet template and an XML rule file. It collects the rule's data SQL items and its
 * named external parameters, and rewrites each SQL with parameter values. Most constructors open
 * both files and parse the rules through init; the one- and two-argument forms open only the
 * template. Errors in a constructor are logged, not thrown, so a failure leaves a partly filled
 * object. Callers set values with setParas and then call replaceSQL on a list of items. destroy
 * closes the streams.
 */
package com.neusoft.unieap.comp.report;

import com.neusoft.unieap.comp.report.db.DefaultDBConn;
import com.neusoft.unieap.misc.DOMTool;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.math.BigDecimal;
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
 * 根据excel模板和xml规则生成excel报表的基类 1.读取excel模板和xml规则 2.通过数据库连接生成报表
 */
public class ReportBase extends ReportObject {
	static final String DEFAULT_DB_CONN = "com.neusoft.unieap.comp.report.db.DefaultDBConn";
	// 所有模板中的所有取数sql列表(PDData:pd Data item)
	protected ArrayList pdDatas = new ArrayList();
	// 参数名称与参数值列表(ParaData:External para Data item)
	protected Hashtable paraDatas = new Hashtable();
	// excel 模板文件
	protected String excelTemplate;
	// 规则定义文件
	protected String rule;
	// excel 模板输入流
	protected InputStream excelTemplateIS;
	// 规则定义文件输入流
	protected InputStream ruleIS;
	// 生成报表输出流
	protected OutputStream excelTarget;
	// 参数列表
	protected Vector vecPara = new Vector();
	protected Log log = LogFactory.getLog(this.getClass().getName());
	protected DBConn dbConn = null;

    /**
     * Bind values for the '?' placeholders. replaceSQL adds one Timestamp for each SQL item that
     * takes a DATE parameter; the field stays null if none does.
     */
    protected Object[] para = null;
	/**
	 * ReportBase的构造函数
	 * 
	 * @param excelTemplate
	 *            模板文件完整路径
	 * @param excelTarget
	 *            生成报表文件保存路径(传输到web客户端时可以是一个ServletOutputStream等)
	 * @param rule
	 *            规则定义文件完整路径
	 * @param vecPara
	 *            参数定义列表(来自前台传递过来的参数) key:参数名 value:参数值 如:<'ULRName','USRValue'>
	 */
	public ReportBase(String excelTemplate, OutputStream excelTarget,
			String rule, Vector vecPara) {
		// Each step can throw, and the catch only logs. For example, a missing rule file leaves
		// ruleIS null and both rule collections empty.
		try {
			this.excelTemplate = excelTemplate;
			excelTemplateIS = new FileInputStream(this.excelTemplate);
			this.excelTarget = excelTarget;
			this.rule = rule;
			ruleIS = new FileInputStream(this.rule);
			this.vecPara = vecPara;
			init();
			// The default connection is created after init, so the rules are parsed even if it
			// fails. On failure dbConn is null, and replaceSQL then leaves DATE placeholders as
			// they are.
			dbConn = getDefaultDBConn();
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}
	}

	public ReportBase(String excelTemplate, OutputStream excelTarget,
			String rule, Vector vecPara, DBConn dbConn) {
		try {
			this.excelTemplate = excelTemplate;
			excelTemplateIS = new FileInputStream(this.excelTemplate);
			this.excelTarget = excelTarget;
			this.rule = rule;
			ruleIS = new FileInputStream(this.rule);
			this.vecPara = vecPara;
			init();
			// If init throws, the given connection is never stored.
			this.dbConn = dbConn;
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}
	}

	/**
	 * ReportBase的构造函数
	 * 
	 * @param excelTemplate
	 *            模板文件完整路径
	 * @param excelTarget
	 *            生成报表文件保存路径(传输到web客户端时可以是一个ServletOutputStream等)
	 * @param rule
	 *            规则定义文件完整路径
	 * @param dbConn
	 *            DBConn
	 */
	public ReportBase(String excelTemplate, OutputStream excelTarget,
			String rule, DBConn dbConn) {
		try {
			this.excelTemplate = excelTemplate;
			excelTemplateIS = new FileInputStream(this.excelTemplate);
			this.excelTarget = excelTarget;
			this.rule = rule;
			ruleIS = new FileInputStream(this.rule);
			init();
			this.dbConn = dbConn;
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}
	}

	/**
	 * ReportBase的构造函数
	 * 
	 * @param excelTemplate
	 *            模板文件完整路径
	 * @param excelTarget
	 *            生成报表文件保存路径(传输到web客户端时可以是一个ServletOutputStream等)
	 * @param rule
	 *            规则定义文件完整路径
	 */
	public ReportBase(String excelTemplate, OutputStream excelTarget,
			String rule) {
		try {
			this.excelTemplate = excelTemplate;
			excelTemplateIS = new FileInputStream(this.excelTemplate);
			this.excelTarget = excelTarget;
			this.rule = rule;
			ruleIS = new FileInputStream(this.rule);
			init();
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}
	}

	/**
	 * ReportBase的构造函数
	 * 
	 * @param excelTemplate
	 *            模板文件完整路径
	 * @param excelTarget
	 *            生成报表文件保存路径(传输到web客户端时可以是一个ServletOutputStream等)
	 */
	public ReportBase(String excelTemplate, OutputStream excelTarget) {
		try {
			this.excelTemplate = excelTemplate;
			excelTemplateIS = new FileInputStream(this.excelTemplate);
			this.excelTarget = excelTarget;
			initRptType();
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}
	}

	public ReportBase(String excelTemplate) {
		try {
			this.excelTemplate = excelTemplate;
			excelTemplateIS = new FileInputStream(this.excelTemplate);
			initRptType();
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}
	}

	/**
	 * 初始化函数：解析规则定义文件
	 */
	private void init() {
		initXML();
		initRptType();
	}

	private void initXML() {
		Document doc = DOMTool.loadDocumentFromInputStream(ruleIS);
		NodeList pdds = DOMTool.getMultiNodes(doc.getDocumentElement(),
				"pdData");
		for (int i = 0; i < pdds.getLength(); i++) {
			PDData eachData = new PDData(pdds.item(i));
			pdDatas.add(eachData);
		}
		// 提取外部参数
		NodeList exparas = DOMTool.getMultiNodes(doc.getDocumentElement(),
				"externalPara");
		for (int i = 0; i < exparas.getLength(); i++) {
			ParaData eachParaData = new ParaData(exparas.item(i));
			// Keyed by name, so a later externalPara with the same name replaces an earlier one.
			paraDatas.put(eachParaData.getName(), eachParaData);
		}
	}

	/**
	 * 设置sql参数,与规则定义文件的定义相匹配 注意: 1>.设置所有参数,即使没有可以使用空字符串"" 2>.参数必须以$开头,如:"$DH"
	 * 3>.注意区分参数类型，否则将影响参数转换中的单引号设置 4>.不支持对日期类型参数的任何处理
	 */
	public void setParas(String key, String value) {
		// The key must name an externalPara from the rule file. For any other key the Hashtable
		// returns null and setValue throws NullPointerException.
		ParaData eachParaData = (ParaData) paraDatas.get(key);
		eachParaData.setValue(value);
	}

	/**
	 * 用参数值替换各取数sql中的'$参数名'占位符,未赋值的参数所在条件替换为1=1
	 */
	public void replaceSQL(ArrayList pdDatasSheet) throws Exception {
		// Handles one parameter at a time, checking it against every SQL item. A null value
		// removes its condition through sqlFilter; otherwise the type decides the substitution.
		// Types other than NUMBER, STRING and DATE leave the SQL unchanged.
		Enumeration enumeration = paraDatas.elements();
		while (enumeration.hasMoreElements()) {
			ParaData eachParaData = (ParaData) enumeration.nextElement();
			String name = eachParaData.getName();
			String type = eachParaData.getType();
			String value = eachParaData.getValue();
			for (int i = 0; i < pdDatasSheet.size(); i++) {
				PDData eachPDData = (PDData) pdDatasSheet.get(i);
				String eachSQL = eachPDData.getData();
				String replaced = new StringBuffer("'$").append(name)
						.append("'").toString();
				if (eachSQL.indexOf(replaced) >= 0) {
					if (value == null)
						eachSQL = sqlFilter(eachSQL, name);
					else {
						if (type.equals("NUMBER"))
							eachSQL = replace(eachSQL, replaced, checkNumber(value));
						if (type.equals("STRING")) {
							// If " where " occurs at or before the placeholder, the value becomes
							// a quoted literal with each ' doubled, e.g. O'Neil gives 'O''Neil'.
							// Otherwise it is inserted bare and must pass checkIdentifier.
							if (eachSQL.toLowerCase().indexOf(" where ") != -1
									&& eachSQL.toLowerCase().indexOf(" where ") <= eachSQL
											.indexOf(replaced)) {
								// 字符串常量中的单引号需转义
								eachSQL = replace(eachSQL, replaced,
										new StringBuffer("'").append(value.replace("'", "''"))
												.append("'").toString());
							} else
								eachSQL = replace(eachSQL, replaced, checkIdentifier(value));
						}
						if (type.equals("DATE") && dbConn != null) {
							// The value is read as milliseconds since the epoch, and
							// Long.parseLong throws on any other text. para grows in the order of
							// parameters, then items.
							eachSQL = replace(eachSQL, replaced, "?");
							Timestamp ts = new Timestamp(Long.parseLong(value));
							Object[] grown = new Object[para == null ? 1 : para.length + 1];
							if (para != null)
								System.arraycopy(para, 0, grown, 0, para.length);
							grown[grown.length - 1] = ts;
							para = grown;
						}
					}
				}
				// Written back even when unchanged, so each later parameter sees the SQL as
				// rewritten by earlier ones.
				eachPDData.setData(eachSQL);
			}
		}
	}

	/**
	 * Only checks that a non-empty trimmed value parses as a BigDecimal, e.g. "1e3" passes. An
	 * all-space value returns the empty string.
	 */
	private static String checkNumber(String value) throws Exception {
		String trimmed = value.trim();
		if (trimmed.length() > 0) {
			new BigDecimal(trimmed);
		}
		return trimmed;
	}

	private static String checkIdentifier(String value) throws Exception {
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (!Character.isLetterOrDigit(c) && c != '_' && c != '.'
					&& c != '$' && c != '#') {
				throw new Exception("参数值不合法: " + value);
			}
		}
		return value;
	}

	/**
	 * A literal replace-all. Each pass copies the text up to the next match plus newsub, then
	 * drops the input through that match, so newsub is never searched again. E.g. ("a'$X'b'$X'",
	 * "'$X'", "5") gives "a5b5".
	 */
	private static String replace(String inputstr, String oldsub, String newsub) {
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

		while (true) {
			int position = inputstr.indexOf(oldsub);
			if (position == -1) {
				break;
			}
			outputstr = outputstr + inputstr.substring(0, position) + newsub;
			inputstr = inputstr.substring(position + oldlen);
		}
		outputstr = outputstr + inputstr;
		return outputstr;
	}

	/**
	 * Replaces the condition that holds the placeholder with 1=1 and keeps the rest. For "select a
	 * from t where x = '$P' and y = 1", the left text is cut after the nearest preceding where,
	 * giving leftOut "select a from t where" and left " x = ". The right text is cut at the next
	 * and, giving rightOut "and y = 1". The middle " x = $P' " becomes 1=1, so the result is
	 * "select a from t where 1=1 and y = 1".
	 */
	private static String sqlFilter(String inSQL, String name) {
		String tmpStr = inSQL.toLowerCase();
		String tmpStrBak = tmpStr;
		String replaced = new StringBuffer("'$").append(name).append("'")
				.toString();
		String tmpCycle = "";
		tmpStr = inSQL;
		tmpCycle = tmpStr;
		while (tmpCycle.indexOf(replaced) > -1) {
			// 处理找到的变量替换符号前面部分的L
			String left = tmpStr.substring(0, tmpStr.indexOf(replaced));
			String right = tmpStr.substring(tmpStr.indexOf(replaced) + 1);
			String leftOut = "", rightOut = "";

			int leftIndexAnd = findWord(left, "and", true);
			int leftIndexOr = findWord(left, "or", true);
			// where之前不属于条件
			int leftIndexWhere = findWord(left, "where", true);
			if (leftIndexWhere > Math.max(leftIndexAnd, leftIndexOr))
				leftIndexAnd = leftIndexWhere + 2;
			if (leftIndexAnd > leftIndexOr) {
				leftOut = left.substring(0, leftIndexAnd + 3);
				left = left.substring(leftIndexAnd + 3);
			} else if (leftIndexAnd < leftIndexOr) {
				leftOut = left.substring(0, leftIndexOr + 2);
				left = left.substring(leftIndexOr + 2);
			}
			// 处理找到的变量替换符号后面部分的R
			int rightIndexAnd = findWord(right, "and", false);
			int rigthIndexOr = findWord(right, "or", false);
			// order by之后不属于条件
			int rightIndexOrder = findWord(right, "order", false);
			// order counts as the right boundary when it comes before any or, so an ORDER BY
			// clause stays in rightOut.
			if (rightIndexOrder != -1 && (rigthIndexOr == -1 || rightIndexOrder < rigthIndexOr))
				rigthIndexOr = rightIndexOrder;
			if (rightIndexAnd != -1 && rigthIndexOr != -1) {
				rightOut = right.substring(Math.min(rightIndexAnd,
						rigthIndexOr));
				right = right.substring(0, Math
						.min(rightIndexAnd, rigthIndexOr));
			} else if (rightIndexAnd != -1 || rigthIndexOr != -1) {
				rightOut = right.substring(Math.max(rightIndexAnd,
						rigthIndexOr));
				right = right.substring(0, Math
						.max(rightIndexAnd, rigthIndexOr));
			}
			// 去掉变量替换符号前后的左右条件L、R，剩下的部分为真正要替换的E

			String expr = left.concat(right);

			int leftCount = 0, rightCount = 0;
			// Counts each ( in expr, then the ) after the last one, and puts the surplus back
			// around 1=1. E.g. " (x = $P' " gives "(1=1", which keeps the opening parenthesis that
			// the removed text held.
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
			tmpStr = leftOut.concat(" ").concat(expr).concat(" ").concat(
					rightOut);
			tmpCycle = tmpStr;
		}
		String outSQL = tmpStr;
		return outSQL;
	}

	/**
	 * A case-insensitive whole-word search. A neighbouring letter, digit, _, $ or # blocks a
	 * match, so "or" is not found inside "from" or "order". last=true scans from the end. Returns
	 * -1 if the word is absent or longer than the text.
	 */
	private static int findWord(String text, String word, boolean last) {
		int n = word.length();
		for (int k = 0; k <= text.length() - n; k++) {
			int i = last ? text.length() - n - k : k;
			if (text.regionMatches(true, i, word, 0, n)
					&& (i == 0 || !isWordChar(text.charAt(i - 1)))
					&& (i + n == text.length() || !isWordChar(text.charAt(i + n))))
				return i;
		}
		return -1;
	}

	private static boolean isWordChar(char c) {
		return Character.isLetterOrDigit(c) || c == '_' || c == '$' || c == '#';
	}

	protected void destroy() throws Exception {
		// 关闭控制文件
		excelTemplateIS.close();
		if (ruleIS != null) {
			ruleIS.close();
		}
		if (excelTarget != null) {
			excelTarget.flush();
			excelTarget.close();
		}
	}

	/**
	 * Builds the default connection by reflection through its no-argument constructor. Any failure
	 * is logged and null is returned.
	 */
	private DefaultDBConn getDefaultDBConn() {

		try {
			Class dbClass = Class.forName(DEFAULT_DB_CONN);
			Constructor constr = dbClass.getConstructor(null);
			return (DefaultDBConn) constr.newInstance(null);
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			return null;
		}
	}
}
