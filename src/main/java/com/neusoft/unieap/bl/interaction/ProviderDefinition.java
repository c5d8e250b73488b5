/*
 * Bean for one provider entry (name, implementing class, its own config file, config path and
 * system path) that Digester fills from XML attributes in InteractionObjectFactory, which reads it
 * back when it builds the provider instance.
 */
package com.neusoft.unieap.bl.interaction;

public class ProviderDefinition {

	public String getConfigpath() {
		return configpath;
	}

	public String getConfigfile() {
		return configfile;
	}

	public String getClassname() {
		return classname;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setConfigpath(String configpath) {
		// Null or empty input is ignored, so the field stays null and InteractionObjectFactory
		// falls back to the application's config path.
		if (configpath != null && !configpath.equals("")) {
			this.configpath = configpath;
		}
	}

	public void setConfigfile(String configfile) {
		if (configfile != null && !configfile.equals("")) {
			this.configfile = configfile;
		}
	}

	public void setClassname(String classname) {
		this.classname = classname;
	}

	public void setSystempath(String systempath) {
		this.systempath = systempath;
	}

	public ProviderDefinition() {
		name = null;
		classname = null;
		configfile = null;
		configpath = null;
		systempath = null;
	}

	private String name;

	private String classname;

	private String configfile;

	private String configpath;

	private String systempath;

	public String getName() {
		return name;
	}

	public String getSystempath() {
		return systempath;
	}
}
