/*
 * Builds an Excel report from a template file and a rule XML file. The constructors open both
 * files as streams, turn each pdData element of the rule into a PDData holding SQL text and each
 * externalPara into a ParaData keyed by name, and then call initRptType. Callers set values with
 * setParas and then pass a list of PDData to replaceSQL, which rewrites each '$name' placeholder
 * according to the parameter's type, or drops the condition when no value is set. destroy closes
 * the streams held here and flushes and closes the output stream.
 */
package com.neusoft.unieap.bl.report;

import com.neusoft.unieap.bl.report.db.DefaultDBConn;
import com.neusoft.util.DOMTool;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * 报表生成对象，根据已经编辑好的Excel模板和规则生成指定的报表
 * 
 *
 */
public class ReportBase extends ReportObject {

	/**
	 * 统计结果集数据数组
	 */
	protected ArrayList pdDatas = new ArrayList();

	/**
	 * 外部参数信息数据
	 */
	protected Hashtable paraDatas = new Hashtable();

	/**
	 * Excel模板文件路径
	 */
	protected String excelTemplate;

	/**
	 * 指定的规则xml文件路径
	 */
	protected String rule;

	/**
	 * Excel模板输入流
	 */
	protected InputStream excelTemplateIS;

	/**
	 * 规则文件的输入流
	 */
	protected InputStream ruleIS;

	/**
	 * 指定了内容输出流，报表生成的excel文件内容将被输出到此流中，可以是网络输出流
	 */
	protected OutputStream excelTarget;

	/**
	 * 外部参数集合，可选，注意，参数名称不包括“$”
	 */
	protected Vector vecPara = new Vector();

	/**
	 * Logging class for the class.
	 */
	protected Log log = LogFactory.getLog(getClass().getName());

	/**
	 * 包含指定数据库连接对象
	 */
	protected DBConn dbConn = null;
	
	/**
	 * 默认DBConn
	 */
	static final String DEFAULT_DB_CONN="com.neusoft.unieap.bl.report.db.DefaultDBConn";
	
	/**
	 * 使用此构造函数表示使用REPORT默认DBCONN进行数据采集
	 * 
	 * @param excelTemplate 报表excel模板的路径，此路径可以是磁盘文件或局域网文件
	 * @param excelTarget 生成的excel报表的输出流
	 * @param rule 指定的规则文件，存放报表的所有配置信息，此路径可以是磁盘文件或局域网文件
	 * @param vecPara 外部参数向量
	 */
	public ReportBase(String excelTemplate, OutputStream excelTarget, String rule, Vector vecPara) {
		// The rule must be parsed before the default DBConn is created; both files stay open until
		// destroy closes them.
		try {
			this.excelTemplate = excelTemplate;
			excelTemplateIS = new FileInputStream(this.excelTemplate);
			this.excelTarget = excelTarget;
			this.rule = rule;
			ruleIS = new FileInputStream(this.rule);
			this.vecPara = vecPara;
			init();
			dbConn = getDefaultDBConn();
		} catch (Exception e) {
			log.error(e.getMessage(),e);
			// Only this constructor rethrows a failure; the others log it and return, leaving any
			// unset fields null.
			throw new IllegalStateException(e.getMessage(), e);
		}

	}

	/**
	 * 使用此构造函数表示使用指定的DBCONN进行数据采集
	 * 
	 * @param excelTemplate 报表excel模板的路径，此路径可以是磁盘文件或局域网文件
	 * @param excelTarget 生成的excel报表的输出流
	 * @param rule 指定的规则xml文件路径
	 * @param vecPara 外部参数
	 * @param dbConn 指定数据库连接对象
	 */
	public ReportBase(String excelTemplate, OutputStream excelTarget, String rule, Vector vecPara, DBConn dbConn) {
		try {
			this.excelTemplate = excelTemplate;
			excelTemplateIS = new FileInputStream(this.excelTemplate);
			this.excelTarget = excelTarget;
			this.rule = rule;
			ruleIS = new FileInputStream(this.rule);
			this.vecPara = vecPara;
			init();
			// dbConn is assigned after init, so a failure while parsing the rule leaves it null.
			this.dbConn = dbConn;
		} catch (Exception e) {
			log.error(e.getMessage(),e);
		}

	}

	/**
	 * 
	 * @param excelTemplate 报表excel模板的路径，此路径可以是磁盘文件或局域网文件
	 * @param excelTarget 生成的excel报表的输出流
	 * @param rule 指定的规则文件，存放报表的所有配置信息，此路径可以是磁盘文件或局域网文件
	 * @param dbConn 指定数据库连接对象
	 */
	public ReportBase(String excelTemplate, OutputStream excelTarget, String rule, DBConn dbConn) {
		try {
			this.excelTemplate = excelTemplate;
			excelTemplateIS = new FileInputStream(this.excelTemplate);
			this.excelTarget = excelTarget;
			this.rule = rule;
			ruleIS = new FileInputStream(this.rule);
			init();
			this.dbConn = dbConn;
		} catch (Exception e) {
			log.error(e.getMessage(),e);
		}
	}

	/**
	 * 报表构造器
	 * 
	 * @param excelTemplate 报表excel模板的路径，此路径可以是磁盘文件或局域网文件
	 * @param excelTarget 生成的excel报表的输出流
	 * @param rule 规则文件，此路径可以是磁盘文件或局域网文件
	 */
	public ReportBase(String excelTemplate, OutputStream excelTarget, String rule) {
		try {
			this.excelTemplate = excelTemplate;
			excelTemplateIS = new FileInputStream(this.excelTemplate);
			this.excelTarget = excelTarget;
			this.rule = rule;
			ruleIS = new FileInputStream(this.rule);
			init();
		} catch (Exception e) {
			log.error(e.getMessage(),e);
		}

	}

	/**
	 * 
	 * @param excelTemplate 报表excel模板的路径，此路径可以是磁盘文件或局域网文件
	 * @param excelTarget 生成的excel报表的输出流
	 */
	public ReportBase(String excelTemplate, OutputStream excelTarget) {
		// With no rule file, init is skipped, so ruleIS stays null and no data or parameters are
		// loaded; destroy allows for the null ruleIS.
		try {
			this.excelTemplate = excelTemplate;
			excelTemplateIS = new FileInputStream(this.excelTemplate);
			this.excelTarget = excelTarget;
			initRptType();
		} catch (Exception e) {
			log.error(e.getMessage(),e);
		}
	}

	/**
	 * 
	 * @param excelTemplate 报表excel模板的路径，此路径可以是磁盘文件或局域网文件
	 */
	public ReportBase(String excelTemplate) {
		try {
			this.excelTemplate = excelTemplate;
			excelTemplateIS = new FileInputStream(this.excelTemplate);
			initRptType();
		} catch (Exception e) {
			log.error(e.getMessage(),e);
		}
	}

	private void init() {
		initXML();
		initRptType();
	}

	/**
	 * ruleIS must already be open; the two lists below are filled once, in document order.
	 */
	private void initXML() {
		Document doc = DOMTool.loadDocumentFromInputStream(ruleIS);

		//初始化报表必须的海量数据集合
		NodeList pdds = DOMTool.getMultiNodes(doc.getDocumentElement(), "pdData");
		for (int i = 0; i < pdds.getLength(); i++) {
			PDData eachData = new PDData(pdds.item(i));
			pdDatas.add(eachData);
		}

		NodeList exparas = DOMTool.getMultiNodes(doc.getDocumentElement(), "externalPara");
		for (int i = 0; i < exparas.getLength(); i++) {
			ParaData eachParaData = new ParaData(exparas.item(i));
			// Parameters are keyed by name, so a later externalPara with the same name replaces
			// the earlier one.
			paraDatas.put(eachParaData.getName(), eachParaData);
		}
	}

	/**
	 * 设置外部参数
	 * @param key String
	 * @param value String
	 */
	public void setParas(String key, String value) {
		// key must match an externalPara name from the rule file; otherwise the lookup returns
		// null and setValue throws NullPointerException.
		ParaData eachParaData = (ParaData) paraDatas.get(key);
		eachParaData.setValue(value);
	}

	public void replaceSQL(ArrayList pdDatasSheet) throws Exception {
		Enumeration enumeration = paraDatas.elements();
		while (enumeration.hasMoreElements()) {
			ParaData eachParaData = (ParaData) enumeration.nextElement();
			String name = eachParaData.getName();
			String type = eachParaData.getType();
			String value = eachParaData.getValue();
			//替换每一个sheet中的sql语句
			for (int i = 0; i < pdDatasSheet.size(); i++) {
				PDData eachPDData = (PDData) pdDatasSheet.get(i);
				String eachSQL = eachPDData.getData();

				// The placeholder includes its single quotes, e.g. name id gives '$id', so the
				// quotes are replaced along with the name.
				String replaced = "'$" + name + "'";
				if (eachSQL.indexOf(replaced) >= 0) {
					if (value == null) {
						//如果参数没有赋值,则对语句中参数所在地方的两个and或两个or进行过滤
						eachSQL = sqlFilter(eachSQL, name);
					} else {
						//数字不用添加单引号
						if (type.equals("NUMBER")) {
							// e.g. type NUMBER with value " 42 " turns "where id='$id'" into
							// "where id=42".
							eachSQL = replace(eachSQL, replaced, toNumberLiteral(value));
						}
						//语句中包含where则值添加单引号
						//如果有嵌套查询,则要判断where子句是否在参数子语句的前面
						if (type.equals("STRING")) {
							// A STRING value is quoted only when " where " appears at or before
							// the placeholder; otherwise it is written bare, for example as a
							// table name, and must pass checkIdentifier.
							if (eachSQL.toLowerCase().indexOf(" where ") != -1 && eachSQL.toLowerCase().indexOf(" where ") <= eachSQL.indexOf(replaced))
								//有where子句，值中的单引号需转义
								eachSQL = replace(eachSQL, replaced, "'" + value.replace("'", "''") + "'");
							else
								//无where子句，值作为名称，只能含字母、数字、_、.、$、#
								eachSQL = replace(eachSQL, replaced, checkIdentifier(value));
						}
						// A DATE value is left unreplaced when dbConn is null, and so is any type
						// other than NUMBER, STRING or DATE.
						if (type.equals("DATE") && dbConn != null) {
							//如果是DATE型数据则根据数据库连接对象转换日期型数据格式
							eachSQL = replace(eachSQL, replaced, dbConn.convertToTargetDBDate(value));
						}
					}
				}
				// The text is written back even when unchanged, so each PDData ends up with the
				// result of every parameter applied in turn.
				eachPDData.setData(eachSQL);
			}
		}
	}

	private static String toNumberLiteral(String value) {
		String trimmed = value.trim();
		// The BigDecimal is built only to reject non-numeric text with NumberFormatException; the
		// trimmed input is returned as written, so "1e3" stays "1e3".
		new BigDecimal(trimmed);
		return trimmed;
	}

	private static String checkIdentifier(String value) throws Exception {
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			// Character.isLetterOrDigit accepts Unicode letters and digits; an empty value passes.
			if (!Character.isLetterOrDigit(c) && c != '_' && c != '.' && c != '$' && c != '#') {
				throw new Exception("参数值不合法: " + value);
			}
		}
		return value;
	}

	/**
	 * Replaces every non-overlapping occurrence from left to right, e.g. "a'$x'b'$x'" with "1"
	 * gives "a1b1"; a null or empty oldsub, or a null newsub, returns the input unchanged.
	 */
	private static String replace(String inputstr, String oldsub, String newsub) {
		if (inputstr == null) {
			return null;
		} else if ((oldsub == null) || oldsub.equals("")) {
			return inputstr;
		} else if (newsub == null) {
			return inputstr;
		}
		String outputstr = "";
		int oldlen = oldsub.length();
		while (true) {
			int position = inputstr.indexOf(oldsub);
			if (position == -1)
				break;
			outputstr = outputstr + inputstr.substring(0, position) + newsub;
			inputstr = inputstr.substring(position + oldlen);
		}
		outputstr = outputstr + inputstr;
		return outputstr;
	}

	/**
	 * Each pass rewrites the first placeholder's condition as 1=1 and repeats until no placeholder
	 * is left.
	 */
	private static String sqlFilter(String inSQL, String name) {
		String tmpStr = inSQL.toLowerCase();
		String tmpStrBak = tmpStr;
		String replaced = "'$" + name + "'";
		//向前找and
		String tmpCycle = "";
		//把要替换的字符前后不满足and和or的值过滤为1=1
		tmpStr = inSQL;

		tmpCycle = tmpStr;
		while (tmpCycle.indexOf(replaced) > -1) {
			//在参数名所在的字符串分为两个子串
			String left = tmpStr.substring(0, tmpStr.indexOf(replaced));
			// right starts one character past the placeholder, so it begins at "$name'..." without
			// the opening quote.
			String right = tmpStr.substring(tmpStr.indexOf(replaced) + 1);

			String leftOut = "";
			String rightOut = "";

			//处理左边子串
			int leftIndexAnd = left.toLowerCase().lastIndexOf("and");
			int leftIndexOr = left.toLowerCase().lastIndexOf("or");
			// The condition's left edge is the last "and" or "or" substring before the
			// placeholder; if neither is found, leftOut stays empty and all of left counts as the
			// condition.
			if (leftIndexAnd > leftIndexOr) {
				leftOut = left.substring(0, leftIndexAnd + 3);
				left = left.substring(leftIndexAnd + 3);
			} else if (leftIndexAnd < leftIndexOr) {
				leftOut = left.substring(0, leftIndexOr + 2);
				left = left.substring(leftIndexOr + 2);
			}

			//处理右边子串
			int rightIndexAnd = right.toLowerCase().indexOf("and");
			int rigthIndexOr = right.toLowerCase().indexOf("or");
			// The right edge is the nearest following "and" or "or"; when only one is found, max
			// picks it because the other is -1.
			if (rightIndexAnd != -1 && rigthIndexOr != -1) {
				rightOut = right.substring(Math.min(rightIndexAnd, rigthIndexOr));
				right = right.substring(0, Math.min(rightIndexAnd, rigthIndexOr));
			} else if (rightIndexAnd == -1 && rigthIndexOr == -1) {
				//右边没有And或Or，无需处理
			} else {
				rightOut = right.substring(Math.max(rightIndexAnd, rigthIndexOr));
				right = right.substring(0, Math.max(rightIndexAnd, rigthIndexOr));
			}

			String expr = left.concat(right);
			//判断包含的括号是否匹配
			int leftCount = 0;
			int rightCount = 0;
			if (expr.indexOf("(") > -1 || expr.indexOf(")") > -1) {
				String tmpExpr = expr;
				// After this loop tmpExpr holds only the text after the last '(', so only ')' past
				// that point are counted below.
				while (tmpExpr.indexOf("(") > -1) {
					tmpExpr = tmpExpr.substring(tmpExpr.indexOf("(") + 1);
					leftCount++;
				}

				while (tmpExpr.indexOf(")") > -1) {
					tmpExpr = tmpExpr.substring(tmpExpr.indexOf(")") + 1);
					rightCount++;
				}
			}

			// Trace: "where (a = 1 and b = '$x')" gives leftOut "where (a = 1 and" and expr " b =
			// $x')", with 0 '(' and 1 ')', so expr becomes "1=1)" and the text becomes "where (a =
			// 1 and 1=1) ".
			if (leftCount > rightCount) {
				//自动补成匹配的形式
				expr = "1=1";
				for (int i = 0; i < leftCount - rightCount; i++) {
					expr = "(".concat(expr);
				}
			}

			if (leftCount == rightCount) {
				expr = "1=1";
			}

			if (leftCount < rightCount) {
				//自动补成匹配的形式
				expr = "1=1";
				for (int j = 0; j < rightCount - leftCount; j++) {
					expr = expr.concat(")");
				}
			}

			tmpStr = leftOut.concat(" ").concat(expr).concat(" ").concat(rightOut);
			tmpCycle = tmpStr;
		}

		String outSQL = tmpStr;
		return outSQL;
	}

	/**
	 * excelTemplateIS is assumed non-null, which holds once any constructor has opened the
	 * template file.
	 */
	protected void destroy() throws Exception {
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
	 * 获得默认的数据库连接
	 * @return DefaultDBConn
	 */
	private DefaultDBConn getDefaultDBConn() {
		try {
			// On any failure the error is logged and null is returned, leaving DATE parameters
			// unformatted in replaceSQL.
			Class dbClass = Class.forName(DEFAULT_DB_CONN);
			Constructor constr = dbClass.getConstructor(null);
			return (DefaultDBConn) constr.newInstance(null);
		} catch (Exception e) {
			log.error(e.getMessage(),e);
			return null;
		}
	}
}
