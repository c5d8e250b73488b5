/*
 * Lazily created singleton that reads logListener.properties from the classpath. It turns four
 * comma-separated lists into parallel vectors that share positions: field names, layout pattern
 * fragments, display names and database column names. The pattern methods split a comma-separated
 * selection of field names and look each one up in vtName. They then join the entry at the same
 * position in another vector, producing display headers, console or file layout strings, or an SQL
 * column/values fragment. setProperty changes the in-memory properties and writes them all back to
 * the resource's file.
 */
package com.neusoft.unieap.service.log.listener.config;

import com.neusoft.unieap.config.SystemConfig;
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

import org.apache.commons.logging.LogFactory;

public class logListenerUtils
{
	/**
	 * Position i in vtName pairs with position i in vtValue, vtChinese and vtField.
	 */
	private Vector vtName = new Vector();
	private Vector vtValue = new Vector();
	private Vector vtField = new Vector();
	private Vector vtChinese = new Vector();
	private String[] LogNames;
	private String[] LogFields;
	private String[] LogFieldNames;
	private String[] DBFields;
	private String LogFieldName;
	private String LogField;
	private String LogName;
	private String DBField;
	private String DBData;
	private String DBLogParas;
	private String DBReadParas;
	private String FileSeperator;
	private String ConsoleSeperator;

	Properties prop;
	
	
	public static final String PROP_FILE = "logListener.properties";
	
	public static final String PROP_LogNames = "LogNames";
	public static final String PROP_LogFields = "LogFields";
	public static final String PROP_LogFieldNames = "LogFieldNames";
	public static final String PROP_DBFields = "DBFields";
	public static final String PROP_DBData = "DBData";
	public static final String PROP_DBLogParas = "DBLogParas";
	public static final String PROP_DBReadParas = "DBReadParas";
	public static final String PROP_FileSeperator = "FileSeperator";
	public static final String PROP_ConsoleSeperator = "ConsoleSeperator";
	
	private logListenerUtils()
	{
		InputStream is = Thread.currentThread().getContextClassLoader().getResourceAsStream(PROP_FILE);
		if (is != null) {
			try {
				prop = new Properties();
				prop.load(is);
				LogName = prop.getProperty(PROP_LogNames);
				// split is applied directly to each property value, so the keys LogNames,
				// LogFields, LogFieldNames and DBFields must all be present.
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
				
				// The loop length comes from LogNames. The other three lists need at least as many
				// entries, and any extra entries are ignored.
				for (int i = 0; i < LogNames.length; i++) {
					vtName.add(LogNames[i]);
					vtValue.add(LogFields[i]); 
					vtChinese.add(LogFieldNames[i]); 
					vtField.add(DBFields[i]);
				}
			} catch (IOException e) {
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
	 * 获得参数名
	 * @param Paras 参数值
	 * @return 参数名
	 */
	public String getParaNames(String Paras) {
		String ParasNames = "";
		// The lookup is exact and case-sensitive, and unknown names pass through unchanged. For
		// example, with LogNames "a,b" and LogFieldNames "A,B", the input "b,x" yields "B,x".
		String[] str = Paras.split(",");
		for (int i = 0; i < str.length; i++) {
			int j = vtName.indexOf(str[i]);
			if (j >= 0) {
				ParasNames = ParasNames + "," + vtChinese.get(j).toString();
			} else {
				ParasNames = ParasNames + "," + str[i];
			}
		}
		// Removes the comma added in front of the first item.
		if (ParasNames.length() > 0)
			ParasNames = ParasNames.substring(1);
		return ParasNames;
	}

	/**
	 * 参数是否都是日志字段名(不分大小写)
	 * @param Paras 参数值
	 * @return true - 都是日志字段名
	 */
	public boolean isParaNames(String Paras) {
		// Wrapping both strings in commas makes indexOf match whole items only, so "log" does not
		// match inside ",log_date,". Unlike the other lookups, this check trims each item and
		// ignores case.
		String names = ("," + LogName + ",").toLowerCase();
		String[] str = Paras.split(",");
		for (int i = 0; i < str.length; i++) {
			if (names.indexOf("," + str[i].trim().toLowerCase() + ",") < 0)
				return false;
		}
		return true;
	}

	/**
	 * 获得参数值
	 * @param Paras
	 * @return
	 */
	public String getPatterns(String Paras) {
		String ParasNames = "";
		for (int i = 0; i < LogFields.length; i++) {
			// Works in the reverse direction. Each configured pattern fragment is tested as a
			// substring of Paras, and the result lists field names in configuration order. For
			// example, with LogFields "%d,%m" and LogNames "a,b", the input "%m %d" yields "a,b".
			if (Paras.indexOf(LogFields[i]) > -1) {
				if (ParasNames.length() > 0) {
					ParasNames = ParasNames + "," + LogNames[i];
				} else {
					ParasNames = ParasNames + LogNames[i];
				}
			}
		}
		return ParasNames;
	}

	/**
	 * 获得控制台格式参数值
	 * @param Paras 参数值
	 * @return 控制台格式参数值
	 */
	public String getConsolePatterns(String Paras) {
		String ParasNames = "";
		String[] str = Paras.split(",");
		for (int i = 0; i < str.length; i++) {
			int j = vtName.indexOf(str[i]);

			if (j >= 0) {
				// Unknown names are dropped here rather than passed through.
				ParasNames = ParasNames + ConsoleSeperator
						+ vtValue.get(j).toString();
			}
		}
		if (ParasNames.length() > 0)
			ParasNames = ParasNames.substring(ConsoleSeperator.length());
		// The result always ends with %n; when nothing matches it is just "%n".
		ParasNames = ParasNames + "%n";
		return ParasNames;
	}

	/**
	 * 获得文件格式参数值
	 * @param Paras 参数值
	 * @return 文件格式参数值
	 */
	public String getFilePatterns(String Paras) {
		String ParasNames = "";
		String[] str = Paras.split(",");
		for (int i = 0; i < str.length; i++) {
			int j = vtName.indexOf(str[i]);
			if (j >= 0) {
				ParasNames = ParasNames + FileSeperator
						+ vtValue.get(j).toString();
			}
		}
		// Unlike the console pattern, no %n is appended.
		if (ParasNames.length() > 0)
			ParasNames = ParasNames.substring(FileSeperator.length());
		return ParasNames;
	}

	/**
	 * 获得数据库参数值
	 * @param Paras 参数值
	 * @return 数据库参数值
	 */
	public String getDBPatterns(String Paras) {
		String[] str = Paras.split(",");
		String ParasName1 = "";
		String ParasName2 = "";
		for (int i = 0; i < str.length; i++) {
			int j = vtName.indexOf(str[i]);
			if (j >= 0) {
				// Builds two lists in step: database column names, and the matching pattern
				// fragments wrapped in single quotes.
				ParasName1 = ParasName1 + "," + vtField.get(j).toString();
				ParasName2 = ParasName2 + ",'" + vtValue.get(j).toString()
						+ "'";
			}
		}
		if (ParasName1.length() > 1)
			ParasName1 = ParasName1.substring(1);
		if (ParasName2.length() > 1)
			ParasName2 = ParasName2.substring(1);

		// Each literal '%d' (quotes included) in the values list is replaced by the DBData
		// property. For example, fields "a,b" mapped to columns c1,c2 and fragments %d,%m give
		// "(c1,c2) values (<DBData>,'%m')".
		return "(" + ParasName1 + ") values (" + StrTool.replace(ParasName2,"'%d'",DBData) + ")";
	}

	/**
	 * 根据键值值获得属性值
	 * @param key 键值值
	 * @return 属性值
	 */
	public String getProperty(String key)
	{
		return prop.getProperty(key);
	}
	
	/**
	 * 设置属性值
	 * @param key 键值值
	 * @param value 属性值
	 */
	public void setProperty(String key,String value)
	{
		prop.setProperty(key,value);
		// store rewrites the whole file from the in-memory properties, so hand-written comments in
		// the file are not kept.
		URL pathname = Thread.currentThread().getContextClassLoader().getResource(PROP_FILE);
        String pathnameNew = LogConfigCommandLocal.toFilePath(pathname); 
        File fileNew = new File(pathnameNew);
        PrintWriter writer = null;
		try
		{
			FileOutputStream fos = new FileOutputStream(fileNew);
			try {
				prop.store(fos,null);
			} finally {
				fos.close();
			}
		}catch (IOException e1)
		{
			LogFactory.getLog(SystemConfig.logCatagroy).error("",e1);
		}
	}
	
	/**
	 * 获得数据库字段列表
	 * @return
	 */
	public String getDBFields()
	{
		return DBField;
	}
	
	
	public static void main(String[] arg)
	{
		logListenerUtils lu = logListenerUtils.getInstance();
		lu.setProperty("LogParas","中文");
	}
	
	/**
	 * 获得日志参数（属性DBLogParas）
	 * @return 日志参数值
	 */
	public String getDBLogParas()
	{
		return DBLogParas;
	}
	
	public String getDBReadParas()
	{
		return DBReadParas;
	}
	
	public String getLogFieldNames()
	{
		return LogFieldName;
	}
	
	public String getLogNames()
	{
		return LogName;
	}
	private static logListenerUtils instance;
	/**
	 * The instance is created on the first call, which is when the properties file is read.
	 */
	public static logListenerUtils getInstance()
	{
		if(instance == null)
		{
			instance = new logListenerUtils();
		}
		return	instance;
	}

}
