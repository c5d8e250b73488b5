/*
 * Serializable holder for one application's name, config file path, title, stated flag and welcome
 * page, all kept as strings. MultiAppCacheServletLoader fills it from applications.xml, and
 * EAPConfigCacheServletLoader reads the name and config file.
 */
package com.neusoft.unieap.sl.multiApp;

import java.io.Serializable;

/**
 * 描述组成一个应用的一些信息
 * 
 */
public class MultiAppVO implements Serializable {

	//该应用的名称
	private String name;

	//该应用的配置文件
	private String configFile;

	//title
	private String title;

	//stated
	private String stated;

	//welcome
	private String welcomeJSP;

	/**
	 * Path of the application's configuration file, opened as a resource when looking for the
	 * EAPPlugin plug-in.
	 */
	public String getConfigFile() {
		return configFile;
	}

	public void setConfigFile(String configFile) {
		this.configFile = configFile;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStated() {
		return stated;
	}

	public void setStated(String stated) {
		this.stated = stated;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getWelcomeJSP() {
		return welcomeJSP;
	}

	public void setWelcomeJSP(String welcomeJSP) {
		this.welcomeJSP = welcomeJSP;
	}
}
