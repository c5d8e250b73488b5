/*
 * Reads appenders.properties from the context class loader once, inside a lazily built singleton,
 * and keeps its appender settings in memory. Three top-level keys give the appender list and its
 * name and value lists. For each listed appender, three more keys formed by prefixing that
 * appender's name are split into a three-row array, stored in a map under the appender's name.
 * getAppenders returns one such array and getAppender returns the top-level triple.
 */
package com.neusoft.unieap.service.log.listener;

import com.neusoft.uniecs.ExcAct;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

public class AppendersUtils {
	private String[] AppenderValue;

	private String[] AppenderName;

	private String[] Appender;

	Properties prop; 
	HashMap hm = new HashMap();

	public static final String PROP_FILE = "appenders.properties";
	public static final String PROP_Appender = "Appender";
	public static final String PROP_AppenderName = "AppenderName";
	public static final String PROP_AppenderValue = "AppenderValue";

	private static AppendersUtils instance;
	private AppendersUtils() {
		// If the resource is not found, every array stays null and the map stays empty, so
		// getAppenders returns null for any key.
		InputStream is = Thread.currentThread().getContextClassLoader().getResourceAsStream(PROP_FILE);
		if (is != null){
			try{
				prop = new Properties();
				prop.load(is);
				Appender = prop.getProperty(PROP_Appender).split(",");		
				AppenderName = prop.getProperty(PROP_AppenderName).split(",");
				// Values are split on semicolons rather than commas, so a single value may itself
				// contain commas.
				AppenderValue = prop.getProperty(PROP_AppenderValue).split(";");
				for (int i = 0; i < Appender.length; i++) {
					String[][] appenderInfo = new String[3][];
					// For an appender listed as JDBC, the three keys read are JDBCAppender,
					// JDBCAppenderName and JDBCAppenderValue.
					appenderInfo[0] = prop.getProperty(new StringBuffer().append(Appender[i]).append(PROP_Appender).toString()).split(",");
					appenderInfo[1] = prop.getProperty(new StringBuffer().append(Appender[i]).append(PROP_AppenderName).toString()).split(",");
					appenderInfo[2] = prop.getProperty(new StringBuffer().append(Appender[i]).append(PROP_AppenderValue).toString()).split(";");
					hm.put(Appender[i],appenderInfo);
				}
			} catch (IOException e) {
				ExcAct.doHandle(e);
			} finally {
				try {
					is.close();
				} catch (IOException e) {
					ExcAct.doHandle(e);
				}
			}
		}
	}
	public static void main(String[] args) {
		AppendersUtils lu = AppendersUtils.getInstance();
		System.out.println(lu.getAppenders("JDBC").length);
	}
	public String[][] getAppenders(String Paras) {
		return (String[][])hm.get(Paras);
	}
	/**
	 * Synchronized so that concurrent first calls build only one instance.
	 */
	public static synchronized AppendersUtils getInstance() {
		if (instance == null) {
			instance = new AppendersUtils();
		}
		return instance;
	}

	public String[][] getAppender(){
		String[][] str = new String[3][];
		str[0] = Appender;
		str[1] = AppenderName;
		str[2] = AppenderValue;
		return str;
	}
}
