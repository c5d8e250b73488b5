/*
 * Serializable holder for one application's sl-component settings, filled through its setters. It
 * stores the component name, application name, plugin file, enabled flag, handler, description and
 * service configuration file.
 */
package com.neusoft.unieap.sl.multiApp;

import java.io.Serializable;

/**
 * 一个应用的sl组件配置：应用名、EAPPlugin的配置文件，及其中sl组件的启用标志、处理类、描述和服务配置文件
 */
public class EAPConfigVO implements Serializable {

	private String name;
	private String applicationName;
	private String pluginFile;
	/**
	 * Kept as text, not a boolean. No parsing of it appears in this class.
	 */
	private String isEnabled;
	/**
	 * handler and description have setters but no getters in this class.
	 */
	private String handler;
	private String description;
	private String configFile;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getApplicationName() {
		return applicationName;
	}

	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}

	public String getPluginFile() {
		return pluginFile;
	}

	public void setPluginFile(String pluginFile) {
		this.pluginFile = pluginFile;
	}

	public String getIsEnabled() {
		return isEnabled;
	}

	public void setIsEnabled(String isEnabled) {
		this.isEnabled = isEnabled;
	}

	public void setHandler(String handler) {
		this.handler = handler;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getConfigFile() {
		return configFile;
	}

	public void setConfigFile(String configFile) {
		this.configFile = configFile;
	}
}
