/*
 * Keyed table of rows, each a HashMap of named properties, with helpers to store, read and drop
 * rows or read one field.
 */
package com.neusoft.unieap.service.monitor;

import java.util.HashMap;

public class Info extends HashMap {
	private static final long serialVersionUID = 362498820763181265L;

	public Info() {
		super();
	}

	public void setRow(String key, HashMap props) {
		this.put(key, props);
	}

	public HashMap getRow(String key) {
		return (HashMap) this.get(key);
	}

	public Object getField(String key, String propName) {
		HashMap data = getRow(key);
		// An unknown key leaves data null, so this throws NullPointerException.
		return data.get(propName);
	}

	public void removeRow(String key){
		this.remove(key);
	}
}
