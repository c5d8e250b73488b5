package com.neusoft.unieap.service.monitor;

import com.neusoft.unieap.service.monitor.store.StoreInfoSet;

import java.util.Hashtable;

/**
 * One shared table of live monitoring rows, created on the first getInstance call.
 */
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

	public void clearInfo(String resId) {
		throw new Error("Unresolved compilation problems: \n\tMonitorInfo cannot be resolved to a type\n\tThe method getInfo(String) is undefined for the type MonitorInfoSet\n");
	}

	public void setRow(String resId, String key, Hashtable props) {
		throw new Error("Unresolved compilation problems: \n\tMonitorInfo cannot be resolved to a type\n\tThe method getInfo(String) is undefined for the type MonitorInfoSet\n");
	}

	public Hashtable getRow(String resId, String key) {
		throw new Error("Unresolved compilation problems: \n\tMonitorInfo cannot be resolved to a type\n\tThe method getInfo(String) is undefined for the type MonitorInfoSet\n");
	}

	public void removeRow(String resId, String key) {
		throw new Error("Unresolved compilation problems: \n\tMonitorInfo cannot be resolved to a type\n\tThe method getInfo(String) is undefined for the type MonitorInfoSet\n");
	}

	/**
	 * The row is read before removal and handed to the store first, so it leaves the live set only
	 * after being stored.
	 */
	public void moveRowToStore(String resId, String key) {
		Hashtable row = getRow(resId, key);
		StoreInfoSet.getInstance().addRow(resId, row);
		removeRow(resId, key);
	}
}
