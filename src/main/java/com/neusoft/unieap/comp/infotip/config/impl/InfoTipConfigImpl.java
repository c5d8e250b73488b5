/*
 * Loads infotip.properties from the web application's WEB-INF/conf/unieap/infotip folder into a
 * static Properties object that all instances share. The constructor calls init, which reads the
 * file through ResourceTool relative to the servlet root. On success, init stores the
 * "infotip.bundle" value as the bundle name that getI18nText passes to I18nUtil. getValue reloads
 * lazily and answers "" for any key it cannot supply.
 */
package com.neusoft.unieap.comp.infotip.config.impl;

import com.neusoft.unieap.comp.infotip.config.InfoTipConfig;
import com.neusoft.unieap.config.ServletConfig;
import com.neusoft.unieap.misc.ResourceTool;
import com.neusoft.unieap.util.I18nUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

public class InfoTipConfigImpl extends InfoTipConfig {
	/**
	 * Stays null only while no load has got past the file lookup, which is what makes getValue
	 * retry init.
	 */
	private static Properties propertie = null;

	private static InputStream inputFile;

	private static String bundle = "";

	static Class infoTipConfigClass;

	public InfoTipConfigImpl() {
		init();
	}

	protected void init() {
		try{
			String url = "/WEB-INF/conf/unieap/infotip/infotip.properties";
			/*
			 * 如果相对路径不使用“/”打头，资源将相对于com/neusoft/unieap/comp/infotip/config目录；
			 * 以“/”打头，会使用classLoader定位资源。
			 */
			Class clazz = infoTipConfigClass;
			if(clazz == null){
				try {
					clazz = Class.forName("com.neusoft.unieap.comp.infotip.config.InfoTipConfig");
				} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
				}
				infoTipConfigClass=clazz;
			}
			inputFile = clazz.getResourceAsStream(url);//使用InfoTipConfig类定位资源。
			if (inputFile != null) {
				inputFile.close();
			}

			inputFile = ResourceTool.getInputStream(ServletConfig.servlet, url);//从相对于web应用根目录开始定位资源
			if (inputFile == null) {
				throw new FileNotFoundException(url);
			}
			
			propertie = new Properties();
			propertie.load(inputFile);
			// Runs after propertie is set, so getValue does not re-enter init here; if loading
			// fails, bundle keeps its previous value, initially "".
			bundle = getValue("infotip.bundle");
		} catch (FileNotFoundException ex) {
			log.error("Falied to find target file in init infotip component!");
		} catch (IOException ex) {
			log.error("Falied to load target file in init infotip component!");
		} finally {
			try {
				if (inputFile != null) {
					inputFile.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	protected String getValue(String key) {
		// A missing file leaves propertie null, so each call retries the load. A read error leaves
		// an empty Properties, which makes every key return "" without a retry.
		if (propertie == null) {
			init();
		}
		if (propertie == null) {
			return "";
		}

		if (propertie.containsKey(key)) {
			String value = propertie.getProperty(key);
			return value;
		} else
			return "";

	}

	protected String getI18nText(HttpServletRequest request, String key,
			String defaultVale) {
		return I18nUtil.getInternationalContent(bundle, key, request,
				defaultVale);
	}
}
