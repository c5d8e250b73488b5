/*
 * Plain AppContext holding a person, an application name and named properties in a Hashtable, so
 * each property call is synchronized and a null name or value throws NullPointerException. It
 * starts with no person and a null application name.
 */
package com.neusoft.unieap.bl.context.impl;

import com.neusoft.unieap.bl.context.AppContext;
import com.neusoft.unieap.service.org.Person;

import java.util.Hashtable;

public class AppContextImpl implements AppContext {

	public void removeProperty(String name) {
		props.remove(name);
	}

	private Hashtable props;
	private Person person;
	private String appName;

	public AppContextImpl() {
		props = new Hashtable();
		person = null;
		appName = null;
	}

	public void setProperty(String name, Object obj) {
		props.put(name, obj);
	}

	public Object getProperty(String name) {
		return props.get(name);
	}

	public Person getPerson() {
		return person;
	}

	public void setPerson(Person person) {
		this.person = person;
	}

	public String getApplicationName() {
		return appName;
	}

	public void setApplicationName(String name) {
		appName = name;
	}

}
