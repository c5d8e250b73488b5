/*
 * Turns the rich client's data center JSON into a code, a message, header attributes, parameters
 * and DataStore objects, and getJSONObject builds the same shape back. The header keys code and
 * message go to their own fields, and every other header key becomes a header attribute. Stores
 * are kept in a list and looked up by name with a linear scan, and clone makes its copy by going
 * through the JSON form.
 */
package com.neusoft.unieap.ria.impl;

import com.neusoft.unieap.ria.IDataCenter;
import com.neusoft.unieap.ria.IDataStore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

/**
 * The data center exchanged with the rich client:
 * {header:{code, message:{title, detail}, attributes..}, body:{parameters:{..}, dataStores:{name:{..}}}}.
 */
public class DataCenter implements IDataCenter {
	private long code;
	private String title;
	private String detail;
	private Map headerAttributes = new LinkedHashMap();
	private Map parameters = new LinkedHashMap();
	private List dataStores = new ArrayList();

	public DataCenter() {
	}

	public DataCenter(JSONObject obj) {
		JSONObject header = obj.optJSONObject("header");
		// A missing header and a JSON null header are both skipped, leaving code 0 and title and
		// detail null.
		if (header != null && !header.isNullObject()) {
			for (Iterator it = header.entrySet().iterator(); it.hasNext();) {
				Map.Entry e = (Map.Entry) it.next();
				// JSON null is unwrapped first, so a null code gives 0 instead of reaching
				// parseLong; non-numeric text still throws NumberFormatException.
				Object value = Row.value(e.getValue());
				if ("code".equals(e.getKey()))
					code = value == null ? 0 : Long.parseLong(value.toString());
				else if ("message".equals(e.getKey())) {
					// A message that is not an object is ignored, and title and detail stay null.
					if (value instanceof JSONObject) {
						title = string(((JSONObject) value).opt("title"));
						detail = string(((JSONObject) value).opt("detail"));
					}
				} else
					headerAttributes.put(e.getKey(), value);
			}
		}
		JSONObject body = obj.optJSONObject("body");
		if (body != null && !body.isNullObject()) {
			JSONObject params = body.optJSONObject("parameters");
			if (params != null && !params.isNullObject())
				parameters.putAll(params);
			JSONObject stores = body.optJSONObject("dataStores");
			if (stores != null && !stores.isNullObject())
				for (Iterator it = stores.entrySet().iterator(); it.hasNext();) {
					Map.Entry e = (Map.Entry) it.next();
					// Each value is cast to JSONObject, so every store entry must be an object;
					// the key becomes the store name unless the store's own name key overrides it.
					dataStores.add(new DataStore((String) e.getKey(), (JSONObject) e.getValue()));
				}
		}
	}

	private static String string(Object value) {
		value = Row.value(value);
		return value == null ? null : value.toString();
	}

	public void setCode(long code) {
		this.code = code;
	}

	public long getCode() {
		return code;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getDetail() {
		return detail;
	}

	public void addParameter(String name, Object value) {
		parameters.put(name, value);
	}

	public Map getParameters() {
		return parameters;
	}

	public Object getParameter(String name) {
		// JSON null is unwrapped, so a parameter sent as null reads the same as an absent one.
		return Row.value(parameters.get(name));
	}

	public void addHeaderAttribute(String name, String value) {
		headerAttributes.put(name, value);
	}

	public Map getHeaderAttributes() {
		return headerAttributes;
	}

	/**
	 * A store replaces the one of the same name.
	 */
	public void addDataStore(IDataStore dataStore) {
		// A replaced store keeps its position in the list and a new name goes to the end, so
		// output order follows first insertion.
		for (int i = 0; i < dataStores.size(); i++) {
			if (((IDataStore) dataStores.get(i)).getStoreName().equals(dataStore.getStoreName())) {
				dataStores.set(i, dataStore);
				return;
			}
		}
		dataStores.add(dataStore);
	}

	public List getDataStores() {
		return dataStores;
	}

	public IDataStore getDataStore(String name) {
		for (int i = 0; i < dataStores.size(); i++) {
			IDataStore store = (IDataStore) dataStores.get(i);
			if (store.getStoreName().equals(name))
				return store;
		}
		return null;
	}

	public JSONObject getJSONObject() {
		JSONObject message = new JSONObject();
		// Null title and detail are written as empty strings, so a copy parsed from this JSON has
		// "" where this object had null.
		message.put("title", title == null ? "" : title);
		message.put("detail", detail == null ? "" : detail);
		JSONObject header = new JSONObject();
		header.put("code", new Long(code));
		header.put("message", message);
		// putAll runs after code and message, so an attribute added under either name overwrites
		// them.
		header.putAll(headerAttributes);
		JSONObject stores = new JSONObject();
		for (int i = 0; i < dataStores.size(); i++) {
			IDataStore store = (IDataStore) dataStores.get(i);
			stores.put(store.getStoreName(), store.getJSONObject());
		}
		JSONObject body = new JSONObject();
		body.put("parameters", parameters);
		body.put("dataStores", stores);
		JSONObject obj = new JSONObject();
		obj.put("header", header);
		obj.put("body", body);
		return obj;
	}

	public String toString() {
		return getJSONObject().toString();
	}

	public Object clone() {
		return new DataCenter(getJSONObject());
	}
}
