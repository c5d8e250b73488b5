/*
 * Singleton registry that maps a uid to the FilterBlock of its properties whose values matched a
 * filter pattern. MonitorField adds and removes entries as values change, and ProcessInfoSet calls
 * contains to drop filtered nodes.
 */
package com.neusoft.unieap.service.monitor.watch;

import java.util.Hashtable;

public class FilterManager {
	private Hashtable filters=new Hashtable();

	private static FilterManager manager=null;

	private FilterManager() {
	}

	public static synchronized FilterManager getInstance() {
		if (manager == null)
			manager = new FilterManager();
		return manager;
	}

	public void remove(String uid) {
		this.filters.remove(uid);
	}

	public void remove(String uid, String propId) {
		if (uid == null)
			return;
		Object obj=this.filters.get(uid);
		if (obj == null)
			return;
		FilterBlock block=(FilterBlock) obj;
		block.removeProperty(propId);
		// Dropping empty blocks keeps contains(uid) true only while some property of that uid
		// still matches.
		if (block.notAnyProp())
			remove(uid);
	}

	public void put(String uid, String propId) {
		if (contains(uid))
			((FilterBlock) this.filters.get(uid)).addProperty(propId);
		else {
			FilterBlock block=new FilterBlock(uid);
			block.addProperty(propId);
			this.filters.put(uid, block);
		}
	}

	public boolean contains(String uid) {
		return this.filters.containsKey(uid);
	}
}
