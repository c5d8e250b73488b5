/*
 * Loads logListener.properties from the class path once into a shared instance and converts
 * between comma-separated log attribute names and log4j pattern text. Four list properties are
 * split into parallel arrays and Vectors, where index i of each gives one attribute's name,
 * pattern specifier, display name and database column; each conversion looks a name up in vtName
 * and reads the other lists at that index. setProperty changes a key in memory and writes the
 * whole properties file back.
 */
package com.neusoft.unieap.service.log.listener.config;

import com.neusoft.unieap.misc.StrTool;
import com.neusoft.uniecs.ExcAct;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.URL;
import java.util.Properties;
import java.util.Vector;

/**
 * 与log4j配置文件有关的工具类
 */

public class logListenerUtils {

	/**
	 * 日志属性对应数据库表的列名
	 */
	private String DBField;

	/**
	 * 日志属性在界面上显示的名称
	 */
	private String LogFieldName;

	/**
	 * 日志属性对应的格式符
	 */
	private String LogField;

	/**
	 * 日志属性名
	 */
	private String LogName;

	/**
	 * Null when the properties file was not found on the class path.
	 */
	Properties prop;

	/**
	 * 日志属性名
	 */
	private String[] LogNames;

	/**
	 * 日志属性对应的格式符
	 */
	private String[] LogFields;

	/**
	 * 日志属性在界面上显示的名称
	 */
	private String[] LogFieldNames;

	/**
	 * 日志属性对应数据库表的列名
	 */
	private String[] DBFields;

	/**
	 * 日志记录的属性值的格式
	 */
	private String DBData;

	/**
	 * 日志记录所要记录的属性值
	 */
	private String DBLogParas;

	/**
	 * 控制日志查询的属性值
	 */
	private String DBReadParas;

	/**
	 * 日志属性在写入文件时的分隔符
	 */
	private String FileSeperator;

	/**
	 * 日志属性在控制台显示时的分隔符
	 */
	private String ConsoleSeperator;

	/**
	 * 日志属性名的集合，索引值同下面3个集合
	 */
	private Vector vtName = new Vector();

	/**
	 * 日志属性格式符集合
	 */
	private Vector vtValue = new Vector();

	/**
	 * 日志属性对应数据库列名集合
	 */
	private Vector vtField = new Vector();

	/**
	 * 日志属性在界面上显示的名称集合
	 */
	private Vector vtChinese = new Vector();

	/**
	 * 资源文件的路径
	 */
	public static final String PROP_FILE = "logListener.properties";

	/**
	 * 属性:日志属性名
	 */
	public static final String PROP_LogNames = "LogNames";

	/**
	 * 属性:日志属性格式符
	 */
	public static final String PROP_LogFields = "LogFields";

	/**
	 * 属性:日志属性在界面上显示的名称
	 */
	public static final String PROP_LogFieldNames = "LogFieldNames";

	/**
	 * 属性:日志属性对应的数据库列名
	 */
	public static final String PROP_DBFields = "DBFields";

	public static final String PROP_DBData = "DBData";

	public static final String PROP_DBLogParas = "DBLogParas";

	public static final String PROP_DBReadParas = "DBReadParas";

	public static final String PROP_FileSeperator = "FileSeperator";

	public static final String PROP_ConsoleSeperator = "ConsoleSeperator";

	private static logListenerUtils instance;

	/**
	 * All four list properties must be present, and LogFields, LogFieldNames and DBFields need at
	 * least as many comma-separated entries as LogNames, since the loop indexes them by LogNames'
	 * positions. Entries are not trimmed, so a space after a comma becomes part of a name.
	 */
	private logListenerUtils() {

		InputStream is = null;
		is = Thread.currentThread().getContextClassLoader()
				.getResourceAsStream(PROP_FILE);
		if (is != null) {
			try {
				prop = new Properties();
				prop.load(is);
				LogName = prop.getProperty(PROP_LogNames);
				LogNames = LogName.split(",");
				LogField = prop.getProperty(PROP_LogFields);
				LogFields = LogField.split(",");
				LogFieldName = prop.getProperty(PROP_LogFieldNames);
				LogFieldNames = LogFieldName.split(",");
				DBField = prop.getProperty(PROP_DBFields);
				DBFields = DBField.split(",");
				DBData = prop.getProperty(PROP_DBData);
				DBLogParas = prop.getProperty(PROP_DBLogParas);
				DBReadParas = prop.getProperty(PROP_DBReadParas);
				FileSeperator = prop.getProperty(PROP_FileSeperator);
				ConsoleSeperator = prop.getProperty(PROP_ConsoleSeperator);
				for (int i = 0; i < LogNames.length; i++) {
					vtName.add(LogNames[i]);
					vtValue.add(LogFields[i]);
					vtChinese.add(LogFieldNames[i]);
					vtField.add(DBFields[i]);
				}
			} catch (IOException e) {
				// An IOException goes to ExcAct.doHandle, and the instance keeps whatever was
				// loaded before it.
				ExcAct.doHandle(e);
			} finally {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}

	}

	/**
	 * 根据一串属性名，返回对应的汉文名称
	 * 
	 * @param Paras
	 * @return
	 */
	public String getParaNames(String Paras) {
		// Each name maps to its display name and unknown names are kept as they are, e.g.
		// "date,foo" with date shown as Time gives "Time,foo"; every part gets a leading comma,
		// cut once at the end.
		String ParasNames = "";
		String[] parts = Paras.split(",");
		for (int i = 0; i < parts.length; i++) {
			int j = vtName.indexOf(parts[i]);
			if (j >= 0)
				ParasNames += "," + vtChinese.get(j).toString();
			else
				ParasNames += "," + parts[i];
		}

		if (ParasNames.length() > 0)
			ParasNames = ParasNames.substring(1);
		return ParasNames;
	}

	/**
	 * 根据pattern串，返回其中包含的属性名
	 * 
	 * @param Paras
	 * @return
	 */
	public String getPatterns(String Paras) {
		String ParasNames = "";
		// Walks the configured specifiers, not the pattern, so names come out in configuration
		// order and at most once each; a plain substring match means a specifier contained in a
		// longer one also matches it.
		for (int i = 0; i < this.LogFields.length; i++) {
			if (Paras.indexOf(this.LogFields[i]) > -1)
				if (ParasNames.length() > 0)
					ParasNames += "," + this.LogNames[i];
				else
					ParasNames += this.LogNames[i];
		}

		return ParasNames;
	}

	/**
	 * 根据属性名和控制台分隔符，返回控制台pattern
	 * 
	 * @param Paras
	 * @return
	 */
	public String getConsolePatterns(String Paras) {
		// Unknown names are dropped, e.g. "date,x,message" with separator " - " and specifiers
		// %d,%m gives "%d - %m%n"; with no match the result is just "%n".
		String ParasNames = "";
		String[] parts = Paras.split(",");
		for (int i = 0; i < parts.length; i++) {
			int j = vtName.indexOf(parts[i]);
			if (j >= 0)
				ParasNames += this.ConsoleSeperator + vtValue.get(j).toString();
		}
		if (ParasNames.length() > 0)
			ParasNames = ParasNames.substring(this.ConsoleSeperator.length());
		ParasNames += "%n";
		return ParasNames;
	}

	/**
	 * 根据属性名和文件分隔符，返回文件pattern
	 * 
	 * @param Paras
	 * @return
	 */
	public String getFilePatterns(String Paras) {
		String ParasNames = "";
		String[] parts = Paras.split(",");
		for (int i = 0; i < parts.length; i++) {
			int j = vtName.indexOf(parts[i]);
			if (j >= 0)
				ParasNames += this.FileSeperator + vtValue.get(j).toString();
		}
		if (ParasNames.length() > 0)
			ParasNames = ParasNames.substring(this.FileSeperator.length());

		return ParasNames;
	}

	/**
	 * 根据属性名和分割符号，返回数据库插入语句后半段pattern
	 * 
	 * @param Paras
	 * @return
	 */
	public String getDBPatterns(String Paras) {
		// E.g. names date,message with columns T,M give "(T,M) values ('%d','%m')", and the quoted
		// '%d' is then replaced by DBData; with no match the result is "() values ()".
		String[] parts = Paras.split(",");
		String ParasName1 = "";
		String ParasName2 = "";
		for (int i = 0; i < parts.length; i++) {
			int j = vtName.indexOf(parts[i]);
			if (j >= 0) {
				ParasName1 += "," + vtField.get(j).toString();
				ParasName2 += ",'" + vtValue.get(j).toString() + "'";
			}
		}
		if (ParasName1.length() > 1)
			ParasName1 = ParasName1.substring(1);
		if (ParasName2.length() > 1)
			ParasName2 = ParasName2.substring(1);

		return new StringBuffer("(").append(ParasName1).append(
				") values (").append(
				StrTool.replace(ParasName2, "'%d'", this.DBData)).append(")")
				.toString();
	}

	/**
	 * 取指定属性的值
	 * 
	 * @param key
	 * @return
	 */
	public String getProperty(String key) {
		return prop.getProperty(key);
	}

	/**
	 * 改变logListener属性文件
	 * 
	 * @param key
	 * @param value
	 */
	public void setProperty(String key, String value) {

		prop.setProperty(key, value);
		URL pathname = Thread.currentThread().getContextClassLoader()
				.getResource(PROP_FILE);
		String pathnameNew = LogConfigCommandLocal.toFilePath(pathname);
		File fileNew = new File(pathnameNew);

		PrintWriter writer = null;
		try {
			FileOutputStream fos = new FileOutputStream(fileNew);
			try {
				prop.store(fos, null);
			} finally {
				fos.close();
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * @return 返回 DBField。
	 */
	public String getDBFields() {
		return DBField;
	}

	public static void main(String[] arg) {
		logListenerUtils lu = getInstance();
		lu.setProperty("LogParas", "中文");
	}

	/**
	 * @return 返回 DBLogParas。
	 */
	public String getDBLogParas() {
		return DBLogParas;
	}

	/**
	 * @return 返回 DBReadParas。
	 */
	public String getDBReadParas() {
		return DBReadParas;
	}

	/**
	 * @return 返回 LogFieldName。
	 */
	public String getLogFieldNames() {
		return LogFieldName;
	}

	/**
	 * @return 返回 LogName。
	 */
	public String getLogNames() {
		return LogName;
	}

	/**
	 * The instance is created on the first call, and the properties file is read only then.
	 */
	public static logListenerUtils getInstance() {
		if (instance == null)
			instance = new logListenerUtils();
		return instance;
	}

}
