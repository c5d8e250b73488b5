/*
 * Holds the run-wide settings for DocBook generation in one shared instance, which DocBookTask
 * fills through init before the settings are read. init copies the paths from the task, loads
 * convertor.properties (convertor keys mapped to class names) and exclude.properties from the
 * docbook directory, and adds a fixed set of skipped directory names. getConvertor turns a key
 * into a new instance of the mapped class. acceptFile and acceptDir filter files and directories
 * by name.
 */
package com.neusoft.unieap.ria.docbook;

import com.neusoft.unieap.ria.docbook.convert.Convertor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

public class Config {
	private static Config config = new Config();
	private String docPath = "";
	private String outputPath = "";
	private String docbookdir = "";
	private String templateName = "";
	/**
	 * Maps a convertor key to a fully qualified class name, as read from convertor.properties.
	 */
	Properties convertors = new Properties();
	Map exclude = new HashMap();
	Map noExtend = new HashMap();

	private Config() {
	}

	public void init(DocBookTask task) {
		// Forward slashes become the platform's separator, so "a/b.js" is "a\b.js" on Windows.
		docPath = task.getJsFile().replace('/', File.separatorChar);
		outputPath = task.getOutputPath();
		docbookdir = task.getDocbookdir();
		templateName = task.getTemplateName();
		// A missing or unreadable file is only printed and init carries on. If
		// convertor.properties fails, exclude.properties is not read either, and noExtend keeps
		// its previous value.
		try {
			FileInputStream in = new FileInputStream(new File(docbookdir
					+ "/convertor.properties"));
			try {
				convertors.load(in);
			} finally {
				in.close();
			}
			noExtend = this.getNoExtends();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// These four directory names are rejected by acceptDir even when both properties files
		// failed to load.
		exclude.put("tests", "1");
		exclude.put("themes", "1");
		exclude.put("docbook", "1");
		exclude.put("patch", "1");
	}

	private Map getNoExtends() throws FileNotFoundException, IOException {
		Map props = new HashMap();
		Properties excludeProps = new Properties();
		FileInputStream in = new FileInputStream(
				new File(docbookdir + "/exclude.properties"));
		try {
			excludeProps.load(in);
		} finally {
			in.close();
		}
		for (Iterator iter = excludeProps.keySet().iterator(); iter.hasNext();) {
			String key = (String) iter.next();
			String value = excludeProps.getProperty(key).toString();
			props.put(key, value);
		}
		return props;
	}

	public String getDocPath() {
		return docPath;
	}

	public boolean acceptFile(File file) {
		return file.getName().endsWith(".js");
	}

	public boolean acceptDir(File file) {
		return !exclude.containsKey(file.getName());
	}

	public static Config getConfig() {

		return config;
	}

	/**
	 * Builds a fresh instance on each call, so text a convertor accumulates is never carried into
	 * the next section. An unknown key, or a class that cannot be loaded, instantiated or cast,
	 * yields null.
	 */
	public Convertor getConvertor(String name) {
		String clazz = (String) convertors.get(name);
		if (clazz == null)
			return null;
		try {
			return (Convertor) Class.forName(clazz).newInstance();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	public String getOutputPath() {
		return outputPath;
	}

	public String getTemplatePath() {
		return docbookdir + "/template";
	}

	public String getTemplateName() {
		return templateName;
	}

	public Map getNoExtendMap() {
		return noExtend;
	}

}
