/*
 * Process-wide singleton Hashtable mapping resource ids to MonitorInfo tables of in-flight rows,
 * with moveRowToStore handing a finished row to StoreInfoSet and dropping it here.
 */
package com.neusoft.unieap.service.monitor;

import com.neusoft.unieap.service.monitor.store.StoreInfoSet;
import com.neusoft.unieap.service.monitor.watch.MonitorInfo;

import java.util.Hashtable;

public class MonitorInfoSet extends Hashtable {
	private static MonitorInfoSet infoset = null;

	private MonitorInfoSet() {
	}

	public static MonitorInfoSet getInstance() {
		if (infoset == null) {
			infoset = new MonitorInfoSet();
		}
		return infoset;
	}

	/**
	 * An unknown resId gets a new empty MonitorInfo that is kept.
	 */
	public MonitorInfo getInfo(String resId) {
		MonitorInfo info = (MonitorInfo) get(resId);
		if (info == null) {
			info = new MonitorInfo();
			put(resId, info);
		}
		return info;
	}

	public void clearInfo(String resId) {
		// Empties the resource's rows but keeps its MonitorInfo entry in this table.
		getInfo(resId).clear();
	}

	public void setRow(String resId, String key, Hashtable props) {
		getInfo(resId).setRow(key, props);
	}

	public Hashtable getRow(String resId, String key) {
		return getInfo(resId).getRow(key);
	}

	public void removeRow(String resId, String key) {
		getInfo(resId).removeRow(key);
	}

	public void moveRowToStore(String resId, String key) {
		// The row is read before removal so the store receives it; only resId and the row reach
		// addRow, not the row key, and getRow may yield null for an unknown key.
		Hashtable row = getRow(resId, key);
		StoreInfoSet.getInstance().addRow(resId, row);
		removeRow(resId, key);
	}
}
