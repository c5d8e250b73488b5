/*
 * Groups Info tables by resource id, with every accessor routed through getInfo, which creates and
 * keeps an empty Info for an unseen id. Row calls therefore never see a null table.
 */
package com.neusoft.unieap.service.monitor;

import java.util.HashMap;

public class InfoSet {

	private HashMap datas = new HashMap();

	public InfoSet() {
	}

	public Info getInfo(String resId) {
		Info info = (Info) datas.get(resId);
		if (info == null) {
			info = new Info();
			datas.put(resId, info);
		}
		return info;
	}

	public void clearInfo(String resId) {
		// Clearing an unseen id still creates its empty table.
		Info info = getInfo(resId);
		info.clear();
	}

	public void setRow(String resId, String key, HashMap props) {
		Info data = getInfo(resId);
		data.setRow(key, props);
	}

	public HashMap getRow(String resId, String key) {
		Info data = getInfo(resId);
		return data.getRow(key);
	}

	public void removeRow(String resId, String key) {
		Info data = getInfo(resId);
		data.removeRow(key);
	}
}
