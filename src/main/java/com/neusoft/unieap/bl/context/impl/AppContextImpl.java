/*
 * Hashtable-backed AppContext. getInstance returns the context held by AppContextContainer when
 * one exists. Otherwise it returns a new empty instance, which it does not store anywhere, so each
 * such call yields a separate context.
 */
package com.neusoft.unieap.bl.context.impl;

import com.neusoft.unieap.bl.context.AppContext;
import com.neusoft.unieap.bl.context.AppContextContainer;
import com.neusoft.unieap.service.org.Person;
import com.neusoft.unieap.service.orgnization.model.User;

import java.util.Hashtable;

public class AppContextImpl implements AppContext {

	/**
	 * default serial version id.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Private, so instances come only through getInstance.
	 */
	private AppContextImpl() {
	}

	public static AppContext getInstance() {
		AppContext appContext = AppContextContainer
				.getAppContext();
		if (appContext != null)
			return appContext;
		else {
			return new AppContextImpl();
		}

	}
	
	public void removeProperty(String key){
		props.remove(key);
	}
	/**
	 * Hashtable rejects null keys and values, so setProperty with either one null throws
	 * NullPointerException.
	 */
	private Hashtable props = new Hashtable();
	private Person person = null;
	private User user = null;
	private String appName = null;
	
	public void setProperty(String key, Object value) {
		props.put(key, value);

	}

	public Object getProperty(String key) {

		return props.get(key);

	}

	public Person getPerson() {

		return person;
	}
	public void setPerson(Person userSession) {
		this.person = userSession;
	}
	
	public User getUser() {
		return user;
	}
	public void setUser(User user) {
		this.user = user;
	}
	public String getApplicationName() {
		return appName;
	}
	public void setApplicationName(String applicationName) {
        appName = applicationName;
	}

}
