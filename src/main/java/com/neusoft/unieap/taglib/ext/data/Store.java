/*
 * Bean holding a data store's proxy, reader, flags and parameters; toJsonConfig renders part of
 * them as a JSON object string.
 */
package com.neusoft.unieap.taglib.ext.data;

import org.json.JSONException;
import org.json.JSONObject;

public class Store {

	protected DataProxy proxy;
	
	private Reader reader;
	
	private boolean pruneModifiedRecords = false;
	
	private boolean remoteSort = false;

	/**
	 * Kept only for its getter and setter; toJsonConfig writes neither this nor data.
	 */
	private String sortInfo = "{}";
	private String baseParams;

	private String[] data;
	
	
	public String toJsonConfig() throws JSONException {
		JSONObject config = new JSONObject();
		// proxy and reader are added as the objects themselves, not as their own toJsonConfig
		// strings; any null value, such as an unset baseParams, is left out of the object.
		config.put("proxy", proxy);
		config.put("reader", reader);
		config.put("pruneModifiedRecords", pruneModifiedRecords);
		config.put("remoteSort", remoteSort);
		// baseParams goes in as a plain string value, so it appears quoted in the output.
		config.put("baseParams", baseParams);
		
		return config.toString();
	}
	public String getBaseParams() {
		return baseParams;
	}

	public void setBaseParams(String baseParams) {
		this.baseParams = baseParams;
	}

	public String[] getData() {
		return data;
	}

	public void setData(String[] data) {
		this.data = data;
	}

	public DataProxy getProxy() {
		return proxy;
	}

	public void setProxy(DataProxy proxy) {
		this.proxy = proxy;
	}

	public boolean isPruneModifiedRecords() {
		return pruneModifiedRecords;
	}

	public void setPruneModifiedRecords(boolean pruneModifiedRecords) {
		this.pruneModifiedRecords = pruneModifiedRecords;
	}

	public Reader getReader() {
		return reader;
	}

	public void setReader(Reader reader) {
		this.reader = reader;
	}

	public boolean isRemoteSort() {
		return remoteSort;
	}

	public void setRemoteSort(boolean remoteSort) {
		this.remoteSort = remoteSort;
	}

	public String getSortInfo() {
		return sortInfo;
	}

	public void setSortInfo(String sortInfo) {
		this.sortInfo = sortInfo;
	}
	
	
}
