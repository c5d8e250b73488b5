package com.neusoft.unieap.service.log.file;

import java.util.ArrayList;
import java.util.List;

public class Log4jLogger {

	private String name = null;

	/**
	 * Holds appender names, not appender objects. addRef appends without checking, so duplicates
	 * are kept.
	 */
	private List appenderRefs = new ArrayList();

	private boolean additivity = false;

	private String level=null;

	public Log4jLogger(String name, boolean additivity, String level) {
		this.name = name;
		this.additivity = additivity;
		this.level = level;

	}

	/**
	 * @return Returns the additivity.
	 */
	public boolean getAdditivity() {
		return additivity;
	}

	/**
	 * @param additivity
	 *            The additivity to set.
	 */
	public void setAdditivity(boolean additivity) {
		this.additivity = additivity;
	}

	/**
	 * @return Returns the appenderRefs.
	 */
	public List getAppenderRefs() {
		return appenderRefs;
	}

	/**
	 * @param appenderRefs
	 *            The appenderRefs to set.
	 */
	public void setAppenderRefs(List appenderRefs) {
		// Replaces the list itself, so later addRef calls write into the list passed in.
		this.appenderRefs = appenderRefs;
	}

	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            The name to set.
	 */
	public void setName(String name) {
		this.name = name;
	}

	public void addRef(String appender) {
		this.appenderRefs.add(appender);
	}

}
